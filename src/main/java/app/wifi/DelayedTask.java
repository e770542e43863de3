/*
 * A Runnable that carries one UI action for a WifiListAdapter, chosen by an integer kind, so
 * callers can post it to the UI thread or a Handler instead of acting inline. WifiPaymentCallback
 * posts kinds 9 and 10 through runOnUiThread and kind 11 through a main-looper Handler after 500
 * ms.
 */
package app.wifi;

import android.app.Activity;
import android.widget.Toast;

import app.otp.DelayedUiTask;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

public final class DelayedTask implements Runnable {
    /**
     * Adapter whose context is used for the dialog, messages and toast; the cases that read it
     * first check that it is non-null.
     */
    public final WifiListAdapter owner;
    /**
     * Fixed at construction, so one instance performs the same action every time it runs.
     */
    public final int kind;

    public  DelayedTask(WifiListAdapter wifiListAdapter, int kind) {
        this.owner = wifiListAdapter;
        this.kind = kind;
    }

    /**
     * kind selects the action. Kinds 1, 3 and 4 prompt sign-in. Kinds 0, 6, 7 and 8 show the
     * progress dialog. Kinds 5, 9, 10 and any unlisted value hide it. Kind 2 hides it and then asks
     * the user to pick the SSID again. Kind 11 shows a toast. Kinds 0, 2, 6, 7 and 8 cast context
     * to an Activity.
     */
    @Override
    public void run() {
        switch (kind) {
            case 0:
                WifiListAdapter wifiListAdapter = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter, "this$0");
                // The cast throws ClassCastException if the adapter's context is not an Activity.
                ProgressDialogUtils.show((Activity) wifiListAdapter.context);
                break;
            case 1:
                // Kinds 1, 3 and 4 share promptSignIn, which gets the adapter without a null check
                // here.
                WifiListAdapter.promptSignIn(owner);
                break;
            case 2:
                WifiListAdapter wifiListAdapter2 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter2, "this$0");
                // Hides the dialog first, then queues the long message through runOnUiThread; when
                // already on the UI thread, runOnUiThread runs it at once.
                ProgressDialogUtils.dismiss();
                Activity activity = (Activity) wifiListAdapter2.context;
                String message = "Please select the SSID again to connect.";
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                // Any exception from posting the message is swallowed, so a failure here neither
                // crashes nor shows anything.
                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, message, Toast.LENGTH_LONG));
                } catch (Exception ignored) {
                }
                break;
            case 3:
                WifiListAdapter.promptSignIn(owner);
                break;
            case 4:
                WifiListAdapter.promptSignIn(owner);
                break;
            case 5:
                WifiListAdapter wifiListAdapter3 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter3, "this$0");
                ProgressDialogUtils.dismiss();
                break;
            case 6:
                WifiListAdapter wifiListAdapter4 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter4, "this$0");
                ProgressDialogUtils.show((Activity) wifiListAdapter4.context);
                break;
            case 7:
                WifiListAdapter wifiListAdapter5 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter5, "this$0");
                ProgressDialogUtils.show((Activity) wifiListAdapter5.context);
                break;
            case 8:
                WifiListAdapter wifiListAdapter6 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter6, "this$0");
                ProgressDialogUtils.show((Activity) wifiListAdapter6.context);
                break;
            case 9:
                WifiListAdapter wifiListAdapter7 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter7, "this$0");
                ProgressDialogUtils.dismiss();
                break;
            case 10:
                WifiListAdapter wifiListAdapter8 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter8, "this$0");
                ProgressDialogUtils.dismiss();
                break;
            // Uses context directly without an Activity cast, so any Context works here; the toast
            // lasts Toast.LENGTH_SHORT.
            case 11:
                WifiListAdapter wifiListAdapter9 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter9, "this$0");
                Toast.makeText(wifiListAdapter9.context, "Looks like handshake failed.", Toast.LENGTH_SHORT).show();
                break;
            // For example, kind 12 or -1 only hides the progress dialog.
            default:
                WifiListAdapter wifiListAdapter10 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter10, "this$0");
                ProgressDialogUtils.dismiss();
                break;
        }
    }
}
