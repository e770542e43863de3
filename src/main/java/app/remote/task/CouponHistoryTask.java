/*
 * Loads the coupon history of one subscription through getCouponHistory. onPreExecute shows a
 * loading dialog and keeps it in progressDialog. doInBackground wraps the first execute argument
 * in a SubscriptionParams object and sends it to URL. onPostExecute dismisses the dialog and then
 * calls back. With no arguments no request is made and the callback receives null.
 */
package app.remote.task;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import app.models.SubscriptionParams;
import app.billing.responses.DialogFactory;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import app.soap.SoapClient;
import dialog.LoadingDialog;
import org.ksoap2.serialization.SoapObject;

public final class CouponHistoryTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public final SoapResultCallback callback;
    public final Context context;
    public LoadingDialog progressDialog;

    public CouponHistoryTask(Context context, SoapResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public SoapObject doInBackground(String... subscriptionNos) {
        SoapObject response = null;
        // An empty call skips the request, so null is delivered, but the dialog is still shown and
        // then dismissed.
        if (!(subscriptionNos.length == 0)) {
            String subscriptionNo = subscriptionNos[0];
            SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getCouponHistory");
            SubscriptionParams subsParams = new SubscriptionParams();
            // Only subscriptionNo is set; the other fields of SubscriptionParams keep the values
            // its constructor gives them.
            subsParams.subscriptionNo = subscriptionNo;
            // The whole criteria object goes in as one complex property under searchCriteria.
            request.addProperty("searchCriteria", subsParams);
            response = new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
        }
        return response;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
        dialogBuilder.size = 100;
        dialogBuilder.textColor = Color.WHITE;
        dialogBuilder.backgroundColor = Color.DKGRAY;
        // Stored so that onPostExecute, which also runs on the UI thread, can close the same
        // dialog.
        this.progressDialog = DialogFactory.createDialog(dialogBuilder, null, false);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        // The dialog is closed before the callback runs, so the callback sees the screen without
        // the loading overlay.
        LoadingDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        SoapResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
