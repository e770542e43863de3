package app.remote.task;

import android.content.Context;
import android.os.AsyncTask;

import app.billing.responses.DialogFactory;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import dialog.LoadingDialog;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Vector;

public final class CouponTypeListTask extends AsyncTask<Integer, Void, SoapObject> implements AppConstants {
    public final SoapResultCallback callback;
    public final Context context;
    public LoadingDialog progressDialog;

    public CouponTypeListTask(Context context, SoapResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public SoapObject doInBackground(Integer... numArr) {
        SoapObject request = null;
        // When not empty, at least two values are needed, because numArr[1] is read without a
        // check. An empty call sends nothing and yields null.
        if (!(numArr.length == 0)) {
            Integer countryNo = numArr[0];
            Integer cityNo = numArr[1];
            SoapObject request2 = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getCouponTypeList");
            PropertyInfo property = new PropertyInfo();
            // The first value, held in countryNo, is sent under servicePlanNo.
            property.name = "servicePlanNo";
            property.type = PropertyInfo.INTEGER_CLASS;
            property.value = countryNo;
            Vector propsTemp = request2.properties;
            // This adds servicePlanNo and returns a new property, which is filled as sgNo and then
            // added by ParamAdder. That keeps servicePlanNo ahead of sgNo in the request.
            PropertyInfo soapPropertyInfo = FieldAdder.addParam(propsTemp, property);
            soapPropertyInfo.name = "sgNo";
            Object obj = PropertyInfo.INTEGER_CLASS;
            soapPropertyInfo.type = obj;
            Integer num = cityNo;
            soapPropertyInfo.value = num;
            Vector propsTemp2 = request2.properties;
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
    public void onPostExecute(SoapObject result) {
        LoadingDialog progressDialog = this.progressDialog;
        // The dialog is closed before the callback runs; the null check covers createDialog
        // returning null.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                LoadingDialog progressDialog2 = this.progressDialog;
                progressDialog2.dismiss();
            }
        }
        SoapResultCallback callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
