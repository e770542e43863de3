/*
 * Collects a subscriber's billing contact details and shows the charge before payment goes ahead.
 * onCreate reads a ChargeDetails from the launching intent and wires text watchers and click
 * listeners to the form. It then starts background tasks for the recharge total, communication
 * types and payment merchant, whose results come back through callback objects handed this
 * activity. Choosing a country routes through onItemClick to selectCity, which fetches that
 * country's cities from a SOAP response, fills the city dropdown and preselects the contact's
 * saved city. refreshFormState recolours the process button by whether all nine checked fields
 * hold text; it runs at the end of onCreate, in selectCity and in that city callback.
 */
package net.fennenex.wani.selfcare.activities

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import billing.ActionClickListener
import app.billing.responses.BillingItemClickListener
import app.billing.responses.BillingTextWatcher
import app.billing.responses.BillingTotalCallback
import billing.CommunicationTypesCallback
import app.billing.responses.DialogFactory
import app.billing.responses.PaymentGatewayHandler
import app.soap.SoapResultCallback
import com.optimus.edittextfield.EditTextField
import com.google.android.material.textfield.TextInputLayout
import com.railtel.railwirewifi.R
import dialog.LoadingDialog
import app.models.ChargeDetails
import app.models.ContactModel
import app.models.LabelledCode
import app.models.LabelledId
import net.fennenex.wani.AppController
import org.ksoap2.serialization.SoapObject
import app.payment.PaymentResultListener
import app.remote.task.CitiesByCountryTask
import app.remote.task.CommunicationTypesTask
import app.remote.task.DomainEpgMerchantTask
import app.remote.task.SoapFieldReader
import app.remote.task.RechargeTask
import java.util.ArrayList

class BillingActivity() : AppCompatActivity(), AdapterView.OnItemClickListener, PaymentResultListener {

    /**
     * Set to this in onCreate; the city callback builds its adapter from it and uses no adapter
     * while it is null.
     */
    var context: Context? = null
    @JvmField var loadingDialog: LoadingDialog? = null
    @JvmField var billingData: ChargeDetails? = null
    /**
     * Stays null until assigned from outside this class; onItemClick does nothing while it is
     * null.
     */
    var countryList: List<LabelledId>? = null

    @JvmField var currencySymbol: String? = null
    /**
     * Its cityNo picks which city selectCity preselects; when it is null the code 0 is searched
     * for instead.
     */
    @JvmField var contactDetails: ContactModel? = null

    // The views of activity_billing, looked up where they are used
    private val iv_setting get() = findViewById<ImageView>(R.id.iv_setting)
    private val iv_back get() = findViewById<ImageView>(R.id.iv_back)
    private val tv_title get() = findViewById<TextView>(R.id.tv_title)
    private val input_name get() = findViewById<EditText>(R.id.input_name)
    private val input_phone get() = findViewById<EditTextField>(R.id.input_phone)
    private val input_email get() = findViewById<EditTextField>(R.id.input_email)
    private val input_address get() = findViewById<EditTextField>(R.id.input_address)
    private val input_pinCode get() = findViewById<EditTextField>(R.id.input_pinCode)
    private val input_state get() = findViewById<EditTextField>(R.id.input_state)
    private val tv_subsno get() = findViewById<TextView>(R.id.tv_subsno)
    private val tv_amount_with_symbol get() = findViewById<TextView>(R.id.tv_amount_with_symbol)
    private val tv_amount get() = findViewById<TextView>(R.id.tv_amount)
    private val tv_tax get() = findViewById<TextView>(R.id.tv_tax)
    private val lbl_tax get() = findViewById<TextView>(R.id.lbl_tax)
    private val tv_total get() = findViewById<TextView>(R.id.tv_total)
    private val lbl_total get() = findViewById<TextView>(R.id.lbl_total)
    private val btn_process get() = findViewById<View>(R.id.btn_process)
    private val auto_complete_country get() = findViewById<AutoCompleteTextView>(R.id.auto_complete_country)
    private val auto_complete_city get() = findViewById<AutoCompleteTextView>(R.id.auto_complete_city)
    private val autoTextCountryLayout get() = findViewById<TextInputLayout>(R.id.autoTextCountryLayout)
    private val textLayoutCity get() = findViewById<TextInputLayout>(R.id.textLayoutCity)
    private val textLayoutstate get() = findViewById<TextInputLayout>(R.id.textLayoutstate)
    private val input_layout_address get() = findViewById<TextInputLayout>(R.id.input_layout_address)
    private val input_layout_pincode get() = findViewById<TextInputLayout>(R.id.input_layout_pincode)
    private val input_layout_emial get() = findViewById<TextInputLayout>(R.id.input_layout_emial)
    private val input_layout_phone get() = findViewById<TextInputLayout>(R.id.input_layout_phone)

