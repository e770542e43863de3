/*
 * Handles pull-to-refresh for either the selfcare home screen (kind 0) or the Wi-Fi scanner screen
 * (kind 1), picked by constructor. Each refresh posts an immediate action to the main looper and a
 * follow-up 1000 ms later.
 */
package app.billing.responses;

import android.os.Handler;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.otp.WifiScannerAction;
import net.fennenex.wani.selfcare.activities.SelfcareHomeActivity;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final int kind;
    public final Object target;

    public SwipeRefreshListener(SelfcareHomeActivity selfcareHomeActivity) {
        this.kind = 0;
        this.target = selfcareHomeActivity;
    }

    public SwipeRefreshListener(WIFIScannerActivity scannerActivity) {
        this.kind = 1;
        this.target = scannerActivity;
    }

    @Override
    public void onRefresh() {
        // Only 0 selects the home screen; every other kind goes to the scanner branch.
        if (this.kind == 0) {
            // Reload the list from the start, then stop the spinner.
            SelfcareHomeActivity activity = (SelfcareHomeActivity) this.target;
            new Handler(Looper.getMainLooper()).post(new SelfcareHomeTask(activity, 0));
            // The reload is posted with no delay and the spinner stop with 1000 ms, so the reload
            // task always runs first. The stop is timed from here, not tied to when loading ends.
            new Handler(Looper.getMainLooper()).postDelayed(new SelfcareHomeTask(activity, 1), 1000L);
        } else {
            // Scan again, then stop the spinner.
            WIFIScannerActivity activity = (WIFIScannerActivity) this.target;
            new Handler(Looper.getMainLooper()).post(new WifiScannerAction(activity, 9));
            // WifiScannerAction kinds 9 and 10 follow the same pattern: one posted at once and the
            // other after 1000 ms.
            new Handler(Looper.getMainLooper()).postDelayed(new WifiScannerAction(activity, 10), 1000L);
        }
    }
}
