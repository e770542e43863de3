package app.otp;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;

public final class WifiEnableAction extends w4.g_2 implements v4.l_2 {
    public final j1.d_2 dialog;
    public final WIFIScannerActivity activity;

    public WifiEnableAction(j1.d_2 dialog, WIFIScannerActivity activity) {
        super(1);
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public Object g(Object it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((j1.d_2) it, "it");
        this.dialog.dismiss();
        // From API 29, apps can no longer switch Wi-Fi on through setWifiEnabled, so the system
        // connectivity panel is opened instead, with request code 0.
        if (Build.VERSION.SDK_INT >= 29) {
            this.activity.startActivityForResult(new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"), 0);
        } else {
            WifiManager wifiManager = this.activity.wifiManager;
            kotlin.jvm.internal.Intrinsics.checkNotNull(wifiManager);
            wifiManager.setWifiEnabled(true);
        }
        return m4.j_2.a;
    }
}
