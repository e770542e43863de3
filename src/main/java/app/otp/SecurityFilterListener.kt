/*
 * Filters the scanner activity's Wi-Fi scan list by the checked radio button, matching the
 * button's label text. Each branch first sets the activity's openOnly and showAllNetworks flags.
 * It then hands a new list to the activity's adapter. If no adapter exists yet, only the flags
 * change and the list is left alone.
 */
package app.otp

import android.net.wifi.ScanResult
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import app.wifi.WifiListAdapter
import net.fennenex.wani.ui.activity.WIFIScannerActivity
import java.util.ArrayList
import java.util.Locale

class SecurityFilterListener(val activity: WIFIScannerActivity) :
    RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(radioGroup: RadioGroup, id: Int) {
        // The button is found through the activity's delegate using the id of the checked button.
        val checkedButton: RadioButton = activity.delegate.findViewById<View?>(id) as RadioButton

        // Labels are compared exactly, so any other label, including a reworded one, falls through
        // to the show-all branch.
        if (checkedButton.text == "Easy Connect") {
            activity.openOnly = true
            activity.showAllNetworks = false
            val adapter: WifiListAdapter? = activity.wifiListAdapter
            if (adapter == null) return

            val filteredScans: MutableList<ScanResult> = ArrayList<ScanResult>()
            // Once an adapter exists, scanResults must be set; a null list throws here.
            for (scan in activity.scanResults!!) {
                // For example, "[WPA2-PSK-CCMP][ESS]" contains WPA and counts as secure. "[ESS]"
                // has neither WPA nor WEP and counts as open.
                val caps = scan.capabilities.uppercase(Locale.ROOT)
                val isSecure = caps.contains("WPA") || caps.contains("WEP")
                if (!isSecure) {
                    filteredScans.add(scan)
                }
            }
            adapter.setScanResults(filteredScans)
        } else if (checkedButton.text == "Need Password") {
            activity.openOnly = false
            activity.showAllNetworks = false

            val adapter: WifiListAdapter? = activity.wifiListAdapter
            if (adapter == null) return

            val filteredScans: MutableList<ScanResult> = ArrayList<ScanResult>()
            for (scan in activity.scanResults!!) {
                val caps = scan.capabilities.uppercase(Locale.ROOT)
                val isSecure = caps.contains("WPA") || caps.contains("WEP")
                if (isSecure) {
                    filteredScans.add(scan)
                }
            }
            adapter.setScanResults(filteredScans)
        } else {
            // Any other choice shows every network
            activity.openOnly = false
            activity.showAllNetworks = true

            val adapter: WifiListAdapter? = activity.wifiListAdapter
            if (adapter == null) return
            // No filtering here: the activity's own list goes straight to the adapter.
            adapter.setScanResults(activity.scanResults!!)
        }
    }
}
