package app.remote.task;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import app.billing.responses.DialogFactory;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import dialog.LoadingDialog;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

import java.util.Vector;

/**
 * Fetches the coupon types for a service plan and service group through getCouponTypeList, behind
 * a loading dialog. doInBackground sends the first two execute arguments, in order, as
 * servicePlanNo and sgNo to URL. onPostExecute closes the dialog and hands the reply to the
 * callback. The dialog in progressDialog links the pre- and post-execute steps.
 */
public final class CouponTypeListTask extends AsyncTask<Integer, Void, SoapObject> implements AppConstants {
    public final SoapResultCallback callback;
    public final Context context;
    public LoadingDialog progressDialog;

    public CouponTypeListTask(Context context, SoapResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public SoapObject doInBackground(Integer... planAndGroupNos) {
        SoapObject response = null;
        // When not empty, at least two values are needed, because planAndGroupNos[1] is read without a
        // check. An empty call sends nothing and yields null.
        if (!(planAndGroupNos.length == 0)) {
            Integer servicePlanNo = planAndGroupNos[0];
            // Any arguments after the second are ignored.
            Integer serviceGroupNo = planAndGroupNos[1];
            SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getCouponTypeList");
            PropertyInfo property = new PropertyInfo();
            // The first value is sent as servicePlanNo.
            property.name = "servicePlanNo";
            property.type = PropertyInfo.INTEGER_CLASS;
            property.value = servicePlanNo;
            Vector propsTemp = request.properties;
            // FieldAdder appends the servicePlanNo property to the request and returns a fresh
            // PropertyInfo, which is then filled in as sgNo. The two properties therefore go out
            // in the order servicePlanNo, sgNo. For example, execute(5, 12) sends servicePlanNo 5
            // and sgNo 12.
            PropertyInfo nextProperty = FieldAdder.addParam(propsTemp, property);
            nextProperty.name = "sgNo";
            nextProperty.type = PropertyInfo.INTEGER_CLASS;
            nextProperty.value = serviceGroupNo;
            Vector propsTemp2 = request.properties;
            // ParamAdder appends sgNo and returns the client that sends both properties to URL.
            response = ParamAdder.addParam(propsTemp2, nextProperty).invokeApi(request, AppConfig.SoapConstants.URL, true);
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
        // Kept so that onPostExecute can dismiss this same dialog.
        this.progressDialog = DialogFactory.createDialog(dialogBuilder, null, false);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        // Dismissing happens only while the dialog is showing, then the callback gets the reply or
        // null.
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
