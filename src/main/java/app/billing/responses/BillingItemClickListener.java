/*
 * Re-runs refreshFormState on the billing screen when any item is chosen.
 */
package app.billing.responses;

import android.view.View;
import android.widget.AdapterView;

import net.fennenex.wani.selfcare.activities.BillingActivity;

public final class BillingItemClickListener implements AdapterView.OnItemClickListener {
    public final BillingActivity activity;

    public BillingItemClickListener(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BillingActivity billingActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingActivity, "this$0");
        // parent, position and id are ignored, so every selection triggers the same re-check of
        // the form.
        billingActivity.refreshFormState();
    }
}
