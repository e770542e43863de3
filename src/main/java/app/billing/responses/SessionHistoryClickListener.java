/*
 * Lets a view in SessionHistoryActivity act as a back control; routing the click through
 * OnBackPressedDispatcher gives any enabled back callbacks the first chance to handle it before
 * the default back handling.
 */
package app.billing.responses;

import android.view.View;

import net.fennenex.wani.selfcare.activities.SessionHistoryActivity;

/**
 * Passes every click to activity.getOnBackPressedDispatcher().onBackPressed(); the clicked view is not inspected.
 */
public final class SessionHistoryClickListener implements
        android.view.View.OnClickListener {
    public final SessionHistoryActivity activity;

    public SessionHistoryClickListener(SessionHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
