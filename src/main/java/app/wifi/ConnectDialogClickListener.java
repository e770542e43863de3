/*
 * Handles the confirm button of a Wi-Fi connect dialog. It stores "info_alert" = "yes" in the
 * current user session, asks the adapter to add a network suggestion for the chosen scan result
 * with the entered password, and then dismisses the dialog.
 */
package app.wifi;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;

import net.fennenex.wani.AppController;

import session.UserSession;

public final class ConnectDialogClickListener implements DialogInterface.OnClickListener {
    public final WifiListAdapter owner;
    public final ScanResult scanResult;
    public final String wifiSSID;
    public final String wifiPassword;
    public final String capabilities;

    public ConnectDialogClickListener(WifiListAdapter wifiListAdapter, ScanResult scanResult, String wifiSSID, String wifiPassword, String capabilities) {
        this.owner = wifiListAdapter;
        this.scanResult = scanResult;
        this.wifiSSID = wifiSSID;
        this.wifiPassword = wifiPassword;
        this.capabilities = capabilities;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        WifiListAdapter wifiListAdapter = this.owner;
        ScanResult scanResult = this.scanResult;
        String ssid = this.wifiSSID;
        String password = this.wifiPassword;
        String caps = this.capabilities;
        // Each captured value must be non-null; a null makes these checks throw before the session
        // or the adapter is touched.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter, "this$0");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scanResult, "$scanResult");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(ssid, "$wifiSSID");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(password, "$wifiPassword");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(caps, "$capabilities");
        UserSession session = AppController.getInstance().getUserSession();
        // With no user session the flag is skipped, but the suggestion is still added and the
        // dialog still closes.
        if (session != null) {
            session.putString("info_alert", "yes");
        }
        wifiListAdapter.addNetworkSuggestion(scanResult, password);
        dialog.dismiss();
    }
}
