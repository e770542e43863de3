/*
 * Fetches the EPG merchant list for the user's domain through getDomainEpgMerchantList at URL. The
 * domain number comes from the current UserSession's preferences. The reply is delivered to the
 * callback on the UI thread. No dialog is shown and the execute arguments are unused.
 */
package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.SoapResultCallback;
import net.fennenex.wani.AppController;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import session.UserSession;

import java.util.Vector;

public final class DomainEpgMerchantTask extends AsyncTask<Void, Void, SoapObject> {
    public SoapResultCallback callback;

    public DomainEpgMerchantTask(SoapResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public SoapObject doInBackground(Void... voids) {
        UserSession userSession = AppController.Companion.getInstance().getUserSession();
        // A session with no stored domno sends 0, because getInt falls back to its default. Having
        // no session at all sends null. For example, a session that stored domno 3 sends 3.
        Integer domNo = userSession == null ? null : Integer.valueOf(userSession.preferences.getInt("domno", 0));
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getDomainEpgMerchantList");
        PropertyInfo property = new PropertyInfo();
        property.name = "domNo";
        property.type = PropertyInfo.INTEGER_CLASS;
        property.value = domNo;
        Vector propsTemp = request.properties;
        // ParamAdder appends domNo and returns the client that sends the request.
        return ParamAdder.addParam(propsTemp, property).invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        SoapResultCallback callback = this.callback;
        // The reply is passed on only when a callback was supplied.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
