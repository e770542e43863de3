/*
 * Home screen of the self-care area: it shows the user's subscriptions and a navigation drawer of
 * self-care sections. onCreate builds the toolbar, drawer and list, then calls loadItems with
 * INITIAL_INDEX. loadItems checks the network and starts SubscriptionTask, whose reply comes back
 * in onResult. onResult refills the subscriptions list through SubscriptionTask.SubscriptionParser
 * and gives that same list to the adapter. Back presses, including the toolbar up action, close
 * the drawer first, then pop fragments, then leave.
 */
package net.fennenex.wani.selfcare.activities

import app.selfcare.adapter.SubscriptionsHomeAdapter
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.soap.SoapResultCallback
import com.google.android.material.appbar.MaterialToolbar
import com.railtel.railwirewifi.R
import app.otp.DrawerKeyboardToggle
import app.billing.responses.SelfcareMenuListener
import app.billing.responses.SwipeRefreshListener
import app.models.SessionState
import navigation.NavigationAdapter
import navigation.NavItem
import navigation.NavItemTouchListener
import net.fennenex.wani.selfcare.utils.ObservableListView
import org.ksoap2.serialization.SoapObject
import app.remote.task.SubscriptionTask

class SelfcareHomeActivity : AppCompatActivity(), SoapResultCallback,
    ObservableListView.ListViewListener {

    private var homeAdapter: SubscriptionsHomeAdapter? = null
    /**
     * Owned by the activity but handed to homeAdapter by reference. Clearing it in onResult
     * therefore also empties what the adapter holds until the parser refills it.
     */
    private var subscriptions: ArrayList<SessionState> = ArrayList()
    lateinit var drawerLayout: DrawerLayout
    /**
     * Drawer entries in display order; all use the same icon, and their titles are fixed text
     * rather than string resources.
     */
    private var navItems = arrayListOf(
        NavItem(R.drawable.ic_user_profile_24px, "Current Session"),
        NavItem(R.drawable.ic_user_profile_24px, "Subscriptions"),
        NavItem(R.drawable.ic_user_profile_24px, "Session History"),
        NavItem(R.drawable.ic_user_profile_24px, "Usages Summary"),
        NavItem(R.drawable.ic_user_profile_24px, "Invoices"),
        NavItem(R.drawable.ic_user_profile_24px, "Transactions"))


    private lateinit var navigationAdapter: NavigationAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selfcare_home)
        val toolbar = findViewById<MaterialToolbar>(R.id.activity_main_toolbar)
        setSupportActionBar(toolbar)
        findViewById<TextView>(R.id.activity_main_toolbar_title).text = "Selfcare Home"
        supportActionBar?.title = ""

        drawerLayout = findViewById<DrawerLayout>(R.id.selfcare_drawer_layout)


        val layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.navigation_rv).layoutManager =
            layoutManager
        findViewById<RecyclerView>(R.id.navigation_rv).setHasFixedSize(true)

        // Taps on drawer rows are detected by the touch listener and passed to a
        // SelfcareMenuListener that receives this activity.
        findViewById<RecyclerView>(R.id.navigation_rv).addOnItemTouchListener(
            NavItemTouchListener(
                this,
                SelfcareMenuListener(this)
            )
        )

        navigationAdapter = NavigationAdapter(navItems, 0)
        findViewById<RecyclerView>(R.id.navigation_rv).adapter = navigationAdapter
        navigationAdapter.notifyDataSetChanged()

        // The toggle ties the drawer to the toolbar. Calling syncState after registering it makes
        // the toolbar icon match the drawer's current open or closed state.
        val drawerToggle: ActionBarDrawerToggle =
            DrawerKeyboardToggle(this, drawerLayout, findViewById<View>(R.id.activity_main_toolbar))
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        homeAdapter = SubscriptionsHomeAdapter(this)
        findViewById<ObservableListView>(R.id.home_listView).adapter = homeAdapter
        loadItems(INITIAL_INDEX)
        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.pullToRefreshLayoutSelfcareHome)
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshListener(this))
    }

    /**
     * When offline, the user sees a short toast and no request is made, so the list keeps its
     * previous contents. startIndex is passed to SubscriptionTask unchanged.
     */
    fun loadItems(startIndex: Int) {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
            Toast.makeText(this, getString(R.string.no_internet_avaliable), Toast.LENGTH_SHORT).show()
            return
        }
        val homeTask = SubscriptionTask(this, this, startIndex)
        homeTask.execute()
    }

    override fun onBackPressed() {
        // Order matters here. An open drawer takes the first back press, then each further press
        // pops one fragment, and the activity closes only once the back stack is empty.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) drawerLayout.closeDrawer(
            GravityCompat.START
        ) else if (supportFragmentManager.backStackEntryCount > 0) supportFragmentManager.popBackStack() else super.onBackPressed()
    }

    override fun onResult(response: SoapObject?) {
        // Clearing before parsing makes each reply replace the shown subscriptions rather than
        // extend them. If the parser adds nothing, home_msg_text becomes visible.
        subscriptions.clear()
        SubscriptionTask.SubscriptionParser.parseSubscriptions(subscriptions, response)
        if (homeAdapter != null) {
            homeAdapter!!.subscriptions = subscriptions
            homeAdapter!!.notifyDataSetChanged()
        }
        if (findViewById<TextView>(R.id.home_msg_text) != null) {
            findViewById<TextView>(R.id.home_msg_text).visibility =
                if (subscriptions.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onBottomReached() {
        TODO("Not yet implemented")
    }

    /**
     * Routing the up arrow through onBackPressed gives it the same drawer-first order.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    companion object {
        /**
         * Start index of the first request, made when the screen opens.
         */
        const val INITIAL_INDEX = 0
    }
}
