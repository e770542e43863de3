package app.billing.responses;

import android.view.View;

import net.fennenex.wani.selfcare.activities.TransactionActivity;

/**
 * Passes every click to activity.getOnBackPressedDispatcher().onBackPressed(); the clicked view is not inspected.
 */
public final class TransactionClickListener implements View.OnClickListener {
    public final TransactionActivity activity;

    public TransactionClickListener(TransactionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
