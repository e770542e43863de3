package dialog;

import android.content.DialogInterface;

/**
 * Told when a LoadingDialog is dismissed. Every caller so far passes null.
 */
public interface LoadingDialogListener extends DialogInterface.OnDismissListener {
}
