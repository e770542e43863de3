/*
 * Sends submitBill with the billing form as a SoapObject property, on a background thread through
 * AsyncTask. It then hands the raw result to the callback on the main thread. The request goes to
 * the selfcare path URL, not the billing path the history tasks use.
 */
package app.remote.task;

import android.os.AsyncTask;

import app.models.SubmitModel;
import app.soap.AppConfig;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;
import app.soap.SoapClient;
import net.fennenex.wani.selfcare.activities.BillingActivity;
import org.ksoap2.serialization.SoapObject;

/**
 * Submits the bill filled in on the billing screen. The answer's "return" is the payment page URL
 * that BillPayCallback opens. The billing screen shows and hides its own loading dialog.
 */
public final class SubmitBillTask extends AsyncTask<String, Void, SoapObject> implements AppConstants {
    public final BillingActivity activity;
    public final SoapResultCallback callback;
    public final SubmitModel submitModel;

    public SubmitBillTask(BillingActivity activity, SoapResultCallback callback, SubmitModel submitModel) {
        this.activity = activity;
        this.callback = callback;
        this.submitModel = submitModel;
    }

    @Override
    public SoapObject doInBackground(String... params) {
        SoapObject request = new SoapObject(AppConfig.SoapConstants.NAMESPACE, "submitBill");
        // SubmitModel is written as a complex element (KvmSerializable) under billDetails.
        request.addProperty("billDetails", this.submitModel);
        // The callback receives null when the call fails, as SoapResultCallback states, and must
        // handle that case.
        return new SoapClient().invokeApi(request, AppConfig.SoapConstants.URL, true);
    }

    @Override
    public void onPostExecute(SoapObject result) {
        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }
}
