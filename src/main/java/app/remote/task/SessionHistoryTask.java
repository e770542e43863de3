/*
 * Pages through past sessions with an AsyncTask. The loading dialog is built before the call, and
 * doInBackground sends getSessionHistory to the billing path. onPostExecute then closes the dialog
 * and hands the result, null on failure, to the callback.
 */
package app.remote.task;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import app.billing.responses.DialogFactory;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import app.soap.SoapClient;
import dialog.LoadingDialog;
import net.fennenex.wani.AppController;
import org.ksoap2.serialization.SoapObject;
import session.UserSession;

/**
 * Fetches one page of past sessions, from offset on, filtered by the sort filter. The answer
 * holds SessionHistoryList.
 */
public final class SessionHistoryTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public final SoapResultCallback callback;
    public final Context context;
    public final int offset;
    public final String filter;
    public final String sessionKey;
    public LoadingDialog progressDialog;

    public SessionHistoryTask(Context context, SoapResultCallback callback, int offset, String filter, String sessionKey) {
        this.context = context;
        this.callback = callback;
        this.offset = offset;
        this.filter = filter;
        this.sessionKey = sessionKey;
    }

    @Override
    public SoapObject doInBackground(String... params) {
        // This is read on the background thread, so the organisation number is the one current
        // when the request is sent.
        UserSession userSession = AppController.Companion.getInstance().getUserSession();
        // With no session, organisationNo stays null and the request is still sent with it.
        Integer organisationNo = userSession == null ? null : userSession.getOrganisationNo();
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getSessionHistory");
        request.addProperty("organisationNo", organisationNo);
        // start is the caller's offset and limit is AppConfig.limit, which is 20. With offset 40,
        // for example, the request carries start 40 and limit 20.
        request.addProperty("start", offset);
        request.addProperty("limit", AppConfig.limit);
        // filter and sessionKey are passed through unchanged.
        request.addProperty("filter", filter);
        request.addProperty("sessionKey", sessionKey);
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.ALT_URL, true);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(this.context);
        dialogBuilder.size = 100;
        dialogBuilder.textColor = Color.WHITE;
        dialogBuilder.backgroundColor = Color.DKGRAY;
        // createDialog's result is stored so onPostExecute can close the same dialog; null is
        // tolerated there.
        this.progressDialog = DialogFactory.createDialog(dialogBuilder, null, false);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
