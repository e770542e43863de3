/*
 * Looks up the cities of one country through the SOAP operation getCitiesByCountry on a background
 * thread and passes the reply to a callback on the UI thread. Only the first execute argument is
 * used, as the country number. An empty call sends no request and delivers null.
 */
package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Vector;

public final class CitiesByCountryTask extends AsyncTask<Integer, String, SoapObject> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final SoapResultCallback callback;

    public CitiesByCountryTask(SoapResultCallback callback) {
        this.callback = callback;
    }

    public static final class Companion implements AppConstants {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        }
    }

    @Override
    public SoapObject doInBackground(Integer... countryNos) {
        SoapObject response = null;
        // With no arguments nothing is sent, and the callback still runs, with null. For example,
        // execute(7) sends countryNo 7, while execute() delivers null.
        if (!(countryNos.length == 0)) {
            Integer countryNo = countryNos[0];
            SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getCitiesByCountry");
            PropertyInfo property = new PropertyInfo();
            property.name = "countryNo";
            // Typed as an integer property, so the country number is serialised as an int rather
            // than as text.
            property.type = PropertyInfo.INTEGER_CLASS;
            property.value = countryNo;
            Vector propsTemp = request.properties;
            // ParamAdder appends the property to the request's property vector and returns a new
            // SoapClient, so the parameter is in place before invokeApi sends it to URL.
            response = ParamAdder.addParam(propsTemp, property).invokeApi(request, AppConfig.SoapConstants.URL, true);
        }
        return response;
    }

    @Override
    public void onPostExecute(SoapObject result) {
        SoapResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
