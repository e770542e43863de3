package app.billing.responses;

import net.fennenex.wani.selfcare.activities.SelfcareLoginActivity;

import app.remote.task.SoapCallTask;
import app.soap.SoapResultCallback;

import org.ksoap2.serialization.SoapObject;

public final class SelfcareLoginCallback implements SoapResultCallback {
    public final SelfcareLoginActivity activity;
    public final String number;

    public SelfcareLoginCallback(SelfcareLoginActivity selfcareLoginActivity, String number) {
        this.activity = selfcareLoginActivity;
        this.number = number;
    }

    @Override
    public void onResult(SoapObject soapObject) {
        SelfcareLoginActivity selfcareLoginActivity = this.activity;
        // A null result falls back to a SoapCallTask looking the same number up as a service
        // group. Any other result goes to loginWithCredentials.
        if (soapObject == null) {
            new SoapCallTask(selfcareLoginActivity, new MsisdnLoginCallback(selfcareLoginActivity, this.number), this.number, 0).execute(new String[0]);
        } else {
            selfcareLoginActivity.loginWithCredentials(soapObject);
        }
    }
}
