/*
 * Goes through OnBackPressedDispatcher, so any OnBackPressedCallback the activity registers
 * handles the click exactly as it would handle a system back press.
 */
package listeners;

import android.view.View;

import net.fennenex.wani.selfcare.activities.UsagesSummaryActivity;

/**
 * Passes every click to the activity's back dispatcher; the clicked view is not inspected.
 */
public final class UsagesClickListener implements View.OnClickListener {
    public final UsagesSummaryActivity activity;

    public UsagesClickListener(UsagesSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
