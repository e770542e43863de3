/*
 * Takes a SOAP reply listing communication media, turns each SoapObject child of
 * CommunicationMediumList into a ContactSlot, and copies the identifier of each slot that matches
 * a supplied contact pair into the billing form's phone or email field. BillingActivity is then
 * asked to refresh its form state, whether or not any field was filled.
 */
package app.billing.responses

import com.optimus.edittextfield.EditTextField
import com.railtel.railwirewifi.R
import app.models.ContactSlot
import app.models.IdPair
import app.soap.AppConfig
import app.soap.SoapResultCallback
import net.fennenex.wani.selfcare.activities.BillingActivity
import org.ksoap2.serialization.SoapObject

class ContactListHandler(
    private val contacts: List<IdPair>,
    private val activity: BillingActivity
) : SoapResultCallback {

    override fun onResult(response: SoapObject?) {
        val slots = ArrayList<ContactSlot>()
        // A null response leaves slots empty, so no field is touched, but the form is still
        // refreshed at the end.
        if (response != null) {
            val list = response.getProperty("CommunicationMediumList") as SoapObject
            if (list.propertyCount > 0) {
                for (index in 0 until list.propertyCount) {
                    val medium = list.getProperty(index)
                    // Children that are not SoapObject are skipped, and commTypeNo must parse as
                    // an Int or toInt throws.
                    if (medium is SoapObject) {
                        slots.add(
                            ContactSlot(
                                medium.getProperty("commMediumNo").toString(),
                                medium.getProperty("commSlotNo").toString(),
                                medium.getProperty("contactNo").toString(),
                                medium.getProperty("ident").toString(),
                                medium.getProperty("commTypeNo").toString().toInt()
                            )
                        )
                    }
                }
            }
        }
        // Every pair is checked against every slot, and each match calls setText, so the last
        // matching slot in this order wins. Phone and mobile labels share one field, so a later
        // mobile match can overwrite a phone match.
        contacts.forEach { pair ->
            slots.forEach { slot ->
                if (pair.id == slot.slot) {
                    if (pair.label == AppConfig.PagingConfig.PHONE_LABEL ||
                        pair.label == AppConfig.PagingConfig.MOBILE_LABEL
                    ) {
                        activity.findViewById<EditTextField>(R.id.input_phone).setText(slot.identifier)
                    }
                    if (pair.label == AppConfig.PagingConfig.EMAIL_LABEL) {
                        activity.findViewById<EditTextField>(R.id.input_email).setText(slot.identifier)
                    }
                }
            }
        }
        activity.refreshFormState()
    }
}
