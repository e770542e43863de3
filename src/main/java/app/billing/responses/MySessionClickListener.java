/*
 * Sends a tap through the session screen's OnBackPressedDispatcher, so it acts like the system
 * back action.
 */
package app.billing.responses;

import android.view.View;

import net.fennenex.wani.selfcare.activities.MySessionActivity;

public final class MySessionClickListener implements View.OnClickListener {
    public final MySessionActivity activity;

    public MySessionClickListener(MySessionActivity mySessionActivity) {
        this.activity = mySessionActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.getOnBackPressedDispatcher().onBackPressed();
    }
}
