package app.remote.task;

import android.content.Context;
import android.os.AsyncTask;

import app.billing.responses.DialogFactory;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.CouponCallback;
import dialog.LoadingDialog;
import v6.i_2;
import v6.j_2;

import java.util.Vector;

public final class CouponTypeListTask extends AsyncTask<Integer, Void, j_2> implements AppConstants {
    public final CouponCallback callback;
    public final Context context;
    public LoadingDialog progressDialog;

    public CouponTypeListTask(Context context, CouponCallback paramCallback) {
        this.context = context;
        this.callback = paramCallback;
    }

    @Override
    public j_2 doInBackground(Integer... numArr) {
        j_2 request = null;
        // When not empty, at least two values are needed, because numArr[1] is read without a
        // check. An empty call sends nothing and yields null.
        if (!(numArr.length == 0)) {
            Integer countryNo = numArr[0];
            Integer cityNo = numArr[1];
            j_2 request2 = new j_2(AppConfig.SoapConstants.NAMESPACE, "getCouponTypeList");
            i_2 property = new i_2();
            // The first value, held in countryNo, is sent under servicePlanNo.
            property.h = "servicePlanNo";
            property.l = i_2.q;
            property.k = countryNo;
            Vector propsTemp = request2.d;
            // This adds servicePlanNo and returns a new property, which is filled as sgNo and then
            // added by ParamAdder. That keeps servicePlanNo ahead of sgNo in the request.
            i_2 soapPropertyInfo = FieldAdder.addParam(propsTemp, property);
            soapPropertyInfo.h = "sgNo";
            Object obj = i_2.q;
            soapPropertyInfo.l = obj;
            Integer num = cityNo;
            soapPropertyInfo.k = num;
            Vector propsTemp2 = request2.d;
            request = ParamAdder.addParam(propsTemp2, soapPropertyInfo).invokeApi(request2, AppConfig.SoapConstants.URL, true);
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
        // The dialog is closed before the callback runs; the null check covers createDialog
        // returning null.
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
