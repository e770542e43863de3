/*
 * Dialog key listener that swallows every back-key event and opens the payment screen's close
 * confirmation when the key is released; other keys pass through untouched.
 */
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
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        PaymentFragment fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // The press itself is consumed silently, so the confirmation opens once per back press
        // rather than twice.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
            fragment.showCloseConfirm();
        }
        return true;
    }
}
