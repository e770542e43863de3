package app.billing.responses;

import android.content.DialogInterface;

import app.ui.dialog.MessageDialog;

/**
 * Dismiss listener of a MessageDialog: makes sure the dialog it was made for is gone.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final MessageDialog dialog;

    public DialogDismissListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
