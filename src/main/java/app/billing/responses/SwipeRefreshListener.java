package app.billing.responses;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import net.fennenex.wani.selfcare.activities.SelfcareHomeActivity;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

/**
 * kind records which constructor was used: 0 for the selfcare home screen, 1 for the scanner
 * screen. target holds that screen.
 */
public final class SwipeRefreshListener implements SwipeRefreshLayout.h_2 {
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
}
