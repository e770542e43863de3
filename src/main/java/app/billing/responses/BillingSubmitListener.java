/*
 * Confirms a bill payment from a dialog button. It shows the loading dialog, starts a
 * SubmitBillTask whose result goes to BillPayCallback, and dismisses the confirmation dialog.
 */
package app.billing.responses;

import android.content.DialogInterface;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import dialog.LoadingDialog;
import app.models.SubmitModel;
import app.remote.task.SubmitBillTask;

public final class BillingSubmitListener implements DialogInterface.OnClickListener {
    public final BillingActivity activity;
    public final SubmitModel submitModel;

    public BillingSubmitListener(BillingActivity billingActivity, SubmitModel submitModel) {
        this.activity = billingActivity;
        this.submitModel = submitModel;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        BillingActivity billingActivity = this.activity;
        SubmitModel model = this.submitModel;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(billingActivity, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(model, "$submitModel");
        LoadingDialog loadingDialog = billingActivity.loadingDialog;
        // A null loading dialog only skips the spinner; the submission still starts, and
        // BillPayCallback later dismisses the dialog only if it is showing.
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // A new task and callback are built on each click from the SubmitModel captured at
        // construction. execute receives an empty argument array.
        new SubmitBillTask(billingActivity, new BillPayCallback(billingActivity), model).execute(new String[0]);
        dialogInterface.dismiss();
    }
}
