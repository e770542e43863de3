/*
 * Routes a click on the invoices screen to the activity's back-press dispatcher, so the view has
 * the same effect as pressing Back.
 */
package app.billing.responses;

import android.view.View;

import net.fennenex.wani.selfcare.activities.InvoicesActivity;

public final class InvoicesClickListener implements View.OnClickListener {
	public final InvoicesActivity activity;
	public InvoicesClickListener(InvoicesActivity invoiceActivity) {
		this.activity=invoiceActivity;

	}
	@Override
	public void onClick(View view) {
		activity.getOnBackPressedDispatcher().onBackPressed();
	}
}
