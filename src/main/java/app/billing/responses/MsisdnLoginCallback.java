/*
 * Handles the SOAP answer of the by-number login lookup. When the answer carries a complex
 * "return" element, the activity logs in from it.
 */
package app.billing.responses;

import net.fennenex.wani.selfcare.activities.SelfcareLoginActivity;

import org.ksoap2.serialization.SoapObject;

import app.soap.SoapResultCallback;

/**
 * Fallback of the automatic login: the service group looked up by number answers with the same
 * return{credentialKey, credentialValue} as the actId lookup. Without it the form stays open.
 */
public final class MsisdnLoginCallback implements SoapResultCallback {
    public final SelfcareLoginActivity activity;

    public MsisdnLoginCallback(SelfcareLoginActivity selfcareLoginActivity, String number) {
        this.activity = selfcareLoginActivity;
    }

    @Override
    public void onResult(SoapObject soapObject) {
        // A null result or a plain-value "return" does nothing. loginWithCredentials receives the
        // whole response, not only its return child.
        if (soapObject != null && soapObject.getProperty("return") instanceof SoapObject) {
            this.activity.loginWithCredentials(soapObject);
        }
    }
}
