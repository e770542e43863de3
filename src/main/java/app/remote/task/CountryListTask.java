package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.CouponCallback;
import app.soap.SoapClient;
import v6.j_2;

public final class CountryListTask extends AsyncTask<String, Void, j_2> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final CouponCallback callback;

    public CountryListTask(CouponCallback paramCallback) {
        this.callback = paramCallback;
    }

    public static final class Companion implements AppConstants {
        public Companion(z3.a_2 constructorMarker) {
        }
    }

    @Override
    public j_2 doInBackground(String... strArr) {
        // Takes no parameters; any strings passed to execute are ignored.
        j_2 request = new j_2(AppConfig.SoapConstants.NAMESPACE, "getCountryList");
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(j_2 result) {
        CouponCallback couponCallback = this.callback;
        // Runs on the UI thread after doInBackground; without a callback the response is dropped.
        if (couponCallback != null) {
            couponCallback.onResult(result);
        }
    }
}
