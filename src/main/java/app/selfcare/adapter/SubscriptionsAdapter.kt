/*
 * Shows SessionState subscriptions as expandable rows with usage figures, plan details and action
 * buttons. getView reuses rows through a holder in each row's tag and parses a usage total out of
 * finalFupTotal. It also builds the status and date labels and shows the prepaid section only for
 * packageType "P". A new SubscriptionClickListener is attached on each bind to seven action views,
 * and it dispatches on view id to coupon dialogs, the coupon history screen or the row's expansion
 * toggle. Constructing the adapter needs a user session with non-null preferences.
 */
package app.selfcare.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.models.SessionState
import app.payment.CouponPinDialog
import com.railtel.railwirewifi.R
import java.text.DecimalFormat
import net.cachapa.expandablelayout.ExpandableLayout
import net.fennenex.wani.AppController
import net.fennenex.wani.selfcare.activities.CouponHistoryActivity

class SubscriptionsAdapter(private val context: Context) : BaseAdapter() {
    /**
     * Created once and reused for every row that has to be inflated.
     */
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Plain property with no custom setter, so assigning a new list does not refresh the ListView
     * by itself.
     */
    var subscriptions: List<SessionState>? = null

    init {
        // The !! throws NullPointerException when getUserSession() or its preferences is null, so
        // the adapter can only be created once a session with preferences exists.
        AppController.Companion.getInstance().getUserSession()?.preferences?.getBoolean("enableResellerEPGPayment", false)!!
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getCount(): Int {
        return subscriptions?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        return subscriptions?.get(position)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val viewHolder: SubscriptionViewHolder
        val subscriptionView: View

        // The holder is stored in the tag so recycled rows skip the view lookups.
        if (convertView == null) {
            subscriptionView = inflater.inflate(R.layout.adapter_service, null)
            viewHolder = SubscriptionViewHolder(subscriptionView)
            subscriptionView.tag = viewHolder
        } else {
            subscriptionView = convertView
            viewHolder = convertView.tag as SubscriptionViewHolder
        }

        // subscription!! throws if the list or this element is null.
        val subscription = subscriptions?.get(position)
        // Upload and download show finalFupOut and finalFupIn exactly as stored, with no unit
        // conversion.
        viewHolder.uploadText.text = subscription!!.finalFupOut
        viewHolder.downloadText.text = subscription.finalFupIn

        val usageText = subscription.finalFupTotal
        // Only usage text containing a comma is parsed into a figure.
        if (usageText.contains(",")) {
            var usage: String = usageText
            // For texts longer than 3 characters with room for a value before the unit, this keeps the
            // text after the first ':' up to two characters before the first ','. Example:
            // "X:2048ab,Y" has ':' at 1 and ',' at 8, giving substring(2, 6) = "2048". A missing
            // ':' gives -1, so slicing starts at 0.
            if (usage.length > 3) {
                val firstColonIndex = usage.indexOf(":")
                var firstCommaIndex = usage.indexOf(",")
                // Takes the value after ':' up to two characters before ','
                if (firstCommaIndex - 2 > firstColonIndex) {
                    firstCommaIndex -= 2
                    usage = usage.substring(firstColonIndex + 1, firstCommaIndex)
                }
            }

            val usageValue = usage.toDouble()
            val usageGb = usageValue / 1024.0
            viewHolder.totalText.text = DecimalFormat("0.00").format(usageGb) + "0 GB"
        } else {
            // Usage text without a comma shows fixed text instead of a figure.
            viewHolder.totalText.text = "0 GB"
        }

        viewHolder.serviceNameText.text = subscription.serviceGroupName
        viewHolder.planText.text = subscription.packageName

        // Only the exact packageType "P" counts as prepaid. Any other value, null included, shows
        // PostPaid.
        val planType = if (subscription.packageType == "P") "PrePaid" else "PostPaid"
        // Only a status of 0 shows Active.
        val planStatus = if (subscription.status == 0) "Active" else "Inactive"

        // Produces text such as "Active(PrePaid)", with only the status word in bold.
        val planStatusSpannable = SpannableString("$planStatus($planType)")
        val boldSpan = StyleSpan(Typeface.BOLD)
        planStatusSpannable.setSpan(boldSpan, 0, planStatus.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        viewHolder.statusText.text = planStatusSpannable


        val activationDate = subscription.createdDate
        // Dates are shown exactly as stored, in "name: value" form with the name in bold.
        viewHolder.activationDateText.text = formatField(R.string.Activation, activationDate)

        val expiryDate = subscription.expiryDate
        viewHolder.expiryDateText.text = formatField(R.string.expire_date, expiryDate)

        // Uses the same exact "P" test as planType, so the prepaid section appears only for rows
        // labelled PrePaid.
        viewHolder.prepaidLayout.visibility = if (subscription.packageType != "P") View.GONE else View.VISIBLE

        // A new listener on each bind captures the current holder and record, so a recycled row
        // never acts on an old subscription.
        val clickListener = SubscriptionClickListener(viewHolder, subscription)

        viewHolder.relClick.setOnClickListener(clickListener)
        viewHolder.pinButton.setOnClickListener(clickListener)
        viewHolder.changePasswordButton.setOnClickListener(clickListener)
        viewHolder.couponHistoryButton.setOnClickListener(clickListener)
        viewHolder.preferencesButton.setOnClickListener(clickListener)
        viewHolder.topUpButton.setOnClickListener(clickListener)
        viewHolder.couponTypeButton.setOnClickListener(clickListener)
        return subscriptionView
    }

    /**
     * Builds "name: value" and bolds only the resource text, so the colon and value stay plain.
     */
    private fun formatField(resourceId: Int, fieldValue: String): SpannableString {
        val fieldName = context.getString(resourceId)
        val formattedText = "$fieldName: $fieldValue"

        val spannableString = SpannableString(formattedText)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, fieldName.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Inner so it can reach the adapter's context; one instance serves every action view of a row,
     * so onClick tells them apart by view id.
     */
    private inner class SubscriptionClickListener(private val holder: SubscriptionViewHolder, private val subscription: SessionState) : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_coupon_type -> {
                    // The coupon-type and PIN views both construct CouponPinDialog with the same
                    // record, differing only in the boolean flag: false here, true for the PIN
                    // view.
                    CouponPinDialog(context, subscription, false)
                }

                R.id.tv_pin -> {
                    CouponPinDialog(context, subscription, true)
                }

                R.id.tv_coupon_history -> {
                    val intent = Intent(context, CouponHistoryActivity::class.java)
                    val bundle = Bundle()
                    // putParcelable requires SessionState to be Parcelable; the record travels
                    // under the key "data".
                    bundle.putParcelable("data", subscription)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }

                R.id.rel_click -> {
                    // Toggles with animation; no notifyDataSetChanged is called, so only this row
                    // changes.
                    if (holder.expandableLayout.isExpanded) {
                        holder.expandableLayout.setExpanded(false, true)
                    } else {
                        holder.expandableLayout.setExpanded(true, true)
                    }

                }
            }
        }
    }

