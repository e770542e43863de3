/*
 * Fetches the list of communication types with a SOAP request that carries no parameters, on a
 * background thread. The reply is passed unchanged to the callback on the UI thread. The execute
 * arguments are ignored and no dialog is shown.
 */
package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import app.soap.SoapClient;
import org.ksoap2.serialization.SoapObject;

public final class CommunicationTypesTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final SoapResultCallback callback;

    public CommunicationTypesTask(SoapResultCallback callback) {
        this.callback = callback;
    }

    public static final class Companion implements AppConstants {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        }
    }

    @Override
    public SoapObject doInBackground(String... params) {
        // The request carries no properties; only the operation name selects what the service
        // returns.
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getCommunciationTypes");
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        SoapResultCallback callback = this.callback;
        // A null callback just drops the result; nothing else consumes it.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
