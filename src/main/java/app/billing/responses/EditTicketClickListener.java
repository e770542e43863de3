/*
 * Handles a click on the edit-ticket screen by passing it to the activity's back-press dispatcher,
 * so the view acts like the system Back action.
 */
package app.billing.responses;

import android.view.View;

import net.fennenex.wani.selfcare.activities.EditTicketActivity;

public final class EditTicketClickListener implements View.OnClickListener {
	public final EditTicketActivity activity;
	public EditTicketClickListener(EditTicketActivity editTicketActivity) {
		this.activity=editTicketActivity;

	}
	@Override
	public void onClick(View view) {
		activity.getOnBackPressedDispatcher().onBackPressed();
	}
}
