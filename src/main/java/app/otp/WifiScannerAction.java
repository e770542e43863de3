/*
 * Each instance binds the scanner activity to one fixed id, and run() performs only the branch for
 * that id. Branches read and change the activity's fields and views: the Wi-Fi manager, the
 * connection panel, the list adapter, the handler with its text task, and the traffic baselines.
 * Because run() touches views, it has to execute on the UI thread. Several ids share one effect;
 * for example, 2, 9 and 11 each only call ensureLocationEnabled. A lateinit activity field that is
 * still unset when a branch reads it raises UninitializedPropertyAccessException rather than being
 * skipped.
 */
package app.otp;

import android.content.Intent;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.railtel.railwirewifi.R;

import java.util.ArrayList;
import java.util.List;

import app.wifi.WifiListAdapter;
import app.wifi.ProgressDialogUtils;
import callbacks.SessionUpdateListener;
import data.ssid.InvDbHelper;
import model.AccessPoint;
import net.fennenex.wani.AppController;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import net.fennenex.wani.ui.activity.WebviewActivity;
import net.fennenex.wani.widget.CustomFontTextView;

// Runs one of the scanner screen's UI actions, selected by actionId.
public final class WifiScannerAction implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 18 each have a case; any other value, negative ones
     * included, falls to the default, which closes the drawer.
     */
    public final int actionId;
    /**
     * Activity whose fields and views every branch reads or changes.
     */
    public final WIFIScannerActivity activity;

    public WifiScannerAction(WIFIScannerActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Each case ends in its own return or throw, so exactly one branch runs per call.
        switch (this.actionId) {
            // Rebuilds the connection panel: it empties the panel's frame, fills or hides the
            // panel according to the Wi-Fi state, then puts the panel back into the frame.
            case 0: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                // The frame is emptied first so the panel is its only child when it is re-added
                // below; adding a view that still has a parent throws IllegalStateException.
                if (scannerActivity.findViewById(R.id.fragmentWifiConnection) != null) {
                    ((FrameLayout) scannerActivity.findViewById(R.id.fragmentWifiConnection)).removeAllViews();
                }
                WifiManager wifiManager = scannerActivity.wifiManager;
                // Throws NullPointerException if the activity's wifiManager is unset; the same
                // holds for each checkNotNull on it below.
                kotlin.jvm.internal.Intrinsics.checkNotNull(wifiManager);
                // Only WIFI_STATE_ENABLED fills the panel; any other state, including enabling or
                // unknown, hides it instead.
                if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    WifiManager wifiManager2 = scannerActivity.wifiManager;
                    kotlin.jvm.internal.Intrinsics.checkNotNull(wifiManager2);
                    // Android reports <unknown ssid> when no network name can be read, for example
                    // while not associated. That case hides the panel, just like a disabled radio.
                    if (!kotlin.jvm.internal.Intrinsics.areEqual(wifiManager2.getConnectionInfo().getSSID(), "<unknown ssid>")) {
                        View view = scannerActivity.connectionInfoView;
                        if (view == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                            throw null;
                        }
                        ((LinearLayout) view.findViewById(R.id.llNotConnected)).setVisibility(View.GONE);
                        View view2 = scannerActivity.connectionInfoView;
                        if (view2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                            throw null;
                        }
                        ((LinearLayout) view2.findViewById(R.id.cardViewConnected)).setVisibility(View.VISIBLE);
                        View view3 = scannerActivity.connectionInfoView;
                        if (view3 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                            throw null;
                        }
                        ((LinearLayout) view3.findViewById(R.id.llConnectedStats)).setVisibility(View.GONE);
                        WifiManager wifiManager3 = scannerActivity.wifiManager;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(wifiManager3);
                        String ssid = wifiManager3.getConnectionInfo().getSSID();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ssid, "wifiManager!!.connectionInfo.ssid");
                        // getSSID wraps UTF-8 names in double quotes. Stripping them turns a
                        // reported "HomeNet" into HomeNet, the same form used for the saved-name
                        // check below.
                        scannerActivity.connectedWifiName = ssid.replace("\"", "");
                        // Collects the SSID of every saved hotspot from the database helper,
                        // keeping their order; duplicates are kept as duplicates.
                        ArrayList<AccessPoint> savedHotspots = scannerActivity.getDbHelper().getAll();
                        ArrayList savedSsids = new ArrayList<>(savedHotspots.size());
                        for (AccessPoint accessPoint : savedHotspots) {
                            savedSsids.add(accessPoint.ssid);
                        }
                        WifiManager wifiManager4 = scannerActivity.wifiManager;
                        kotlin.jvm.internal.Intrinsics.checkNotNull(wifiManager4);
                        String currentSsid = wifiManager4.getConnectionInfo().getSSID();
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(currentSsid, "wifiManager!!.connectionInfo.ssid");
                        // The unquoted current SSID is searched among the saved ones, but in
                        // either branch the secondary name line ends up empty.
                        if (savedSsids.contains(currentSsid.replace("\"", ""))) {
                            View view4 = scannerActivity.connectionInfoView;
                            if (view4 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                                throw null;
                            }
                            ((CustomFontTextView) view4.findViewById(R.id.tvSelectedWifiNameSecondary)).setText("");
                        } else {
                            View view5 = scannerActivity.connectionInfoView;
                            if (view5 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                                throw null;
                            }
                            ((CustomFontTextView) view5.findViewById(R.id.tvSelectedWifiNameSecondary)).setText("");
                        }
                        AppController.getInstance();
                        String connectedWifiName = scannerActivity.connectedWifiName;
                        if (connectedWifiName == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectedWifiName");
                            throw null;
                        }
                        // The adapter is only built by case 18, so before that it is null and the
                        // refresh is skipped.
                        RecyclerView.Adapter adapter = scannerActivity.wifiListAdapter;
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Stores non-mobile byte counters since boot as baselines. For example,
                        // 5,000,000 total rx minus 1,200,000 mobile rx gives 3,800,000.
                        scannerActivity.totalRxBytes = TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
                        // Same baseline for transmitted bytes. Both values are overwritten on
                        // every run of this branch.
                        scannerActivity.totalTxBytes = TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
                        Handler handler = scannerActivity.mainHandler;
                        if (handler == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mainHandler");
                            throw null;
                        }
                        Runnable runnable = scannerActivity.updateTextTask;
                        if (runnable == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("updateTextTask");
                            throw null;
                        }
                        // Removing before posting leaves at most one pending updateTextTask, so
                        // repeated runs restart the task instead of queuing extra copies.
                        handler.removeCallbacks(runnable);
                        handler.post(runnable);
                    } else {
                        // A radio that is connected but has an unreadable name is handled the same
                        // as a disabled radio.
                        scannerActivity.hideConnectionInfo();
                    }
                } else {
                    scannerActivity.hideConnectionInfo();
                }
                // If the current layout has no such frame, the panel is prepared but never
                // attached.
                if (scannerActivity.findViewById(R.id.fragmentWifiConnection) != null) {
                    FrameLayout frameLayout = scannerActivity.findViewById(R.id.fragmentWifiConnection);
                    // connectionInfoView must be set here; if it is unset, this throws even though
                    // the frame exists.
                    View view6 = scannerActivity.connectionInfoView;
                    if (view6 != null) {
                        frameLayout.addView(view6);
                        return;
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                        throw null;
                    }
                }
                return;
            }
            // Clears the secondary name line and marks the app-wide session inactive, without
            // changing the rest of the panel.
            case 1: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                // Repeats case 0's lookup: quotes are stripped from the current SSID before it is
                // searched among the saved SSIDs.
                ArrayList<AccessPoint> savedHotspots = scannerActivity.getDbHelper().getAll();
                ArrayList savedSsids = new ArrayList<>(savedHotspots.size());
                for (AccessPoint accessPoint : savedHotspots) {
                    savedSsids.add(accessPoint.ssid);
                }
                WifiManager wifiManager = scannerActivity.wifiManager;
                kotlin.jvm.internal.Intrinsics.checkNotNull(wifiManager);
                String ssid = wifiManager.getConnectionInfo().getSSID();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ssid, "wifiManager!!.connectionInfo.ssid");
                if (savedSsids.contains(ssid.replace("\"", ""))) {
                    View view = scannerActivity.connectionInfoView;
                    if (view == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                        throw null;
                    }
                    ((CustomFontTextView) view.findViewById(R.id.tvSelectedWifiNameSecondary)).setText("");
                } else {
                    View view = scannerActivity.connectionInfoView;
                    if (view == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                        throw null;
                    }
                    ((CustomFontTextView) view.findViewById(R.id.tvSelectedWifiNameSecondary)).setText("");
                }
                // The flag is set on the shared AppController instance, not on this activity.
                AppController.getInstance().isSessionActive = false;
                return;
            }
            // Ids 2, 9 and 11 behave the same; each only calls ensureLocationEnabled.
            case 2: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                scannerActivity.ensureLocationEnabled();
                return;
            }
            // Passes the portal address from resources to WebviewActivity under the extra key url.
            case 3: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                scannerActivity.notifyConnectionChanged();
                // notifyConnectionChanged runs before the web view is opened on the default portal address (a setting).
                scannerActivity.startActivity(new Intent(scannerActivity, WebviewActivity.class).putExtra("url", scannerActivity.getString(R.string.captive_portal_url)));
                return;
            }
            // Both calls run in this order on the same thread, so the refresh starts only after
            // ensureLocationEnabled has returned.
            case 4: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                scannerActivity.ensureLocationEnabled();
                scannerActivity.refreshConnectionState();
                return;
            }
            // Ids 5 and 6 behave the same: the progress dialog is dismissed and the second status
            // line reads No Record Found!. Id 15 sets the same text but leaves the dialog as it
            // is.
            case 5: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                ProgressDialogUtils.dismiss();
                ((CustomFontTextView) scannerActivity.findViewById(R.id.tvScanStatus2)).setText("No Record Found!");
                return;
            }
            case 6: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                ProgressDialogUtils.dismiss();
                ((CustomFontTextView) scannerActivity.findViewById(R.id.tvScanStatus2)).setText("No Record Found!");
                return;
            }
            // Hides only the connection progress bar; nothing else in the panel changes.
            case 7: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                ((ProgressBar) scannerActivity.findViewById(R.id.progress_connection)).setVisibility(View.GONE);
                return;
            }
            // Shows the progress dialog that ids 5, 6, 12 and 14 dismiss through the same
            // ProgressDialogUtils class.
            case 8: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                ProgressDialogUtils.show(scannerActivity);
                return;
            }
            case 9: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                scannerActivity.ensureLocationEnabled();
                return;
            }
            // Stops the pull-to-refresh spinner; it does not start a scan.
            case 10: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                ((SwipeRefreshLayout) scannerActivity.findViewById(R.id.pullToRefreshLayout)).setRefreshing(false);
                return;
            }
            case 11: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                scannerActivity.ensureLocationEnabled();
                return;
            }
            // Ids 12 and 14 behave the same; each only dismisses the progress dialog.
            case 12: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                ProgressDialogUtils.dismiss();
                return;
            }
            // Marks the session inactive, hides the stats row, then calls ensureLocationEnabled,
            // in that order.
            case 13: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                AppController.getInstance().isSessionActive = false;
                View view = scannerActivity.connectionInfoView;
                if (view == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                    throw null;
                }
                ((LinearLayout) view.findViewById(R.id.llConnectedStats)).setVisibility(View.GONE);
                scannerActivity.ensureLocationEnabled();
                return;
            }
            case 14: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                ProgressDialogUtils.dismiss();
                return;
            }
            case 15: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                ((CustomFontTextView) scannerActivity.findViewById(R.id.tvScanStatus2)).setText("No Record Found!");
                return;
            }
            // Hides the stats row only; unlike id 13, it leaves the session flag as it is.
            case 16: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                View view = scannerActivity.connectionInfoView;
                if (view == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("connectionInfoView");
                    throw null;
                }
                ((LinearLayout) view.findViewById(R.id.llConnectedStats)).setVisibility(View.GONE);
                return;
            }
            // A null adapter, which is the case until case 18 has run, makes this a no-op.
            case 17: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                RecyclerView.Adapter adapter = scannerActivity.wifiListAdapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            // Replaces the list: hides the small scanning banner, sets a fresh vertical,
            // non-reversed layout manager, and builds a new adapter from the current scan results.
            case 18: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                // notifyConnectionChanged runs before the list is rebuilt.
                scannerActivity.notifyConnectionChanged();
                ((RelativeLayout) scannerActivity.findViewById(R.id.llScanningSmall)).setVisibility(View.GONE);
                scannerActivity.layoutManager = new LinearLayoutManager(scannerActivity, LinearLayoutManager.VERTICAL, false);
                RecyclerView recyclerView = scannerActivity.findViewById(R.id.rvWifiList);
                RecyclerView.LayoutManager layoutManager = scannerActivity.layoutManager;
                if (layoutManager == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("layoutManager");
                    throw null;
                }
                recyclerView.setLayoutManager(layoutManager);
                WifiManager wifiManager = scannerActivity.wifiManager;
                kotlin.jvm.internal.Intrinsics.checkNotNull(wifiManager);
                // getScanResults returns the results of the most recent scan at the moment of this
                // call, and that list is passed to the new adapter.
                List<ScanResult> scanResults = wifiManager.getScanResults();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(scanResults, "wifiManager!!.scanResults");
                SessionUpdateListener connectionListener = scannerActivity.connectionListener;
                InvDbHelper dbHelper = scannerActivity.getDbHelper();
                WifiListAdapter.Callback callback = scannerActivity.mListener;
                if (callback != null) {
                    // The new adapter is stored on the activity, so later refreshes in cases 0 and
                    // 17 act on it.
                    scannerActivity.wifiListAdapter = new WifiListAdapter(scannerActivity, scanResults, connectionListener, dbHelper, callback);
                    ((RecyclerView) scannerActivity.findViewById(R.id.rvWifiList)).setAdapter(scannerActivity.wifiListAdapter);
                    RecyclerView.Adapter adapter = ((RecyclerView) scannerActivity.findViewById(R.id.rvWifiList)).getAdapter();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(adapter);
                    // Refreshes the adapter just set, read back from the RecyclerView.
                    adapter.notifyDataSetChanged();
                    return;
                }
                // If mListener is unset, the banner and layout manager changes above have already
                // been applied before this throws.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mListener");
                throw null;
            }
            // Any id outside 0 to 18 closes the drawer at the start edge, which is the left side
            // in left-to-right layouts.
            default: {
                WIFIScannerActivity scannerActivity = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(scannerActivity, "this$0");
                scannerActivity.getDrawerLayout().closeDrawer(GravityCompat.START);
                return;
            }
        }
    }
}
