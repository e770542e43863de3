/*
 * Loads invoices for the logged-in user's organisation through getInvoiceByOrgNo, behind a loading
 * dialog. onPreExecute shows the dialog. doInBackground reads the organisation number from the
 * UserSession and sends it as orgno. onPostExecute dismisses the dialog and passes the reply to
 * the callback.
 */
package app.remote.task;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import app.billing.responses.DialogFactory;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import dialog.LoadingDialog;
import net.fennenex.wani.AppController;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import session.UserSession;

import java.util.Vector;

public final class InvoiceTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public final SoapResultCallback callback;
    public final Context context;
    public LoadingDialog progressDialog;

    public InvoiceTask(Context context, SoapResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public SoapObject doInBackground(String... params) {
        UserSession userSession = AppController.Companion.getInstance().getUserSession();
        // Expects both a current session and a non-null organisation number; the next line unboxes
        // it.
        Integer organisationNo = userSession.getOrganisationNo();
        int orgId = organisationNo.intValue();
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getInvoiceByOrgNo");
        PropertyInfo property = new PropertyInfo();
        property.name = "orgno";
        property.type = PropertyInfo.INTEGER_CLASS;
        // The unboxed number is boxed again as an Integer, so the same value is sent as an integer
        // property.
        property.value = Integer.valueOf(orgId);
        Vector propsTemp = request.properties;
        // This query goes to ALT_URL, not URL, and the params arguments are never read.
        return ParamAdder.addParam(propsTemp, property).invokeApi(request, AppConfig.SoapConstants.ALT_URL, true);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
        dialogBuilder.size = 100;
        dialogBuilder.textColor = Color.WHITE;
        dialogBuilder.backgroundColor = Color.DKGRAY;
        // The dialog is kept in progressDialog so that onPostExecute can close it.
        this.progressDialog = DialogFactory.createDialog(dialogBuilder, null, false);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        // The dialog is dismissed only while showing, so the callback always runs after it has
        // closed.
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
