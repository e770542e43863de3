/*
 * Lets a view in TicketActivity act as a back control; going through OnBackPressedDispatcher gives
 * enabled back callbacks the first chance before the default handling.
 */
package app.billing.responses;

import android.view.View;

import net.fennenex.wani.selfcare.activities.TicketActivity;

/**
 * Passes every click to activity.getOnBackPressedDispatcher().onBackPressed(); the view argument is ignored.
 */
public final class TicketClickListener implements View.OnClickListener {
    public final TicketActivity activity;

    public TicketClickListener(TicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
