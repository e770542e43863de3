/*
 * Robolectric tests of the drawer screens against the stub server: profile email update, device
 * registration by MAC address, hotspot database sync, and the two web-page activities with their
 * SSL-error dialogs. setUp resets the server and writes a stored user into preferences, which the
 * screens read when created. Server state is checked with plain HTTP GETs on the user check path.
 * Web views are checked through their Robolectric shadows, and dialogs by searching their decor
 * views for text. Asynchronous results are usually awaited on the text of the latest toast.
 */
package net.fennenex.wani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.railtel.railwirewifi.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.otp.SyncDatabaseCallback;
import app.otp.SyncDatabaseRunnable;
import app.otp.SyncStateCallback;
import data.ssid.InvDbHelper;
import model.AccessPoint;
import net.fennenex.wani.ui.activity.CommonWebView;
import net.fennenex.wani.ui.activity.RegisterDevice;
import net.fennenex.wani.ui.activity.SyncDatabase;
import net.fennenex.wani.ui.activity.UserProfileActivity;
import net.fennenex.wani.ui.activity.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wani.stub.StubServer;

/** Issue 8: the drawer's screens (profile, register device, sync, web pages). */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Mobile number of the stored user, also used to look up its server record.
     */
    private static final String MOBILE = "9876543210";
    /**
     * Stub server root; page addresses and check requests are built on it.
     */
    private static final String BASE = "http://127.0.0.1:8089/";
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        StubServer.start().reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
        // the stored user as VerifyOTP.saveUserProfile leaves it
        prefs.edit().putString("key_id", "101").putString("key_user_mobile", MOBILE).putString("key_user_unique_id", "uid-" + MOBILE)
                .putString("key_user_password", "1234").putString("key_user_email", "asha@example.org").commit();
    }

    @Test
    public void profileShowsStoredUserAndUpdatesEmail() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // The profile shows the stored mobile as username, along with the stored password and
        // email.
        assertEquals(MOBILE, text(profile, R.id.etProfileUsername));
        assertEquals("1234", text(profile, R.id.etProfilePassword));
        assertEquals("asha@example.org", text(profile, R.id.etProfileEmail));
        ((EditText) profile.findViewById(R.id.etProfileEmail)).setText("asha.rao@example.org");
        // Update sends the new email; success shows as a toast, then in preferences and in the
        // server record.
        profile.findViewById(R.id.cvProfileUpdate).performClick();
        Await.until(() -> "Profile successfully updated!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("asha.rao@example.org", prefs.getString("key_user_email", ""));
        assertTrue(get("api/user/check/" + MOBILE).contains("asha.rao@example.org"));
    }

    @Test
    public void registerDeviceSendsFullMacAndResetsForm() throws Exception {
        RegisterDevice device = Robolectric.buildActivity(RegisterDevice.class).setup().get();
        EditText mac = device.findViewById(R.id.etMacAddress);
        // Typed one character at a time, so the field's watcher inserts a colon after every two
        // hex characters: 12 characters become aa:bb:cc:dd:ee:02.
        type(mac, "aabbccddee02");
        assertEquals("aa:bb:cc:dd:ee:02", mac.getText().toString());
        device.findViewById(R.id.btnAddRemove).performClick();
        // A successful registration clears the field, which signals that the answer arrived.
        Await.until(() -> mac.getText().length() == 0);
        assertEquals("You have successfully update record!", ShadowToast.getTextOfLatestToast());
        // the server now holds it for user 101: registering it again is refused and the form kept
        type(mac, "aabbccddee02");
        device.findViewById(R.id.btnAddRemove).performClick();
        // The server refuses the second attempt, and the field keeps its text.
        Await.until(() -> "Device already registered".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("aa:bb:cc:dd:ee:02", mac.getText().toString());
    }

    @Test
    public void syncReplacesHotspotTableAndStoresDate() {
        // Seeds the hotspot table with one old row before syncing.
        InvDbHelper db = new InvDbHelper(RuntimeEnvironment.getApplication());
        ArrayList<AccessPoint> stale = new ArrayList<>();
        stale.add(new AccessPoint("de:ad:be:ef:00:01", "Old", 0, 0, 0, 0, 0, 0L, 0, "", "", "", "", "", ""));
        db.insertAll(stale);
        SyncDatabase sync = Robolectric.buildActivity(SyncDatabase.class).setup().get();
        // With no stored sync date, the label reads Not sync.
        assertEquals("Last Sync Date: Not sync", text(sync, R.id.tvLastSyncDate));
        sync.findViewById(R.id.btnSyncDb).performClick();
        // The click shows the progress dialog at once, before any answer.
        assertTrue(sync.getDialog().isShowing());
        Await.until(() -> "Sync has completed!".equals(ShadowToast.getTextOfLatestToast()));
        // The re-enabled button and the closed dialog are awaited separately, since they can
        // follow the toast in later looper passes.
        Await.until(() -> sync.findViewById(R.id.btnSyncDb).isEnabled() && !sync.getDialog().isShowing());
        // After the sync the table holds five rows, one of them a server hotspot.
        assertEquals(5, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "t_ssid_list"));
        assertNotNull(db.getByMacId("00:1a:2b:3c:4d:01"));
        String date = prefs.getString("key_sync_db_last_modified_date", "");
        // The label shows the stored sync date exactly as stored.
        assertEquals("Last Sync Date: " + date, text(sync, R.id.tvLastSyncDate));
        // Sync also stores a non-empty entry under the key value.
        assertFalse(prefs.getString("value", "").isEmpty());
    }

    @Test
    public void commonWebViewLoadsUrlOrLocalPageAndAsksOnSslError() throws Exception {
        // With web_url, that page is loaded and the title goes to the action bar.
        CommonWebView about = web(CommonWebView.class, new Intent().putExtra("web_url", BASE + "about").putExtra("title", "About"));
        assertEquals(BASE + "about", shadowOf((WebView) about.findViewById(R.id.commonWv)).getLastLoadedUrl());
        assertEquals("About", about.getSupportActionBar().getTitle().toString());
        // Without web_url, the title picks a bundled asset page: FAQs loads faq.html and Support
        // loads support.html.
        for (String[] page : new String[][]{{"FAQs", "faq"}, {"Support", "support"}}) {
            CommonWebView local = web(CommonWebView.class, new Intent().putExtra("title", page[0]));
            assertEquals("file:///android_asset/html/" + page[1] + ".html", shadowOf((WebView) local.findViewById(R.id.commonWv)).getLastLoadedUrl());
            // Opening the asset proves the page file exists, since open throws otherwise.
            local.getAssets().open("html/" + page[1] + ".html").close();
        }
        // Confirming the SSL dialog calls proceed exactly once.
        assertEquals(1, sslError((WebView) about.findViewById(R.id.commonWv), DialogInterface.BUTTON_POSITIVE).proceeded);
    }

    @Test
    public void webviewLoadsUrlShowsJsAlertAndAsksOnSslError() {
        // The stored user's payment session page.
        String url = BASE + "pay/session/" + MOBILE;
        WebviewActivity page = web(WebviewActivity.class, new Intent().putExtra("url", url));
        WebView view = page.findViewById(R.id.cpWebview);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // A JavaScript alert from the page is shown as a dialog whose Okay button closes it.
        shadowOf(view).getWebChromeClient().onJsAlert(view, url, "Payment received", null);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertNotNull(find(alert.getWindow().getDecorView(), "Payment received"));
        find(alert.getWindow().getDecorView(), "Okay").performClick();
        assertFalse(alert.isShowing());
        // Refusing the SSL dialog calls cancel exactly once.
        assertEquals(1, sslError(view, DialogInterface.BUTTON_NEGATIVE).cancelled);
    }

    /** Rules the jobs rest on: email checked before any call, MAC colons and length, sync dialog closed on failures. */
    @Test
    public void rules() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        // Blank and malformed emails are each refused with their own toast.
        for (String[] c : new String[][]{{"", "Field can't be blank!"}, {"asha@example", "Please enter valid email address!"}}) {
            ((EditText) profile.findViewById(R.id.etProfileEmail)).setText(c[0]);
            profile.findViewById(R.id.cvProfileUpdate).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // Sleeping and idling let any request that was started report back, so a count of exactly
        // two toasts shows that none was started.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
        // The server record still has the original email.
        assertTrue(get("api/user/check/" + MOBILE).contains("asha@example.org"));

        RegisterDevice device = Robolectric.buildActivity(RegisterDevice.class).setup().get();
        EditText mac = device.findViewById(R.id.etMacAddress);
        // A colon follows each pair of hex characters: aab becomes aa:b.
        type(mac, "aab");
        assertEquals("aa:b", mac.getText().toString());
        // Deleting the b and then the colon leaves aa, so no colon is re-added while deleting.
        mac.getText().delete(3, 4);
        mac.getText().delete(2, 3);
        assertEquals("aa", mac.getText().toString());
        // An empty field and a too-short address (eleven hex digits) each get their own toast.
        for (String[] c : new String[][]{{"", "Field can't be Empty!"}, {"aa:bb:cc:dd:ee:f", "Please enter valid mac address!"}}) {
            mac.setText(c[0]);
            device.findViewById(R.id.btnAddRemove).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }

        SyncDatabase sync = Robolectric.buildActivity(SyncDatabase.class).setup().get();
        // Two ways a sync can end without data, an empty state list and an error from the database
        // call; each must close the dialog and re-enable the button.
        for (Runnable failure : new Runnable[]{() -> new SyncStateCallback(sync).onResponse(null, "[]", "SYNC_DB_API_ID", 200),
                () -> new SyncDatabaseCallback(sync).onError("Something went wrong!", "SYNC_DB_API_ID")}) {
            // the dialog and button as the click leaves them
            sync.showProgress();
            // With showProgress, this runnable leaves the dialog and button as a click does, so
            // the failure has something to undo.
            sync.runOnUiThread(new SyncDatabaseRunnable(sync, 1));
            failure.run();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(sync.getDialog().isShowing());
            assertTrue(sync.findViewById(R.id.btnSyncDb).isEnabled());
        }
        // No failure stores a sync date.
        assertEquals("", prefs.getString("key_sync_db_last_modified_date", ""));
    }

    /**
     * Counts proceed and cancel calls, so tests can check which one the dialog's button chose.
     */
    private static final class CountingHandler extends SslErrorHandler {
        int proceeded, cancelled;
        @Override public void proceed() { proceeded++; }
        @Override public void cancel() { cancelled++; }
    }

    /** An SSL error on the page, answered with the dialog's button. */
    private static CountingHandler sslError(WebView view, int button) {
        CountingHandler handler = new CountingHandler();
        // The error is passed with a null SslError, so the client only needs to show its dialog.
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the button's posted work before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        return handler;
    }

    private static <T extends AppCompatActivity> T web(Class<T> type, Intent extras) {
        // Points the intent at the activity class and takes the activity through setup.
        return Robolectric.buildActivity(type, extras.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    private static void type(EditText field, String chars) {
        // One append per character, so text watchers run as if the text were typed.
        for (char c : chars.toCharArray()) field.getText().append(c);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search of a view tree for a TextView whose text equals the string; returns null
     * if there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View hit = find(((ViewGroup) v).getChildAt(i), text);
            if (hit != null) return hit;
        }
        return null;
    }

    private static String get(String path) throws Exception {
        try (java.io.InputStream in = new URL(BASE + path).openStream()) {
            // Reads the whole response from the stub server as UTF-8 text.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sync rule: a hotspot sent without a position is stored at position 0, like one with a null position. */
    @Test
    public void syncKeepsHotspotsSentWithoutAPosition() {
        SyncDatabase sync = Robolectric.buildActivity(SyncDatabase.class).setup().get();
        sync.runOnUiThread(new SyncDatabaseRunnable(sync, 1)); // the dialog as the click leaves it
        // One hotspot has no latitude or longitude at all; the other has an empty latitude string
        // and a numeric longitude.
        new SyncDatabaseCallback(sync).onResponse(null, "[{\"macid\":\"00:1a:2b:3c:4d:01\",\"ssid\":\"StationNet-KA-Bengaluru\"},"
                + "{\"macid\":\"00:1a:2b:3c:4d:03\",\"ssid\":\"StationNet-MH-Mumbai\",\"latitude\":\"\",\"longitude\":72.8194}]", "SYNC_DB_API_ID", 200);
        shadowOf(Looper.getMainLooper()).idle();
        // Both rows are stored, so a missing or empty position does not drop a hotspot.
        assertEquals(2, DatabaseUtils.queryNumEntries(sync.dbHelper.getReadableDatabase(), "t_ssid_list"));
        assertEquals("Sync has completed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileWithoutStoredPasswordKeepsTheAccountsOwn() throws Exception {
        // An empty stored password: the update must keep the password held on the server, 5678,
        // and copy it into preferences.
        prefs.edit().putString("key_user_mobile", "9123456780").putString("key_user_unique_id", "uid-9123456780").putString("key_user_password", "").commit();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        ((EditText) profile.findViewById(R.id.etProfileEmail)).setText("ravi.k@example.org");
        profile.findViewById(R.id.cvProfileUpdate).performClick();
        Await.until(() -> "Profile successfully updated!".equals(ShadowToast.getTextOfLatestToast()));
        String user = get("api/user/check/9123456780");
        assertTrue(user.contains("ravi.k@example.org"));
        assertTrue(user.contains("\"password\":\"5678\""));
        assertEquals("5678", prefs.getString("key_user_password", ""));
    }

    @Test
    public void webviewOffersNoWayPastACertificateError() {
        WebviewActivity page = web(WebviewActivity.class, new Intent().putExtra("url", BASE + "pay/session/" + MOBILE));
        WebView view = page.findViewById(R.id.cpWebview);
        // A fresh handler; only the dialog's buttons are inspected here.
        shadowOf(view).getWebViewClient().onReceivedSslError(view, new CountingHandler(), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No view in the dialog reads continue.
        assertNull(find(dialog.getWindow().getDecorView(), "continue"));
    }
}
