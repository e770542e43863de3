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
import holder.CouponSpinnerHolder
import net.fennenex.wani.selfcare.utils.ObservableListView
import org.ksoap2.serialization.SoapObject
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar

/**
 * Screen showing usage for the period from seven days ago up to today. Rows come from the
 * UsageSummaryList property of the response.
 */
class UsagesSummaryActivity : BaseActivity(), SoapResultCallback, View.OnClickListener {
    private lateinit var sortIcon: ImageView
    lateinit var sortText: TextView
    private var adapter: TransactionListAdapter? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_sort, R.id.tv_sort_text -> {
                // sortIcon is initialised in onCreate before this listener is attached, so it is
                // always set here.
                val popup = PopupMenu(this, sortIcon)
                val inflater = popup.menuInflater
                inflater.inflate(R.menu.sorted_items, popup.menu)

                popup.setOnMenuItemClickListener(FilterMenuListener(this))
                popup.show()
            }
        }

    }

    companion object {
        val requestCode: Int = 0
        const val NONE = 0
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
        // DAY_OF_YEAR arithmetic rolls across month and year boundaries. For example, day 3 of a
        // month minus 7 lands in the last days of the previous month.
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        val sdate = calendar.time
        // Both ends are formatted as yyyy-MM-dd without time, so the range sent covers whole days
        // and ends today.
        val tdate = SimpleDateFormat("yyyy-MM-dd").format(sdate).toString()
        val c = Calendar.getInstance()
        val d = SimpleDateFormat("yyyy-MM-dd").format(c.time)

        DateRangeTask(this@UsagesSummaryActivity, this@UsagesSummaryActivity, tdate, d).execute()


    }

    override fun onResult(result: SoapObject?) {
        val couponHolders = ArrayList<CouponSpinnerHolder>()

        if (result != null) {
            val propertyIndex = result.propertyIndex("UsageSummaryList")
            if (propertyIndex != null) {
                val soapObject = result.getProperty("UsageSummaryList") as SoapObject
                val n = soapObject.propertyCount
                // Children that are not SoapObject are skipped, so n can exceed the number of
                // parsed entries.
                if (n > 0) {
                    for (i in 0 until n) {

                        val usageSummaryObj = soapObject.getProperty(i)
                        if (usageSummaryObj is SoapObject) {
                            val holder = CouponSpinnerHolder()
                            // Every field, including bytesin, bytesout and total, is kept as a
                            // string. No numeric conversion happens here.
                            holder.actName = SoapFieldReader.getString(usageSummaryObj, "actName")
                            holder.actNo = SoapFieldReader.getString(usageSummaryObj, "actNo")
                            holder.actid = SoapFieldReader.getString(usageSummaryObj, "actid")
                            holder.bytesin = SoapFieldReader.getString(usageSummaryObj, "bytesin")
                            holder.bytesout = SoapFieldReader.getString(usageSummaryObj, "bytesout")
                            holder.internalid = SoapFieldReader.getString(usageSummaryObj, "internalid")
                            holder.nasNo = SoapFieldReader.getString(usageSummaryObj, "nasNo")
                            holder.pkgDescription = SoapFieldReader.getString(usageSummaryObj, "pkgDescription")
                            holder.sesNo = SoapFieldReader.getString(usageSummaryObj, "sesNo")
                            holder.total = SoapFieldReader.getString(usageSummaryObj, "total")
                            couponHolders += holder
                        }
                    }
                }
            }
        }
        // The message shows when no entry was parsed, including when result is null or has no
        // UsageSummaryList.
        findViewById<TextView>(R.id.usages_summary_msg_text).visibility =
            (if (couponHolders.isEmpty()) View.VISIBLE else View.GONE)
        adapter?.usages = couponHolders
        adapter?.notifyDataSetChanged()


    }

}
