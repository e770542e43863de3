/*
 * Runnable with two jobs, chosen by which constructor built it; both jobs share four loosely typed
 * fields. Mode 0, built from the scanner activity, marks the session active in AppController and
 * fills the connection info view. That fill covers the account name, the plan id and a reformatted
 * start date. Mode 1, built from the Wi-Fi list adapter, drives DelayedTask steps on the UI thread
 * and, when a captive portal address exists, sends a LOGIN_AUTH_CHECK_ID request whose reply goes
 * to WifiPaymentCallback. Any exception, including a start date that fails to parse, is rethrown
 * unchecked.
 */
package app.otp;

import android.app.Activity;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.railtel.railwirewifi.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.network.WebRequester;
import app.wifi.DelayedTask;
import app.wifi.WifiListAdapter;
import app.wifi.WifiPaymentCallback;
import net.fennenex.wani.AppController;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import net.fennenex.wani.widget.CustomFontTextView;

public final class ScannerUpdateTask implements Runnable {
    // Mode 0 shows the connection details, mode 1 checks the captive portal login.
    @Override
    public final void run() {
        try {
            // The two constructors set mode only to 0 or 1, so default handles mode 1.
            switch (mode) {
                case 0: {
                    WIFIScannerActivity scannerActivity = (WIFIScannerActivity) target;
                    // Field reuse per mode: here label holds actName, planId the plan id and
                    // detail the start string. Mode 1 stores cpUrl in planId, url in label and the
                    // WifiManager in detail.
                    String actName = (String) label;
                    String servicePlanId = (String) planId;
                    String start = (String) detail;

                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(actName, "$actName");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(servicePlanId, "$servicePlanId");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(start, "$start");
                    // The session flag is set before any view lookup, so it stays set even if a
                    // lookup below fails.
                    AppController.getInstance().isSessionActive = true;
                    // connectionInfoView is re-read and checked before each lookup. If it is
                    // unset, an UninitializedPropertyAccessException is thrown and rethrown by the
                    // outer catch.
                    View view = scannerActivity.connectionInfoView;
                    if (view == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                        throw null;
                    }
                    LinearLayout llConnectedStats = view.findViewById(R.id.llConnectedStats);
                    llConnectedStats.setVisibility(View.VISIBLE);
                    View view2 = scannerActivity.connectionInfoView;
                    if (view2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                        throw null;
                    }
                    CustomFontTextView tvActName = view2.findViewById(R.id.tvActName);
                    tvActName.setText(actName);
                    View view3 = scannerActivity.connectionInfoView;
                    if (view3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                        throw null;
                    }
                    CustomFontTextView tvServicePlanId = view3.findViewById(R.id.tvServicePlanId);
                    tvServicePlanId.setText(servicePlanId);
                    View view4 = scannerActivity.connectionInfoView;
                    if (view4 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                        throw null;
                    }
                    Button btnSwitchToPaid = view4.findViewById(R.id.btnSwitchToPaid);
                    btnSwitchToPaid.setVisibility(View.GONE);
                    View view5 = scannerActivity.connectionInfoView;
                    if (view5 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                        throw null;
                    }
                    CustomFontTextView tvStartDate = view5.findViewById(R.id.tvStartDate);
                    // Strings containing "T" are read as ISO-8601 with milliseconds and a zone
                    // offset: the XXX pattern is used on API 24 and later, Z before it. Other
                    // strings must match "yyyy-MM-dd HH:mm:ss.SSS", or parse throws
                    // ParseException.
                    Date startDate = (start.contains("T") ? Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX") : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ") : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")).parse(start);
                    // The shown text drops milliseconds and zone and uses the device's default
                    // time zone.
                    tvStartDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(startDate).toString());
                    break;
                }
                default: {
                    WifiListAdapter wifiListAdapter = (WifiListAdapter) target;
                    String cpUrl = (String) planId;
                    String url = (String) label;
                    WifiManager wifiManager = (WifiManager) detail;

                    // The adapter's context is cast to WIFIScannerActivity below, so the adapter
                    // must have been built with that activity.
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiListAdapter, "this$0");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cpUrl, "$cpUrl");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "$urlString");
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(wifiManager, "$wifiManager");
                    ((WIFIScannerActivity) wifiListAdapter.context).runOnUiThread(new DelayedTask(wifiListAdapter, 5));
                    if (cpUrl.length() > 0) {
                        ((WIFIScannerActivity) wifiListAdapter.context).runOnUiThread(new DelayedTask(wifiListAdapter, 8));

                        // The callback receives the captive_portal_url string resource read from
                        // the adapter's context.
                        WebRequester webRequester = new WebRequester(new WifiPaymentCallback(wifiListAdapter, wifiListAdapter.context.getString(R.string.captive_portal_url)));
                        // The request goes to url, not to cpUrl; cpUrl only decides whether the
                        // request is sent at all.
                        webRequester.sendRequest(false, false, false, url, null, null, "LOGIN_AUTH_CHECK_ID");
                        break;
                    }
                    Activity activity = (WIFIScannerActivity) wifiListAdapter.context;
                    // An empty captive portal address ends here with a toast and no request.
                    String message = "Could not get the url for this network. Please try again.";
                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                    try {
                        activity.runOnUiThread(new DelayedUiTask(activity, message, Toast.LENGTH_SHORT));
                    } catch (Exception e) {
                    }
                    break;
                }

            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
     * Selects the branch in run: 0 when built from the activity, 1 when built from the adapter.
     */
    public final int mode;
    public final Object target;
    public final Object planId;
    public final String label;
    public final Object detail;
    public ScannerUpdateTask(WifiListAdapter wifiListAdapter, String cpUrl, String url, WifiManager wifiManager) {
        this.mode = 1;
        this.target=wifiListAdapter;
        this.planId=cpUrl;
        this.label=url;
        this.detail=wifiManager;
    }
    public ScannerUpdateTask(WIFIScannerActivity scannerActivity, String actName, String servicePlanId, String start) {
        this.mode = 0;
        this.target=scannerActivity;
        this.label=actName;
        this.planId=servicePlanId;
        this.detail=start;
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
