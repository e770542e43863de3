/*
 * Lists the user's transactions for a date range. onCreate sets up the title bar, adds a header
 * row whose sort icon and label open a sort popup, and attaches a TransactionListAdapter. If
 * NetworkUtils reports a network, it starts a DateRangeTask with start and end dates taken from
 * NetworkUtils. The task answers through onResult, which turns each entry of
 * TransactionHistoryList into a Transaction and sorts them by date. onResult then shows the
 * empty-list message when nothing was parsed and hands the new list to the adapter. sortIcon and
 * sortText exist only after onCreate has inflated the header, so onClick depends on it having run.
 */
package net.fennenex.wani.selfcare.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import app.otp.BaseActivity
import com.railtel.railwirewifi.R
import app.billing.responses.FilterMenuListener
import app.billing.responses.TransactionClickListener
import app.models.Transaction
import app.remote.task.DateRangeTask
import app.remote.task.SoapFieldReader
import app.remote.task.ModelComparator
import app.selfcare.adapter.TransactionListAdapter
import app.soap.SoapResultCallback
import net.fennenex.wani.selfcare.utils.ObservableListView
import org.ksoap2.serialization.SoapObject
import network.NetworkUtils
import java.text.SimpleDateFormat
import java.util.ArrayList

class TransactionActivity : BaseActivity(), SoapResultCallback, View.OnClickListener {
    private var adapter: TransactionListAdapter? = null
    /**
     * Assigned from the inflated header in onCreate; used as the popup anchor for taps on either
     * sort view.
     */
    private lateinit var sortIcon: ImageView
    /**
     * Public and lateinit; reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var sortText: TextView
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_sort, R.id.tv_sort_text -> {
                // Anchored to sortIcon even when the label was tapped, so the popup always appears
                // at the icon.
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
         * Always 0; unlike in SubscriptionsActivity, it is not passed to the task here.
         */
        val requestCode: Int = 0
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_transaction)


        findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE

        val backButton = findViewById<ImageView>(R.id.iv_back)
        backButton.setOnClickListener(
            TransactionClickListener(
                this@TransactionActivity
            )
        )

        val titleText = findViewById<TextView>(R.id.tv_title)
        titleText.text = getString(R.string.transactions)

        // Inflated with the list as parent but not attached (false), so addHeaderView can add it
        // as the list's first row.
        val header =
            LayoutInflater.from(this).inflate(R.layout.list_header1, findViewById<ObservableListView>(R.id.transaction_listView)!!, false)
        findViewById<ObservableListView>(R.id.transaction_listView)!!.addHeaderView(header)
        sortIcon = header.findViewById<ImageView>(R.id.iv_sort)
        sortText = header.findViewById<TextView>(R.id.tv_sort_text)
        sortIcon.setOnClickListener(this)
        sortText.setOnClickListener(this)
        // This sets only the label; the range actually requested comes from NetworkUtils below.
        sortText.text = getString(R.string.last_seven_day)
        adapter = TransactionListAdapter(this@TransactionActivity)
        findViewById<ObservableListView>(R.id.transaction_listView)!!.adapter = adapter
        // Computed before the network check, but used only when a request is made.
        val startDate =  NetworkUtils.getStartDate(1)
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(
                this@TransactionActivity,
                getString(R.string.no_internet_avaliable), Toast.LENGTH_SHORT
            ).show()
        } else {
          val  endDate = NetworkUtils.getEndDate()
            DateRangeTask(this@TransactionActivity, this@TransactionActivity, startDate, endDate)
                .execute()
        }
    }

    override fun onResult(result: SoapObject?) {
        val transactionHistories = ArrayList<Transaction>()

        // A null result, or one without TransactionHistoryList, leaves the list empty, which shows
        // the message and clears the adapter.
        if (result != null) {
            val propertyIndex = result.propertyIndex("TransactionHistoryList")
            if (propertyIndex != null) {
                // Throws ClassCastException if the property is present but is not a SoapObject.
                val historyList = result.getProperty("TransactionHistoryList") as SoapObject
                val entryCount = historyList.propertyCount
                if (entryCount > 0) {
                    for (i in 0 until entryCount) {

                        val entry = historyList.getProperty(i)
                        // Children that are not SoapObject are skipped.
                        if (entry is SoapObject) {
                            val transactionHistory = Transaction()
                            // Entries without a voucherType are dropped entirely; none of their
                            // other fields are read.
                            if (entry.propertyIndex("voucherType") != null) {
                                transactionHistory.voucherType =
                                    SoapFieldReader.getString(
                                        entry,
                                        "voucherType"
                                    )
                                transactionHistory.orientation =
                                    SoapFieldReader.getInt(entry, "orientation")
                                transactionHistory.balance =
                                    SoapFieldReader.getDouble(entry, "balance")
                                transactionHistory.srlNo =
                                    SoapFieldReader.getString(entry, "srlNo")
                                transactionHistory.journalNo =
                                    SoapFieldReader.getLong(entry, "journalNo")
                                transactionHistory.i18Key =
                                    SoapFieldReader.getString(entry, "i18Key")
                                transactionHistory.voucherTypeId =
                                    SoapFieldReader.getInt(
                                        entry,
                                        "voucherTypeId"
                                    )
                                transactionHistory.narration =
                                    SoapFieldReader.getString(entry, "narration")
                                transactionHistory.ledgerActNo =
                                    SoapFieldReader.getLong(
                                        entry,
                                        "ledgerActNo"
                                    )
                                transactionHistory.voucherNo =
                                    SoapFieldReader.getString(entry, "voucherNo")



                                // Parsing and then formatting with the same pattern keeps only the
                                // year-month-day part. parse(String) reads from the start and
                                // ignores trailing text such as a time. Text that does not begin
                                // with that pattern makes it throw ParseException.
                                val dateString: String =  SoapFieldReader.getString(entry, "transactionDate")
                                val format =

                                    SimpleDateFormat("yyyy-MM-dd")
                                val date = format.parse(dateString)


                                transactionHistory.date =
                                    SimpleDateFormat(
                                       "yyyy-MM-dd"
                                    ).format(date).toString()


                                transactionHistory.coaNo =
                                    SoapFieldReader.getLong(entry, "coaNo")
                                transactionHistories.add(transactionHistory)
                            }
                        }
                    }
                }
                // Sorting happens only when TransactionHistoryList was present; the order is
                // whatever ModelComparator.byDate defines.
                transactionHistories.sortWith(ModelComparator.byDate)
            }
        }
        val noEntryText = findViewById<TextView>(R.id.transaction_msg_text)
        // When the view is missing, only the visibility step is skipped; the adapter is still
        // updated below.
        if (noEntryText != null) {
            noEntryText.visibility = if (transactionHistories.isEmpty()) View.VISIBLE else View.GONE
        }
        if (adapter != null) {

            // A fresh list is assigned on every response, so results never build up across calls.
            adapter!!.transactions = transactionHistories
            adapter!!.notifyDataSetChanged()
        }
    }

}
