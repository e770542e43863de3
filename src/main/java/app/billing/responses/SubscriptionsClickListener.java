package app.billing.responses;

import android.view.View;

import net.fennenex.wani.selfcare.activities.SubscriptionsActivity;

/**
 * Passes every click to the back-press dispatcher; the view argument is ignored.
 */
public final class SubscriptionsClickListener implements View.OnClickListener {
    public final SubscriptionsActivity activity;

    public SubscriptionsClickListener(SubscriptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
