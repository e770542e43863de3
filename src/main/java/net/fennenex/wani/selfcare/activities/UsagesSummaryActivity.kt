/*
 * Shows a usage summary for the past seven days. onCreate sets up the title bar and the same
 * sortable header row as the transaction screen, and attaches a TransactionListAdapter. It then
 * starts a DateRangeTask for a date range it computes itself. onResult maps each entry of
 * UsageSummaryList to a UsageSummaryRow, sets the adapter's usages list, and shows the empty-list
 * message when no rows were parsed.
 */
package net.fennenex.wani.selfcare.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import app.otp.BaseActivity
import com.railtel.railwirewifi.R
import app.billing.responses.FilterMenuListener
import listeners.UsagesClickListener
import app.remote.task.DateRangeTask
import app.remote.task.SoapFieldReader
import app.selfcare.adapter.TransactionListAdapter
import app.soap.SoapResultCallback
import holder.UsageSummaryRow
import net.fennenex.wani.selfcare.utils.ObservableListView
import org.ksoap2.serialization.SoapObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

class UsagesSummaryActivity : BaseActivity(), SoapResultCallback, View.OnClickListener {
    /**
     * Set from the header in onCreate; the popup always anchors here, whichever sort view was
     * tapped.
     */
    private lateinit var sortIcon: ImageView
    /**
     * Initialised in onCreate to the last-seven-days label.
     */
    lateinit var sortText: TextView
    /**
     * This screen fills the adapter's usages list, not its transactions.
     */
    private var adapter: TransactionListAdapter? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_sort, R.id.tv_sort_text -> {
                val popup = PopupMenu(this, sortIcon)
                val inflater = popup.menuInflater
                inflater.inflate(R.menu.sorted_items, popup.menu)

                popup.setOnMenuItemClickListener(FilterMenuListener(this))
                popup.show()
            }
        }

    }

    companion object {
        /**
         * Always 0, and not passed to DateRangeTask here.
         */
        val requestCode: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usages_summary)


        findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE

        val backButton = findViewById<ImageView>(R.id.iv_back)
        backButton.setOnClickListener(
            UsagesClickListener(
                this@UsagesSummaryActivity
            )
        )

        val titleText = findViewById<TextView>(R.id.tv_title)
        titleText.text = getString(R.string.usage_summary)
        // Not attached on inflate (false); addHeaderView then makes it the list's first row, above
        // the adapter's rows.
        val header =
            LayoutInflater.from(this).inflate(R.layout.list_header1, findViewById<ObservableListView>(R.id.usages_summary_listView)!!, false)
        findViewById<ObservableListView>(R.id.usages_summary_listView)!!.addHeaderView(header)
        sortIcon = header.findViewById<ImageView>(R.id.iv_sort)
        sortText = header.findViewById<TextView>(R.id.tv_sort_text)
        sortIcon.setOnClickListener(this)
        sortText.setOnClickListener(this)
        sortText.text = getString(R.string.last_seven_day)


        adapter = TransactionListAdapter(this@UsagesSummaryActivity)
        findViewById<ObservableListView>(R.id.usages_summary_listView)!!.adapter = adapter
        val calendar = GregorianCalendar.getInstance()
        val date = Date()
        calendar.time = date
        // Subtracting on DAY_OF_YEAR rolls across month and year boundaries; for example, on day 3
        // of a month the start falls in the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        val weekAgo = calendar.time
        // Both dates use yyyy-MM-dd with the default locale and time zone, so the range runs from
        // seven days before today through today.
        val startDate = SimpleDateFormat("yyyy-MM-dd").format(weekAgo).toString()
        val now = Calendar.getInstance()
        val endDate = SimpleDateFormat("yyyy-MM-dd").format(now.time)

        DateRangeTask(this@UsagesSummaryActivity, this@UsagesSummaryActivity, startDate, endDate).execute()


    }

    override fun onResult(result: SoapObject?) {
        val usages = ArrayList<UsageSummaryRow>()

        // A null result or a missing UsageSummaryList leaves usages empty, which shows the message
        // and empties the adapter.
        if (result != null) {
            val propertyIndex = result.propertyIndex("UsageSummaryList")
            if (propertyIndex != null) {
                // Throws ClassCastException if the property is not a SoapObject.
                val summaryList = result.getProperty("UsageSummaryList") as SoapObject
                val entryCount = summaryList.propertyCount
                // Children that are not SoapObject are skipped, so entryCount can exceed the number of
                // parsed entries.
                if (entryCount > 0) {
                    for (i in 0 until entryCount) {

                        val entry = summaryList.getProperty(i)
                        if (entry is SoapObject) {
                            // Unlike transaction entries, no field is required here: every
                            // SoapObject child yields a row. All ten fields, including the byte
                            // counts, are kept as strings.
                            val usage = UsageSummaryRow()
                            usage.actName = SoapFieldReader.getString(entry, "actName")
                            usage.actNo = SoapFieldReader.getString(entry, "actNo")
                            usage.actid = SoapFieldReader.getString(entry, "actid")
                            usage.bytesin = SoapFieldReader.getString(entry, "bytesin")
                            usage.bytesout = SoapFieldReader.getString(entry, "bytesout")
                            usage.internalid = SoapFieldReader.getString(entry, "internalid")
                            usage.nasNo = SoapFieldReader.getString(entry, "nasNo")
                            usage.pkgDescription = SoapFieldReader.getString(entry, "pkgDescription")
                            usage.sesNo = SoapFieldReader.getString(entry, "sesNo")
                            usage.total = SoapFieldReader.getString(entry, "total")
                            usages += usage
                        }
                    }
                }
            }
        }
        // Visible only when no row was parsed, including when the result was null.
        findViewById<TextView>(R.id.usages_summary_msg_text).visibility =
            (if (usages.isEmpty()) View.VISIBLE else View.GONE)
        // A new list is assigned on each response, so rows from earlier calls are not kept; the ?.
        // calls skip both steps when adapter is null.
        adapter?.usages = usages
        adapter?.notifyDataSetChanged()


    }

}
