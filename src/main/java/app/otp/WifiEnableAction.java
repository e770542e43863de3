/*
 * Dialog action that closes the dialog and turns Wi-Fi on. On Android 10 and later it opens the
 * system internet connectivity panel; on older versions it calls WifiManager.setWifiEnabled(true)
 * directly.
 */
package app.otp;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

public final class WifiEnableAction extends Lambda<Unit> implements Function1<Object, Unit> {
    public final MaterialDialog dialog;
    public final WIFIScannerActivity activity;

    public WifiEnableAction(MaterialDialog dialog, WIFIScannerActivity activity) {
        super(1);
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public Unit invoke(Object it) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        this.dialog.dismiss();
        // setWifiEnabled has no effect for apps on API 29 (Q) or later, so there the user is asked
        // through the panel instead. The result comes back to the activity with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.activity.startActivityForResult(new Intent("android.settings.panel.action.INTERNET_CONNECTIVITY"), 0);
        } else {
            WifiManager wifiManager = this.activity.wifiManager;
            // Throws NullPointerException if the activity's wifiManager is unset.
            kotlin.jvm.internal.Intrinsics.checkNotNull(wifiManager);
            wifiManager.setWifiEnabled(true);
        }
        return Unit.INSTANCE;
    }
}
