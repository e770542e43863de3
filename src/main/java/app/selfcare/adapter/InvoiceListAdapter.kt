/*
 * Binds a list of StatsRecord entries to expandable invoice cards in a ListView and sends taps on
 * each card to expand, view-PDF or share actions. getView reuses row views through a holder kept
 * in each row's tag and fills the labels from the record's fields. It then attaches a fresh
 * InvoiceClickListener that captures the row position, holder and record. The listener is an inner
 * class because it needs the adapter's context, listView and notifyDataSetChanged. Expansion state
 * lives only in each row's ExpandableLayout, which getView never sets. The invoices list must be
 * assigned before rows are drawn, and it must hold a non-null record at every counted position.
 */
package app.selfcare.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import app.billing.responses.DialogFactory
import app.models.StatsRecord
import app.tasks.InvoicePdfTask
import dialog.LoadingDialog
import com.railtel.railwirewifi.R
import java.io.File
import java.util.Locale
import net.cachapa.expandablelayout.ExpandableLayout
import net.fennenex.wani.AppController
import net.fennenex.wani.selfcare.activities.InvoicesViewerActivity

class InvoiceListAdapter(
    private val context: Context,
    private val listView: ListView
) : BaseAdapter() {

    /**
     * Created once from the constructor context and reused for every row that has to be inflated.
     */
    private val inflater = LayoutInflater.from(context)
    /**
     * Plain property with no custom setter, so assigning a new list does not refresh the ListView
     * by itself.
     */
    var invoices: List<StatsRecord>? = null

    /**
     * A null list counts as zero rows, so nothing is bound until a list is assigned.
     */
    override fun getCount(): Int = invoices?.size ?: 0
    override fun getItem(position: Int): Any? = invoices?.get(position)
    /**
     * The position doubles as the id, so ids change whenever the list contents shift.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: InvoiceViewHolder
        val view: View

        // A new row is inflated only when the ListView offers no recycled view; the holder is
        // stored in the tag so recycled rows skip the findViewById lookups.
        if (convertView == null) {
            view = inflater.inflate(R.layout.adapter_invoice, null)
            holder = InvoiceViewHolder(view).apply {
                view.tag = this
            }
        } else {
            view = convertView
            holder = convertView.tag as InvoiceViewHolder
        }

        // The invoice!! below throws if the list or the element at this position is null.
        val invoice = invoices?.get(position)
        val currency = AppController.Companion.getInstance().getCurrencySymbol()

        // With a null currency, formatLabel appends the value directly after the label with no
        // separator, and only the label is bold.
        holder.invoiceNumberText.text = formatLabel(R.string.invoice_no, null, invoice!!.timestamp.toString())
        holder.dateText.text = invoice.label
        holder.amountText.text = String.format(Locale.getDefault(), "%s %s", currency, invoice.average.toString())

        // Joins the currency symbol and the minimum value with no space and bolds just the
        // symbol's characters; currency!! throws if the symbol is null.
        val formattedMinimumBalance = SpannableString(currency + invoice.minimum.toString());
        val boldSpan = StyleSpan(Typeface.BOLD)
        formattedMinimumBalance.setSpan(boldSpan, 0, currency!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        holder.amountText.text = formattedMinimumBalance;
        // Opening balance comes from maximum and unpaid balance from average, each rendered as
        // label, space, symbol, space, value.
        holder.openingBalanceText.text = formatLabel(R.string.opening_blance, currency, invoice.maximum.toString())
        holder.unpaidBalanceText.text = formatLabel(R.string.unpaid_blc, currency, invoice.average.toString())

        // Hidden on every bind, so a recycled row cannot carry a visible pay button over from
        // earlier.
        holder.payNowButton.visibility = View.GONE

        // Both branches set a colour so a recycled card never keeps the previous row's background;
        // alpha 100 of 255 gives a translucent grey only when average is strictly above 1.0, so
        // exactly 1.0 stays white.
        if (invoice.average > 1.0) {
            val backgroundColor = Color.argb(100, 155, 155, 155)
            holder.card.setCardBackgroundColor(backgroundColor)
        } else {
            holder.card.setCardBackgroundColor(Color.WHITE)
        }

        // A new listener on each bind makes a recycled row act on its current position and record,
        // not the one it first showed.
        val clickListener = InvoiceClickListener(position, holder, invoice)
        holder.clickLayout.setOnClickListener(clickListener)
        holder.viewPdfButton.setOnClickListener(clickListener)
        holder.payNowButton.setOnClickListener(clickListener)
        holder.mailIcon.setOnClickListener(clickListener)
        // The mail icon is hidden on each bind even though the listener stays attached.
        holder.mailIcon.visibility = View.GONE

        return view
    }

    private fun formatLabel(resId: Int, currency: String?, value: String): SpannableString {
        val label = context.getString(resId)
        val fullText = label + (if (currency != null) " $currency $value" else value)
        val spannable = SpannableString(fullText)
        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, label.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Caches the row's child views once per inflated row; property initializers and init blocks
     * run in declaration order, so every lookup happens during construction.
     */
    private class InvoiceViewHolder(view: View) {
        // Looked up but not used
        init {
            val moreIcon: ImageView = view.findViewById(R.id.iv_more)
        }

        val mailIcon: ImageView = view.findViewById(R.id.iv_mail)
        val expandableLayout: ExpandableLayout = view.findViewById(R.id.expandable_layout)
        val invoiceNumberText: TextView = view.findViewById(R.id.tv_invoice_num)
        val dateText: TextView = view.findViewById(R.id.tv_date)
        val amountText: TextView = view.findViewById(R.id.tv_amount)
        val openingBalanceText: TextView = view.findViewById(R.id.tv_opening_balance)
        val unpaidBalanceText: TextView = view.findViewById(R.id.tv_unpaid_balance)
        val viewPdfButton: Button = view.findViewById(R.id.btn_view_pdf)
        val payNowButton: Button = view.findViewById(R.id.btn_paynow)

        val clickLayout: LinearLayout = view.findViewById(R.id.liner_click)

        // Looked up but not used
        init {
            val backgroundLayout: LinearLayout = view.findViewById(R.id.linerbg)
        }

        /**
         * The card whose background colour getView switches between grey and white.
         */
        val card: androidx.cardview.widget.CardView = view.findViewById(R.id.card_view)
    }

    /**
     * One instance is shared by four views of a row, so onClick tells them apart by view id.
     */
    private inner class InvoiceClickListener(private val position: Int, private val holder: InvoiceViewHolder, private val invoice: StatsRecord) : View.OnClickListener {
        override fun onClick(view: View?) {
            // A null view is ignored.
            view?.let {
                when (it.id) {
                    R.id.liner_click -> {
                        // The second argument animates the change; the state is flipped from
                        // whatever the row's layout currently reports.
                        if (holder.expandableLayout.isExpanded) {
                            holder.expandableLayout.setExpanded(false, true)
                        } else {
                            holder.expandableLayout.setExpanded(true, true)
                        }
                        // Moves the list selection to the tapped row and then rebinds visible
                        // rows; getView never touches the ExpandableLayout, so the toggled state
                        // survives the rebind.
                        listView.setSelection(position)
                        notifyDataSetChanged()
                    }
                    R.id.btn_view_pdf -> {
                        // Hands the invoice's unit value to the viewer activity under the key
                        // "data".
                        val intent = Intent(context, InvoicesViewerActivity::class.java)
                        intent.putExtra("data", invoice.unit)
                        context.startActivity(intent)
                    }
                    R.id.iv_mail -> {
                        // Configures a loading dialog of size 100 with white text on dark grey; it
                        // is dismissed in the PDF callback.
                        val builder = LoadingDialog.LoadingDialogBuilder(context).apply {
                            size = 100
                            textColor = Color.WHITE
                            backgroundColor = Color.DKGRAY
                        }
                        val dialog = DialogFactory.createDialog(builder, null, false)
                        // The name comes from the label text shown in the row, not from the bare
                        // invoiceNumber.
                        // The model holds that invoice number in its timestamp field.
                        val pdfTask = InvoicePdfTask(context, holder.invoiceNumberText.text.toString(), invoice.unit, object : InvoicePdfTask.PdfCallback {
                            // Dismissing first means the dialog closes even when no share is
                            // started below.
                            override fun onPdfReady(filePath: String?) {
                                dialog.dismiss()

                                // Builds a share intent typed as PDF, using the row's label text
                                // as the subject and the session user's name in the body.
                                val intent = Intent(Intent.ACTION_SEND).apply {
                                    type = "application/pdf"
                                    putExtra(Intent.EXTRA_SUBJECT, holder.invoiceNumberText.text.toString())
                                    val session = AppController.Companion.getInstance().getUserSession()
                                    putExtra(Intent.EXTRA_TEXT, "Hello ${session?.userName()},\n\nPlease find the attachment File.")
                                }

                                // filePath!! throws if the task reports a null path; sharing
                                // starts only when the file exists, otherwise nothing happens
                                // after the dialog closes.
                                val file = File(filePath!!)
                                if (file.exists()) {
                                    val fileUri = Uri.fromFile(file)
                                    intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                                    context.startActivity(intent)
                                }
                            }
                        })
                        // Starts the task; all further work happens in onPdfReady.
                        pdfTask.execute()
                    }
                }
            }
        }
    }
}
