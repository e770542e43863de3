/*
 * Shows the billing totals from a SOAP reply whose "return" property holds a JSON string. onResult
 * takes the taxable amount and currency symbol from that JSON and stores the symbol on the
 * activity. It writes tax, amount and amount plus tax into their TextViews, adds the symbol to the
 * total label, and makes the tax views visible. A null reply, or one without "return", changes
 * nothing. Any exception, checked ones included, is rethrown through sneakyThrow.
 */
package app.billing.responses;

import android.view.View;
import android.widget.TextView;

import com.railtel.railwirewifi.R;

import app.models.ChargeDetails;
import app.soap.SoapResultCallback;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import org.json.JSONObject;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

public final class BillingTotalCallback implements SoapResultCallback {
    /**
     * Activity that supplies billingData and the views, and receives currencySymbol.
     */
    public final BillingActivity activity;

    public BillingTotalCallback(BillingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SoapObject results) {
        try {
            if (results == null) {
                return;
            }
            if (results.propertyIndex("return") != null) {
                Integer index = results.propertyIndex("return");
                if (index == null) {
                    throw new RuntimeException("illegal property: " + "return");
                }
                // propertyIndex gives the position in the properties vector, so the PropertyInfo
                // is read directly to get both its type and its raw value.
                PropertyInfo returnInfo = (PropertyInfo) results.properties.elementAt(index);
                // A SoapObject-typed value is treated as absent and replaced by the empty string
                // below. JSONObject("") throws JSONException, which ends up rethrown from the
                // catch.
                Object value = returnInfo.type == SoapObject.class ? null : returnInfo.value;
                if (value == null) {
                    // Only blankInfo.value is used; the PropertyInfo is built but not stored
                    // anywhere.
                    PropertyInfo blankInfo = new PropertyInfo();
                    blankInfo.type = String.class;
                    blankInfo.value = "";
                    blankInfo.name = "return";

                    value = blankInfo.value;
                }
                String json = value.toString();
                JSONObject totals = new JSONObject(json);
                // optInt yields 0 when taxableAmount is missing or not numeric, so the total then
                // equals the plain amount.
                int tax = totals.optInt("taxableAmount");
                activity.currencySymbol = totals.optString("currencySymbol");
                TextView taxView = activity.findViewById(R.id.tv_tax);
                taxView.setText(String.valueOf(tax));
                TextView totalView = activity.findViewById(R.id.tv_total);
                ChargeDetails billingData = activity.billingData;
                Double amount = billingData == null ? null : billingData.amount;
                // The sum is a Double, so an amount of 100.0 with tax 18 shows "118.0".
                totalView.setText(String.valueOf(amount + tax));
                TextView amountView = activity.findViewById(R.id.tv_amount);
                ChargeDetails shownData = activity.billingData;
                Double shownAmount = shownData != null ? shownData.amount : null;
                amountView.setText(String.valueOf(shownAmount));
                TextView totalLabel = activity.findViewById(R.id.lbl_total);
                // currencySymbol is also kept on activity and shown in parentheses after the
                // total label.
                totalLabel.setText(activity.getString(R.string.total_) + "(" + activity.currencySymbol + ")");
                activity.setTaxVisibility(View.VISIBLE);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the compiler infer T as an unchecked type, so a checked
        // Throwable passes through without a throws clause; the RuntimeException return type
        // exists only so callers can write "throw".
        throw (T) thrown;
    }
}
