/*
 * Handles the country list SOAP reply. Each SoapObject child is read through SoapFieldReader into
 * a LabelledId, the result replaces activity.countryList, and that list backs the country
 * auto-complete. The entry matching countryNo then fills the field and loads its cities through
 * selectCity. Afterwards the form is refreshed and the loading dialog closed. The activity is also
 * registered as the dropdown's item-click listener, so later picks go back to it.
 */
package app.billing.responses

import android.widget.ArrayAdapter
import com.google.android.material.textfield.TextInputLayout
import com.railtel.railwirewifi.R
import app.models.LabelledId
import app.remote.task.SoapFieldReader
import app.soap.SoapResultCallback
import net.fennenex.wani.selfcare.activities.BillingActivity
import net.fennenex.wani.selfcare.utils.AutoCompleteTextViewEx
import org.ksoap2.serialization.SoapObject

/**
 * Fills the country auto-complete from the "CountryList" response and pre-selects
 * the entry whose code matches [countryNo].
 */
class CountryListHandler(
    private val activity: BillingActivity,
    private val countryNo: Int
) : SoapResultCallback {

    override fun onResult(response: SoapObject?) {
        val countries = ArrayList<LabelledId>()
        // With a null response the stored list is empty and no country is preselected, but the
        // refresh and dialog dismissal at the end still run.
        if (response != null) {
            val countryList = response.getProperty("CountryList") as SoapObject
            if (countryList.propertyCount > 0) {
                for (index in 0 until countryList.propertyCount) {
                    val property = countryList.getProperty(index)
                    if (property is SoapObject) {
                        countries.add(
                            LabelledId(
                                SoapFieldReader.getInt(property, "countryNo"),
                                "",
                                SoapFieldReader.getString(property, "countryName"),
                                SoapFieldReader.getString(property, "currency"),
                                ""
                            )
                        )
                    }
                }
            }
        }
        activity.countryList = countries
        val context = activity.context
        // Without a context the adapter is null, so setAdapter detaches any earlier adapter rather
        // than showing the new list.
        val adapter = if (context == null) null else ArrayAdapter(
            context, android.R.layout.simple_dropdown_item_1line, activity.countryList!!
        )
        activity.findViewById<AutoCompleteTextViewEx>(R.id.auto_complete_country).setAdapter(adapter)
        activity.findViewById<AutoCompleteTextViewEx>(R.id.auto_complete_country)
            .setOnItemClickListener(activity)
        // Only the first entry whose id equals countryNo is applied. If none matches, the field
        // keeps its current text and selectCity is not called.
        for (countryPos in 0 until activity.countryList!!.size) {
            if (activity.countryList!![countryPos].id == countryNo) {
                activity.findViewById<TextInputLayout>(R.id.autoTextCountryLayout)
                    .setHint(activity.getString(R.string.select_country))
                activity.findViewById<TextInputLayout>(R.id.autoTextCountryLayout).requestLayout()
                activity.findViewById<AutoCompleteTextViewEx>(R.id.auto_complete_country)
                    .setText(activity.countryList!![countryPos].label)
                activity.selectCity(countryNo)
                break
            }
        }
        activity.refreshFormState()
        val loadingDialog = activity.loadingDialog
        // The dialog is closed only when one exists and is still showing, so a reply that arrives
        // after it was dismissed does nothing here.
        if (loadingDialog != null && loadingDialog.isShowing) {
            activity.loadingDialog!!.dismiss()
        }
    }
}
