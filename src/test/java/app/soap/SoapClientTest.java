package app.soap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import app.models.LoginCredentials;
import app.remote.task.JsonFieldReader;
import app.remote.task.SessionHistoryTask;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import net.fennenex.wani.Await;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import wani.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SoapClientTest {

    @Test
    public void invokeApiRoundTripWithNestedModelAndFault() {
        StubServer.start();
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "authenticateSelfCareUser");
        request.addProperty("loginCriteria", new LoginCredentials("asha.rao", "asha@123"));
        SoapObject response = new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
        SoapObject ret = (SoapObject) response.getProperty("return");
        assertEquals(1, JsonFieldReader.readInt(ret, "status"));
        assertEquals(2001, JsonFieldReader.readInt(ret, "orgNo"));
        assertTrue(JsonFieldReader.readBoolean(ret, "enableResellerEPGPayment"));
        assertEquals("\u20b9", ((SoapObject) ret.getProperty("currency")).getPropertyAsString("symbol"));
        // A Fault (unknown method) reaches the caller as null.
        assertNull(new SoapClient().invokeApi(new SoapObject(AppConfig.namespace, "noSuchMethod"), AppConfig.url, true));
    }

    @Test
    public void taskDeliversTheListToItsCallback() {
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE).edit().putInt("orgno", 2001).commit();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<SoapObject> result = new AtomicReference<>();
        new SessionHistoryTask(activity, result::set, 0, "2000-01-01", "2001").execute();
        Await.until(() -> result.get() != null);
        SoapObject list = (SoapObject) result.get().getProperty("SessionHistoryList");
        SoapObject first = null;
        for (int i = 0; i < list.getPropertyCount() && first == null; i++) {
            if (list.getProperty(i) instanceof SoapObject) first = (SoapObject) list.getProperty(i);
        }
        assertEquals("a4:5e:60:c1:22:01", JsonFieldReader.readString(first, "macaddr"));
    }

    @Test
    public void parsingRules() throws Exception {
        String xml = "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\">"
                + "<soap:Body><ns:xResponse xmlns:ns=\"urn:x\"><CityList><count>2</count>"
                + "<city><name>A</name><cityNo>1</cityNo></city><city><name>B</name><cityNo>2</cityNo><gone i:nil=\"true\"/><blank/></city>"
                + "</CityList></ns:xResponse></soap:Body></soap:Envelope>";
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        SoapObject body = (SoapObject) envelope.bodyIn;
        assertEquals("xResponse", body.getName());
        // Nested list: one wrapper, a leaf and two repeated items.
        SoapObject list = (SoapObject) body.getProperty("CityList");
        assertEquals(3, list.getPropertyCount());
        assertTrue(list.getProperty(0) instanceof SoapPrimitive);
        assertEquals("city", ((SoapObject) list.getProperty(2)).getName());
        SoapObject second = (SoapObject) list.getProperty(2);
        assertEquals("B", JsonFieldReader.getString(second, "name"));
        assertEquals(2, JsonFieldReader.getInt(second, "cityNo"));
        // The first of repeated names wins; nil is a null value; an empty element is "".
        assertEquals("A", JsonFieldReader.readString((SoapObject) list.getProperty("city"), "name"));
        assertTrue(second.hasProperty("gone"));
        assertNull(second.getProperty("gone"));
        assertEquals("", second.getProperty("blank").toString());
        // A missing property: null from getProperty, defaults from the readers, never a throw.
        assertNull(second.propertyIndex("missing"));
        assertFalse(second.hasProperty("missing"));
        assertNull(second.getProperty("missing"));
        assertEquals("", JsonFieldReader.readNonNullString(second, "missing"));
        assertEquals(0, JsonFieldReader.readInt(second, "gone"));
        assertEquals(0L, JsonFieldReader.readLong(second, "missing"));
        assertEquals(0.0, JsonFieldReader.readDouble(second, "name"), 0);
        assertFalse(JsonFieldReader.readBoolean(second, "missing"));
    }
}
