/*
 * Sends a tap through the activity's OnBackPressedDispatcher, so it behaves like the system back
 * action, including any registered back callbacks.
 */
package app.billing.responses;

import android.view.View;

import net.fennenex.wani.selfcare.activities.AddTicketActivity;

public final class AddTicketClickListener implements View.OnClickListener {
    public final AddTicketActivity activity;

    public AddTicketClickListener(AddTicketActivity addTicketActivity) {
        this.activity = addTicketActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
