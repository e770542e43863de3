package app.billing.responses;

import android.widget.TextView;

import com.railtel.railwirewifi.R;

import app.models.ChargeDetails;
import app.soap.AppConstants;
import app.soap.SoapResultCallback;

import net.fennenex.wani.selfcare.activities.BillingActivity;

import org.json.JSONObject;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;

/**
 * Shows the tax, amount and total for the selected charge, read from a JSON string in the SOAP
 * "return" property.
 */
public final class BillingTotalCallback implements SoapResultCallback {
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
                Integer i = results.propertyIndex("return");
                if (i == null) {
                    throw new RuntimeException("illegal property: " + "return");
                }
                PropertyInfo soapPropertyInfo = (PropertyInfo) results.properties.elementAt(i);
                // A nested SoapObject is not parsed; it is replaced by a blank string value.
                Object obj = soapPropertyInfo.type == SoapObject.class ? null : soapPropertyInfo.value;
                if (obj == null) {
                    PropertyInfo soapPropertyInfo2 = new PropertyInfo();
                    soapPropertyInfo2.type = String.class;
                    soapPropertyInfo2.value = "";
                    soapPropertyInfo2.name = "return";

                    obj = soapPropertyInfo2.value;
                }
                String r = obj.toString();
                JSONObject jSONObject = new JSONObject(r);
                int billToTaxSupplModel = AppConstants.BILL_TO_TAX_SUPPL_MODEL;
                // optInt gives 0 when taxableAmount is absent or not numeric, and the total then
                // equals the amount.
                int optInt = jSONObject.optInt("taxableAmount");
                activity.selectedCity = jSONObject.optString("currencySymbol");
                TextView tv_tax = activity.findViewById(R.id.tv_tax);
                tv_tax.setText(String.valueOf(optInt));
                TextView textView2 = activity.findViewById(R.id.tv_total);
                ChargeDetails billingData = activity.billingData;
                Double t = billingData == null ? null : billingData.amount;
                // Adding an int to a Double prints as a Double: an amount of 100.0 and tax of 18
                // show "118.0" here and "18" in tv_tax.
                textView2.setText(String.valueOf(t + optInt));
                TextView amount = activity.findViewById(R.id.tv_amount);
                ChargeDetails billingData2 = activity.billingData;
                Double valueOf = billingData2 != null ? billingData2.amount : null;
                amount.setText(String.valueOf(valueOf));
                TextView total = activity.findViewById(R.id.lbl_total);
                // currencySymbol is also kept in selectedCity and shown in parentheses after the
                // total label.
                total.setText(activity.getString(R.string.total_) + "(" + activity.selectedCity + ")");
                activity.setTaxVisibility(0);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