    /**
     * setContentView must run first because every view property calls findViewById on each access.
     * billingData is read before the subscription number and the amount branch use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billing)
        context = this
        if (intent != null) {
            billingData = intent?.extras?.getParcelable<ChargeDetails>("data")
        }
        iv_setting.visibility = View.GONE
        iv_back.visibility = View.VISIBLE
        tv_title.visibility = View.VISIBLE
        iv_back.setOnClickListener(ActionClickListener(this, 0))
        tv_title.text = getString(R.string.billing_info)
        iv_back.visibility = View.VISIBLE

        // Show the clear button while a field is being edited
        input_phone.setClearButtonMode(EditTextField.ClearButtonMode.WHILEEDITING)
        input_phone.setClearButtonMode(EditTextField.ClearButtonMode.WHILEEDITING)
        input_email.setClearButtonMode(EditTextField.ClearButtonMode.WHILEEDITING)
        input_address.setClearButtonMode(EditTextField.ClearButtonMode.WHILEEDITING)
        input_pinCode.setClearButtonMode(EditTextField.ClearButtonMode.WHILEEDITING)
        input_state.setClearButtonMode(EditTextField.ClearButtonMode.WHILEEDITING)
        tv_subsno.text = billingData?.run { subscriptionNo }.toString()
        input_name.setText("")

        input_name.addTextChangedListener(BillingTextWatcher(this))
        input_state.addTextChangedListener(BillingTextWatcher(this))
        input_address.addTextChangedListener(BillingTextWatcher(this))
        input_pinCode.addTextChangedListener(BillingTextWatcher(this))
        input_email.addTextChangedListener(BillingTextWatcher(this))
        input_phone.addTextChangedListener(BillingTextWatcher(this))

        // Formats the number as it is typed, alongside BillingTextWatcher.
        input_phone.addTextChangedListener(PhoneNumberFormattingTextWatcher())
        // A nonzero top-up number means the total is fetched by RechargeTask and delivered to
        // BillingTotalCallback. Otherwise the plain amount is shown at once.
        if (billingData != null && billingData!!.topupNo != ZERO_INT) {
            RechargeTask(this, BillingTotalCallback(this), ZERO_INT).execute(
                billingData!!.topupNo,
                billingData!!.subscriptionNo
            )
        } else {
            // The label takes the form of the Amount string followed by the app-wide currency
            // symbol in brackets.
            tv_amount_with_symbol.text =
                getString(R.string.Amount) + "(" + AppController.getInstance().getCurrencySymbol() + ")"
            tv_amount.text = billingData?.run { amount }.toString()
            // This branch has no tax breakdown, so the tax and total rows are hidden.
            setTaxVisibility(View.GONE)
        }
        btn_process.setOnClickListener(ActionClickListener(this, 1))

        // The dialog is built only once per instance, so a dialog that is already set is kept as
        // it is.
        if (loadingDialog == null) {
            val loadingDialogBuilder: LoadingDialog.LoadingDialogBuilder = LoadingDialog.LoadingDialogBuilder(this)
            loadingDialogBuilder.size = 100
            // 0xffffffff is too large for Int and so is a Long literal; toInt yields -1, which as
            // an ARGB colour is opaque white.
            loadingDialogBuilder.textColor = 0xffffffff.toInt()
            loadingDialogBuilder.backgroundColor = Color.DKGRAY
            loadingDialog = DialogFactory.createDialog(loadingDialogBuilder, null, false)
        }

        // Both tasks report back only through the callback objects built with this activity;
        // nothing here waits for them.
        val communicationTypesTask = CommunicationTypesTask(CommunicationTypesCallback(this))
        communicationTypesTask.execute()
        val merchantTask =
            DomainEpgMerchantTask(PaymentGatewayHandler(this))
        merchantTask.execute()

        refreshFormState()
        refreshFormState()
    }

    /**
     * The four tax and total views always switch together, so the labels are never shown without
     * their values.
     */
    fun setTaxVisibility(visibility: Int) {
        tv_tax.visibility = visibility
        tv_total.visibility = visibility
        lbl_total.visibility = visibility
        lbl_tax.visibility = visibility
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Load the cities of the chosen country
        if (countryList != null) {
            val text = (view as TextView).text.toString()
            // The match goes by label rather than by position, because positions in a filtered
            // dropdown need not line up with countryList indices. For example, if the clicked text
            // equals the label at index 3, pos is 3 and that entry's id is passed on.
            val pos = countryList!!.indices.firstOrNull { countryList!![it].label == text }
            selectCity(countryList!![pos!!].id)
        }
    }

