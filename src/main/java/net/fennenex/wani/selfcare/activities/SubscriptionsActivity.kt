/*
 * Shows the user's subscriptions in a list. onCreate hides the settings icon, shows the title and
 * back button, and attaches a SubscriptionsAdapter. It then starts a SubscriptionTask that reports
 * back to this activity, but only when the device reports a connected network. Without a
 * connection, a toast is shown and no request is made. onResult refills the subscriptions list
 * from the SOAP response, hands it to the adapter and toggles the empty-list message.
 */
package net.fennenex.wani.selfcare.activities

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import app.otp.BaseActivity
import com.railtel.railwirewifi.R
import app.billing.responses.FilterMenuListener
import app.billing.responses.SubscriptionsClickListener
import app.models.SessionState
import app.remote.task.SubscriptionTask
import app.selfcare.adapter.SubscriptionsAdapter
import app.soap.SoapResultCallback
import net.fennenex.wani.selfcare.utils.ObservableListView
import org.ksoap2.serialization.SoapObject
import java.util.ArrayList

/**
 * Screen listing the user's subscriptions. They are requested once in onCreate and delivered
 * through SoapResultCallback.onResult.
 */
class SubscriptionsActivity : BaseActivity(), SoapResultCallback, View.OnClickListener,
    ObservableListView.ListViewListener {

    /**
     * Created in onCreate; onResult updates it only when it is set.
     */
    private var adapter: SubscriptionsAdapter? = null
    /**
     * Exposed as a plain Java field; onResult clears and refills this same list on every response.
     */
    @JvmField
    var subscriptions = ArrayList<SessionState>()


    override fun onClick(view: View?) {

        when (view?.id) {

            // The popup is anchored to whichever of the two sort views was tapped, and menu
            // choices go to FilterMenuListener.
            R.id.iv_sort, R.id.tv_sort_text -> {
                val popup = PopupMenu(this, view)
                val inflater = popup.menuInflater
                inflater.inflate(R.menu.sorted_items, popup.menu)

                popup.setOnMenuItemClickListener(FilterMenuListener(this))
                popup.show()
            }
        }

    }

    companion object {
        /**
         * Passed to SubscriptionTask as its request code; always 0.
         */
        val requestCode: Int = 0
    }


    override fun onBottomReached() {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscriptions)

        findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE

        val backButton = findViewById<ImageView>(R.id.iv_back)
        backButton.setOnClickListener(
            SubscriptionsClickListener(
                this@SubscriptionsActivity
            )
        )

        val titleText = findViewById<TextView>(R.id.tv_title)
        titleText.text = getString(R.string.services)


        adapter = SubscriptionsAdapter(this@SubscriptionsActivity)
        findViewById<ObservableListView>(R.id.subscriptions_listView).adapter = adapter
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // activeNetworkInfo is null when no network is active; either that or a disconnected
        // network means no SubscriptionTask is started.
        if (netInfo == null || !netInfo.isConnected) {
            Toast.makeText(
                this@SubscriptionsActivity,
                getString(R.string.no_internet_avaliable), Toast.LENGTH_SHORT
            ).show()
        } else {
            SubscriptionTask(this@SubscriptionsActivity, this@SubscriptionsActivity, requestCode)
                .execute()
        }
    }

    override fun onResult(result: SoapObject?) {

        // Clearing first stops entries from an earlier response from staying alongside the new
        // ones.
        subscriptions.clear()
        // Fills the given list with the entries of the response
        SubscriptionTask.SubscriptionParser.parseSubscriptions(
            subscriptions,
            result
        )
        if (adapter != null) {

            adapter!!.subscriptions = subscriptions
            adapter!!.notifyDataSetChanged()
        }
        (findViewById<TextView>(R.id.subscriptions_msg_text)) ?: return
        findViewById<TextView>(R.id.subscriptions_msg_text).visibility =
            (if (subscriptions.isEmpty()) View.VISIBLE else View.GONE)

    }
}
