/*
 * Opens a selfcare screen for a menu position and then closes the drawer. Positions 0 to 5 map to
 * sessions, subscriptions, session history, usage summary, invoices and transactions; any other
 * position starts nothing. The drawer close is posted 200 ms later as SelfcareHomeTask kind 2, so
 * the new screen is started before the drawer moves.
 */
package app.billing.responses;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import net.fennenex.wani.selfcare.activities.InvoicesActivity;
import net.fennenex.wani.selfcare.activities.MySessionActivity;
import net.fennenex.wani.selfcare.activities.SelfcareHomeActivity;
import net.fennenex.wani.selfcare.activities.SessionHistoryActivity;
import net.fennenex.wani.selfcare.activities.SubscriptionsActivity;
import net.fennenex.wani.selfcare.activities.TransactionActivity;
import net.fennenex.wani.selfcare.activities.UsagesSummaryActivity;

import app.listener.ItemClickListener;

public final class SelfcareMenuListener implements ItemClickListener {
    public final SelfcareHomeActivity activity;

    public SelfcareMenuListener(SelfcareHomeActivity selfcareHomeActivity) {
        this.activity = selfcareHomeActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        SelfcareHomeActivity selfcareHomeActivity;
        Intent intent;
        // For example, position 3 builds an intent for UsagesSummaryActivity, and position 6
        // reaches the default branch.
        switch (position) {
            case 0:
                selfcareHomeActivity = this.activity;
                intent = new Intent(this.activity, MySessionActivity.class);
                break;
            case 1:
                selfcareHomeActivity = this.activity;
                intent = new Intent(this.activity, SubscriptionsActivity.class);
                break;
            case 2:
                selfcareHomeActivity = this.activity;
                intent = new Intent(this.activity, SessionHistoryActivity.class);
                break;
            case 3:
                selfcareHomeActivity = this.activity;
                intent = new Intent(this.activity, UsagesSummaryActivity.class);
                break;
            case 4:
                selfcareHomeActivity = this.activity;
                intent = new Intent(this.activity, InvoicesActivity.class);
                break;
            case 5:
                selfcareHomeActivity = this.activity;
                intent = new Intent(this.activity, TransactionActivity.class);
                break;
            default:
                selfcareHomeActivity = this.activity;
                // A null intent marks an unmapped position, which the check below skips.
                intent = null;
                break;
        }
        // A screen is only started here; the home screen is not finished, so back returns to it.
        if (intent != null) {
            selfcareHomeActivity.startActivity(intent);
        }
        // The drawer is closed for every item, even unknown positions
        new Handler().postDelayed(new SelfcareHomeTask(this.activity, 2), 200L);
    }
}
