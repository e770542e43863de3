/*
 * Dismisses whichever dialog its button belongs to. Each of the three shared instances, and any
 * other kind, does the same thing.
 */
package app.billing.responses;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    /**
     * The which argument is never read, so any button on the dialog only closes it.
     */
    public static final DialogButtonListener DISMISS_BILLING = new DialogButtonListener(0);
    public static final DialogButtonListener DISMISS_SESSION = new DialogButtonListener(1);
    public static final DialogButtonListener DISMISS_DEFAULT = new DialogButtonListener(2);
    public final int kind;

    public DialogButtonListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                dialogInterface.dismiss();
                return;
            case 1:
                dialogInterface.dismiss();
                return;
            default:
                dialogInterface.dismiss();
                return;
        }
    }
}
