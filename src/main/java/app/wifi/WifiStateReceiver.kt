package app.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.util.Log

import net.fennenex.wani.ui.activity.WIFIScannerActivity

/**
 * This holds the adapter and the access point the user chose. Any connected NETWORK_STATE_CHANGED
 * broadcast for that access point's network then starts sendScanData for it.
 */
class WifiStateReceiver(private val adapter: WifiListAdapter, private val scanResult: ScanResult) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        Log.e("NETWORK", "broadcastReceiver:$action")

        val isNetworkStateChange = action?.startsWith(WifiManager.NETWORK_STATE_CHANGED_ACTION)

        if (isNetworkStateChange == true) {

            val networkInfo =
                intent.getParcelableExtra<NetworkInfo>(WifiManager.EXTRA_NETWORK_INFO)

            // A missing NetworkInfo or a state that is not yet connected is ignored. Earlier
            // states such as connecting arrive first.
            if (networkInfo?.isConnected == true) {
                val wifiManager =
                    context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo

                val connectedSsid = wifiInfo.ssid
                Log.e("NETWORK", "data:$wifiInfo")
                // Another network connecting is not the chosen one: WifiInfo quotes the SSID.
                if (connectedSsid != "\"" + scanResult.SSID + "\"") return

                // Registered on the application context: the screen is the adapter's context.
                (adapter.context as WIFIScannerActivity).runOnUiThread {
                    ProgressDialogUtils.show(adapter.context, message = "Authorising")
                }

                adapter.sendScanData(scanResult, wifiManager)

            }
        }
        Log.e("NETWORK", "post connect")
    }
}
