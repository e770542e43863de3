/*
 * Exercises the hotspot scanner screen end to end under Robolectric: scan results, connection
 * info, the location provider and permissions are set through Robolectric shadows, and network
 * calls go to the local stub server. setUp grants the permissions, fakes a three-network scan and
 * writes the prefs a finished login leaves, including the provider key fetched from the server, so
 * open() can start the screen, wait for the hotspot table sync to stamp its date and let the main
 * looper run. Tests then read the list through its RecyclerView, the t_ssid_list table and the
 * intents started, and force rescans with ensureLocationEnabled. Background work is awaited by
 * polling, often idling the main looper inside the poll so callbacks posted from other threads get
 * to run.
 */
package net.fennenex.wani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.karumi.dexter.DexterActivity;
import com.railtel.railwirewifi.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import app.otp.HotspotSyncCallback;
import app.otp.WifiScanCallback;
import data.ssid.InvDbHelper;
import model.AccessPoint;
import net.fennenex.wani.ui.activity.CommonWebView;
import net.fennenex.wani.ui.activity.RegisterDevice;
import net.fennenex.wani.ui.activity.SyncDatabase;
import net.fennenex.wani.ui.activity.UserProfileActivity;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import net.fennenex.wani.ui.activity.WebviewActivity;
import wani.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** Issue 7: the hotspot scanner screen against the stub server; Wi-Fi and location are Robolectric's. */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {
    static final String ASHA = "9876543210", RAVI = "9123456780"; // Asha has a running session in data.json
    /**
     * BLR and MUM appear in the default scan; PUNE is known to the server and its table but is
     * scanned only where a test adds it.
     */
    static final String BLR = "00:1a:2b:3c:4d:01", MUM = "00:1a:2b:3c:4d:03", PUNE = "00:1a:2b:3c:4d:04";

    /**
     * JUnit makes a new instance per test, so these fields bind to that test's Robolectric
     * application, preferences and Wi-Fi manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private StubServer server;
    /**
     * Kept by open() so tests can pause and resume the same screen later.
     */
    private ActivityController<WIFIScannerActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        server.reset();
        // With every permission granted, Dexter answers at once without starting its own activity.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.INTERNET);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The default scan: an open 2.4 GHz station, a secured home network the hotspot data
        // doesn't know, and a secured 5 GHz station.
        scan(hotspot("StationNet-KA-Bengaluru", BLR, "[ESS]", 2437), hotspot("HomeNet", "02:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", 2412),
                hotspot("StationNet-MH-Mumbai", MUM, "[WPA2-PSK-CCMP][ESS]", 5180));
        login(ASHA);
    }

    /** The prefs as the login leaves them, with the provider key fetched from the server. */
    private void login(String mobile) throws Exception {
        // The provider key and auth URL are fetched live, so the stored key matches the one the
        // server decrypts with.
        JsonObject provider;
        try (InputStream in = new URL("http://127.0.0.1:8089/api/provider/key/YOUR_APP_ID").openStream()) {
            provider = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // apply() writes to disk later, but the in-memory prefs change at once, so the screen
        // opened next reads these values.
        prefs.edit().putString("key_user_mobile", mobile).putString("key_user_unique_id", "uid-" + mobile)
                .putString("value", provider.get("value").getAsString()).putString("authUrl", provider.get("authUrl").getAsString()).apply();
    }

    private static ScanResult hotspot(String ssid, String bssid, String caps, int freq) {
        // Every hotspot gets the same signal level of -50, so no ordering depends on strength.
        return ShadowScanResult.newInstance(ssid, bssid, caps, -50, freq);
    }

    private void scan(ScanResult... results) {
        // A fresh ArrayList is handed over so the shadow holds its own mutable copy of the
        // results.
        shadowOf(wifi).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    private void connectTo(String ssid, String bssid) {
        // Only SSID and BSSID are set; the connected badge is matched by BSSID.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    private static int seconds(String hhmmss) {
        String[] p = hhmmss.split(":");
        // "00:01:05" gives 0 * 3600 + 1 * 60 + 5 = 65.
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    private static void idle(int ms) {
        // Advances the paused main looper's clock by ms, running every callback that falls due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the scanner and lets the hotspot sync, Dexter's answer and the first scan finish. */
    private WIFIScannerActivity open() {
        screen = Robolectric.buildActivity(WIFIScannerActivity.class).setup();
        WIFIScannerActivity a = screen.get();
        // The sync stamps this key when it ends, so a non-empty value means the table is filled;
        // the second of idling then lets Dexter's answer and the first scan land.
        Await.until(() -> !prefs.getString("key_sync_db_last_modified_date", "").isEmpty());
        idle(1000);
        return a;
    }

    private static RecyclerView list(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // A RecyclerView creates child rows only during layout, so it is measured and laid out at
        // a fixed 1080x1920 before children are read; doing it on every call picks up new adapter
        // data.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static int count(Activity a) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(R.id.rvWifiList)).getAdapter();
        // -1 separates "no adapter yet" from an empty list.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static View row(Activity a, int i) {
        // Rows are children in display order; with only a few results every row fits the
        // 1920-pixel height.
        return list(a, R.id.rvWifiList).getChildAt(i);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String texts(View v) {
        // Each TextView's text is followed by a newline, so texts split across views still match a
        // pattern like "SSID : x\nBSSID: y".
        if (v instanceof TextView) return ((TextView) v).getText() + "\n";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    private List<String> tableMacs() {
        List<String> macs = new ArrayList<>();
        // Ordered by macid so comparisons never depend on insertion order.
        try (Cursor c = new InvDbHelper(app).getReadableDatabase().rawQuery("select macid from t_ssid_list order by macid", null)) {
            while (c.moveToNext()) macs.add(c.getString(0));
        }
        return macs;
    }

    private Intent awaitStarted(Activity a) {
        // peek leaves the intent queued while polling; the next line then consumes and returns it.
        Await.until(() -> { idle(100); return shadowOf(a).peekNextStartedActivity() != null; });
        return shadowOf(a).getNextStartedActivity();
    }

    // Job 1
    @Test
    public void openingSyncsTheHotspotTableThenAsksThePermissions() {
        // A stale row placed before opening must be gone afterwards, showing the sync replaces the
        // table rather than adding to it.
        new InvDbHelper(app).insertAll(new ArrayList<>(Arrays.asList(new AccessPoint("aa:aa:aa:aa:aa:aa", "Stale", 0, 0, 0, 0, 0, 0L, 0,
                "http://127.0.0.1:8089/portal/x", "ACTIVE", "Old", "KA", "Public", ""))));
        WIFIScannerActivity a = open();
        assertEquals(Arrays.asList(BLR, "00:1a:2b:3c:4d:02", MUM, PUNE, "00:1a:2b:3c:4d:05"), tableMacs());
        // The stamp must have the form "yyyy-MM-dd HH:mm:ss".
        assertTrue(prefs.getString("key_sync_db_last_modified_date", "").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // Two, not three: only the scanned hotspots present in the synced table are listed, so the
        // home network is left out.
        assertEquals(2, count(a)); // Dexter answered (permissions granted): Wi-Fi on, scan, list
    }

    // Job 1 rules: without the permissions Dexter asks (its activity, answered here as the system would); a refusal opens the app's settings
    @Test
    public void withoutPermissionsDexterAsksAndARefusalOpensTheAppSettings() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // Only location is denied; the other permissions granted in setUp stay granted.
        shadowOf(app).denyPermissions(location);
        WIFIScannerActivity a = open();
        Intent ask = shadowOf(a).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), ask.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // The denial is answered as the system would, with -1, PERMISSION_DENIED, for both
        // permissions.
        dexter.onRequestPermissionsResult(42, location, new int[]{-1, -1});
        idle(100);
        // The settings intent is started from the application, not the scanner, so it is read from
        // the application's shadow.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    // Job 2
    @Test
    public void scanListsTheKnownHotspotsOrAsksTheServer() {
        WIFIScannerActivity a = open();
        assertEquals(2, count(a));
        View blr = row(a, 0), mum = row(a, 1);
        // "[ESS]" alone labels OPEN and a WPA2 entry labels WPA; 2437 MHz shows "2.4 Ghz " and
        // 5180 MHz "5 Ghz ", trailing space included.
        assertEquals("StationNet-KA-Bengaluru|OPEN|2.4 Ghz ", text(blr, R.id.tvWifiName) + "|" + text(blr, R.id.tvWifiNameSecondary) + "|" + text(blr, R.id.tvWifiSupportType));
        assertEquals("StationNet-MH-Mumbai|WPA|5 Ghz ", text(mum, R.id.tvWifiName) + "|" + text(mum, R.id.tvWifiNameSecondary) + "|" + text(mum, R.id.tvWifiSupportType));

        // none known locally: the BSSIDs go to the server, which knows Pune; it is stored and listed
        a.dbHelper.getWritableDatabase().execSQL(InvDbHelper.SQL_DELETE_ALL);
        // PUNE is scanned in upper case while the server and table hold it in lower case, so the
        // lookup must ignore case; the home network is unknown to the server and stays unlisted.
        scan(hotspot("StationNet-MH-Pune", PUNE.toUpperCase(), "[ESS]", 2437), hotspot("HomeNet", "02:11:22:33:44:55", "[ESS]", 2412));
        // ensureLocationEnabled starts a rescan; with the table empty the scanned BSSIDs are sent
        // to the server, and its matches are stored and listed.
        a.ensureLocationEnabled();
        idle(100);
        Await.until(() -> count(a) == 1);
        assertEquals("StationNet-MH-Pune", text(row(a, 0), R.id.tvWifiName));
        assertEquals(Arrays.asList(PUNE), tableMacs());
    }

    // Jobs 1 and 2 rules: a hotspot sent without a position is kept, at position 0 like one with a null position
    @Test
    public void hotspotsSentWithoutAPositionAreKept() {
        WIFIScannerActivity a = open();
        String reply = "[{\"macid\":\"" + BLR + "\",\"ssid\":\"StationNet-KA-Bengaluru\",\"cpUrl\":\"http://127.0.0.1:8089/portal/" + BLR + "\"},"
                + "{\"macid\":\"" + MUM + "\",\"ssid\":\"StationNet-MH-Mumbai\",\"latitude\":\"\",\"longitude\":72.8194}]";
        // Callbacks are fed directly: the first entry has no latitude or longitude, the second an
        // empty-string latitude and a numeric longitude, and both must still be stored.
        new HotspotSyncCallback(a).onResponse(null, reply, "SYNC_DB_API_ID", 200); // the sync at start
        assertEquals(Arrays.asList(BLR, MUM), tableMacs());
        a.dbHelper.getWritableDatabase().execSQL(InvDbHelper.SQL_DELETE_ALL);
        // The same reply through the scan filter's callback must store both rows too, after the
        // table is emptied.
        new WifiScanCallback(a).onResponse(null, reply, "LOGIN_AUTH_CHECK_ID", 200); // the server's filter of a scan
        assertEquals(Arrays.asList(BLR, MUM), tableMacs());
    }

    // Jobs 2 and 5 rules: scans, the server's filter and a tap read the hotspot table and leave no cursor open
    @Test
    public void hotspotTableReadsLeaveNoCursorOpen() {
        user(RAVI);
        connectTo("StationNet-KA-Bengaluru", BLR);
        WIFIScannerActivity a = open();
        // Reset after opening, so only close-guard errors from the reads below are counted.
        ShadowCloseGuard.reset();
        a.ensureLocationEnabled(); // a rescan: the table read for the list and the connection
        idle(100);
        row(a, 0).performClick(); // the connected hotspot: its portal is looked up
        awaitStarted(a);
        a.dbHelper.getWritableDatabase().execSQL(InvDbHelper.SQL_DELETE_ALL);
        a.ensureLocationEnabled(); // none known: the server's filter, each match looked up
        // Both scanned stations are known to the server, so two stored rows mean the filter has
        // finished writing.
        Await.until(() -> { idle(100); return tableMacs().size() == 2; });
        // the filter's thread may still be reading the table; a cursor left open stays open
        try { Await.until(() -> openCursors().isEmpty()); }
        catch (AssertionError stillOpen) { assertEquals(new ArrayList<String>(), openCursors()); }
    }

    private static List<String> openCursors() {
        List<String> open = new ArrayList<>();
        try {
            // Only recorded close-guard errors whose message mentions Cursor count.
            for (Throwable t : ShadowCloseGuard.getErrors()) if (String.valueOf(t.getMessage()).contains("Cursor")) open.add(t.getMessage());
        } catch (java.util.ConcurrentModificationException busy) { open.add("busy"); } // a background thread changed the guards meanwhile
        return open;
    }

    // Job 3
    @Test
    public void filtersShowOpenSecuredOrAllAndTheHiddenSwitchShowsEveryResult() {
        WIFIScannerActivity a = open();
        // At first only the known hotspots show, in scan order.
        assertEquals("[StationNet-KA-Bengaluru, StationNet-MH-Mumbai]", names(a));
        RadioGroup rg = a.findViewById(R.id.rgHome);
        // Children 0, 1 and 2 are All, Easy Connect and Need Password; these filters work on the
        // whole scan, so the unknown home network can appear.
        rg.getChildAt(1).performClick(); // Easy Connect: open ones of the scan
        assertEquals("[StationNet-KA-Bengaluru]", names(a));
        rg.getChildAt(2).performClick(); // Need Password: secured ones of the scan
        assertEquals("[HomeNet, StationNet-MH-Mumbai]", names(a));
        rg.getChildAt(0).performClick(); // All
        assertEquals("[StationNet-KA-Bengaluru, HomeNet, StationNet-MH-Mumbai]", names(a));
        a.ensureLocationEnabled(); // a new scan keeps the choice: known hotspots, secured only
        idle(100);
        rg.getChildAt(2).performClick();
        a.ensureLocationEnabled();
        idle(100);
        // After a rescan with Need Password chosen, the choice holds but the list is back to known
        // hotspots, leaving only the secured known station.
        assertEquals("[StationNet-MH-Mumbai]", names(a));
        ((Switch) a.findViewById(R.id.wsSwitchAll)).setChecked(true);
        assertEquals("[StationNet-KA-Bengaluru, HomeNet, StationNet-MH-Mumbai]", names(a));
    }

    private static String names(WIFIScannerActivity a) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's own scanResults field, so the check covers what the adapter holds,
        // not the rows laid out.
        for (ScanResult r : a.wifiListAdapter.scanResults) names.add(r.SSID);
        return names.toString();
    }

    // Job 4
    @Test
    public void pullToRefreshRescansAndStopsTheSpinner() throws Exception {
        WIFIScannerActivity a = open();
        // The new scan adds PUNE, so a refresh that really rescans lists three rows.
        scan(hotspot("StationNet-KA-Bengaluru", BLR, "[ESS]", 2437), hotspot("StationNet-MH-Pune", PUNE, "[ESS]", 2437),
                hotspot("StationNet-MH-Mumbai", MUM, "[WPA2-PSK-CCMP][ESS]", 5180));
        SwipeRefreshLayout swipe = a.findViewById(R.id.pullToRefreshLayout);
        swipe.setRefreshing(true);
        // The refresh listener sits in the private field mListener; reflection calls it directly,
        // standing in for a swipe gesture.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        idle(1500);
        Await.until(() -> count(a) == 3);
        // Refreshing was set on before the call, so it being off proves the rescan stops the
        // spinner.
        assertFalse(swipe.isRefreshing());
    }

    // Job 5
    @Test
    public void tappingTheConnectedHotspotAuthorisesAtItsPortal() {
        user(RAVI);
        connectTo("StationNet-KA-Bengaluru", BLR);
        WIFIScannerActivity a = open();
        // The stored user has no running session on the server, so the session flag stays false.
        assertFalse(AppController.getInstance().isSessionActive);
        assertEquals(View.VISIBLE, row(a, 0).findViewById(R.id.connectedWifiStatus).getVisibility()); // badge by BSSID
        // Without a session the connected row's data-limit text asks for sign-in.
        assertEquals("[Sign-in is required]", text(row(a, 0), R.id.tvDataLimit));
        assertEquals(View.GONE, row(a, 1).findViewById(R.id.connectedWifiStatus).getVisibility());
        // Drains every intent started so far, so the next one read is the tap's.
        while (shadowOf(a).getNextStartedActivity() != null) { }
        row(a, 0).performClick();
        Intent web = awaitStarted(a);
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        // The portal authorisation opens a web view at the pay-session URL for the stored mobile.
        assertEquals("http://127.0.0.1:8089/pay/session/" + RAVI, web.getStringExtra("url"));

        row(a, 1).performClick(); // not the connected one: the system picker
        Intent pick = shadowOf(a).getNextStartedActivity();
        // A row that isn't the connected hotspot opens the system Wi-Fi picker.
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, pick.getAction());
    }

    /** Another registered user on the same device. */
    private void user(String mobile) {
        // Only mobile and unique id change; the provider key and auth URL written in setUp stay.
        prefs.edit().putString("key_user_mobile", mobile).putString("key_user_unique_id", "uid-" + mobile).apply();
    }

    // Job 5 rules: a token the server can't open (other key) fails the handshake; a running session refuses the tap
    @Test
    public void failedHandshakeAndRunningSessionShowTheirMessages() throws Exception {
        user(RAVI);
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        // A fresh 2048-bit RSA public key, Base64 of its X.509 encoding, replaces the server's
        // key, so the token it encrypts can't be opened.
        prefs.edit().putString("value", Base64.getEncoder().encodeToString(g.generateKeyPair().getPublic().getEncoded())).apply();
        connectTo("StationNet-KA-Bengaluru", BLR);
        WIFIScannerActivity a = open();
        row(a, 0).performClick();
        Await.until(() -> { idle(100); return "Looks like handshake failed.".equals(ShadowToast.getTextOfLatestToast()); });

        // Setting the flag directly makes the next tap refuse at once, with its toast shown
        // synchronously.
        AppController.getInstance().isSessionActive = true;
        row(a, 0).performClick();
        assertEquals("Your session is already running. Please disconnect to connect to a different network", ShadowToast.getTextOfLatestToast());
    }

    // Job 6
    @Test
    public void longPressShowsSsidAndBssid() {
        WIFIScannerActivity a = open();
        row(a, 1).performLongClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The long-press dialog must show the row's SSID and BSSID on consecutive lines.
        assertTrue(texts(d.getWindow().getDecorView()).contains("SSID : StationNet-MH-Mumbai\nBSSID: " + MUM));
    }

    // Job 7
    @Test
    public void connectBySuggestionThenAuthorisesWhenConnected() {
        // Removing info_alert makes the one-time alert dialog appear when switching.
        prefs.edit().remove("info_alert").apply();
        connectTo("StationNet-KA-Bengaluru", BLR);
        WIFIScannerActivity a = open();
        // The default user has a running session, so the flag turns true once the check replies.
        Await.until(() -> AppController.getInstance().isSessionActive);
        idle(1000);
        a.connectionInfoView.findViewById(R.id.btnSwitchToPaid).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("yes", prefs.getString("info_alert", ""));
        // Accepting the alert records "yes" and adds a network suggestion for the connected
        // station's SSID.
        assertEquals("StationNet-KA-Bengaluru", wifi.getNetworkSuggestions().get(0).getSsid());

        while (shadowOf(a).getNextStartedActivity() != null) { }
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Type 1 is ConnectivityManager.TYPE_WIFI; the info reports a connected, available
        // network.
        NetworkInfo info = org.robolectric.shadows.ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED);
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
        app.sendBroadcast(connected);
        Intent web = awaitStarted(a);
        // The connection broadcast after a suggestion opens the pay-session page for the stored
        // mobile.
        assertEquals("http://127.0.0.1:8089/pay/session/" + ASHA, web.getStringExtra("url"));
    }

    // Job 7 rules: only the chosen network's connection authorises, once however often the connect was asked
    @Test
    public void onlyTheChosenNetworkConnectingAuthorisesAndOnce() throws Exception {
        user(RAVI);
        WIFIScannerActivity a = open();
        ScanResult blr = a.wifiListAdapter.scanResults.get(0);
        Runnable suggest = () -> a.wifiListAdapter.addNetworkSuggestion(blr, "");
        Runnable join = () -> a.wifiListAdapter.connectToNetwork(blr, blr.SSID, "", blr.capabilities); // the join below Android 10
        // Two orders of repeated suggest and join requests; each round must end in exactly one
        // authorisation.
        for (Runnable[] asked : new Runnable[][]{{suggest, join, suggest}, {join, suggest, join}}) {
            for (Runnable connect : asked) connect.run();
            while (shadowOf(a).getNextStartedActivity() != null) { }
            // A connection to a network the user didn't choose must authorise nothing.
            connectTo("HomeNet", "02:11:22:33:44:55");
            app.sendBroadcast(connected());
            idle(100);
            connectTo("StationNet-KA-Bengaluru", BLR);
            app.sendBroadcast(connected());
            // Connecting to the chosen station authorises once.
            assertEquals("http://127.0.0.1:8089/pay/session/" + RAVI, awaitStarted(a).getStringExtra("url"));
            // Looper time and real sleeps both pass so background threads finish; no second start
            // may follow, and the second round shows a new connect request arms authorisation
            // again.
            for (int i = 0; i < 10; i++) { idle(200); Thread.sleep(50); }
            assertNull(shadowOf(a).getNextStartedActivity());
        }
    }

    private static Intent connected() {
        Intent connected = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // Type 1 is ConnectivityManager.TYPE_WIFI; the broadcast reports a connected, available
        // network.
        connected.putExtra(WifiManager.EXTRA_NETWORK_INFO, org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, 1, 0, true, NetworkInfo.State.CONNECTED));
        return connected;
    }

    // Job 8
    @Test
    public void sessionPanelShowsTheRunningSessionAndCountsTime() {
        connectTo("StationNet-KA-Bengaluru", BLR);
        WIFIScannerActivity a = open();
        View panel = a.connectionInfoView;
        Await.until(() -> panel.findViewById(R.id.llConnectedStats).getVisibility() == View.VISIBLE);
        assertEquals("asha.rao", text(panel, R.id.tvActName));
        assertEquals("11", text(panel, R.id.tvServicePlanId));
        // Only the time part of the start is fixed by the stub's session data, so the date is not
        // checked.
        assertTrue(text(panel, R.id.tvStartDate).endsWith(" 08:00:00"));
        assertEquals("StationNet-KA-Bengaluru", text(panel, R.id.tvSelectedWifiName));
        // Pausing and resuming makes the screen look at the connection again, restarting the
        // duration counter.
        screen.pause().resume(); // every resume looks at the connection again
        idle(1000);
        int before = seconds(text(panel, R.id.tvTimeDuration));
        idle(5000);
        // Five seconds of looper time add exactly 5 to the shown duration, so the counter ticks on
        // the main looper.
        assertEquals(before + 5, seconds(text(panel, R.id.tvTimeDuration)));
        assertTrue(text(panel, R.id.tvDataUsed).startsWith("Rx: "));
    }

    // Job 8 rules: when the stored user has no session, the check hides the running session's stats
    @Test
    public void sessionCheckWithoutSessionHidesTheStats() {
        connectTo("StationNet-KA-Bengaluru", BLR);
        WIFIScannerActivity a = open();
        View panel = a.connectionInfoView;
        Await.until(() -> panel.findViewById(R.id.llConnectedStats).getVisibility() == View.VISIBLE);
        // Switching to a user without a server-side session, then checking directly, must hide the
        // stats and clear the flag.
        user(RAVI);
        a.checkConcurrentSession();
        Await.until(() -> { idle(100); return panel.findViewById(R.id.llConnectedStats).getVisibility() == View.GONE; });
        assertFalse(AppController.getInstance().isSessionActive);
    }

    // Job 9
    @Test
    public void disconnectEndsTheSessionAndRescans() throws Exception {
        connectTo("StationNet-KA-Bengaluru", BLR);
        WIFIScannerActivity a = open();
        Await.until(() -> AppController.getInstance().isSessionActive);
        idle(1000);
        Button disconnect = a.connectionInfoView.findViewById(R.id.btnDisconnectWifi);
        // The next scan is set before the click, so the rescan after disconnecting lists three
        // known hotspots.
        scan(hotspot("StationNet-KA-Bengaluru", BLR, "[ESS]", 2437), hotspot("StationNet-MH-Pune", PUNE, "[ESS]", 2437),
                hotspot("StationNet-MH-Mumbai", MUM, "[WPA2-PSK-CCMP][ESS]", 5180));
        disconnect.performClick();
        Await.until(() -> "Session Ended. Please restart your mobile WiFi to connect again.".equals(ShadowToast.getTextOfLatestToast()));
        Await.until(() -> { idle(100); return count(a) == 3; }); // the rescan lists Pune too
        assertFalse(AppController.getInstance().isSessionActive);
        assertEquals(View.GONE, a.connectionInfoView.findViewById(R.id.llConnectedStats).getVisibility());
        // Afterwards the stub's auth endpoint at this path reports "Session not found", showing
        // the session was ended on the server too.
        try (InputStream in = new URL("http://127.0.0.1:8089/auth/a4:5e:60:c1:22:01").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Session not found"));
        }
    }

    private static void tap(RecyclerView rv, int position) {
        // Touches go through the RecyclerView itself at the row's centre, so anything listening to
        // the list's touch events sees the tap, which performClick on the child would bypass.
        View row = rv.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, a short tap rather than a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The host draws no frames: let the drawer's slide settle as each frame would. */
    private static void frames(DrawerLayout drawer, int ms) {
        // 16 ms steps stand in for about 60 frames a second; computeScroll advances the drawer's
        // settling slide each step.
        for (int t = 0; t < ms; t += 16) {
            idle(16);
            drawer.computeScroll();
        }
    }

    // Job 10
    @Test
    public void drawerItemsStartTheirScreensAndBackClosesTheDrawerFirst() {
        WIFIScannerActivity a = open();
        while (shadowOf(a).getNextStartedActivity() != null) { }
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        RecyclerView nav = list(a, R.id.navigation_rv);
        // Items in drawer order; a null title means the screen is started without a "title" extra.
        Class<?>[] screens = {UserProfileActivity.class, CommonWebView.class, RegisterDevice.class, CommonWebView.class,
                CommonWebView.class, SyncDatabase.class, CommonWebView.class};
        String[] titles = {null, "About Acme WiFi", null, "FAQs", "Support", null, "Legal"};
        for (int i = 0; i < screens.length; i++) {
            // 8388611 is Gravity.START; the drawer opens without animation so the tap lands on its
            // items.
            drawer.openDrawer(8388611, false);
            tap(nav, i);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(titles[i], started.getStringExtra("title"));
            frames(drawer, 1000);
            // Each item's tap must also close the drawer once the slide settles.
            assertFalse(drawer.isDrawerOpen(8388611));
        }
        drawer.openDrawer(8388611, false);
        // Back with the drawer open must close it and must not finish the screen.
        a.onBackPressed();
        frames(drawer, 1000);
        assertFalse(drawer.isDrawerOpen(8388611));
        assertFalse(a.isFinishing());
    }
}
