/*
 * Runs the dated history request as an AsyncTask. onPreExecute builds the loading dialog on the
 * main thread, and doInBackground sends getHistoryByDateRange with the session's organisation
 * number and both dates. onPostExecute then closes the dialog and passes the result, null
 * included, to the callback.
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
 * Fetches the history between two dates (yyyy-MM-dd). One answer serves both screens: it holds
 * TransactionHistoryList (TransactionActivity) and UsageSummaryList (UsagesSummaryActivity).
 */
public final class DateRangeTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public final SoapResultCallback callback;
    public final Context context;
    public final String fromDate;
    public final String toDate;
    public LoadingDialog progressDialog;

    public DateRangeTask(Context context, SoapResultCallback callback, String fromDate, String toDate) {
        this.context = context;
        this.callback = callback;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    @Override
    public SoapObject doInBackground(String... params) {
        // This runs on the background thread, so the session is read at send time, not when the
        // task is created.
        UserSession userSession = AppController.Companion.getInstance().getUserSession();
        // With no session, organisationNo stays null and the request is still sent with it.
        Integer organisationNo = userSession == null ? null : userSession.getOrganisationNo();
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "getHistoryByDateRange");
        request.addProperty("organisationNo", organisationNo);
        request.addProperty("fromDate", fromDate);
        request.addProperty("toDate", toDate);
        // The request goes to ALT_URL, the billing path, unlike submitBill, which uses URL. The
        // dates are sent exactly as given, with no check of their order or format.
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.ALT_URL, true);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(this.context);
        dialogBuilder.size = 100;
        dialogBuilder.textColor = Color.WHITE;
        dialogBuilder.backgroundColor = Color.DKGRAY;
        // The dialog is kept in progressDialog so onPostExecute can close the same one; a null
        // from createDialog is tolerated there.
        this.progressDialog = DialogFactory.createDialog(dialogBuilder, null, false);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        // The dialog is closed before the callback runs, and only if it is still showing.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
