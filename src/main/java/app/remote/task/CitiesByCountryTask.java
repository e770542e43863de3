package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.CouponCallback;
import v6.i_2;
import v6.j_2;

import java.util.Vector;

public final class CitiesByCountryTask extends AsyncTask<Integer, String, j_2> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final CouponCallback callback;

    public CitiesByCountryTask(CouponCallback paramCallback) {
        this.callback = paramCallback;
    }

    public static final class Companion implements AppConstants {
        public Companion(z3.a_2 constructorMarker) {
        }
    }

    @Override
    public j_2 doInBackground(Integer... integerArr) {
        j_2 request = null;
        // With no argument nothing is sent and null is returned, so the callback gets null. Only
        // the first value is used, as countryNo.
        if (!(((Object[]) integerArr).length == 0)) {
            Integer countryNo = integerArr[0];
            j_2 request2 = new j_2(AppConfig.SoapConstants.NAMESPACE, "getCitiesByCountry");
            i_2 property = new i_2();
            property.h = "countryNo";
            property.l = i_2.q;
            property.k = countryNo;
            Vector propsTemp = request2.d;
            request = ParamAdder.addParam(propsTemp, property).invokeApi(request2, AppConfig.SoapConstants.URL, true);
        }
        return request;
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
