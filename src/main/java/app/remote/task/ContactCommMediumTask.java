package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.CouponCallback;
import net.fennenex.wani.AppController;
import v6.i_2;
import v6.j_2;
import session.UserSession;

import java.util.Vector;

public final class ContactCommMediumTask extends AsyncTask<Long, Void, j_2> implements AppConstants {
    public static final Companion companion = new Companion(null);
    public final CouponCallback callback;

    public ContactCommMediumTask(CouponCallback paramCallback) {
        this.callback = paramCallback;
    }

    public static final class Companion implements AppConstants {
        public Companion(z3.a_2 constructorMarker) {
        }
    }

    @Override
    public j_2 doInBackground(Long... lArr) {
        // With no session, or no stored contactNo, the id stays null and the request is still sent
        // with it.
        String string = null;
        UserSession userSession = AppController.Companion.getInstance().getUserSession();
        if (userSession != null) {
            string = userSession.preferences.getString("contactNo", null);
        }
        j_2 request = new j_2(AppConfig.SoapConstants.NAMESPACE, "getContactCommMedium");
        i_2 property = new i_2();
        // The stored contactNo preference is sent under the key contactId; the lArr arguments are
        // never read.
        property.h = "contactId";
        property.l = i_2.p;
        property.k = string;
        Vector propsTemp = request.d;
        return ParamAdder.addParam(propsTemp, property).invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(j_2 result) {
        // Runs on the UI thread after doInBackground; without a callback the response is dropped.
        CouponCallback couponCallback = this.callback;
        if (couponCallback != null) {
            couponCallback.onResult(result);
        }
    }
}
