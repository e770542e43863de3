/*
 * Serves one list of adapter_ts rows from either of two sources: Transaction records or, when no
 * transactions are set, UsageSummaryRow entries. getCount and getView both pick the source by
 * checking transactions for null first. A non-null transactions list, even an empty one, therefore
 * hides every usage row. Usage rows reuse the transaction text views for their own fields, while
 * transaction rows add a bold narration label and a currency-prefixed balance.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.models.Transaction
import holder.UsageSummaryRow
import com.railtel.railwirewifi.R
import java.util.Locale
import net.cachapa.expandablelayout.ExpandableLayout
import net.fennenex.wani.AppController

/**
 * The transactions list may be null, and getCount then reports zero rows.
 * While usage rows are set instead (UsagesSummaryActivity), it reports those.
 */
class TransactionListAdapter(val context: Context) : BaseAdapter() {

    var transactions: List<Transaction>? = null
    /** Usage-summary rows (UsagesSummaryActivity), shown while no transactions are set. */
    var usages: List<UsageSummaryRow>? = null
    private val inflater: LayoutInflater = LayoutInflater.from(context)


    /**
     * E.g. null transactions with three usages gives 3; an empty transactions list with usages set
     * gives 0.
     */
    override fun getCount() = transactions?.size ?: usages?.size ?: 0

    /**
     * Returns null for usage rows, since only transactions are looked up here.
     */
    override fun getItem(position: Int) = transactions?.get(position)

    override fun getItemId(position: Int) = position.toLong()


    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder

        // A recycled row keeps its holder in the tag. Both branches below write the same six text
        // views, so no text from the other source is left in them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_ts, null)
            holder = ViewHolder(convertView)
            convertView.tag = holder
        } else
            holder = convertView.tag as ViewHolder

        // getOrNull yields null for a position past the usage list, and that position then takes
        // the transaction path.
        val usage = usages?.getOrNull(position)
        if (transactions == null && usage != null) {
            holder.voucherTypeText.text = usage.actName
            holder.dateText.text = usage.pkgDescription
            // E.g. bytesin 100 and bytesout 50 give "In 100 bytes, out 50 bytes".
            holder.narrationText.text = "In ${usage.bytesin} bytes, out ${usage.bytesout} bytes"
            holder.amountText.text = "${usage.total} bytes"
            holder.voucherText.text = usage.sesNo
            holder.serialText.text = usage.actid
            return convertView!!
        }
        // With usage rows set, the branch above has already returned.
        // Safe from the null list only because getCount returned zero while it was unset.
        val transaction = transactions!![position]
        val currency = AppController.getInstance().getCurrencySymbol()

        holder.voucherTypeText.text = transaction.voucherType
        holder.dateText.text = transaction.date
        val narration = transaction.narration
        val translation = context.getString(R.string.narration)
        // The label and narration are joined with no separator, and only the label is bold.
        holder.narrationText.text = SpannableString("$translation$narration").apply {
            setSpan(StyleSpan(Typeface.BOLD), 0, translation.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Joins the currency symbol and balance with a space using the device locale, e.g. "€
        // 150.0" when the balance prints as 150.0.
        holder.amountText.text = String.format(Locale.getDefault(), "%s %s", currency, transaction.balance.toString())
        holder.voucherText.text = transaction.voucherNo
        holder.serialText.text = transaction.srlNo

        return convertView!!
    }

    class ViewHolder(view: View) {
        var moreIcon: ImageView = view.findViewById(R.id.iv_more)
        var expandableLayout: ExpandableLayout = view.findViewById(R.id.expandable_layout)
        var voucherTypeText: TextView = view.findViewById(R.id.tv_vouchar_type)
        var dateText: TextView = view.findViewById(R.id.tv_date)
        var narrationText: TextView = view.findViewById(R.id.tv_narration)
        var amountText: TextView = view.findViewById(R.id.tv_amount)
        var serialText: TextView = view.findViewById(R.id.tv_serial)
        var invoiceText: TextView = view.findViewById(R.id.tv_invoice)
        var voucherText: TextView = view.findViewById(R.id.tv_vouchar)
        var clickLayout: LinearLayout = view.findViewById(R.id.liner_click)
    }
}
