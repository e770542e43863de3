/*
 * Handles the billing screen's buttons. The back arrow goes through the back-press dispatcher. The
 * process button validates the form, copies it with the charge and the chosen gateway into a
 * SubmitModel, and asks for confirmation. Nothing is sent from here; the confirmation's Yes hands
 * the model on.
 */
package billing;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.railtel.railwirewifi.R;

import app.billing.responses.BillingSubmitListener;
import app.billing.responses.DialogButtonListener;
import app.models.ChargeDetails;
import app.models.PaymentGateway;
import app.models.SubmitModel;

import net.fennenex.wani.selfcare.activities.BillingActivity;

/**
 * Kind 0 is the back arrow. Kind 1 is the process button: empty fields get an error; a complete
 * form becomes a SubmitModel, and BillingSubmitListener submits it once the user confirms.
 */
public final class ActionClickListener implements View.OnClickListener {
    // Each field beside the layout that shows its error
    private static final int[][] FIELDS = {{R.id.input_phone, R.id.input_layout_phone},
            {R.id.input_email, R.id.input_layout_emial}, {R.id.auto_complete_country, R.id.autoTextCountryLayout},
            {R.id.input_state, R.id.textLayoutstate}, {R.id.auto_complete_city, R.id.textLayoutCity},
            {R.id.input_address, R.id.input_layout_address}, {R.id.input_pinCode, R.id.input_layout_pincode}};
    public final BillingActivity activity;
    public final int kind;

    public ActionClickListener(BillingActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Every kind other than 0 takes the process path.
        if (kind == 0) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        // Name and amount are checked here, outside FIELDS, so an empty one blocks the submit
        // without an error text. A field holding only spaces counts as filled.
        boolean complete = text(R.id.input_name).length() > 0 && text(R.id.tv_amount).length() > 0;
        // The loop does not stop at the first gap, so one tap marks every empty field.
        for (int[] field : FIELDS) {
            if (text(field[0]).length() == 0) {
                ((TextInputLayout) activity.findViewById(field[1])).setError("Required");
                complete = false;
            }
        }
        if (!complete) {
            return;
        }
        SubmitModel model = new SubmitModel();
        ChargeDetails charge = activity.billingData;
        // Without charge details, the subscription, top-up and amount properties stay "".
        if (charge != null) {
            model.subsNo = String.valueOf(charge.subscriptionNo);
            model.topupNo = String.valueOf(charge.topupNo);
            model.amount = String.valueOf(charge.amount);
        }
        RadioGroup gateways = activity.findViewById(R.id.radio_group);
        // If no button is checked, the id is -1, findViewById returns null and gatewayId stays "".
        // A checked button's tag must be a PaymentGateway, or the cast throws.
        RadioButton checked = gateways.findViewById(gateways.getCheckedRadioButtonId());
        if (checked != null) {
            model.gatewayId = ((PaymentGateway) checked.getTag()).getGwId();
        }
        model.name = text(R.id.input_name);
        model.email = text(R.id.input_email);
        model.phone = text(R.id.input_phone);
        model.address = text(R.id.input_address);
        model.city = text(R.id.auto_complete_city);
        model.state = text(R.id.input_state);
        model.country = text(R.id.auto_complete_country);
        model.pinCode = text(R.id.input_pinCode);
        // The dialog is not cancelable, so the user must answer it. Yes passes the finished model
        // to BillingSubmitListener.
        new AlertDialog.Builder(activity)
                .setMessage("Do you want to proceed with the payment?")
                .setCancelable(false)
                .setPositiveButton("Yes", new BillingSubmitListener(activity, model))
                .setNegativeButton("No", DialogButtonListener.DISMISS_BILLING)
                .show();
    }

    /**
     * Every id passed must name a TextView in the activity's layout; otherwise this throws.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
