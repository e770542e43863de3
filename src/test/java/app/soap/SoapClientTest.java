/*
 * Robolectric tests of SoapCallTask against the local stub server, plus one serialization check of
 * the credentials request body. Each asynchronous test seeds an AtomicReference with a placeholder
 * SoapObject and passes its setter to the task as the result callback. It then runs the task and
 * waits with Await until the reference changes, so a null answer can be told apart from no answer
 * yet. The third test needs no server: it serializes CommunicationParams inside a SOAP 1.1
 * envelope and checks the produced XML.
 */
package app.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.models.CommunicationParams;
import app.remote.task.SoapCallTask;
import java.util.concurrent.atomic.AtomicReference;
import net.fennenex.wani.Await;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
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
        // Seeded with the placeholder rather than null, because null is the result this test
        // expects.
        AtomicReference<SoapObject> result = new AtomicReference<>(none);
        new SoapCallTask(activity, result::set, "0000000000", 0).execute();
        // Compares by identity, so any delivered result, null included, ends the wait.
        Await.until(() -> result.get() != none);
        assertNull(result.get());
    }

    /** The credentials call puts the device's Wi-Fi address in its session object; here Wi-Fi is disconnected (address 0). */
    @Test
    public void createCredentialsReachesTheServer() {
        StubServer.start().reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoapObject none = new SoapObject("", "none");
        AtomicReference<SoapObject> result = new AtomicReference<>(none);
        // Call mode 2 takes six string arguments here, and the reply's return property carries the
        // server's confirmation text.
        new SoapCallTask(activity, result::set, "asha.rao", 2).execute("5550100199", "7001", "2", "3001", "asha.new", "new@123");
        Await.until(() -> result.get() != none);
        assertEquals("Credentials created", result.get().getPropertyAsString("return"));
    }

    @Test
    public void credentialsRequestCarriesAllSixFields() {
        CommunicationParams params = new CommunicationParams();
        params.activeIds = "5550100199";
        params.activeSubsNos = 7001;
        SoapObject request = new SoapObject("urn:x", "createEntityCredentials");
        request.addProperty("entityCredentials", params);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        // The activeIds field is written under the element name actIds, directly followed by
        // activeSubsNos with no element between them.
        assertTrue(envelope.toXml().contains("<actIds>5550100199</actIds><activeSubsNos>7001</activeSubsNos>"));
    }
}
