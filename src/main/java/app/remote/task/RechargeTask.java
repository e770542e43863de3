/*
 * Runs one of two SOAP calls, chosen by the mode fixed at construction. Mode 0 asks for the
 * taxable amount of a top-up at ALT_URL; any other mode recharges a subscription with a coupon at
 * URL. onPreExecute shows a loading dialog and keeps it in dialog. onPostExecute casts the result
 * and hands it to deliverResult, which closes the dialog and calls back. Because the AsyncTask
 * type is raw, the casts in doInBackground decide what argument types callers must pass.
 */
package app.remote.task;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import app.models.UserParams;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import app.soap.SoapClient;
import dialog.LoadingDialog;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * The raw type means execute accepts any Objects; a wrong element type fails only when
 * doInBackground casts it.
 */
public final class RechargeTask extends AsyncTask implements AppConstants {
    public final SoapResultCallback callback;
    public LoadingDialog dialog;
    public final Context context;
    // 0 asks for the taxable amount of a top-up (Integer params), anything else recharges a subscription (String params)
    public final int mode;

    public RechargeTask(Context context, SoapResultCallback callback, int mode) {
        this.mode = mode;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Sends the coupon as a string, and parses the organisation and subscription numbers from text
     * into integers. For example, "42" becomes 42, while non-numeric text throws
     * NumberFormatException. The properties go out in the order couponPin, orgNo, subsNo,
     * sessionObject.
     */
    public SoapObject rechargeSubscription(String couponNo, String organisationNo, String subscriptionNo) {
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "rechargeSubscripion");
        PropertyInfo couponPinProperty = new PropertyInfo();
        couponPinProperty.name = "couponPin";
        couponPinProperty.type = PropertyInfo.STRING_CLASS;
        couponPinProperty.value = couponNo;
        request.properties.addElement(couponPinProperty);
        PropertyInfo orgNoProperty = new PropertyInfo();
        orgNoProperty.name = "orgNo";
        orgNoProperty.type = PropertyInfo.INTEGER_CLASS;
        orgNoProperty.value = Integer.valueOf(Integer.parseInt(organisationNo));
        request.properties.addElement(orgNoProperty);
        PropertyInfo subsNoProperty = new PropertyInfo();
        subsNoProperty.name = "subsNo";
        subsNoProperty.type = PropertyInfo.INTEGER_CLASS;
        subsNoProperty.value = Integer.valueOf(Integer.parseInt(subscriptionNo));
        request.properties.addElement(subsNoProperty);
        // A new UserParams with its constructor's defaults is attached as the complex property
        // sessionObject.
        request.addProperty("sessionObject", new UserParams());
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    /**
     * Closes the dialog if it is still showing, then gives the callback the result, null included.
     */
    public void deliverResult(SoapObject result) {
        LoadingDialog loadingDialog = this.dialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        SoapResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }
    }

    @Override
    public Object doInBackground(Object[] params) {
        SoapObject result = null;
        // Mode 0 selects the top-up tax query; every other value falls to the recharge branch.
        switch (mode) {
            case 0: {
                // Mode 0 needs at least two Integer values: the top-up number, then the
                // subscription number. Other element types fail these casts.
                if (params.length != 0) {
                    Integer topupNo = (Integer) params[0];
                    Integer subscriptionNo = (Integer) params[1];
                    SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getTaxableAmountForTopup");
                    PropertyInfo topupNoProperty = new PropertyInfo();
                    topupNoProperty.name = "topupNo";
                    topupNoProperty.type = PropertyInfo.INTEGER_CLASS;
                    topupNoProperty.value = topupNo;
                    request.properties.addElement(topupNoProperty);
                    PropertyInfo subsNoProperty = new PropertyInfo();
                    subsNoProperty.name = "subsno";
                    subsNoProperty.type = PropertyInfo.INTEGER_CLASS;
                    subsNoProperty.value = subscriptionNo;
                    request.properties.addElement(subsNoProperty);
                    // The tax query is sent to ALT_URL, while rechargeSubscription uses URL.
                    result = new SoapClient().invokeApi(request, AppConfig.SoapConstants.ALT_URL, true);
                }
                return result;
            }
            default: {
                // Needs three Strings, in the order coupon, organisation number, subscription
                // number. An empty call returns null without sending anything.
                return params.length != 0 ? rechargeSubscription((String) params[0], (String) params[1], (String) params[2]) : result;
            }
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
        dialogBuilder.size = 100;
        dialogBuilder.textColor = Color.WHITE;
        dialogBuilder.backgroundColor = Color.DKGRAY;
        // The dialog is built and shown directly here, not through DialogFactory, and is made
        // non-cancelable only after show.
        LoadingDialog loadingDialog = new LoadingDialog(dialogBuilder, null);
        loadingDialog.show();
        loadingDialog.setCancelable(false);
        this.dialog = loadingDialog;
    }

    @Override
    public void onPostExecute(Object result) {
        // doInBackground only returns a SoapObject or null, so this cast holds for every mode.
        deliverResult((SoapObject) result);
    }
}
