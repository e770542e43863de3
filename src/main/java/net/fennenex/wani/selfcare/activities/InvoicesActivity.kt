/*
 * Fetches the user's invoices over SOAP and lists them. onCreate sets up the title bar and the
 * list adapter, then starts InvoiceTask with this activity as its SoapResultCallback. The reply
 * arrives in onResult, which turns each entry of InvoiceList into a StatsRecord, sorts the records
 * and hands the whole list to the adapter. The adapter field is the only state the two steps
 * share, so onResult relies on onCreate having run first.
 */
package net.fennenex.wani.selfcare.activities

import app.selfcare.adapter.InvoiceListAdapter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.soap.SoapResultCallback
import com.railtel.railwirewifi.R
import app.billing.responses.InvoicesClickListener
import app.models.StatsRecord
import net.fennenex.wani.selfcare.utils.ObservableListView
import org.ksoap2.serialization.SoapObject
import app.remote.task.InvoiceTask
import app.remote.task.SoapFieldReader
import app.remote.task.ModelComparator
import java.text.ParseException
import java.text.SimpleDateFormat

class InvoicesActivity : AppCompatActivity(), SoapResultCallback {

    private var adapter: InvoiceListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoices)

        findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(InvoicesClickListener(this))
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.invoices)

        val invoiceListView = findViewById<ObservableListView>(R.id.invoice_listView)
        adapter = InvoiceListAdapter(this, invoiceListView)
        findViewById<ObservableListView>(R.id.invoice_listView).setAdapter(adapter)

        val invoiceTask = InvoiceTask(this, this)
        invoiceTask.execute()
    }

    override fun onResult(response: SoapObject?) {
        val invoices = ArrayList<StatsRecord>()

        // A null reply, or one without InvoiceList, leaves the list empty, so the empty-list
        // message is shown instead.
        if (response != null && response.hasProperty("InvoiceList")) {
            val invoiceList = response.getProperty("InvoiceList") as SoapObject
            val invoiceCount = invoiceList.propertyCount

            for (index in 0 until invoiceCount) {
                val invoiceSoapObject = invoiceList.getProperty(index)
                // Entries that are not nested objects, such as plain values, are skipped rather
                // than cast.
                if (invoiceSoapObject !is SoapObject) continue

                // StatsRecord serves as the carrier: timestamp holds the invoice number, minimum
                // the amount, maximum the opening balance, unit the content, average the unpaid
                // balance and label the invoice date.
                val invoice = StatsRecord()

                SoapFieldReader.readNonNullString(invoiceSoapObject, "startdt")
                invoice.timestamp = SoapFieldReader.readString(invoiceSoapObject, "invoiceNo")
                SoapFieldReader.readString(invoiceSoapObject, "voucherNo")
                invoice.minimum = SoapFieldReader.readDouble(invoiceSoapObject, "amount")
                SoapFieldReader.readInt(invoiceSoapObject, "usrNo")
                invoice.maximum =
                    SoapFieldReader.readDouble(invoiceSoapObject, "openingBalance")
                SoapFieldReader.readNonNullString(invoiceSoapObject, "actNo")
                invoice.unit = SoapFieldReader.readNonNullString(invoiceSoapObject, "content")
                SoapFieldReader.readNonNullString(invoiceSoapObject, "duedt")
                SoapFieldReader.readNonNullString(invoiceSoapObject, "enddt")
                SoapFieldReader.readNonNullString(invoiceSoapObject, "itNo")
                invoice.average = SoapFieldReader.readDouble(invoiceSoapObject, "unPaidBalance")
                // Parsing and then formatting again normalises the date. A day or month written
                // with one digit comes back padded to two, and any text after the date, such as a
                // time, is dropped because parse stops where the pattern ends.
                val dateStr = SoapFieldReader.readNonNullString(invoiceSoapObject, "invoicedt")

                // A date that is missing or in another form is shown as sent.
                invoice.label = try { SimpleDateFormat("yyyy-MM-dd").format(
                    SimpleDateFormat("yyyy-MM-dd").parse(dateStr)
                ).toString() } catch (e: ParseException) { dateStr }


                invoices.add(invoice)
            }
            // Sorting runs once, after the loop, by the label, which now holds the normalised
            // date.
            invoices.sortWith(ModelComparator.byLabel)
        }

        // The message view is looked up on each reply and may be absent from the layout, so it is
        // null-checked.
        if (findViewById<TextView>(R.id.invoice_msg_text) != null) {
            findViewById<TextView>(R.id.invoice_msg_text).visibility =
                if (invoices.isEmpty()) View.VISIBLE else View.GONE
        }
        // Each reply gives the adapter a fresh list, replacing the invoices shown before rather
        // than adding to them.
        if (adapter != null) {
            adapter!!.invoices = invoices
            adapter!!.notifyDataSetChanged()
        }
    }
}
