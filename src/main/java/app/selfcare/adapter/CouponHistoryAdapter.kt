/*
 * Adapts a list of UserProfile records into coupon history rows, keeping a view holder in each
 * row's tag so that recycled rows skip the view lookups. Each row copies profile fields into text
 * views, passes two fields through a yyyy-MM-dd parse and format, and builds bold-labelled text
 * with formatLabel.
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
import android.widget.TextView
import com.railtel.railwirewifi.R
import app.models.UserProfile
import java.text.SimpleDateFormat

class CouponHistoryAdapter(val context: Context) : BaseAdapter() {
    val inflater: LayoutInflater = LayoutInflater.from(context)
    var coupons: List<UserProfile>? = null

    override fun getCount(): Int {
        val list = this.coupons
        // A null list counts as empty, so the list never asks for a row, and the non-null
        // assertion in getView only runs once coupons has been set.
        return if (list != null) list.size else 0
    }

    override fun getItem(position: Int): Any? {
        val list = this.coupons
        return if (list != null) list[position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: CouponViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.adapter_coupon_history, null)
            holder = CouponViewHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as CouponViewHolder
        }

        val item: UserProfile = this.coupons!![position]
        holder.tvCouponNo.text = "CPNo: " + item.street
        holder.tvType.text = item.town
        holder.tvBalance.text = item.givenName
        holder.tvBalanceTime.text = item.email
        // Parsing and formatting with the same pattern keeps only a leading yyyy-MM-dd part and
        // drops any trailing text. Text that does not start that way throws ParseException.
        // Because SimpleDateFormat is lenient by default, out-of-range parts such as month 13 roll
        // over into the next year.
        holder.tvUsedOn.text = this.formatLabel(
            R.string.used_on,
            SimpleDateFormat("yyyy-MM-dd").format(
                SimpleDateFormat("yyyy-MM-dd").parse(item.website)
            )
        )
        holder.tvExpiryOn.text = this.formatLabel(
            R.string.expire_date,
            SimpleDateFormat("yyyy-MM-dd").format(
                SimpleDateFormat("yyyy-MM-dd").parse(item.postcode)
            )
        )
        holder.tvSubscriptionStatus.text =
            formatLabel(R.string.sub_scription, item.phone)
        return view
    }

    /**
     * Holds the row's seven text views, looked up once when the row is inflated.
     */
    class CouponViewHolder(view: View) {
        var tvCouponNo: TextView
        var tvType: TextView
        var tvBalance: TextView
        var tvBalanceTime: TextView
        var tvUsedOn: TextView
        var tvExpiryOn: TextView
        var tvSubscriptionStatus: TextView

        init {
            tvCouponNo = view.findViewById<TextView>(R.id.tv_coupon_no)
            tvType = view.findViewById<TextView>(R.id.tv_type)
            tvBalance = view.findViewById<TextView>(R.id.tv_balance)
            tvBalanceTime = view.findViewById<TextView>(R.id.tv_balance_time)
            tvUsedOn = view.findViewById<TextView>(R.id.tv_used_on)
            tvExpiryOn = view.findViewById<TextView>(R.id.tv_expairy_on)
            tvSubscriptionStatus =
                view.findViewById<TextView>(R.id.tv_subscription_status)
        }
    }

    /** Builds "label: value" with the label part in bold. */
    fun formatLabel(labelId: Int, value: String?): SpannableString {
        val label: String = context.getString(labelId)
        // The bold span covers index 0 up to the label length, exclusive, so the colon and value
        // stay plain. A null value is printed as the text null.
        val spannable = SpannableString("$label: $value")
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            label.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }
}
