/*
 * Loads the logged-in contact's record through the SOAP operation getContact. The contact id comes
 * from the contactNo entry in the current UserSession's preferences, not from the execute
 * arguments. The reply goes to the callback on the UI thread.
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

public final class ContactTask extends AsyncTask<Long, Void, SoapObject> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final SoapResultCallback callback;

    public ContactTask(SoapResultCallback callback) {
        this.callback = callback;
    }

    public static final class Companion implements AppConstants {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        }
    }

    @Override
    public SoapObject doInBackground(Long... params) {
        // Null unless a session exists and a contactNo preference has been stored, because
        // getString returns the given default of null.
        String contactId = null;
        UserSession userSession = AppController.Companion.getInstance().getUserSession();
        if (userSession != null) {
            contactId = userSession.preferences.getString("contactNo", null);
        }
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getContact");
        PropertyInfo property = new PropertyInfo();
        // The value stored under the preference key contactNo is sent under the request key
        // contactId.
        property.name = "contactId";
        property.type = PropertyInfo.STRING_CLASS;
        property.value = contactId;
        Vector propsTemp = request.properties;
        // The params arguments are never read; the id always comes from the session preferences.
        return ParamAdder.addParam(propsTemp, property).invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        SoapResultCallback callback = this.callback;
        // A null callback drops the reply; otherwise it receives the result as returned, null
        // included.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
