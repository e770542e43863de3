/*
 * Binds each SessionState of a nullable list to a recycled adapter_service_home row, caching its
 * views in a ViewHolder kept in the row's tag. getView fills in the traffic figures, a GB total
 * parsed out of finalFupTotal, the service and plan names, a status with a bold active word, and
 * bold-labelled dates built by formatLabel. Callers assign subscriptions themselves, and nothing
 * here calls notifyDataSetChanged. Each bind attaches new ClickListener instances to six action
 * views.
 */
package app.selfcare.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.models.SessionState
import com.railtel.railwirewifi.R
import java.text.DecimalFormat
import net.cachapa.expandablelayout.ExpandableLayout
import net.fennenex.wani.AppController

/**
 * Adapts a nullable list of SessionState rows.
 */
class SubscriptionsHomeAdapter(val context: Context?) : BaseAdapter() {

    /**
     * Null until assigned; while it is null, getCount reports zero rows.
     */
    var subscriptions: List<SessionState>? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getCount(): Int {
        return subscriptions?.size ?: 0
    }

    override fun getItem(position: Int): Any? {
        // Returns null when no list is set; a position past the end throws instead.
        return subscriptions?.get(position)
    }

    override fun getItemId(position: Int): Long {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position.toLong()
    }

    init {
        AppController.getInstance().getUserSession()?.preferences?.getBoolean("enableResellerEPGPayment", false)!!
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var convertView = convertView
        var holder: ViewHolder
        // Inflates only when no recycled view is offered. A reused row keeps its old values, so
        // every field below is rewritten on each bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_service_home, null)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }

        val subscription = subscriptions!![position]
        holder.uploadText.text = subscription.finalFupOut
        holder.downloadText.text = subscription.finalFupIn
        // Only a total containing a comma is parsed; any other value shows 0 GB.
        if (subscription.finalFupTotal.contains(",")) {
            var usage = subscription.finalFupTotal
            // Extract the value between ':' and ',' before converting it to GB
            if (usage.length > 3) {
                val colonIndex = usage.indexOf(":")
                val commaIndex = usage.indexOf(",")

                // Keeps the text from after the first colon up to two characters before the first
                // comma. E.g. "A:2048xx,rest" has colon 1 and comma 8, giving substring(2, 6) =
                // "2048". If the string is three characters or fewer, or the comma is too close to
                // the colon, the whole string is kept.
                if (commaIndex - 2 > colonIndex) {
                    usage = usage.substring(colonIndex + 1, commaIndex - 2)
                }
            }
            val usageGb = usage.toDouble() / 1024
            holder.totalText.text = DecimalFormat("0.00").format(usageGb) + "0 GB"
        } else {
            holder.totalText.text = "0 GB"
        }

        holder.serviceName.text = subscription.serviceGroupName
        holder.planText.text = subscription.packageName

        // Only packageType "P" counts as prepaid. Any other value, including null, shows PostPaid.
        val type = if (subscription.packageType == "P") "PrePaid" else "PostPaid"
        // Status 0 reads Active; every other code reads Inactive.
        val activeString = if (subscription.status == 0) "Active" else "Inactive"

        // Only the active word is bold, e.g. "Active(PrePaid)" bolds characters 0 to 6.
        holder.statusText.text = SpannableString("$activeString($type)").apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, activeString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        holder.activationText.text = formatLabel(R.string.Activation, subscription.createdDate)
        holder.expiryText.text = formatLabel(R.string.expire_date, subscription.expiryDate)


        // A new listener is built on every bind, so each one holds this row's current holder and
        // subscription.
        holder.pinView.setOnClickListener(ClickListener(holder, subscription))
        holder.changePasswordView.setOnClickListener(ClickListener(holder, subscription))
        holder.couponHistoryView.setOnClickListener(ClickListener(holder, subscription))
        holder.preferencesView.setOnClickListener(ClickListener(holder, subscription))
        holder.topUpView.setOnClickListener(ClickListener(holder, subscription))
        holder.couponTypeView.setOnClickListener(ClickListener(holder, subscription))

        return convertView!!
    }

    /**
     * Builds "label: value" and bolds only the translated label. A null value prints as the text
     * null, and the double bang throws if the adapter has no context.
     */
    fun formatLabel(id: Int, value: String?): SpannableString {
        val translation = context?.getString(id)!!
        val label = SpannableString("$translation: $value")
        label.setSpan(StyleSpan(Typeface.BOLD), 0, translation.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return label
    }

    inner class ClickListener(holder: ViewHolder, subscription: SessionState) : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {

            }
        }
    }


    /**
     * Looks up each row view once at inflation, so rebinding needs no further findViewById calls.
     */
    class ViewHolder(view: View) {
        var expandableLayout = view.findViewById<ExpandableLayout>(R.id.expandable_layout)
        var clickLayout = view.findViewById<RelativeLayout>(R.id.rel_click)
        var serviceName = view.findViewById<TextView>(R.id.tv_service_name)
        var uploadText = view.findViewById<TextView>(R.id.tv_upload)
        var downloadText = view.findViewById<TextView>(R.id.tv_download)
        var planText = view.findViewById<TextView>(R.id.tv_plain)
        var totalText = view.findViewById<TextView>(R.id.tv_total)
        var statusText = view.findViewById<TextView>(R.id.tv_status)
        var activationText = view.findViewById<TextView>(R.id.tv_activation_date)
        var expiryText = view.findViewById<TextView>(R.id.tv_exp_date)
        var prepaidLayout = view.findViewById<LinearLayout>(R.id.liner_prepaid)
        var changePasswordView = view.findViewById<TextView>(R.id.tv_change_password)
        var topUpView = view.findViewById<TextView>(R.id.tv_top_up)
        var preferencesView = view.findViewById<TextView>(R.id.tv_preferences)
        var couponHistoryView = view.findViewById<TextView>(R.id.tv_coupon_history)
        var pinView = view.findViewById<TextView>(R.id.tv_pin)
        var couponTypeView = view.findViewById<TextView>(R.id.tv_coupon_type)

    }

}
