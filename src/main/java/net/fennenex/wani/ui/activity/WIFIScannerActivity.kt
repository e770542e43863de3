/*
 * Drives a hotspot-scanning screen. It gets location and Wi-Fi permission, makes sure GPS and
 * Wi-Fi are on, starts a platform scan, and keeps only access points whose BSSID is in the local
 * hotspot table. When none match, it asks a server instead. A one-shot broadcast receiver carries
 * each scan's list into showScanResults, which filters it by the open/secured choice and posts it
 * to the UI. checkConcurrentSession reads the session over SOAP and keeps its MAC address, which
 * verifySession then uses to end the session or switch it to paid over HTTP. Most screen updates
 * are posted as WifiScannerAction runnables with a numeric code, either from worker threads or
 * after a short main-looper delay.
 */
package net.fennenex.wani.ui.activity

import app.wifi.ConnectDialogClickListener
import app.wifi.WifiListAdapter
import android.Manifest
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.WebRequester
import buildinfo.AppClock
import callbacks.SessionUpdateListener
import com.google.android.material.appbar.MaterialToolbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.railtel.railwirewifi.R
import app.config.ApiConfig
import network.NetworkUtils
import core.SessionInfo
import data.ssid.InvDbHelper
import com.afollestad.materialdialogs.MaterialDialog
import app.billing.responses.DialogButtonListener
import app.billing.responses.ActivityTaskRunnable
import app.billing.responses.SwipeRefreshListener
import app.billing.responses.PlaceholderRunnable
import app.wifi.ProgressDialogUtils
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import model.AccessPoint
import navigation.NavItem
import navigation.NavItemTouchListener
import navigation.NavigationAdapter
import net.fennenex.wani.AppController
import net.fennenex.wani.widget.CustomFontTextView
import org.json.JSONArray
import org.json.JSONObject
import org.ksoap2.serialization.SoapObject
import app.otp.DrawerKeyboardToggle
import app.otp.HotspotListUpdater
import app.otp.HotspotSyncCallback
import app.otp.LocationSettingsAction
import app.otp.MenuItemClickListener
import app.otp.DelayedUiTask
import app.otp.WifiScannerAction
import app.otp.ScannerUpdateTask
import app.otp.SecurityFilterListener
import app.otp.SyncDatabaseContinuation
import app.otp.WifiEnableAction
import app.otp.WifiScanCallback
import app.otp.WifiStatusUpdater
import app.soap.SoapResultCallback
import app.remote.task.SoapCallTask
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Owns the scan, filter and session flows. It is its own SessionUpdateListener and WifiListAdapter
 * callback, and onCreate stores this in connectionListener and mListener.
 */
