/*
 * Shows a non-cancelable dialog that recharges a subscription in one of two modes, chosen by
 * pinMode. In PIN mode, the typed PIN goes to RechargeTask, whose callback reports the outcome in
 * a MessageDialog. In coupon mode, a coupon type is picked from a spinner, and BillingActivity
 * opens with a ChargeDetails built from the chosen ServiceRecord. The constructor builds and shows
 * the dialog at once; in coupon mode it also starts CouponTypeListTask with a CouponSpinnerLoader
 * holding this instance. onClick routes both buttons; the PIN path leaves closing the dialog to
 * the task callback.
 */
package app.payment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSpinner

import com.google.android.material.textfield.TextInputLayout
import com.railtel.railwirewifi.R

import app.models.ChargeDetails
import app.models.ServiceRecord
import app.models.SessionState
import app.remote.task.CouponTypeListTask
import app.remote.task.RechargeTask
import app.soap.SoapResultCallback

import app.ui.dialog.MessageDialog

import net.fennenex.wani.selfcare.activities.BillingActivity

import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject

/**
 * The class is its own click listener. Both buttons register this instance, and onClick tells them
 * apart by view id.
 */
class CouponPinDialog(@JvmField val context: Context, subscription: SessionState, var pinMode: Boolean) : View.OnClickListener{
    /**
     * onClick reads this property, while init reads the constructor parameter of the same name
     * directly.
     */
    var subscription: SessionState? = subscription
    var dialog: Dialog = Dialog(context)
    /**
     * couponAdapter and coupons are never assigned in this class. They are public fields,
     * reachable by the CouponSpinnerLoader that receives this instance.
     */
    @JvmField var couponAdapter: ArrayAdapter<ServiceRecord>? = null
    @JvmField var mrpView: TextView? = null
    var pinField: EditText? = null
    @JvmField var coupons: ArrayList<ServiceRecord>? = null
    @JvmField var couponSpinner: AppCompatSpinner? = null

    init {
        dialog.setContentView(R.layout.dialog_pin_coupon)
        dialog.setTitle(if (pinMode) "PIN" else "COUPON TYPE")
        dialog.setCancelable(false)
        dialog.show()
        // The window is sized after show(): full width, with the height wrapping the content.
        dialog.getWindow()
            ?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Coupon mode hides the PIN input and shows the MRP label and coupon row. In PIN mode
        // those views keep the visibility set in the layout, and couponSpinner stays null.
        if (!pinMode) {
            dialog.findViewById<TextInputLayout>(R.id.layout_pin).visibility = View.GONE
            mrpView = dialog.findViewById(R.id.tv_mrp)
            mrpView!!.setVisibility(View.VISIBLE)
            dialog.findViewById<LinearLayout>(R.id.liner_coupon).setVisibility(View.VISIBLE)
            couponSpinner = dialog.findViewById(R.id.spinner_coupon_type)
            val task = CouponTypeListTask(context, CouponSpinnerLoader(this))
            // The task gets packageNo and serviceGroupNo in that order.
            task.execute(subscription?.packageNo, subscription?.serviceGroupNo)
        }
        dialog.findViewById<View>(R.id.liner_coupon)
        val ratePlanView = dialog.findViewById<TextView>(R.id.tv_rate_plain)
        // packageName must be non-null here. Otherwise the !! throws after show() has already run.
        ratePlanView.text = formatLabel(R.string.rate_plan, subscription?.packageName!!)
        val subscriptionNumView = dialog.findViewById<TextView>(R.id.tv_subscription_num)
        subscriptionNumView.text = formatLabel(R.string.subscribe_no, subscription?.subscriptionNo.toString())
        val buttonCancel = dialog.findViewById<Button>(R.id.btn_cancel)
        buttonCancel.setOnClickListener(this)
        val buttonRecharge = dialog.findViewById<Button>(R.id.btn_recharge)
        buttonRecharge.setOnClickListener(this)
        // pinField is looked up in both modes, but only the PIN path reads it.
        pinField = dialog.findViewById<EditText>(R.id.ed_pin)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Cancel does nothing inside the when, so control reaches the shared dismiss() after
            // it.
            R.id.btn_cancel -> {}
            R.id.btn_recharge -> if (pinMode) {
                if (!pinField!!.text.isEmpty()) {
                    val task = RechargeTask(context, object : SoapResultCallback{
                        override fun onResult(result: SoapObject?) {
                            // Success needs a non-null result with a "return" property. Anything
                            // else, including a null result, shows the internal-error message.
                            if (result != null && result.propertyIndex("return") != null) {
                                val message = MessageDialog(
                                    context,
                                    0
                                )
                                message.setTitle("Pin Subscription")
                                val index = result.propertyIndex("return") ?: throw RuntimeException("illegal property: return")
                                val info = result.properties.elementAt(index) as PropertyInfo
                                // The message is empty when info.type is SoapObject or info.value is null.
                                message.setMessage(if (info.type !== SoapObject::class.java && info.value != null) info.value.toString() else "")
                                message.show()
                            } else {
                                val message = MessageDialog(
                                    context,
                                    1
                                )
                                message.setTitle("Pin Subscription")
                                message.setMessage(context.getString(R.string.error_internal))
                                message.show()
                            }
                            dismiss()
                        }

                    }, 1)
                    // The arguments go in this order: PIN text, orgNo, subscriptionNo, each as a
                    // String.
                    task.execute(
                        pinField!!.text.toString(),
                        subscription!!.orgNo.toString(),
                        subscription!!.subscriptionNo.toString()
                    )
                    // the callback dismisses the dialog once the task is done
                    return
                } else {
                    Toast.makeText(context, "Pin can't Empty", Toast.LENGTH_LONG).show()
                    return
                }
            } else {
                // Position 0, or none (-1: the list not loaded or empty), counts as no coupon chosen.
                if ((couponSpinner != null) && (couponSpinner!!.selectedItemPosition <= 0)) {
                    Toast.makeText(context, "Please Select Coupon Type", Toast.LENGTH_LONG).show()
                    return
                }
                // Builds a ChargeDetails from the selected record, mapping mrp to amount and ctNo
                // to topupNo. BillingActivity receives it under the key "data".
                val args = Bundle()
                val data = ChargeDetails()
                val selectedItem = couponSpinner!!.selectedItem as ServiceRecord
                data.subscriptionNo = subscription!!.subscriptionNo
                data.amount = selectedItem.mrp
                data.topupNo = selectedItem.ctNo
                data.ledgerAccountNo = selectedItem.ledgerAccountNo
                args.putParcelable("data", data)
                context.startActivity(
                    Intent(context, BillingActivity::class.java).putExtras(
                        args
                    )
                )
            }
            else -> return
        }
        // Only Cancel and a completed coupon selection reach this line. The PIN path and the
        // failed checks return earlier.
        dismiss()
    }

    /**
     * Only the label part is bold. For example, a label "Plan" with value "A" gives "Plan: A",
     * with the bold span covering positions 0 to 4.
     */
    fun formatLabel(resource: Int, value: String): SpannableString {
        val label = context.getString(resource)
        val text = SpannableString(String.format("%s: %s", label, value))
        text.setSpan(
            StyleSpan(Typeface.BOLD),
            0, label.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    /**
     * Both onClick and the RechargeTask callback call this. It only closes the dialog and does not
     * touch any task already started.
     */
    fun dismiss() {
        dialog.dismiss()
    }

}
