/*
 * Wraps one MessageDialog in a listener object that can be passed to setOnDismissListener.
 * Dismissing the dialog runs an empty callback and changes no state.
 */
package app.billing.responses;

import android.content.DialogInterface;

import app.ui.dialog.MessageDialog;

/**
 * Dismiss listener of a MessageDialog. It runs once the dialog is already gone, and its only
 * caller (the payment gateway list) needs nothing done then, so it does nothing.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MessageDialog dialog;

    public DialogDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
    }
}