    /**
     * Caches every child view of the row at construction, in declaration order.
     */
    private class SubscriptionViewHolder(view: View) {

        val expandableLayout: ExpandableLayout = view.findViewById(R.id.expandable_layout)
        val relClick: RelativeLayout = view.findViewById(R.id.rel_click)

        val serviceNameText: TextView = view.findViewById(R.id.tv_service_name)
        val uploadText: TextView = view.findViewById(R.id.tv_upload)
        val downloadText: TextView = view.findViewById(R.id.tv_download)
        val planText: TextView = view.findViewById(R.id.tv_plain)
        val totalText: TextView = view.findViewById(R.id.tv_total)
        val statusText: TextView = view.findViewById(R.id.tv_status)
        val activationDateText: TextView = view.findViewById(R.id.tv_activation_date)
        val expiryDateText: TextView = view.findViewById(R.id.tv_exp_date)
        val prepaidLayout: LinearLayout = view.findViewById(R.id.liner_prepaid)
        val changePasswordButton: TextView = view.findViewById(R.id.tv_change_password)
        val topUpButton: TextView = view.findViewById(R.id.tv_top_up)
        val preferencesButton: TextView = view.findViewById(R.id.tv_preferences)
        val couponHistoryButton: TextView = view.findViewById(R.id.tv_coupon_history)
        val pinButton: TextView = view.findViewById(R.id.tv_pin)
        val couponTypeButton: TextView = view.findViewById(R.id.tv_coupon_type)
    }
}
