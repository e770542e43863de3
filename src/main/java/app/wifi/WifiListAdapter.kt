/*
 * Shows scanned access points in a RecyclerView, marking the row whose BSSID matches the current
 * connection and showing each one's security label and band. Row taps and long presses go to
 * WifiItemClickListener and WifiLongClickListener with the row position. Joining a network goes
 * through connectToNetwork, which saves a WifiConfiguration, or through addNetworkSuggestion. Each
 * shows a progress dialog, and when it registers a receiver it keeps that receiver in
 * connectReceiver in place of the earlier one. When that receiver sees the chosen SSID connect,
 * sendScanData encrypts a payload of access point, device and user details and schedules
 * ScannerUpdateTask with a URL carrying the token. The context must be a WIFIScannerActivity,
 * since it is cast for dialogs and UI-thread work.
 */
package app.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSuggestion
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.otp.ScannerUpdateTask

import com.railtel.railwirewifi.R

import crypto.WaniCrypto

import data.ssid.InvDbHelper

import java.net.NetworkInterface
import java.net.URLEncoder
import java.util.Collections
import java.util.Locale
import java.util.regex.Pattern

import net.fennenex.wani.AppController
import net.fennenex.wani.ui.activity.WIFIScannerActivity
import net.fennenex.wani.widget.CustomFontTextView

import org.json.JSONObject

import otp.OtpGenerator

import prefs.PreferenceStore

import signin.SignInPrompt

import callbacks.SessionUpdateListener

