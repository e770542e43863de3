package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.CouponCallback;
import app.soap.SoapClient;
import org.ksoap2.serialization.SoapObject;

public final class CountryListTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final CouponCallback callback;

    public CountryListTask(CouponCallback paramCallback) {
        this.callback = paramCallback;
    }

    public static final class Companion implements AppConstants {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        }
    }

    @Override
    public SoapObject doInBackground(String... strArr) {
        // Takes no parameters; any strings passed to execute are ignored.
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getCountryList");
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        CouponCallback couponCallback = this.callback;
        // Runs on the UI thread after doInBackground; without a callback the response is dropped.
        if (couponCallback != null) {
            couponCallback.onResult(result);
        }
    }
}
