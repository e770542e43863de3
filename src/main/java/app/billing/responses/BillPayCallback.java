/*
 * Receives the SOAP result of a bill submission, started by BillingSubmitListener through
 * SubmitBillTask, and opens the payment step. The "return" property's string goes into a Bundle
 * under "data". A PaymentFragment carrying that bundle, with the billing activity as its
 * resultListener, is shown as a dialog. The loading dialog is then closed.
 */
package app.billing.responses;

import android.app.Dialog;
import android.os.Bundle;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import app.payment.PaymentFragment;
import app.soap.SoapResultCallback;

import org.ksoap2.serialization.SoapObject;

public final class BillPayCallback implements SoapResultCallback {
    public final BillingActivity activity;

    public BillPayCallback(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public void onResult(SoapObject soapObject) {
        String paymentUrl;
        // paymentUrl stays null unless soapObject is non-null and has a "return" property. The fragment
        // then gets a null "data" string.
        if (soapObject != null) {
            paymentUrl = null;
            if (soapObject.propertyIndex("return") != null) {
                paymentUrl = soapObject.getProperty("return").toString();
            }
        } else {
            paymentUrl = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", paymentUrl);
        PaymentFragment paymentFragment = new PaymentFragment();
        BillingActivity billingActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingActivity, "onBillPay");
        // resultListener is set before show, so the fragment has its listener from the start.
        paymentFragment.resultListener = billingActivity;
        paymentFragment.setArguments(bundle);
        // The fragment's class name serves as its tag in the fragment manager.
        String name = PaymentFragment.class.getName();
        paymentFragment.show(this.activity.getSupportFragmentManager(), name);
        Dialog dialog = billingActivity.loadingDialog;
        // The loading dialog is dismissed only when it exists and is showing; otherwise the method
        // ends after the fragment is shown.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Dialog shownDialog = billingActivity.loadingDialog;
        kotlin.jvm.internal.Intrinsics.checkNotNull(shownDialog);
        shownDialog.dismiss();
    }
}
