package app.remote.task;

import android.os.AsyncTask;

import app.soap.AppConfig;
import app.soap.CouponCallback;
import net.fennenex.wani.AppController;
import v6.i_2;
import v6.j_2;
import session.UserSession;

import java.util.Vector;

public final class DomainEpgMerchantTask extends AsyncTask<Void, Void, j_2> {
    public CouponCallback callback;

    public DomainEpgMerchantTask(CouponCallback paramCallback) {
        this.callback = paramCallback;
    }

    @Override
    public j_2 doInBackground(Void... voids) {
        UserSession userSession = AppController.Companion.getInstance().getUserSession();
        // A session with no stored domno sends 0, while no session at all sends null.
        Integer domNo = userSession == null ? null : Integer.valueOf(userSession.preferences.getInt("domno", 0));
        j_2 request = new j_2(AppConfig.SoapConstants.NAMESPACE, "getDomainEpgMerchantList");
        i_2 property = new i_2();
        property.h = "domNo";
        property.l = i_2.q;
        property.k = domNo;
        Vector propsTemp = request.d;
        // Takes no parameters; the domain number always comes from the session preferences.
        return ParamAdder.addParam(propsTemp, property).invokeApi(request, AppConfig.SoapConstants.URL, true);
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
