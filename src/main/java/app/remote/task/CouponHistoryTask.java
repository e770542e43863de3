package app.remote.task;

import android.content.Context;
import android.os.AsyncTask;

import app.models.SubscriptionParams;
import app.billing.responses.DialogFactory;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.CouponCallback;
import app.soap.SoapClient;
import dialog.LoadingDialog;
import v6.j_2;

public final class CouponHistoryTask extends AsyncTask<String, Void, j_2> implements AppConstants {
    public final CouponCallback callback;
    public final Context context;
    public LoadingDialog progressDialog;

    public CouponHistoryTask(Context context, CouponCallback paramCallback) {
        this.context = context;
        this.callback = paramCallback;
    }

    @Override
    public j_2 doInBackground(String... strArr) {
        j_2 request = null;
        // With no argument nothing is sent and null reaches the callback. Only the first string is
        // used, as the subscription number.
        if (!(((Object[]) strArr).length == 0)) {
            String subscriptionNo = strArr[0];
            j_2 request2 = new j_2(AppConfig.SoapConstants.NAMESPACE, "getCouponHistory");
            SubscriptionParams subsParams = new SubscriptionParams();
            subsParams.subscriptionNo = subscriptionNo;
            // The subscription number travels inside a SubscriptionParams object under
            // searchCriteria, not as a plain property.
            request2.l("searchCriteria", subsParams);
            request = new SoapClient().invokeApi(request2, AppConfig.SoapConstants.URL, true);
        }
        return request;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Context context = this.context;
        LoadingDialog.LoadingDialogBuilder progressDialog = new LoadingDialog.LoadingDialogBuilder(context);
        // -1 is opaque white (0xFFFFFFFF) and -12303292 is opaque dark grey (0xFF444444).
        progressDialog.size = 100;
        progressDialog.textColor = -1;
        progressDialog.backgroundColor = -12303292;
        this.progressDialog = DialogFactory.createDialog(progressDialog, null, false);
    }

    @Override
    public void onPostExecute(j_2 result) {
        LoadingDialog progressDialog = this.progressDialog;
        // The dialog is closed before the callback runs, so the callback can show its own UI. The
        // null check covers createDialog returning null.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                LoadingDialog progressDialog2 = this.progressDialog;
                progressDialog2.dismiss();
            }
        }
        CouponCallback couponCallback = this.callback;
        if (couponCallback != null) {
            couponCallback.onResult(result);
        }
    }
}
