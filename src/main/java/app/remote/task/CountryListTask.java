/*
 * Requests the country list with a SOAP call that has no parameters, on a background thread. The
 * reply goes unchanged to the callback on the UI thread. The execute arguments are ignored.
 */
package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import app.soap.SoapClient;
import org.ksoap2.serialization.SoapObject;

public final class CountryListTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final SoapResultCallback callback;

    public CountryListTask(SoapResultCallback callback) {
        this.callback = callback;
    }

    public static final class Companion implements AppConstants {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        }
    }

    @Override
    public SoapObject doInBackground(String... params) {
        // The request has no properties; the service answers from the operation name alone.
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getCountryList");
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        SoapResultCallback callback = this.callback;
        // With a null callback the reply is discarded.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
