/*
 * Runs the helpdesk screen's UI actions on the main thread. The helpdesk callbacks each build one
 * with an action code and post it through runOnUiThread, and run switches on that code. Code 0
 * opens a non-cancelable loading dialog and stores it in activity.dialog. Codes 2 and 5 only close
 * that dialog. Codes 1 and 4 close it and show a "Something went wrong!" toast. Codes 3, 6, 7, 8
 * and any other value show only the toast. The codes that close the dialog depend on code 0 having
 * stored it.
 */
package app.billing.responses;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.Toast;

import dialog.LoadingDialog;

import net.fennenex.wani.selfcare.activities.TicketActivity;

public final class TicketUiRunnable implements Runnable {
    /**
     * Selects the branch in run; any int is accepted, and values outside 0 to 8, such as the 9
     * used by the token step, fall to the toast-only default.
     */
    public final int action;
    /**
     * Supplies the context, the dialog field that code 0 fills and the others close, and the Toast
     * context.
     */
    public final TicketActivity activity;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                    TicketActivity ticketActivity = activity;
                    Context context = ticketActivity.activityContext;
                    LoadingDialog.LoadingDialogBuilder dialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
                    // Builder fields are set before the LoadingDialog is constructed from the
                    // builder.
                    dialogBuilder.size = 100;
                    dialogBuilder.textColor = Color.WHITE;
                    dialogBuilder.backgroundColor = Color.DKGRAY;
                    // No listener is attached; the dialog is shown before being made
                    // non-cancelable, so the user cannot dismiss it and only a closing code
                    // removes it.
                    LoadingDialog loadingDialog = new LoadingDialog(dialogBuilder, null);
                    loadingDialog.show();
                    loadingDialog.setCancelable(false);
                    // Overwrites any earlier reference, so only the most recently opened dialog
                    // can be closed by the other codes.
                    ticketActivity.dialog = loadingDialog;
                    return;
                }
            case 1: {
                    TicketActivity ticketActivity = activity;
                    Dialog dialog = ticketActivity.dialog;
                    // Both checks are needed: dialog is null until code 0 has run, and isShowing
                    // guards against dismissing a dialog that is already closed.
                    if (dialog != null && dialog.isShowing()) {
                        Dialog shownDialog = ticketActivity.dialog;
                        shownDialog.dismiss();
                    }
                    Toast.makeText(ticketActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2: {
                    TicketActivity ticketActivity = activity;
                    Dialog dialog = ticketActivity.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        Dialog shownDialog = ticketActivity.dialog;
                        shownDialog.dismiss();
                    }
                    return;
                }
            case 3: {
                    TicketActivity ticketActivity = activity;
                    // Toast only; an open loading dialog stays up.
                    Toast.makeText(ticketActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4: {
                    TicketActivity ticketActivity = activity;
                    Dialog dialog = ticketActivity.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        Dialog shownDialog = ticketActivity.dialog;
                        shownDialog.dismiss();
                    }
                    Toast.makeText(ticketActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5: {
                    TicketActivity ticketActivity = activity;
                    Dialog dialog = ticketActivity.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        Dialog shownDialog = ticketActivity.dialog;
                        shownDialog.dismiss();
                    }
                    return;
                }
            case 6: {
                    TicketActivity ticketActivity = activity;
                    Toast.makeText(ticketActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 7: {
                    TicketActivity ticketActivity = activity;
                    Toast.makeText(ticketActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 8: {
                    TicketActivity ticketActivity = activity;
                    Toast.makeText(ticketActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Covers code 9 and any other unlisted code.
                TicketActivity ticketActivity = activity;
                Toast.makeText(ticketActivity, "Something went wrong!", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    /**
     * Every case stores the same activity, so the switch does not change the result; action keeps
     * n unchanged.
     */
    public TicketUiRunnable(TicketActivity ticketActivity, int n) {
        action = n;
        switch (n) {
            case 0:
            default:
                activity = ticketActivity;
                return;
            case 1:
                activity = ticketActivity;
                return;
            case 2:
                activity = ticketActivity;
                return;
            case 3:
                activity = ticketActivity;
                return;
            case 4:
                activity = ticketActivity;
                return;
            case 5:
                activity = ticketActivity;
                return;
            case 6:
                activity = ticketActivity;
                return;
            case 7:
                activity = ticketActivity;
                return;
            case 8:
                activity = ticketActivity;
                return;
            case 9:
                activity = ticketActivity;
                return;
        }
    }
}
