package app.billing.responses;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import dialog.LoadingDialog;

import net.fennenex.wani.selfcare.activities.TicketActivity;

/**
 * UI steps for the ticket screen, selected by action. They are posted through runOnUiThread
 * because they show and dismiss dialogs and toasts.
 */
public final class TicketUiRunnable implements Runnable {
    /**
     * Callers use 4 and 8 for network errors, 5 at the start of every helpdesk URL reply, 6 for an
     * empty body, and 7 and 9 for non-200 replies.
     */
    public final int action;
    public final TicketActivity activity;

    @Override
    public final void run() {
        // 0 shows the loading dialog. 1 and 4 dismiss it and show an error toast, 2 and 5 only
        // dismiss it, and 3, 6, 7, 8 and every other value only show the toast.
        switch (action) {
            // Builds a loading dialog that cannot be cancelled and stores it in
            // ticketActivity.dialog so that later actions can dismiss it.
            case 0: {
                    TicketActivity ticketActivity = activity;
                    int i = TicketActivity.NONE;
                    Context context = ticketActivity.activityContext;
                    LoadingDialog.LoadingDialogBuilder dialogBuilder2 = new LoadingDialog.LoadingDialogBuilder(context);
                    dialogBuilder2.size = 100;
                    dialogBuilder2.textColor = -1;
                    dialogBuilder2.backgroundColor = -12303292;
                    LoadingDialog loadingDialog = new LoadingDialog(dialogBuilder2, null);
                    loadingDialog.show();
                    loadingDialog.setCancelable(false);
                    ticketActivity.dialog = loadingDialog;
                    return;
                }
            case 1: {
                    TicketActivity ticketActivity2 = activity;
                    Dialog dialog2 = ticketActivity2.dialog;
                    // dialog is null if no loading dialog was created, and may already be closed,
                    // so dismiss is guarded.
                    if (dialog2 != null && dialog2.isShowing()) {
                        Dialog dialog3 = ticketActivity2.dialog;
                        dialog3.dismiss();
                    }
                    Toast.makeText(ticketActivity2, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 2: {
                    TicketActivity ticketActivity3 = activity;
                    Dialog dialog4 = ticketActivity3.dialog;
                    if (dialog4 != null && dialog4.isShowing()) {
                        Dialog dialog5 = ticketActivity3.dialog;
                        dialog5.dismiss();
                    }
                    return;
                }
            case 3: {
                    TicketActivity ticketActivity4 = activity;
                    Toast.makeText(ticketActivity4, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 4: {
                    TicketActivity ticketActivity5 = activity;
                    Dialog dialog6 = ticketActivity5.dialog;
                    if (dialog6 != null && dialog6.isShowing()) {
                        Dialog dialog7 = ticketActivity5.dialog;
                        dialog7.dismiss();
                    }
                    Toast.makeText(ticketActivity5, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 5: {
                    TicketActivity ticketActivity6 = activity;
                    Dialog dialog8 = ticketActivity6.dialog;
                    if (dialog8 != null && dialog8.isShowing()) {
                        Dialog dialog9 = ticketActivity6.dialog;
                        dialog9.dismiss();
                    }
                    return;
                }
            case 6: {
                    TicketActivity ticketActivity7 = activity;
                    Toast.makeText(ticketActivity7, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 7: {
                    TicketActivity ticketActivity8 = activity;
                    Toast.makeText(ticketActivity8, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            case 8: {
                    TicketActivity ticketActivity9 = activity;
                    Toast.makeText(ticketActivity9, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                TicketActivity ticketActivity10 = activity;
                Toast.makeText(ticketActivity10, "Something went wrong!", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    /**
     * Every n stores the same activity. action keeps n unchanged, so values outside 0 to 8 run the
     * default toast.
     */
    public TicketUiRunnable(TicketActivity ticketactivity, int n) {
        action = n;
        switch (n) {
            case 0:
            default:
                activity = ticketactivity;
                return;
            case 1:
                activity = ticketactivity;
                return;
            case 2:
                activity = ticketactivity;
                return;
            case 3:
                activity = ticketactivity;
                return;
            case 4:
                activity = ticketactivity;
                return;
            case 5:
                activity = ticketactivity;
                return;
            case 6:
                activity = ticketactivity;
                return;
            case 7:
                activity = ticketactivity;
                return;
            case 8:
                activity = ticketactivity;
                return;
            case 9:
                activity = ticketactivity;
                return;
        }
    }
}
