/*
 * Decides what tapping a row of the Wi-Fi list does. While a session is active, it only posts a
 * message. If the device is on a readable network whose BSSID equals the tapped scan result's, it
 * hands that result to the adapter's sendScanData. Otherwise it opens the system Wi-Fi picker from
 * WIFIScannerActivity and waits for a result.
 */
package app.wifi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Locale;

import net.fennenex.wani.AppController;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

import app.otp.DelayedUiTask;

public final class WifiItemClickListener implements View.OnClickListener {
    public final WifiListAdapter owner;
    /**
     * Index into the adapter's scanResults, captured when the listener was made; the list must
     * still hold that index when the tap arrives.
     */
    public final int position;
    public final android.net.wifi.WifiManager wifiManager;

    public WifiItemClickListener(WifiListAdapter wifiListAdapter, android.net.wifi.WifiManager wifiManagerRef, int position) {
        this.owner = wifiListAdapter;
        this. wifiManager = wifiManagerRef;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        WifiListAdapter wifiListAdapter = owner;
        android.net.wifi.WifiManager wifiManagerRef = wifiManager;
        int itemPosition = position;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiManagerRef, "$wifiManager");
        // While a session is running, a tap only shows the message and never connects.
        // Any failure to post the message is swallowed.
        if (AppController.getInstance().isSessionActive) {
            Activity activity = (WIFIScannerActivity) wifiListAdapter.context;
            String message = "Your session is already running. Please disconnect to connect to a different network";
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
            try {
                activity.runOnUiThread(new DelayedUiTask(activity, message, Toast.LENGTH_LONG));
                return;
            } catch (Exception ignored) {
                return;
            }
        }


        // getSSID() returns "<unknown ssid>" when there is no readable connected network; the
        // BSSID match is then skipped and the picker opens.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(wifiManagerRef.getConnectionInfo().getSSID(), "<unknown ssid>")) {
            String bssid = wifiManagerRef.getConnectionInfo().getBSSID();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bssid, "wifiManager.connectionInfo.bssid");
            // Both BSSIDs are lowercased with Locale.ROOT so letter case never blocks a match; for
            // example, a connected "AA:BB:CC:DD:EE:FF" equals a listed "aa:bb:cc:dd:ee:ff".
            String connectedBssid = bssid.replace("\"", "").toLowerCase(Locale.ROOT);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(connectedBssid, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
            String listBssid = wifiListAdapter.scanResults.get(itemPosition).BSSID;
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(listBssid, "wifiList[position].BSSID");
            String itemBssid = listBssid.toLowerCase(Locale.ROOT);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(itemBssid, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
            // On a match the tapped network is already the connected one, so its data is sent and
            // the method returns. Otherwise control falls through to open the picker with request
            // code 12897, which needs the context to be a WIFIScannerActivity.
            if (kotlin.jvm.internal.Intrinsics.areEqual(connectedBssid, itemBssid)) {
                wifiListAdapter.sendScanData(wifiListAdapter.scanResults.get(itemPosition), wifiManagerRef);
                return;
            }
        }

        ((WIFIScannerActivity) wifiListAdapter.context).startActivityForResult(new Intent("android.net.wifi.PICK_WIFI_NETWORK"), 12897);
    }
}