class WIFIScannerActivity : AppCompatActivity(), SessionUpdateListener,
    WifiListAdapter.Callback {

    /**
     * Set once in onCreate from the application context. The many !! uses below assume onCreate
     * has already run.
     */
    @JvmField var wifiManager: WifiManager? = null
    /**
     * Request codes compared in onActivityResult and onRequestPermissionsResult. Each must stay
     * distinct from the others and from 12897, so that one result takes exactly one branch.
     */
    val overlayRequestCode: Int = 2323
    /**
     * Latest platform scan list, written by scanResultsReceiver. showScanResults reads it with !!,
     * so that method must not run before the first scan has been delivered.
     */
    @JvmField var scanResults: List<ScanResult>? = null
    @JvmField var layoutManager: RecyclerView.LayoutManager? = null
    @JvmField var wifiListAdapter: WifiListAdapter? = null
    val permissionRequestCode = 5234
    val wifiSettingsRequestCode = 1234
    val settingsRequestCode = 5566
    /**
     * Id of the connection notification; hideConnectionInfo cancels the notification by this id.
     */
    val notificationId = 124
    @JvmField var totalRxBytes: Long = 0L
    @JvmField var totalTxBytes: Long = 0L

    /**
     * store the state of whether user choose All or limited networks
     */
    var showAllNetworks: Boolean = true
    /**
     * Read only when showAllNetworks is false: true keeps open networks, false keeps WPA or WEP
     * ones.
     */
    var openOnly: Boolean = false

    @JvmField var connectionListener: SessionUpdateListener? = null

    /**
     * Receives the scan-results broadcast that startWifiScan registers, reads the platform list
     * into scanResults and removes itself on its first delivery.
     */
    var scanResultsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action: String = intent.action!!

            val actionResult = "android.net.wifi.SCAN_RESULTS"
            // An action that does not begin with the scan-results name returns before the
            // unregister below, so the receiver stays armed for the real delivery.
            if (!action.startsWith(actionResult)) return

            scanResults = wifiManager!!.scanResults

            // The receiver removes itself on its first delivery, so each call to startWifiScan
            // registers it again and one scan produces one list. A delivery to a registration that
            // is already gone is dropped, as the platform drops it for an unregistered receiver.
            try { unregisterReceiver(this) } catch (e: IllegalArgumentException) { return }

            val scanStatusView = findViewById<CustomFontTextView>(R.id.tvScanStatus2)
            scanStatusView.text = "Finding the best WiFi for you…"

            // An empty scan only shows the small scanning layout and leaves the list as it was. A
            // non-empty one goes through the saved-hotspot filter.
            if (scanResults!!.size > 0) {
                showScanResults()
            } else {
                findViewById<RelativeLayout>(R.id.llScanningSmall).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Ends or converts the session on the server with a request to ApiConfig.authUrl with
     * macAddress appended. Only checkConcurrentSession fills macAddress, and only when a session
     * exists, so calling this first sends the bare URL. The reply arrives in the listener below,
     * and each UI step is posted back with runOnUiThread or a main-looper Handler.
     */
    fun verifySession(action: SessionAction) {
        ProgressDialogUtils.show(this@WIFIScannerActivity)
        val webRequester: WebRequester = WebRequester(object : WebRequester.ResponseListener {
            override fun onResponse(jsonObj: JSONObject?, response: String, tagName: String, statusCode: Int) {
                Log.e("tagName", response)
                // Posted for every reply, whatever its status, before the status is looked at.
                runOnUiThread(WifiScannerAction(this@WIFIScannerActivity, 12))
                if (statusCode == 200) {

                    if (jsonObj != null) {
                        // Success means the message contains neither "failed" nor "not",
                        // case-insensitively and as a substring. "Session terminated" succeeds and
                        // "Session not found" fails; "not" inside a longer word also counts as
                        // failure. getString throws when the message key is absent.
                        if (!jsonObj.getString("message").lowercase(Locale.ROOT).contains("failed", true) && !jsonObj.getString("message").lowercase(Locale.ROOT).contains("not", true)) {

                            //We are deleting saved networks
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                val networkSuggestionList: List<WifiNetworkSuggestion> = wifiManager!!.networkSuggestions
                                wifiManager!!.removeNetworkSuggestions(networkSuggestionList)
                            }

                            Handler(Looper.getMainLooper()).postDelayed(WifiScannerAction(this@WIFIScannerActivity, 13), 500)
                            // Only SWITCH_TO_PAID goes on to reconnect; any other action ends with
                            // the session-ended toast.
                            if (action == SessionAction.SWITCH_TO_PAID) {
                                val adapter = wifiListAdapter
                                val scanResults = adapter?.scanResults
                                // The platform reports the connected SSID wrapped in quotes, so
                                // both sides are unquoted and lowercased before comparing:
                                // "\"Station\"" and "STATION" both become station. No match, or no
                                // adapter yet, leaves connectedResult null, and nothing beyond the
                                // earlier steps happens.
                                val connectedNetworkSSID = wifiManager?.connectionInfo?.ssid?.replace("\"", "")?.lowercase(Locale.ROOT)
                                val connectedResult: ScanResult? =
                                    if (adapter != null && scanResults != null) {
                                        scanResults.firstOrNull { scanResult ->
                                            scanResult.SSID.replace("\"", "").lowercase(Locale.ROOT) == connectedNetworkSSID
                                        }
                                    } else {
                                        null
                                    }
                                if (connectedResult != null) {
                                    try {
                                        runOnUiThread(DelayedUiTask(this@WIFIScannerActivity, "Switching to paid, current session will disconnect. Please restart your mobile WiFi to connect again.", Toast.LENGTH_LONG))
                                    } catch (e: Exception) {
                                    }

                                    // Leaves onResponse if the adapter was cleared after the
                                    // lookup above.
                                    val listAdapter = wifiListAdapter ?: return
                                    val ssid: String = connectedResult.SSID
                                    val capabilities: String = connectedResult.capabilities
                                    try {
                                        val msg = "Item clicked, SSID $ssid Security : $capabilities"
                                        Log.e("rht", msg)
                                        val userSession = AppController.getInstance().getUserSession()
                                        val promptMode = userSession?.get("info_alert")
                                        // This local val shadows the field; it is fetched through
                                        // the adapter's application context.
                                        val wifiManager: WifiManager =
                                            listAdapter.context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                        // The current connection is dropped before the same
                                        // network is offered again, so the user rejoins under the
                                        // new plan.
                                        wifiManager.disconnect()

                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                            // Prompt mode "yes" adds the suggestion at once; any
                                            // other value, or none yet (a first run), asks the
                                            // user first.
                                            if (promptMode?.startsWith("yes") == true) {
                                                listAdapter.addNetworkSuggestion(connectedResult, "")
                                            } else {
                                                // onResponse runs on a worker thread: the dialog is built on the UI thread.
                                                runOnUiThread {
                                                val builder = AlertDialog.Builder(listAdapter.context)
                                                builder.setMessage("Please allow suggested wifi networks otherwise you will not connect to any wifi. If you are using Android 10 then please check to allow suggested permissions in your notification bar.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Yes", ConnectDialogClickListener(listAdapter, connectedResult, ssid, "", capabilities))
                                                    .setNegativeButton("No", DialogButtonListener.DISMISS_DEFAULT)
                                                val alertDialog = builder.create()
                                                alertDialog.show()
                                                }
                                            }
                                        } else {
                                            // Below Android 10 the adapter connects directly,
                                            // passing an empty password.
                                            listAdapter.connectToNetwork(connectedResult, ssid, "", capabilities)
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            } else {
                                try {
                                    runOnUiThread(DelayedUiTask(this@WIFIScannerActivity, "Session Ended. Please restart your mobile WiFi to connect again.", Toast.LENGTH_LONG))
                                } catch (e: Exception) {
                                }
                            }
                        } else {
                            try {
                                runOnUiThread(DelayedUiTask(this@WIFIScannerActivity, "Could not end the session. Please try again later.", Toast.LENGTH_SHORT))
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        // A 200 reply whose body did not parse to JSON gets this message; a
                        // non-200 status gets the message further below.
                        try {
                            runOnUiThread(DelayedUiTask(this@WIFIScannerActivity, "Looks like something went wrong.", Toast.LENGTH_SHORT))
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    try {
                        runOnUiThread(DelayedUiTask(this@WIFIScannerActivity, "Looks like something went wrong from our side.", Toast.LENGTH_SHORT))
                    } catch (e: Exception) {
                    }
                }
            }

            override fun onError(error: String, tagName: String) {
                runOnUiThread(ActivityTaskRunnable(this@WIFIScannerActivity, error))
            }
        })
        // The tag "LOGIN_AUTH_CHECK_ID" comes back to the listener as tagName. This listener only
        // logs it and does not branch on it.
        webRequester.sendRequest(
            false,
            true,
            false, ApiConfig.authUrl + macAddress, null, null, "LOGIN_AUTH_CHECK_ID")
    }

    /**
     * Filled from the SOAP session record in checkConcurrentSession; it stays empty until a
     * session has been found.
     */
    var macAddress: String = ""

    /**
     * Keeps scan results whose lowercased BSSID has at least one row in the local hotspot table.
     * If any match, they are filtered by showAllNetworks and openOnly and posted to the UI. If
     * none match, every scanned BSSID goes to the filter API, and WifiScanCallback handles the
     * reply. Precondition: scanResults is non-null.
     */
    fun showScanResults() {
        val savedHotspotResults: MutableList<ScanResult?> = ArrayList()
        val lastIndex: Int = scanResults!!.size - 1
        var i = 0
        while (i <= lastIndex) {
            val singleScanResult: ScanResult = scanResults!![i]
            val mac: String = singleScanResult.BSSID.lowercase(Locale.ROOT)
            // One database lookup per scanned access point, on the calling thread.
            // saveHotspotsToDatabase stores macid lowercased, so the BSSID is lowercased here to
            // match.
            val accessPoints = dbHelper.getByMacId(mac)
            if (accessPoints.size > 0) {
                savedHotspotResults.add(singleScanResult)
            }
            i++
        }

        if(savedHotspotResults.size > 0){
            val filteredResults = Ref.ObjectRef<List<ScanResult>>()

            if (showAllNetworks) {
                filteredResults.element = savedHotspotResults.filterNotNull().toList()
            } else {
                // Security is judged from the capabilities text. "[WPA2-PSK-CCMP][ESS]" contains
                // WPA and counts as secured; "[ESS]" has neither WPA nor WEP and counts as open.
                // Each result passes exactly one of the two filters.
                filteredResults.element = if(openOnly) {
                    savedHotspotResults.filterNotNull().filter {
                        !it.capabilities.uppercase(Locale.ROOT).contains("WPA") && !it.capabilities.uppercase(Locale.ROOT).contains("WEP")
                    }
                } else {
                    savedHotspotResults.filterNotNull().filter {
                        it.capabilities.uppercase(Locale.ROOT).contains("WPA") ||  it.capabilities.uppercase(Locale.ROOT).contains("WEP")
                    }
                }
            }
            // The runnable receives the Ref holder, not the list itself.
            runOnUiThread(ActivityTaskRunnable(this@WIFIScannerActivity, filteredResults))

        } else {
            val url = getString(R.string.base_url) + getString(R.string.api_filter_ssid)
            // BSSIDs are sent as the platform reports them, without the lowercasing used for the
            // local lookup above.
            val scannedBssidsList: MutableList<String> = ArrayList()
            for(singleScanResult in scanResults!!){
                scannedBssidsList.add(singleScanResult.BSSID)
                Log.e("wifi : ", singleScanResult.SSID)
            }

            //check internet
            if (NetworkUtils.isNetworkAvailable(this@WIFIScannerActivity)) {
                if (NetworkUtils.hasInternet()){
                    runOnUiThread(WifiScannerAction(this@WIFIScannerActivity, 8))
                    val webRequester: WebRequester = WebRequester(WifiScanCallback(this@WIFIScannerActivity))
                    webRequester.sendRequest(true, false, false, url, null,
                        scannedBssidsList, "LOGIN_AUTH_CHECK_ID")
                } else {
                    runOnUiThread(WifiScannerAction(this@WIFIScannerActivity, 5))
                }
            } else {
                runOnUiThread(WifiScannerAction(this@WIFIScannerActivity, 6))
            }
        }

    }

    /**
     * Asks the SOAP service for the active session of the mobile number saved in shared
     * preferences. If the reply has a "return" record, its account name, plan id and start time go
     * to ScannerUpdateTask and its MAC address is kept for verifySession. Without that record, the
     * app-wide session flag is cleared. A null result posts nothing.
     */
    fun checkConcurrentSession() {
        runOnUiThread(WifiScannerAction(this@WIFIScannerActivity, 1))
        val sharedPreferences: android.content.SharedPreferences =
            AppController.applicationContext!!.getSharedPreferences(
                "inv_preference_data", Context.MODE_PRIVATE)
        // A missing preference gives "", so the query then runs with an empty number.
        val userMobile: String? = sharedPreferences.getString(
            "key_user_mobile", "")
        val soapCallTask = SoapCallTask(this, object : SoapResultCallback {
            override fun onResult(result: SoapObject?) {
                if (result != null) {
                    // The cast assumes the property is a SoapObject; any other type throws
                    // ClassCastException here.
                    val concurrentSessionList = result.getProperty("ConcurrentSessionList") as SoapObject
                    if (concurrentSessionList.propertyIndex("return") != null) {
                        val sessionObject = concurrentSessionList.getProperty("return") as SoapObject
                        //get customer attributes
                        val acctName = sessionObject.getPropertyAsString("actname").toString()
                        val servicePlanId = sessionObject.getPropertyAsString("servicePlanId").toString()
                        val sessionStart = sessionObject.getPropertyAsString("start").toString()
                        macAddress = sessionObject.getPropertyAsString("macaddr").toString()
                        runOnUiThread(ScannerUpdateTask(this@WIFIScannerActivity, acctName, servicePlanId, sessionStart))
                    } else {
                        //sessionObject null - no session
                        AppController.getInstance().isSessionActive = false
                        runOnUiThread(WifiScannerAction(this@WIFIScannerActivity, 16))
                    }
                    // Posted after either branch, once for each non-null reply.
                    runOnUiThread(WifiScannerAction(this@WIFIScannerActivity, 17))
                }
            }
        }, userMobile.toString(), 1)
        soapCallTask.execute()
    }


    var gpsDialog: MaterialDialog? = null

    /**
     * On Android 8 and later a scan starts only if the GPS provider is enabled. Otherwise a
     * non-cancelable dialog points the user to settings and no scan runs now. The dialog is built
     * once and kept in gpsDialog; later calls only reshow it when hidden. Older versions scan
     * straight away. The session check runs afterwards in every path.
     */
    fun ensureLocationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            if (!gpsEnabled) {
                if (gpsDialog == null) {
                    val dialog = MaterialDialog(this)
                    dialog.cancelOnTouchOutside(false)
                    dialog.cancelable(false)
                    dialog.title(res = R.string.app_name)
                    dialog.message(text = "Your GPS seems to be disabled, do you want to enable it?")
                    dialog.positiveButton(text = "Open Settings", click = LocationSettingsAction(dialog, this))
                    dialog.show()
                    gpsDialog = dialog
                } else if (!gpsDialog!!.isShowing) {
                    gpsDialog!!.show()
                }
            } else {
                startWifiScan()
            }
        } else {
            startWifiScan()
        }
        //call checkConcurrentSession
        checkConcurrentSession()
    }

    /**
     * Built once by startWifiScan and reused the same way as gpsDialog.
     */
    var wifiDialog: MaterialDialog? = null

    /**
     * hideConnectionInfo touches mainHandler and updateTextTask, and both are lateinit, so that
     * method must not run before onCreate assigns them.
     */
    lateinit var mainHandler: Handler
    lateinit var connectedWifiName: String

    /**
     * When disconnected from WAN, or don't have a connection, hide the status view.
     */
    fun hideConnectionInfo() {
        connectedWifiName = ""

        // Shows the not-connected panel and hides the connected card. Cancelling the notification
        // and calling removeCallbacks drops any pending post of updateTextTask on mainHandler.
        connectionInfoView.findViewById<LinearLayout>(R.id.llNotConnected).visibility = View.VISIBLE
        connectionInfoView.findViewById<LinearLayout>(R.id.cardViewConnected).visibility = View.GONE
        notificationManager.cancel(notificationId)
        mainHandler.removeCallbacks(updateTextTask)
    }

    @JvmField var mListener: WifiListAdapter.Callback? = null

    /**
     * Assigned in onCreate before anything reads it; showScanResults and saveHotspotsToDatabase
     * both query it.
     */
    lateinit var dbHelper: InvDbHelper

    companion object {
        const val DEFAULT_INDEX: Int = 0

        @JvmStatic
        fun syncHotspotsByState(activity: WIFIScannerActivity){
            val stateCodes: MutableList<String> = ArrayList()
            stateCodes.addAll(listOf("CH","MN","KL","PY","AS","CT","JH","SK","UP","OR","NL","TG","AR","UL","ML","DL","TN","RJ","AN","KA","GJ","AP","BR","MH","WB","JK","HP","MP","PB","HR","TR","GA"))
            val url: String = activity.getString(R.string.base_url) + activity.getString(R.string.api_post_get_data_by_state)
            val webRequester: WebRequester = WebRequester(HotspotSyncCallback(activity))
            webRequester.sendRequest(true, false, false, url, null, stateCodes, "SYNC_DB_API_ID")
        }

        @JvmStatic
        fun saveHotspotsToDatabase(activity: WIFIScannerActivity, jsonArray: JSONArray) {
            if (jsonArray.length() > 0) {
                val db = activity.dbHelper.writableDatabase
                db?.execSQL(InvDbHelper.SQL_DELETE_ALL)
                // The delete uses its own writable handle, which is closed before insertAll runs.
                db.close()
                try {
                    val accessPoints: MutableList<AccessPoint> = ArrayList()
                    var jsonObject: JSONObject

                    if (jsonArray.length() > 0) {
                        for (i in 0 until jsonArray.length()) {
                            jsonObject = jsonArray.getJSONObject(i)
                            var rawLatValue: String = jsonObject.optString("latitude")
                            // A JSON null reads back through optString as the text "null", so it
                            // is mapped to "0". A null latitude becomes 0.0, while "12.97" becomes
                            // 12.97.
                            if (rawLatValue == "null") {
                                rawLatValue = "0"
                            }
                            var rawLonValue: String = jsonObject.optString("longitude")
                            if (rawLonValue == "null") {
                                rawLonValue = "0"
                            }
                            val ssid: String = jsonObject.optString("ssid") ?: ""
                            // A missing or non-numeric position counts as 0, like a null one.
                            accessPoints.add(
                                AccessPoint(
                                    jsonObject.optString("macid").lowercase(Locale.getDefault()),
                                    ssid,
                                    0,
                                    rawLatValue.toDoubleOrNull() ?: 0.0,
                                    rawLonValue.toDoubleOrNull() ?: 0.0,
                                    0,
                                    0.0,
                                    0L,
                                    0,
                                    jsonObject.optString("cpUrl") ?: "",
                                    jsonObject.optString("status") ?: "",
                                    jsonObject.optString("name") ?: "",
                                    jsonObject.optString("locationState") ?: "",
                                    jsonObject.optString("type") ?: "",
                                    jsonObject.optString("tags") ?: ""
                                )
                            )
                        }
                    }
                    if (accessPoints.size > 0) {
                        activity.dbHelper.insertAll(accessPoints)
                        // Stored with the pattern yyyy-MM-dd HH:mm:ss, in the default locale and
                        // time zone, under key_sync_db_last_modified_date.
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        val currentDateTime = sdf.format(Date())
                        val sharedPreferences = AppController.applicationContext!!
                            .getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE)
                        val editor = sharedPreferences.edit()
                        editor.putString("key_sync_db_last_modified_date", currentDateTime)
                        editor.apply()
                    }
                    // Launched whenever the array was non-empty and nothing threw, even if no rows
                    // were built.
                    GlobalScope.launch(Dispatchers.Main, block = SyncDatabaseContinuation(activity, null) as suspend CoroutineScope.() -> Unit)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    lateinit var drawerLayout : DrawerLayout
    lateinit var tvVersion: TextView
    private lateinit var naviAdapter: NavigationAdapter
    /**
     * The order of entries here is the order of the drawer list.
     */
    val navItems: ArrayList<NavItem> = arrayListOf(
        NavItem(R.drawable.ic_user_profile_24px, "User Profile"),
        NavItem(R.drawable.ic_about, "About RailTel WiFi"),
        NavItem(R.drawable.ic_device_register_24px, "Register Device"),
        NavItem(R.drawable.ic_faq_24px, "FAQs"),
        NavItem(R.drawable.ic_support_24px, "Support"),
        NavItem(R.drawable.ic_db_sync, "Update Hotspot List"),
        NavItem(R.drawable.ic_legal, "Legal")
    )


    /**
     * A WifiStatusUpdater built in onCreate with shared counters; hideConnectionInfo removes its
     * pending posts from mainHandler.
     */
    lateinit var updateTextTask: Runnable
    private lateinit var notificationManager: NotificationManager
    lateinit var connectionInfoView: View


    /**
     * Builds the screen in a fixed order. First the database helper and background hotspot update,
     * then the Wi-Fi and notification services, the connection view, the handler and update task,
     * the toolbar and drawer, and finally refreshConnectionState and the permission request. If a
     * readable SSID is connected, it also probes the internet check URL and, on HTTP 200, checks
     * the session.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)


        setContentView(R.layout.wifi_scanner)
        mListener = this

        // Assigned before the background HotspotListUpdater is launched on the next line.
        dbHelper = InvDbHelper(this)

        GlobalScope.launch(Dispatchers.Default, block = HotspotListUpdater(this, null) as suspend CoroutineScope.() -> Unit)

        wifiManager =
            applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        connectionListener = this
        AppController.getInstance()
        val inflater = LayoutInflater.from(this)
        // With attachToRoot false, the view takes the frame's layout params but is not added to
        // the frame here.
        connectionInfoView =
            inflater.inflate(R.layout.wifi_status_screen, findViewById<FrameLayout>(R.id.fragmentWifiConnection), false)

        notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // mainHandler, connectedWifiName and updateTextTask are lateinit and used by
        // hideConnectionInfo, so they are set before the first state refresh below.
        mainHandler = Handler(Looper.getMainLooper())
        connectedWifiName = ""

        // These counters are shared with WifiStatusUpdater and keep elapsed time between its runs.
        val seconds = Ref.IntRef()
        val minutes = Ref.IntRef()
        val hours = Ref.IntRef()
        updateTextTask = WifiStatusUpdater(
            this,
            hours,
            minutes,
            seconds
        )


        val toolbar: MaterialToolbar = findViewById(R.id.activity_main_toolbar)
        setSupportActionBar(toolbar)
        val header: TextView = findViewById(R.id.activity_main_toolbar_title)
        header.text = "RailTel WiFi"
        supportActionBar?.setTitle("")


        drawerLayout = findViewById(R.id.drawer_layout)
        tvVersion = findViewById(R.id.navigation_tv_version)
        val buildTime: Long = AppClock.buildDate.time


        val dateFormat = SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault())
        // The version text is fixed; only the creation date comes from AppClock.buildDate.
        tvVersion.text = "Version: 1.0.26+26\nCreated at: ${dateFormat.format(Date(buildTime))}"

        findViewById<RecyclerView>(R.id.navigation_rv).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.navigation_rv).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.navigation_rv).addOnItemTouchListener(
            NavItemTouchListener(this, MenuItemClickListener(this))
        )
        naviAdapter = NavigationAdapter(navItems, DEFAULT_INDEX)
        findViewById<RecyclerView>(R.id.navigation_rv).adapter = naviAdapter
        naviAdapter.notifyDataSetChanged()


        val drawerToggle: ActionBarDrawerToggle = DrawerKeyboardToggle(
            activity = this,
            drawerLayout = drawerLayout,
            toolbar = toolbar
        )
        drawerLayout.addDrawerListener(drawerToggle)
        drawerToggle.syncState()

        // Needs mainHandler, connectedWifiName and updateTextTask, all assigned above.
        refreshConnectionState()

        // OK, request the permissions
        requestWifiPermissions()

        val rgHome = findViewById<RadioGroup>(R.id.rgHome)
        rgHome.setOnCheckedChangeListener(SecurityFilterListener(this))

        val swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.pullToRefreshLayout)
        swipeRefreshLayout.setOnRefreshListener(SwipeRefreshListener(this))

        val releaseApk: Boolean = "APP_ID_PLACEHOLDER_1" == "APP_ID_PLACEHOLDER_2"
        findViewById<Switch>(R.id.wsSwitchAll).visibility = View.GONE
        // The switch is hidden, so this listener runs only if the switch is made visible.
        // Unchecking clears the list and refilters the last scanResults, which must already be
        // set.
        findViewById<Switch>(R.id.wsSwitchAll).setOnCheckedChangeListener { _, isChecked: Boolean ->
            if (isChecked) {
                runOnUiThread(WifiScannerAction(this, 18))
            } else {
                findViewById<RecyclerView>(R.id.rvWifiList).adapter = null
                findViewById<RecyclerView>(R.id.rvWifiList).removeAllViews()
                showScanResults()
            }
        }

        //if wifi is connected, check internet connection
        if (wifiManager!!.connectionInfo.ssid != "<unknown ssid>"){
            // permitAll lifts the thread policy, so the blocking connection below runs on the main
            // thread without a StrictMode penalty.
            val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
            StrictMode.setThreadPolicy(policy)
            var isInternetAvailable = false
            try {
                val url: java.net.URL = java.net.URL(getString(R.string.internet_check_url))
                val connection: HttpURLConnection = url.openConnection() as HttpURLConnection
                connection.setRequestProperty("User-Agent", "Test")
                connection.setRequestProperty("Connection", "close")
                // Both waits are bounded, so a slow or captive network can't hold the start for long.
                connection.connectTimeout = 3000
                connection.readTimeout = 3000
                // Reading responseCode sends the request and waits for it. Only 200 counts, so a
                // redirect such as 302 leaves the flag false and skips the session check.
                isInternetAvailable = (connection.responseCode == 200) //200 = "OK" code (http connection is fine)
                connection.disconnect()
                if (isInternetAvailable) {
                    Log.d("TAG", "Check internet connection TRUE")
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if(isInternetAvailable){
                checkConcurrentSession()
            }
        }
    }

    /**
     * Asks for location and Wi-Fi permissions through Dexter. If all are granted, Wi-Fi is
     * switched on and a WifiScannerAction is posted 500 ms later. If any is denied, the app
     * details settings screen opens; it needs NEW_TASK because it is started from the application
     * context. A rationale shows a toast and then continues, so the system prompt still appears.
     */
    fun requestWifiPermissions() {

        Dexter.withContext(this@WIFIScannerActivity)
            .withPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.INTERNET
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                    if (multiplePermissionsReport.areAllPermissionsGranted()) {
                        // On Android 10 and later setWifiEnabled returns false without changing
                        // Wi-Fi for ordinary apps.
                        wifiManager!!.setWifiEnabled(true)
                        Handler(Looper.getMainLooper()).postDelayed(WifiScannerAction(this@WIFIScannerActivity, 11), 500)

                    } else {
                        val activity = this@WIFIScannerActivity
                        val appContext = activity.applicationContext
                        val settingsIntent = Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        settingsIntent.addCategory(Intent.CATEGORY_DEFAULT)
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        settingsIntent.setData(Uri.fromParts("package", appContext.packageName, null))
                        appContext.startActivity(settingsIntent)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    list: List<PermissionRequest>,
                    permissionToken: PermissionToken?
                ) {
                    Toast.makeText(
                        this@WIFIScannerActivity,
                        "Please give permissions required bu app",
                        Toast.LENGTH_SHORT
                    ).show()
                    permissionToken?.continuePermissionRequest()
                }
            }).check()
    }

    /**
     * With Wi-Fi off, it shows a non-cancelable dialog (built once, then reshown) and does not
     * scan. With Wi-Fi on, it registers scanResultsReceiver before startScan so a receiver is in
     * place when the broadcast arrives. The receiver unregisters itself after one delivery.
     */
    fun startWifiScan() {
        if (!wifiManager!!.isWifiEnabled) {
            if (wifiDialog == null) {
                val dialog = MaterialDialog(this)
                dialog.cancelOnTouchOutside(false)
                dialog.cancelable(false)
                dialog.title(res = R.string.app_name)
                dialog.message(text = "Your Wifi seems to be disabled. Please enable it to continue further.")
                dialog.positiveButton(text = "Open Settings", click = WifiEnableAction(dialog, this))
                dialog.show()
                wifiDialog = dialog
            } else if (!wifiDialog!!.isShowing) {
                wifiDialog!!.show()
            }
        } else {
            this.registerReceiver(
                scanResultsReceiver,
                IntentFilter("android.net.wifi.SCAN_RESULTS")
            )
            // The boolean result is not checked; the receiver handles whatever list the next
            // broadcast delivers.
            wifiManager!!.startScan()
        }
    }

    fun notifyConnectionChanged() {
        runOnUiThread(WifiScannerAction(this, 7))
    }


    /**
     * Any session update, whatever its values, only reruns the connection-state refresh.
     */
    override fun onSessionUpdated(available: Boolean, info: SessionInfo, type: String) {
        refreshConnectionState()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only code 5234 with the first result granted enables Wi-Fi. Any other result, including
        // other codes, restarts the Dexter request.
        if (requestCode == permissionRequestCode && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            wifiManager!!.setWifiEnabled(true)
            Handler(Looper.getMainLooper()).postDelayed(WifiScannerAction(this, 2), 500)
        } else {
            requestWifiPermissions()
        }
    }

    /**
     * Closes the drawer first, then pops the fragment back stack, and only then leaves the
     * activity.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Dispatches on requestCode; a code that matches none of the branches is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val msg = "onActivityResult:$requestCode,resultCode:$resultCode"
        Log.e("NETWORK", msg)
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                Settings.canDrawOverlays(this)
            } else if (!Settings.canDrawOverlays(this)) {
                try {
                    // Add and remove a throwaway overlay view
                    val windowManager = this.getSystemService(WINDOW_SERVICE) as WindowManager
                    val overlayView = View(this)
                    val overlayParams: WindowManager.LayoutParams =
                        WindowManager.LayoutParams(
                            0,
                            0,
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 2038 else 2003,
                            24,
                            -2
                        )
                    overlayView.layoutParams = overlayParams
                    windowManager.addView(overlayView, overlayParams)
                    windowManager.removeView(overlayView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else if (requestCode == wifiSettingsRequestCode) {
            // Wi-Fi counts as connected only when the active network exists and reports the Wi-Fi
            // transport. A null manager, network or capabilities leaves it false, and nothing is
            // posted.
            val connMgr =
                applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            var isWifiConn: Boolean = false
            if (connMgr != null) {
                val activeNetwork = connMgr.activeNetwork
                if (activeNetwork != null) {
                    val networkCapabilities = connMgr.getNetworkCapabilities(activeNetwork)
                    if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        isWifiConn = true
                    }
                }
            }
            if (isWifiConn) {
                runOnUiThread(PlaceholderRunnable.EIGHT)
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(WifiScannerAction(this, 3), 3000)
            }
        } else if (requestCode == settingsRequestCode) {
            // Shows the result intent's string form; a null intent appears as "wifi null".
            Toast.makeText(applicationContext, "wifi " + data, Toast.LENGTH_SHORT).show()
        } else if (requestCode == 12897){
            // This result reruns the GPS check, which may start a scan and always ends with a
            // session check.
            ensureLocationEnabled()
        }
    }

    fun refreshConnectionState() {
        runOnUiThread(WifiScannerAction(this, 0))
    }

    /**
     * Scales by powers of 1024 with integer division, so values are truncated. For example, 1536
     * gives "1 KB", 1048575 gives "1023 KB" and 5368709120 gives "5 GB". A negative input matches
     * no range and falls through to "<n> Bytes".
     */
    fun formatBytes(bytes: Long): String {
        val KB = 1024L
        val MB = KB * KB
        val GB = MB * KB
        val TB = GB * KB
        return when {
            bytes in 0..KB-1 -> "$bytes B"
            bytes in KB..MB-1 -> "${bytes/KB} KB"
            bytes in MB..GB-1 -> "${bytes/MB} MB"
            bytes in GB..TB-1 -> "${bytes/GB} GB"
            bytes >= TB -> "${bytes/TB} TB"
            else -> "$bytes Bytes"
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, then posts WifiScannerAction code 4 after 500 ms.
        wifiManager!!.setWifiEnabled(true)
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(WifiScannerAction(this, 4), 500)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // A scan whose results never came keeps the receiver registered: release it with the screen.
        try { unregisterReceiver(scanResultsReceiver) } catch (e: IllegalArgumentException) { }
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * verifySession reconnects after ending the session only for SWITCH_TO_PAID. DISCONNECT takes
     * the session-ended path.
     */
    enum class SessionAction { SWITCH_TO_PAID, DISCONNECT }
}
