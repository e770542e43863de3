/*
 * Creates and shows a LoadingDialog in one call. The dialog is shown first and only then given its
 * cancelable flag, and the shown instance is returned so the caller can dismiss it later.
 */
package app.billing.responses;

import dialog.LoadingDialog;
import dialog.LoadingDialogListener;

public final class DialogFactory {
    public static LoadingDialog createDialog(LoadingDialog.LoadingDialogBuilder dialogBuilder, LoadingDialogListener loadingDialogListener, boolean isCancelable) {
        LoadingDialog loadingDialog = new LoadingDialog(dialogBuilder, loadingDialogListener);
        loadingDialog.show();
        loadingDialog.setCancelable(isCancelable);
        return loadingDialog;
    }
}