class WifiListAdapter(
    @JvmField val context: Context,
    wifiList: List<ScanResult>,
    private val sessionListener: SessionUpdateListener,
    private val dbHelper: InvDbHelper,
    private val callback: Callback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and replaceable; onBindViewHolder reads it by position, so a swap must go through
     * setScanResults to keep the rows and getItemCount in step.
     */
    @JvmField var scanResults = wifiList

    /**
     * The one receiver waiting for the chosen network to connect; a new choice unregisters it.
     */
    private var connectReceiver: BroadcastReceiver? = null

    companion object {
        /**
         * Casts the adapter's context to WIFIScannerActivity, so calling it on an adapter built
         * with any other context throws ClassCastException.
         */
        @JvmStatic
        fun promptSignIn(wifiListAdapter: WifiListAdapter) {
            SignInPrompt.show(wifiListAdapter.context as WIFIScannerActivity)
        }
    }

    interface Callback {
    }

    class WifiItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: CustomFontTextView = itemView.findViewById(R.id.tvWifiName)
        val securityView: CustomFontTextView = itemView.findViewById(R.id.tvWifiNameSecondary)
        val statusView: CustomFontTextView = itemView.findViewById(R.id.tvDataLimit)
        val signalImageView: ImageView? = itemView.findViewById(R.id.ivSignalStrength)
        val frequencyView: CustomFontTextView = itemView.findViewById(R.id.tvWifiSupportType)
        val connectedStatus: LinearLayout = itemView.findViewById(R.id.connectedWifiStatus)
    }


    /**
     * Every bind rewrites the name, security, band and connected badge, so a recycled row never
     * keeps the previous access point's state.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val holderView = (holder as WifiItemViewHolder)
        val result = scanResults[position]
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // WifiInfo reports the SSID in quotes, so the quotes are stripped and the text lowercased
        // before comparing it with the placeholder Android returns when no SSID can be read.
        val currentSsid = wifiManager.connectionInfo.ssid.replace("\"", "").lowercase()

        if (currentSsid != "<unknown ssid>") {
            // Both BSSIDs are lowercased, so "AA:BB:CC:00:11:22" from the connection matches
            // "aa:bb:cc:00:11:22" from the scan; only that row shows the connected badge.
            val currentBssid = wifiManager.connectionInfo.bssid.replace("\"", "").lowercase()
            val bssid = result.BSSID.lowercase()

            if (currentBssid == bssid) {
                holderView.securityView.text = getSecurityType(result.capabilities)
                holderView.nameView?.text = result.SSID
                holderView.connectedStatus.visibility = View.VISIBLE

                // The badge text follows the app-wide session flag: an active session reads
                // "[Connected]", otherwise the user still has to sign in.
                val status: String =
                    if (AppController.getInstance().isSessionActive) "[Connected]" else "[Sign-in is required]"

                holderView.statusView.text = status
            } else {
                holderView.securityView.text = getSecurityType(result.capabilities)
                holderView.nameView?.text = result.SSID
                holderView.connectedStatus.visibility = View.GONE

            }
        } else {
            holderView.securityView.text = getSecurityType(result.capabilities)
            holderView.nameView?.text = result.SSID
            holderView.connectedStatus.visibility = View.GONE
        }

        val freq = scanResults[position].frequency
        // Frequency is in MHz and split at 5000: 2437 gives "2.4 Ghz " and 5180 gives "5 Ghz ";
        // anything at or above 5000 counts as 5.
        var frequencyString = if (freq < 5000) "2.4" else "5"
        frequencyString = "$frequencyString Ghz "
        holderView.frequencyView.text = frequencyString

        holderView.frequencyView.visibility = View.VISIBLE


        // Listeners are replaced on every bind, so a reused view reports its current position
        // rather than the one it was first bound to.
        holderView.itemView.setOnClickListener(
            WifiItemClickListener(
                this,
                wifiManager,
                position
            )
        )
        holderView.itemView.setOnLongClickListener(
            WifiLongClickListener(this, position)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_scanned_wifi_list_item_new, parent, false
        )
        return WifiItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return scanResults.count()
    }


    /**
     * Swaps the whole list and redraws every row, with no item-level change notifications.
     */
    fun setScanResults(newScanResults: List<ScanResult>) {
        scanResults = newScanResults
        notifyDataSetChanged()
    }

    /**
     * Runs once the chosen network is connected. It builds a JSON payload and encrypts it with the
     * public key stored under "value" in inv_preference_data. It then finds the base URL stored
     * for the access point's BSSID and, one second later, posts ScannerUpdateTask with that URL
     * and the encoded token.
     */
    fun sendScanData(scanResult: ScanResult, wifiManager: WifiManager) {

        // Your Public Key
        val publicKey: String = AppController.applicationContext!!
            .getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE)
            .getString("value", "")!!

        (context as WIFIScannerActivity).runOnUiThread {
            // The adapter's context is cast to WIFIScannerActivity here and throughout, so the
            // dialog and every other UI step run on that screen's main thread.
            ProgressDialogUtils.show(
                context, message = "Connected.Authorising..."
            )
        }
        val wifiInfo: WifiInfo = wifiManager.connectionInfo

        // May be null or empty; JSONObject.quote turns either into "" in the payload, so the JSON
        // stays well formed.
        val mobileNumber: String? = AppController.applicationContext!!
            .getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE)
            .getString("key_user_mobile", "")

        val timestamp = System.currentTimeMillis().toString()

        // A fresh code from OtpGenerator on each call, sent as the topt field.
        val topt = OtpGenerator(6, 0).code()

        // Last address of wlan0, or a fixed default when none is found
        val deviceMacID: String = run {
            try {
                val interfaces: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
                for (networkInterface in interfaces) {
                    // Both names are lowercased, so an interface reported as "WLAN0" still
                    // matches.
                    if (networkInterface.name.lowercase(Locale.getDefault()) != "wlan0".lowercase(Locale.getDefault())) continue
                    if (networkInterface.interfaceAddresses.size > 0) {
                        // The last entry of the interface's address list is used; its host address
                        // text becomes deviceMacId, and a null host address gives "".
                        val address = networkInterface.interfaceAddresses[networkInterface.interfaceAddresses.size - 1].address
                        return@run address.hostAddress ?: ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            "02:00:00:00:00:00"
        }

        // An empty stored password and the literal string "null" both fall back to "1234".
        val userPassword = if (PreferenceStore.getString("key_user_password")!!.length > 0 && PreferenceStore.getString("key_user_password") != "null") {
            PreferenceStore.getString("key_user_password")!!
        } else {
            "1234"
        }

        // Data to be encrypted
        val dataToEncrypt =
            "{\"ver\": \"" + "1.0" + "\"," + "\"apMacId\":\"" + scanResult.BSSID + "\",\"deviceMacId\":\"" + deviceMacID + "\"," + "\"timestamp\":\"" + timestamp + "\",\"username\":" + JSONObject.quote(mobileNumber) + ",\"password\":" + JSONObject.quote(userPassword) + "," + "\"appId\": \"" + "com.example.wificonnect" + "\",\"appVersion\": \"" + "1.0.1" + "\"," + "\"topt\": \"" + topt + "\"}"
        // Stays "" if generateWaniToken throws NullPointerException, and the URL is then built
        // with an empty token.
        var encrypted = ""

        val waniCrypto = WaniCrypto(5)
        Log.e("test", "PublicKey:$publicKey")
        try {

            // The finally block always queues a dismiss on the UI thread after any show queued in
            // the catch, so whichever dialog was open is closed once the attempt ends.
            encrypted = waniCrypto.generateWaniToken(dataToEncrypt, publicKey)
        } catch (e: NullPointerException) {
            (context as WIFIScannerActivity).runOnUiThread {
                ProgressDialogUtils.show(
                    context, message = "Link Quality Poor"
                )
            }
        } finally {
            (context as WIFIScannerActivity).runOnUiThread {
                ProgressDialogUtils.dismiss()
            }
        }

        Log.e("recordAvailable", scanResult.BSSID)

        // BSSIDs are looked up in lowercase and only the first match's cpUrl is used. With no
        // match, baseUrl stays "", so the URL starts with "?waniapptoken=".
        val accessPointList = dbHelper.getByMacId(scanResult.BSSID.lowercase())
        var baseUrl = ""
        if (accessPointList.size > 0) {
            baseUrl = accessPointList[0].cpUrl
        }
        // URLEncoder escapes the token for a query string, for example "ab+c/d=" becomes
        // "ab%2Bc%2Fd%3D".
        val urlString = baseUrl + "?waniapptoken=" + URLEncoder.encode(encrypted, "utf-8")

        // The task runs on the main looper after 1000 ms rather than inline, so sendScanData
        // returns before the URL is used.
        Handler(Looper.getMainLooper()).postDelayed(
            ScannerUpdateTask(this, baseUrl, urlString, wifiManager),
            1000
        )
    }


    /**
     * Saves a WifiConfiguration for the SSID. When location permission is granted, it forces a
     * switch to that network and registers a receiver that calls sendScanData once that SSID
     * reports connected.
     */
    fun connectToNetwork(scanResult: ScanResult, includeSSID: String, password: String, capabilities: String) {
        (context as WIFIScannerActivity).runOnUiThread {
            ProgressDialogUtils.show(
                context, message = "Connecting..."
            )
        }

        val wifiConfig = WifiConfiguration()
        val networkSSID: String = includeSSID
        val networkPass: String = password

        // WifiConfiguration expects a quoted SSID string: MyNet is stored as "MyNet" with the
        // quotes, which is also the form compared against below.
        wifiConfig.SSID = "\"" + networkSSID + "\""
        wifiConfig.status = WifiConfiguration.Status.ENABLED
        wifiConfig.priority = 40

        // getSecurityType maps the scan capabilities to one of three labels, and each label gets
        // its own key management, protocol and cipher setup.
        if (getSecurityType(capabilities) == "WEP") {
            Log.e("rht", "Configuring WEP")
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN)
            wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED)
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            val hexPattern: Pattern = Pattern.compile("^[0-9a-fA-F]+$")

            // A key of 10, 26 or 58 hex digits is passed unquoted as a raw hex key. Anything else is
            // wrapped in quotes and used as an ASCII key. For example, 0A1B2C3D4E stays as is,
            // while abc12 becomes "abc12".
            if (hexPattern.matcher(networkPass).matches() && networkPass.length in listOf(10, 26, 58)) wifiConfig.wepKeys[0] = networkPass
            else wifiConfig.wepKeys[0] = "\"" + networkPass + "\""

            wifiConfig.wepTxKeyIndex = 0
        } else if (getSecurityType(capabilities) == "WPA") {
            Log.e("rht", "Configuring WPA")
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN)
            wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA)
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK)
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP)
            wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP)
            wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP)
            // Quoted, so the password is taken as an ASCII passphrase.
            wifiConfig.preSharedKey = "\"" + networkPass + "\""
        } else {
            Log.e("rht", "Configuring OPEN network")
            wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
        }

        val wifiManager = (context as WIFIScannerActivity)
            .applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

        // addNetwork returns -1 when it fails; the result is only logged and the steps below run
        // either way.
        val networkId = wifiManager.addNetwork(wifiConfig)
        Log.e("rht", "Add result $networkId")

        // Saved networks are read and the receiver registered only when ACCESS_FINE_LOCATION is
        // granted. Without it the configuration is added, but nothing here switches to it or
        // triggers sendScanData.
        val permission: Boolean = context.checkPermission(
            "android.permission.ACCESS_FINE_LOCATION", Process.myPid(), Process.myUid()
        ) == PackageManager.PERMISSION_GRANTED

        if (permission) {
            val configuredNetworks = wifiManager.configuredNetworks
            // Only the first saved entry whose quoted SSID matches is used: disconnect, enable it
            // with attemptConnect true so other networks are disabled, then reconnect.
            for (config in configuredNetworks) {
                if (config.SSID != null && config.SSID == "\"" + networkSSID + "\"") {
                    Log.e("rht", "WifiConfiguration SSID " + config.SSID)
                    val isDisconnected: Boolean = wifiManager.disconnect()
                    Log.e("rht", "isDisconnected : $isDisconnected")
                    val isEnabled: Boolean = wifiManager.enableNetwork(config.networkId, true)
                    Log.e("rht", "isEnabled : $isEnabled")
                    val isReconnected: Boolean = wifiManager.reconnect()
                    Log.e("rht", "isReconnected : $isReconnected")
                    break
                }
            }
            val intentFilter = IntentFilter()
            intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            intentFilter.addAction(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)
            intentFilter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK)
            intentFilter.addAction(WifiManager.EXTRA_NETWORK_SUGGESTION)
            intentFilter.addAction(WifiManager.EXTRA_PREVIOUS_WIFI_STATE)
            intentFilter.addAction(WifiManager.EXTRA_WIFI_STATE)

            // Same check as WifiStateReceiver, written inline to capture networkSSID and
            // scanResult. Only a connected broadcast whose current SSID equals the quoted chosen
            // SSID shows "Authorising" and calls sendScanData.
            val broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    val action = intent.action; val TAG = "NETWORK"
                    Log.e(TAG, "broadcastReceiver:$action")
                    // Each NETWORK_STATE_CHANGED broadcast that reports a connection calls
                    // sendScanData again, when the chosen network is the one connected.
                    if (action != null && action.startsWith(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                        val networkInfo = intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)
                        if (networkInfo != null && networkInfo.isConnected) {
                            val connectedWifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            val wifiInfo: WifiInfo = connectedWifiManager.connectionInfo
                            val connectedSsid = wifiInfo.ssid
                            Log.e(TAG, "data:$wifiInfo")
                            if (connectedSsid != "\"" + networkSSID + "\"") return // another network
                            (this@WifiListAdapter.context as WIFIScannerActivity).runOnUiThread {
                                ProgressDialogUtils.show(
                                    this@WifiListAdapter.context, message = "Authorising",
                                )
                            }
                            sendScanData(scanResult, connectedWifiManager)
                        }
                    }
                    Log.e(TAG, "post connect")
                }
            }
            // Both methods register on the application context, so the earlier receiver is removed
            // from the same context it was added to. Only the newest choice can then reach
            // sendScanData.
            connectReceiver?.let { context.applicationContext.unregisterReceiver(it) }
            connectReceiver = broadcastReceiver
            (context as WIFIScannerActivity)
                .applicationContext.registerReceiver(broadcastReceiver, intentFilter)
        }
    }

    /**
     * The WEP test runs first, so capabilities naming both, such as "[WPA-PSK-TKIP][WEP]", give
     * "WEP"; "[WPA2-PSK-CCMP][ESS]" gives "WPA", and "[ESS]" gives "OPEN".
     */
    fun getSecurityType(capabilities: String): String {
        when {
            capabilities.uppercase(Locale.getDefault()).contains("WEP") -> {
                return "WEP"
            }

            capabilities.uppercase(Locale.getDefault()).contains("WPA") -> {
                return "WPA"
            }

            else -> {
                return "OPEN"
            }
        }
    }

    /**
     * Uses the suggestion API instead of a saved configuration, always as a WPA2 passphrase
     * network for the scanned SSID. It then registers a WifiStateReceiver for that access point in
     * place of any earlier receiver.
     */
    fun addNetworkSuggestion(scanResult: ScanResult, password: String) {
        (context as WIFIScannerActivity)
            .runOnUiThread {
                ProgressDialogUtils.show(context, message = "Connecting...")
            }
        val suggestion = WifiNetworkSuggestion.Builder().setSsid(scanResult.SSID)
            .setWpa2Passphrase(password).setIsAppInteractionRequired(true).build()
        val suggestions = listOf(suggestion)
        val wifiManager = (context as WIFIScannerActivity)
            .applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val status = wifiManager.addNetworkSuggestions(suggestions); Log.e(
            "NETWORK", "Status:$status"
        )
        // A rejected suggestion is only logged. The receiver below is registered regardless, and
        // unlike connectToNetwork there is no location permission check.
        if (status != android.net.wifi.WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS) {
            Log.e("NETWORK", "Error")
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
        intentFilter.addAction(WifiManager.ACTION_WIFI_NETWORK_SUGGESTION_POST_CONNECTION)
        intentFilter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK)
        intentFilter.addAction(WifiManager.EXTRA_NETWORK_SUGGESTION)
        intentFilter.addAction(WifiManager.EXTRA_PREVIOUS_WIFI_STATE)
        intentFilter.addAction(WifiManager.EXTRA_WIFI_STATE)

        // The receiver holds the adapter and scanResult, and is stored in connectReceiver so the
        // next choice can unregister it.
        val receiver = WifiStateReceiver(this, scanResult)
        connectReceiver?.let { context.applicationContext.unregisterReceiver(it) }
        connectReceiver = receiver

        (context as WIFIScannerActivity)
            .applicationContext.registerReceiver(receiver, intentFilter)
    }
}
