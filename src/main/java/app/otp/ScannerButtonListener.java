/*
 * Click listener shared by two buttons of the Wi-Fi scanner screen. Mode 0 asks the screen to
 * verify the session for a disconnect, and any other mode asks for a switch to the paid plan.
 * WifiStatusUpdater installs it with 0 on the disconnect button and with 1 on the switch-to-paid
 * button.
 */
package app.otp;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

public final class ScannerButtonListener implements View.OnClickListener {
    public final int mode;

    public final WIFIScannerActivity activity;

    public ScannerButtonListener(final WIFIScannerActivity scannerActivity, final int mode) {
        this.mode = mode;
        this.activity = scannerActivity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final WIFIScannerActivity wifiScannerActivity = this.activity;
                Intrinsics.checkNotNullParameter(wifiScannerActivity, "this$0");
                wifiScannerActivity.verifySession(WIFIScannerActivity.SessionAction.DISCONNECT);
                return;
            }
            default: {
                final WIFIScannerActivity wifiScannerActivity = this.activity;
                Intrinsics.checkNotNullParameter(wifiScannerActivity, "this$0");
                wifiScannerActivity.verifySession(WIFIScannerActivity.SessionAction.SWITCH_TO_PAID);
                return;
            }
        }
    }
}
