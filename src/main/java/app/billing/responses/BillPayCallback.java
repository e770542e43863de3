package app.billing.responses;

import android.app.Dialog;
import android.os.Bundle;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import app.payment.PaymentFragment;
import app.soap.CouponCallback;

/**
 * Opens a PaymentFragment with the bill result, then hides the loading dialog shown by
 * BillingSubmitListener.
 */
public final class BillPayCallback implements CouponCallback {
    public final BillingActivity activity;

    public BillPayCallback(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public void onResult(v6.j_2 soapObject) {
        String obj;
        // obj stays null unless soapObject is non-null and p("return") is non-null. The fragment
        // then gets a null "data" string.
        if (soapObject != null) {
            obj = null;
            if (soapObject.p("return") != null) {
                obj = soapObject.m("return").toString();
            }
        } else {
            obj = null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("data", obj);
        PaymentFragment paymentFragment = new PaymentFragment();
        BillingActivity billingActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingActivity, "onBillPay");
        // The billing activity receives the payment result.
        paymentFragment.resultListener = billingActivity;
        paymentFragment.a0(bundle);
        androidx.fragment.app.j_2 fragmentManager = this.activity.q();
        androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
        String name = PaymentFragment.class.getName();
        paymentFragment.k0 = false;
        paymentFragment.l0 = true;
        transaction.f(0, paymentFragment, name, 1);
        paymentFragment.j0 = false;
        paymentFragment.g0 = transaction.c();
        BillingActivity billingActivity2 = this.activity;
        Dialog dialog = billingActivity2.loadingDialog;
        // Dismissing only a showing dialog keeps a second result from dismissing twice.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Dialog dialog2 = billingActivity2.loadingDialog;
        kotlin.jvm.internal.Intrinsics.checkNotNull(dialog2);
        dialog2.dismiss();
    }
}
