/*
 * Sets an icon and a single OK button on a platform AlertDialog; the title and message are left to
 * the caller.
 */
package app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with an OK button. type: 0 normal, 1 error, 3 warning (errors and warnings show the
 * alert icon).
 */
public final class MessageDialog extends AlertDialog {

    public MessageDialog(Context context, int type) {
        super(context);
        // Any type other than 0 gets the alert icon, including values such as 2. The null listener
        // below means OK only closes the dialog.
        setIcon(type == 0 ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
        setButton(DialogInterface.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
    }
}
