/*
 * Runs one of three home-screen actions chosen by kind. Kind 0 reloads the list through
 * loadItems(0), kind 1 stops the pull-to-refresh indicator, and any other value closes the
 * navigation drawer. SwipeRefreshListener posts kinds 0 and 1, and SelfcareMenuListener posts kind
 * 2 after 200 ms.
 */
package app.billing.responses;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.core.view.GravityCompat;

import com.railtel.railwirewifi.R;

import net.fennenex.wani.selfcare.activities.SelfcareHomeActivity;

public final class SelfcareHomeTask implements Runnable {
    public final int kind;
    public final SelfcareHomeActivity activity;

    public SelfcareHomeTask(SelfcareHomeActivity selfcareHomeActivity, int kind) {
        this.kind = kind;
        // Both branches store the same activity, so the value of kind only affects run.
        switch (kind) {
            case 1:
                this.activity = selfcareHomeActivity;
                return;
            default:
                this.activity = selfcareHomeActivity;
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SelfcareHomeActivity selfcareHomeActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(selfcareHomeActivity, "this$0");
                selfcareHomeActivity.loadItems(0);
                return;
            case 1:
                SelfcareHomeActivity homeActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeActivity, "this$0");
                ((SwipeRefreshLayout) homeActivity.findViewById(R.id.pullToRefreshLayoutSelfcareHome)).setRefreshing(false);
                return;
            default:
                // Kind 2 and any value other than 0 and 1 come here. closeDrawer throws if the
                // layout has no drawer on the start edge.
                SelfcareHomeActivity drawerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(drawerActivity, "this$0");
                drawerActivity.getDrawerLayout().closeDrawer(GravityCompat.START);
                return;
        }
    }
}
