package app.remote.task;

import android.content.Context;
import android.os.AsyncTask;

import app.models.UserParams;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.CouponCallback;
import app.soap.SoapClient;
import dialog.LoadingDialog;
import v6.i_2;
import v6.j_2;

public final class RechargeTask extends AsyncTask implements AppConstants {
    public final CouponCallback callback;
    public LoadingDialog dialog;
    public final Context context;
    // 0 asks for the taxable amount of a top-up (Integer params), anything else recharges a subscription (String params)
    public final int mode;

    public RechargeTask(Context context, CouponCallback paramCallback, int mode) {
        this.mode = mode;
        this.context = context;
        this.callback = paramCallback;
    }

    /**
     * Sends couponPin as given, and orgNo and subsNo parsed as ints, plus a sessionObject. A
     * non-numeric organisation or subscription number makes Integer.parseInt throw
     * NumberFormatException on the background thread.
     */
    public j_2 rechargeSubscription(String couponNo, String organisationNo, String subscriptionNo) {
        j_2 request = new j_2(AppConfig.SoapConstants.NAMESPACE, "rechargeSubscripion");
        i_2 property = new i_2();
        property.h = "couponPin";
        property.l = i_2.p;
        property.k = couponNo;
        request.d.addElement(property);
        i_2 property2 = new i_2();
        property2.h = "orgNo";
        property2.l = i_2.q;
        property2.k = Integer.valueOf(Integer.parseInt(organisationNo));
        request.d.addElement(property2);
        i_2 property3 = new i_2();
        property3.h = "subsNo";
        property3.l = i_2.q;
        property3.k = Integer.valueOf(Integer.parseInt(subscriptionNo));
        request.d.addElement(property3);
        request.l("sessionObject", new UserParams());
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    /**
     * Closes the dialog first and then hands on the result. The callback gets null when execute
     * was called with no arguments.
     */
    public void deliverResult(j_2 result) {
        LoadingDialog loadingDialog = this.dialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            LoadingDialog loadingDialog2 = this.dialog;
            loadingDialog2.dismiss();
        }
        CouponCallback couponCallback = this.callback;
        if (couponCallback != null) {
            couponCallback.onResult(result);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        j_2 result = null;
        switch (mode) {
            case 0: {
                // Mode 0 needs an Integer array holding at least two values: the top-up number,
                // then the subscription number. Other element types fail this cast.
                Integer[] integerArr = (Integer[]) params;
                if (integerArr.length != 0) {
                    Integer topupNo = integerArr[0];
                    Integer subscriptionNo = integerArr[1];
                    j_2 request = new j_2(AppConfig.SoapConstants.NAMESPACE, "getTaxableAmountForTopup");
                    i_2 property = new i_2();
                    property.h = "topupNo";
                    property.l = i_2.q;
                    property.k = topupNo;
                    request.d.addElement(property);
                    i_2 property2 = new i_2();
                    property2.h = "subsno";
                    property2.l = i_2.q;
                    property2.k = subscriptionNo;
                    request.d.addElement(property2);
                    // The taxable-amount query goes to ALT_URL, while recharging goes to URL.
                    result = new SoapClient().invokeApi(request, AppConfig.SoapConstants.ALT_URL, true);
                }
                return result;
            }
            default: {
                String[] strArr = (String[]) params;
                // When not empty, three strings are needed, in this order: coupon, organisation
                // number, subscription number.
                return strArr.length != 0 ? rechargeSubscription(strArr[0], strArr[1], strArr[2]) : result;
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Context contextV2 = this.context;
        LoadingDialog.LoadingDialogBuilder progressDialog = new LoadingDialog.LoadingDialogBuilder(contextV2);
        progressDialog.size = 100;
        progressDialog.textColor = -1;
        progressDialog.backgroundColor = -12303292;
        // Unlike the tasks that use DialogFactory, this one builds and shows the dialog directly.
        LoadingDialog loadingDialog = new LoadingDialog(progressDialog, null);
        loadingDialog.show();
        // Because the dialog is not cancelable, only deliverResult closes it.
        loadingDialog.setCancelable(false);
        this.dialog = loadingDialog;
    }

    @Override
    public void onPostExecute(Object result) {
        deliverResult((j_2) result);
    }
}
