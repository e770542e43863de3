/*
 * Answers a dialog button according to kind. Each constructor fills only one target and leaves the
 * other null, so kind decides whether onClick touches the fragment or the SSL handler.
 */
package app.billing.responses;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import androidx.fragment.app.DialogFragment;

/**
 * Buttons of the SSL-error dialogs (kinds 4 and 6 proceed, 5 and 7 cancel) and the "Yes" of the
 * close-payment dialog (kind 0), which dismisses the payment fragment.
 */
public final class DialogClickHandler implements DialogInterface.OnClickListener {
    public final int kind;
    public final SslErrorHandler handler;
    public final DialogFragment fragment;

    /**
     * kind must not be 0 here, because case 0 dereferences fragment, which this constructor leaves
     * null.
     */
    public DialogClickHandler(SslErrorHandler handler, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.fragment = null;
    }

    public DialogClickHandler(DialogFragment paymentFragment) {
        this.kind = 0;
        this.handler = null;
        this.fragment = paymentFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The which argument is ignored, so whichever button carries this listener runs the same
        // action. A kind such as 5 or 7 falls to default and cancels.
        switch (kind) {
            case 0:
                fragment.dismiss();
                return;
            case 4:
            case 6:
                handler.proceed();
                return;
            default:
                handler.cancel();
        }
    }
}
