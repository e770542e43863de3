/*
 * Fetches the communication media of the logged-in contact. doInBackground reads the stored
 * contactNo from the current UserSession's preferences and sends it to getContactCommMedium at
 * URL. onPostExecute then passes the reply to the callback. The task depends on AppController
 * holding a session; without one the id is sent as null.
 */
package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import net.fennenex.wani.AppController;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import session.UserSession;

import java.util.Vector;

public final class ContactCommMediumTask extends AsyncTask<Long, Void, SoapObject> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final SoapResultCallback callback;

    public ContactCommMediumTask(SoapResultCallback callback) {
        this.callback = callback;
    }

    public static final class Companion implements AppConstants {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        }
    }

    @Override
    public SoapObject doInBackground(Long... params) {
        // Stays null when there is no session, and getString also returns its null default when no
        // contactNo has been stored.
        String contactId = null;
        UserSession userSession = AppController.Companion.getInstance().getUserSession();
        if (userSession != null) {
            contactId = userSession.preferences.getString("contactNo", null);
        }
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getContactCommMedium");
        PropertyInfo property = new PropertyInfo();
        // The stored contactNo preference is sent under the key contactId; the params arguments are
        // never read.
        property.name = "contactId";
        // Sent as a string property, exactly as the preference stores it, with no conversion to a
        // number.
        property.type = PropertyInfo.STRING_CLASS;
        property.value = contactId;
        Vector propsTemp = request.properties;
        // ParamAdder appends the property and returns a new client, which sends the request to
        // URL.
        return ParamAdder.addParam(propsTemp, property).invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        SoapResultCallback callback = this.callback;
        // The reply, or null, reaches the callback only when one was given at construction.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
