/*
 * Sends a username and password to the SOAP operation authenticateSelfCareUser on a background
 * thread and hands the reply to a callback. onPreExecute builds a loading dialog on the UI thread
 * and keeps it in progressDialog. doInBackground builds and sends the request. onPostExecute then
 * closes that dialog and passes the result on, so progressDialog is the state that links the two
 * UI-thread steps. The execute arguments are never read; the credentials come only from the
 * constructor.
 */
package app.remote.task;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import app.billing.responses.DialogFactory;
import app.models.LoginCredentials;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import app.soap.SoapClient;
import dialog.LoadingDialog;
import org.ksoap2.serialization.SoapObject;

public final class AuthenticateTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public final SoapResultCallback callback;
    public final Context context;
    public LoadingDialog progressDialog;
    /**
     * Fixed at construction and read in doInBackground, so one task instance always sends the same
     * credentials.
     */
    public final String username;
    public final String password;

    public AuthenticateTask(Context context, SoapResultCallback callback, String username, String password) {
        this.context = context;
        this.callback = callback;
        this.username = username;
        this.password = password;
    }

    /**
     * Builds the request from the stored credentials and returns whatever SoapClient.invokeApi
     * yields for the URL endpoint. onPostExecute receives that value unchanged.
     */
    @Override
    public SoapObject doInBackground(String... params) {
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "authenticateSelfCareUser");
        LoginCredentials loginCriteria = new LoginCredentials(this.username, this.password);
        // Both credentials go in as one LoginCredentials object under the single key
        // loginCriteria, not as two separate properties.
        request.addProperty("loginCriteria", loginCriteria);
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
        // This size and the white-on-dark-grey colours are the same ones the other dialog-showing
        // tasks in this package use.
        dialogBuilder.size = 100;
        dialogBuilder.textColor = Color.WHITE;
        dialogBuilder.backgroundColor = Color.DKGRAY;
        this.progressDialog = DialogFactory.createDialog(dialogBuilder, null, false);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        // The dialog is dismissed only when it is still showing, so a dialog that was already
        // closed is not dismissed again.
        LoadingDialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        SoapResultCallback callback = this.callback;
        if (callback != null) {
            // A null result from the call is passed to the callback as well, so the callback has
            // to handle it.
            callback.onResult(result);
        }
    }
}
