/*
 * Builds the payment choice list from the DomainEpgMerchantList reply. Each SoapObject child
 * becomes a PaymentGateway, and each gateway then becomes a RadioButton in the activity's radio
 * group. When no gateway is parsed, including for a null response, a MessageDialog with a fixed
 * message is shown instead.
 */
package app.billing.responses

import android.widget.RadioButton
import android.widget.RadioGroup
import com.railtel.railwirewifi.R
import app.remote.task.SoapFieldReader
import app.models.PaymentGateway
import app.soap.SoapResultCallback
import app.ui.dialog.MessageDialog
import net.fennenex.wani.selfcare.activities.BillingActivity
import org.ksoap2.serialization.SoapObject

class PaymentGatewayHandler(private val activity: BillingActivity) : SoapResultCallback {

    override fun onResult(response: SoapObject?) {
        val gateways = ArrayList<PaymentGateway>()
        if (response != null) {
            val list = response.getProperty("DomainEpgMerchantList") as SoapObject
            if (list.propertyCount > 0) {
                for (position in 0 until list.propertyCount) {
                    val entry = list.getProperty(position)
                    if (entry is SoapObject) {
                        val gateway = PaymentGateway(
                            SoapFieldReader.getString(entry, "desc"),
                            SoapFieldReader.getString(entry, "merchantKey"),
                            SoapFieldReader.getString(entry, "providerName"),
                            SoapFieldReader.getInt(entry, "domNo"),
                            SoapFieldReader.getString(entry, "gwId"),
                            SoapFieldReader.getInt(entry, "id"),
                            SoapFieldReader.getInt(entry, "ledgerAccountId"),
                            SoapFieldReader.getInt(entry, "merchantId")
                        )
                        gateways.add(gateway)
                    }
                }
            }
        }
        // An empty list covers both a null response and a list that holds no SoapObject entries.
        if (gateways.isEmpty()) {
            val errorDialog = MessageDialog(activity.context, 3)
            errorDialog.setMessage("Supported Payment Gateway is not Integrated!!")
            errorDialog.setOnDismissListener(DialogDismissListener(errorDialog))
            errorDialog.show()
        } else {
            gateways.forEachIndexed { index, item ->
                val button = RadioButton(activity.context)
                button.text = item.description
                // The gateway record rides on the button's tag, so code that reads the checked
                // button can recover the whole record. The button's id equals its list index.
                button.tag = item
                button.id = index
                activity.findViewById<RadioGroup>(R.id.radio_group).addView(button)
            }
            // Because ids follow list indexes, id 0 is the first gateway, which becomes the
            // default choice. Buttons are added to whatever the group already holds.
            activity.findViewById<RadioGroup>(R.id.radio_group).check(0)
        }
    }
}
