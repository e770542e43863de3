package app.soap;

import static org.junit.Assert.assertNull;

import android.app.Activity;
import app.remote.task.SoapCallTask;
import java.util.concurrent.atomic.AtomicReference;
import net.fennenex.wani.Await;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import wani.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SoapClientTest {

    /** The selfcare login's fallback lookup: the server knows no service group "0000000000" and answers a Fault. */
    @Test
    public void aFaultReachesTheTasksCallerAsNull() {
        StubServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoapObject none = new SoapObject("", "none");
        AtomicReference<SoapObject> result = new AtomicReference<>(none);
        new SoapCallTask(activity, result::set, "0000000000", 0).execute();
        Await.until(() -> result.get() != none);
        assertNull(result.get());
    }
}