    fun selectCity(countryNo: Int) {
        val cityNo: Int =
            if (contactDetails != null) contactDetails!!.cityNo!!.toInt() else 0
        val citiesByCountryTask: CitiesByCountryTask =
            CitiesByCountryTask(object : SoapResultCallback {
                override fun onResult(response: SoapObject?) {
                    val cityList = ArrayList<LabelledCode>()
                    if (response != null) {
                        // Each child of CityList becomes a LabelledCode of name, cityNo and
                        // countryNo. Children that are not SoapObjects are skipped, and a null
                        // response leaves the list empty.
                        val cities = response.getProperty("CityList") as SoapObject
                        for (index in 0 until cities.propertyCount) {
                            val item = cities.getProperty(index)
                            if (item is SoapObject) {
                                cityList.add(
                                    LabelledCode(
                                        SoapFieldReader.getString(item, "name"),
                                        SoapFieldReader.getInt(item, "cityNo"),
                                        SoapFieldReader.getInt(item, "countryNo")
                                    )
                                )
                            }
                        }
                    }
                    val adapter: ArrayAdapter<*>?
                    val currentContext = context
                    // Without a context, the adapter passed on is null.
                    if (currentContext == null) {
                        adapter = null
                    } else {
                        adapter = ArrayAdapter(
                            currentContext,
                            android.R.layout.simple_dropdown_item_1line, cityList
                        )
                    }
                    auto_complete_city.setAdapter(adapter)
                    // The listener is replaced each time a city list arrives.
                    auto_complete_city.onItemClickListener =
                        BillingItemClickListener(this@BillingActivity)
                    // Preselect the contact's saved city
                    var i = 0
                    // size is the last index, so an empty list skips the search entirely. Trace
                    // with codes 5, 7, 9 and cityNo 7: size is 2; i=0 does not match and next=1 ≤
                    // 2, so i becomes 1; i=1 matches, the city text is set and the loop breaks. If
                    // nothing matches, the loop stops once next becomes 3.
                    val size = cityList.size - 1
                    if (size >= 0) {
                        while (true) {
                            val next = i + 1
                            if (cityList.get(i).code == cityNo) {
                                textLayoutCity.hint = getString(R.string.select_city)
                                auto_complete_city.setText(cityList.get(i).label)
                                autoTextCountryLayout.requestLayout()
                                break
                            }
                            if (next > size) {
                                break
                            }
                            i = next
                        }
                    }
                    // Runs after the city text may have been filled, so the button colour reflects
                    // the preselected city.
                    refreshFormState()
                }
            })
        val countryNos: Array<Int> = arrayOf(countryNo)
        // The spread operator passes the single country number as the task's vararg argument. The
        // refreshFormState call after it runs whether or not the callback has fired yet.
        citiesByCountryTask.execute(*countryNos)
        refreshFormState()
    }

    /**
     * Valid only when all nine fields are non-empty; for example, a form complete except for the
     * email leaves the button gray.
     */
    fun refreshFormState() {
        val isValid: Boolean = input_name.getText().toString().length > 0 &&
                auto_complete_country.getText().toString().length > 0 &&
                input_state.getText().toString().length > 0 && auto_complete_city.getText()
            .toString().length > 0 && input_address.getText()
            .toString().length > 0 && input_pinCode.getText()
            .toString().length > 0 && input_phone.getText()
            .toString().length > 0 && input_email.getText()
            .toString().length > 0 && tv_amount.getText()
            .toString().length > 0

        // color holds a colour resource id, which ContextCompat.getColor resolves to an ARGB value
        // for the button background.
        var color = 0;
        if (isValid) {
            color = R.color.colorAccent
        } else {
            color = R.color._gray
        }
        btn_process.setBackgroundColor(ContextCompat.getColor(this, color))

        // Every call clears any error message shown on these input layouts, whether or not the
        // form is valid.
        autoTextCountryLayout.error = ""
        textLayoutstate.error = ""
        textLayoutCity.error = ""
        input_layout_address.error = ""
        input_layout_pincode.error = ""
        input_layout_emial.error = ""
        input_layout_emial.error = ""
        input_layout_phone.error = ""
    }

    override fun onPaymentResult() {

    }

    companion object {
        /**
         * Marks the absence of a top-up number in onCreate and is also passed as the third
         * RechargeTask argument.
         */
        const val ZERO_INT = 0
    }
}
