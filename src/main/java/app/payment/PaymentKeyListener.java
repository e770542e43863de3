package app.payment;

import android.content.DialogInterface;
import android.view.KeyEvent;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentKeyListener implements DialogInterface.OnKeyListener {
    public final PaymentFragment owner;

    public PaymentKeyListener(PaymentFragment paymentFragment) {
        this.owner = paymentFragment;
    }

    @Override // android.content.DialogInterface.OnKeyListener
    public final boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        PaymentFragment this$0 = this.owner;
        int code = PaymentFragment.defaultCode;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (i != 4) {
            return false;
        }
        if (keyEvent.getAction() != 0) {
            this$0.showCloseConfirm();
        }
        return true;
    }
}
