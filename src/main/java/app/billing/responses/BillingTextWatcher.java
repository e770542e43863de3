/*
 * Re-checks the billing form after each text edit by calling refreshFormState.
 */
package app.billing.responses;

import android.text.Editable;
import android.text.TextWatcher;

import net.fennenex.wani.selfcare.activities.BillingActivity;

public final class BillingTextWatcher implements TextWatcher {
    public final BillingActivity activity;

    public BillingTextWatcher(BillingActivity billingActivity) {
        this.activity = billingActivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // afterTextChanged fires once the edit is applied, so refreshFormState sees the new text.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editable, "s");
        BillingActivity billingActivity = this.activity;
        billingActivity.refreshFormState();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // The two earlier hooks only null-check their text and do nothing else.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "s");
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(charSequence, "s");
    }
}
