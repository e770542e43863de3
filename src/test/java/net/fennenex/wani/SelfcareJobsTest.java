/*
 * Drives the selfcare screens in Robolectric against StubServer, which setUp resets before every
 * test so each case starts from the same accounts. All tests share the "inv_preference_data"
 * preferences. Either a login writes the session there and the test reads it back, or loggedIn()
 * writes it first so screens that need a session can load. Server calls finish off the main
 * thread, so assertions wait through Await.until or nextStarted instead of running right after
 * setup. Some tests call callbacks or onResult directly to feed replies the server would not give.
 */
package net.fennenex.wani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.textfield.TextInputLayout;
import com.railtel.railwirewifi.R;

import app.billing.responses.SelfcareLoginCallback;
import app.models.SessionState;
import app.selfcare.adapter.SubscriptionsHomeAdapter;

import net.cachapa.expandablelayout.ExpandableLayout;
import net.fennenex.wani.selfcare.activities.CouponHistoryActivity;
import net.fennenex.wani.selfcare.activities.InvoicesActivity;
import net.fennenex.wani.selfcare.activities.MySessionActivity;
import net.fennenex.wani.selfcare.activities.SelfcareHomeActivity;
import net.fennenex.wani.selfcare.activities.SelfcareLoginActivity;
import net.fennenex.wani.selfcare.activities.SelfcareSplashActivity;
import net.fennenex.wani.selfcare.activities.SessionHistoryActivity;
import net.fennenex.wani.selfcare.activities.SubscriptionsActivity;
import net.fennenex.wani.selfcare.activities.TransactionActivity;
import net.fennenex.wani.selfcare.activities.UsagesSummaryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import wani.stub.StubServer;

/** Issue 9, jobs 1-5: selfcare splash, login, home, my session, subscriptions against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class SelfcareJobsTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Resetting before each test undoes anything an earlier test changed on the server, so
        // expected counts such as three subscriptions hold in any test order.
        StubServer.start().reset();
        // This must be the same file the activities read and write; any other name would leave the
        // screens without a session and the assertions reading an empty file.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
    }

    /** Stores the session a login of the server's first account leaves behind. */
    private void loggedIn() {
        // These are the values the automatic login stores for the first account (orgno 2001,
        // credentialNo 4001), so screens that read them load that account's data without a login
        // run.
        prefs.edit().putInt("orgno", 2001).putString("credentialNo", "4001").putBoolean("enableResellerEPGPayment", true).apply();
    }

    /**
     * The start comes after a server reply, so this waits until one is queued.
     * getNextStartedActivity then removes it, so a later call sees the next start and not this one
     * again.
     */
    private static Intent nextStarted(Activity activity) {
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only the target class is compared, so extras and flags stay out of these checks.
     */
    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    // Job 1
    @Test
    public void splashOpensLoginWithoutSessionAndHomeWithOne() {
        // Three seconds of looper time let the splash's delayed step run. With no orgno stored
        // yet, it has to choose the login screen.
        SelfcareSplashActivity splash = Robolectric.setupActivity(SelfcareSplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SelfcareLoginActivity.class.getName(), className(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());

        // The same test then stores a session, and a fresh splash has to choose home, so the
        // choice rests on the preferences alone.
        loggedIn();
        splash = Robolectric.setupActivity(SelfcareSplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(SelfcareHomeActivity.class.getName(), className(shadowOf(splash).getNextStartedActivity()));
    }

    // Job 2: the device's account (actId) is looked up and signed in without the form
    @Test
    public void automaticLoginStoresTheSessionAndOpensHome() {
        // Setup alone triggers the automatic login; no field is typed, yet every stored value
        // below comes from the server's reply for the first account.
        SelfcareLoginActivity login = Robolectric.setupActivity(SelfcareLoginActivity.class);
        assertEquals(SelfcareHomeActivity.class.getName(), className(nextStarted(login)));
        assertTrue(login.isFinishing());
        assertEquals(2001, prefs.getInt("orgno", 0));
        assertEquals("4001", prefs.getString("credentialNo", null));
        assertEquals("asha.rao", prefs.getString("username", null));
        assertEquals("250.00", prefs.getString("currentBalance", null));
        assertEquals("5001", prefs.getString("defaultLedgerAccount", null));
    }

    /**
     * setText fires the field's text watchers as typing would, which the error-clearing check
     * below depends on.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * The error sits on the TextInputLayout wrapper, not on the text field, so callers pass the
     * layout ids such as edit_userlayout.
     */
    private static CharSequence error(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getError();
    }

    // Job 2: the form signs in another of the server's accounts
    @Test
    public void formLoginStoresTheSessionAndOpensHome() {
        SelfcareLoginActivity login = Robolectric.setupActivity(SelfcareLoginActivity.class);
        // The automatic login's start is consumed first; otherwise the nextStarted below would
        // return that earlier home start and the form login would pass untested.
        nextStarted(login);
        type(login, R.id.tv_username, "ravi.kumar");
        type(login, R.id.tv_password, "ravi@123");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(SelfcareHomeActivity.class.getName(), className(nextStarted(login)));
        assertEquals(2002, prefs.getInt("orgno", 0));
        assertEquals("ravi.kumar", prefs.getString("username", null));
        assertEquals("ravi@123", prefs.getString("password", null));
    }

    // Job 2 rules: empty or one-character fields are refused before any call; typing clears the error
    @Test
    public void formFieldErrorsComeBeforeAnyCall() {
        SelfcareLoginActivity login = Robolectric.setupActivity(SelfcareLoginActivity.class);
        // With username "a" and no password, the click reports the empty password rather than the
        // short username. This shows both emptiness checks run before either length check.
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Username can't be empty", String.valueOf(error(login, R.id.edit_userlayout)));
        type(login, R.id.tv_username, "a");
        assertTrue(TextUtils.isEmpty(error(login, R.id.edit_userlayout)));
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Password can't be empty", String.valueOf(error(login, R.id.edit_passlayout)));
        type(login, R.id.tv_password, "secret");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Username is too short", String.valueOf(error(login, R.id.edit_userlayout)));
        type(login, R.id.tv_username, "ravi.kumar");
        type(login, R.id.tv_password, "x");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Password is too short", String.valueOf(error(login, R.id.edit_passlayout)));
        nextStarted(login); // the automatic login ends here
    }

    // Job 2 rules: a refused login shows the server's message
    @Test
    public void refusedLoginShowsTheServerMessage() {
        SelfcareLoginActivity login = Robolectric.setupActivity(SelfcareLoginActivity.class);
        type(login, R.id.tv_username, "ravi.kumar");
        type(login, R.id.tv_password, "wrong-password");
        login.findViewById(R.id.btn_login).performClick();
        // The toast only appears after the server refuses, so the test waits for it before reading
        // its text.
        Await.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid username or password", ShadowToast.getTextOfLatestToast());
        nextStarted(login); // the automatic login ends here
    }

    // Job 2: a failed actId lookup falls back to the same number as a service group; 5550100199 is
    // none (the server answers a fault), so no credentials come back and the form stays open
    @Test
    public void failedActIdLookupFallsBackAndLeavesTheFormOpen() {
        // A task-dropping executor keeps the automatic lookup's AsyncTask from ever running, so
        // only the test decides what the callback receives. Switching back to Runnable::run makes
        // the fallback's own tasks run at once on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the automatic lookup never answers
        SelfcareLoginActivity login = Robolectric.setupActivity(SelfcareLoginActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        new SelfcareLoginCallback(login, "5550100199").onResult(null); // what the failed lookup delivers
        // Idling runs anything the callback posted to the main thread before the test checks that
        // nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(prefs.getString("username", null));
        // A visible login button shows the form is still usable after the failed fallback.
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_login).getVisibility());
    }

    /**
     * The tap goes through real down and up events at the row's centre rather than performClick,
     * so the RecyclerView's own touch handling has to route it. For example, a row with top 100
     * and height 60 is tapped at y 130. getChildAt counts laid-out children, so the position
     * matches the adapter position only while the list is scrolled to its top.
     */
    private static void tapRow(RecyclerView rv, int position) {
        View row = rv.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    // Job 3
    @Test
    public void homeListsSubscriptionsRefreshesAndOpensTheDrawerScreens() throws Exception {
        loggedIn();
        SelfcareHomeActivity home = Robolectric.setupActivity(SelfcareHomeActivity.class);
        ListView list = home.findViewById(R.id.home_listView);
        // The first account has three subscriptions; the wait also covers the moment before the
        // adapter is filled.
        Await.until(() -> list.getAdapter().getCount() == 3);
        assertEquals(View.GONE, home.findViewById(R.id.home_msg_text).getVisibility());
        // getView with a null convertView builds a fresh row for item 2, so the text comes from
        // the current data and not from a recycled view.
        assertEquals("100.000 GB", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_total)).getText().toString());

        SubscriptionsHomeAdapter rows = (SubscriptionsHomeAdapter) list.getAdapter();
        // Emptying the adapter first means a count of three afterwards can only come from the
        // reload.
        rows.setSubscriptions(null); // the reload must bring the rows back
        rows.notifyDataSetChanged();
        assertEquals(0, rows.getCount());
        SwipeRefreshLayout swipe = home.findViewById(R.id.pullToRefreshLayoutSelfcareHome);
        swipe.setRefreshing(true);
        // The listener is read by reflection from the private mListener field, because
        // SwipeRefreshLayout has no public getter; this ties the test to that field name.
        // setRefreshing(true) first matches what a pull gesture leaves behind, and the wait below
        // then needs the screen to turn it off.
        java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Await.until(() -> !swipe.isRefreshing() && list.getAdapter().getCount() == 3);

        DrawerLayout drawer = home.findViewById(R.id.selfcare_drawer_layout);
        RecyclerView nav = home.findViewById(R.id.navigation_rv);
        // The order must match the navigation rows 0 to 5, because the loop taps row i and expects
        // screens.get(i).
        List<Class<?>> screens = Arrays.asList(MySessionActivity.class, SubscriptionsActivity.class, SessionHistoryActivity.class,
                UsagesSummaryActivity.class, InvoicesActivity.class, TransactionActivity.class);
        // A bitmap-backed canvas gives draw() a target of 480 by 800 pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < screens.size(); i++) {
            // The drawer is opened without animation, so one idle is enough for its rows to lay
            // out before the tap.
            drawer.openDrawer(8388611, false);
            shadowOf(Looper.getMainLooper()).idle();
            tapRow(nav, i);
            assertEquals(screens.get(i).getName(), className(shadowOf(home).getNextStartedActivity()));
            // One second of looper time lets the close animation that follows the tap run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            home.getWindow().getDecorView().draw(canvas); // the closing slide ends on a drawn frame
            shadowOf(Looper.getMainLooper()).idle();
            // The drawer must be shut after every tap; otherwise the next round would open an
            // already open drawer and the check would prove nothing.
            assertFalse(drawer.isDrawerOpen(8388611));
        }
    }

    // Job 4
    @Test
    public void mySessionShowsTheCurrentSessionsOrTheEmptyMessage() {
        loggedIn();
        MySessionActivity screen = Robolectric.setupActivity(MySessionActivity.class);
        ListView list = screen.findViewById(R.id.my_session_listView);
        // The first account has exactly one current session.
        Await.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("500.000 MB", ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("Home 50 Mbps", ((TextView) row.findViewById(R.id.tv_rate_plain)).getText().toString());
        // bytesin (100 MB) is the upload, bytesout (400 MB) the download, as in the session history
        assertEquals("100.000 MB", ((TextView) row.findViewById(R.id.tv_upload)).getText().toString());
        assertEquals("400.000 MB", ((TextView) row.findViewById(R.id.tv_download)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.my_session_msg_text).getVisibility());

        // Switching orgno to the second account, which has no current session, makes the screen
        // show its empty message instead of rows.
        prefs.edit().putInt("orgno", 2002).apply();
        MySessionActivity empty = Robolectric.setupActivity(MySessionActivity.class);
        Await.until(() -> empty.findViewById(R.id.my_session_msg_text).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) empty.findViewById(R.id.my_session_listView)).getAdapter().getCount());
    }

    // Job 5
    @Test
    public void subscriptionRowExpandsAndOpensCouponScreens() {
        loggedIn();
        SubscriptionsActivity screen = Robolectric.setupActivity(SubscriptionsActivity.class);
        ListView list = screen.findViewById(R.id.subscriptions_listView);
        Await.until(() -> list.getAdapter().getCount() == 3);
        // newest first: the current Day Pass (prepaid), the expired Night Unlimited (postpaid), Home 50 (prepaid)
        String[] status = {"Active(PrePaid)", "Inactive(PostPaid)", "Active(PrePaid)"};
        // The prepaid block is shown for both prepaid rows and hidden for the postpaid one, index
        // by index with the status array.
        int[] block = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            View r = list.getAdapter().getView(i, null, list);
            assertEquals(status[i], ((TextView) r.findViewById(R.id.tv_status)).getText().toString());
            assertEquals(block[i], r.findViewById(R.id.liner_prepaid).getVisibility());
        }
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("5.000 GB", ((TextView) row.findViewById(R.id.tv_total)).getText().toString());
        ExpandableLayout details = row.findViewById(R.id.expandable_layout);
        assertFalse(details.isExpanded());
        // Clicking rel_click toggles the row's ExpandableLayout, read here straight from the built
        // row.
        row.findViewById(R.id.rel_click).performClick();
        assertTrue(details.isExpanded());

        row.findViewById(R.id.tv_coupon_history).performClick();
        // No wait is needed because the click starts the screen at once, with no server call in
        // between.
        Intent history = shadowOf(screen).getNextStartedActivity();
        assertEquals(CouponHistoryActivity.class.getName(), className(history));
        // The subscription travels to the history screen as the Parcelable extra "data".
        assertNotNull(history.getExtras().getParcelable("data"));

        row.findViewById(R.id.tv_coupon_type).performClick();
        // The coupon dialog is picked out by its spinner, because other dialogs may also be on the
        // shown list. get() throws if none has the spinner, which fails the test.
        Dialog coupon = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.spinner_coupon_type) != null).findFirst().get();
        assertTrue(coupon.isShowing());
        Spinner types = coupon.findViewById(R.id.spinner_coupon_type);
        // The spinner's adapter is filled only after a later load, so the test waits for at least
        // one type.
        Await.until(() -> types.getAdapter() != null && types.getAdapter().getCount() > 0);
    }

    // Job 2: the fallback looks up the number the lookup was made for: a user's phone number
    // (service group 9876543210) signs in asha.rao
    @Test
    public void failedLookupFallsBackToTheServiceGroupOfTheSameNumber() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the automatic lookup never answers
        SelfcareLoginActivity login = Robolectric.setupActivity(SelfcareLoginActivity.class);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Unlike 5550100199, this number is a service group on the server, so the fallback signs
        // in and home opens.
        new SelfcareLoginCallback(login, "9876543210").onResult(null);
        assertEquals(SelfcareHomeActivity.class.getName(), className(nextStarted(login)));
        assertEquals("asha.rao", prefs.getString("username", null));
    }

    // Job 4: times without milliseconds are shown, not a crash
    @Test
    public void mySessionShowsTimesWithoutMilliseconds() {
        loggedIn();
        MySessionActivity screen = Robolectric.setupActivity(MySessionActivity.class);
        ListView list = screen.findViewById(R.id.my_session_listView);
        Await.until(() -> list.getAdapter().getCount() == 1);
        // The reply is built by hand in the shape return, then CurrentSession, then item, with
        // start and lastupd given to the second and no fraction.
        SoapObject item = new SoapObject("", "item").addProperty("actId", "asha.rao").addProperty("lastupd", "2024-05-01 10:00:00")
                .addProperty("start", "2024-05-01 09:00:00").addProperty("totalbyte", "1024").addProperty("bytesin", "0").addProperty("bytesout", "1024");
        // Calling onResult directly replaces the list's data with this one session, so row 0 below
        // is the hand-built item.
        screen.onResult(new SoapObject("", "return").addProperty("CurrentSession", new SoapObject("", "CurrentSession").addProperty("item", item)));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Start date: 2024-05-01 09:00:00", ((TextView) row.findViewById(R.id.tv_start_time)).getText().toString());
    }

    // Jobs 3 and 5: a usage text with ':' first, or a short one, still shows its total
    @Test
    public void subscriptionTotalsOfShortUsageTexts() {
        loggedIn();
        SubscriptionsActivity screen = Robolectric.setupActivity(SubscriptionsActivity.class);
        ListView list = screen.findViewById(R.id.subscriptions_listView);
        Await.until(() -> list.getAdapter().getCount() == 3);
        SelfcareHomeActivity home = Robolectric.setupActivity(SelfcareHomeActivity.class);
        ListView homeList = home.findViewById(R.id.home_listView);
        Await.until(() -> homeList.getAdapter().getCount() == 3);
        // The first text starts with ':' and holds 5120MB, which is 5120 / 1024 = 5.000 GB. The
        // second has no Used part and 512MB, which is 512 / 1024 = 0.500 GB.
        String[] usage = {":5120MB,Used:0MB", "512MB,"};
        String[] total = {"5.000 GB", "0.500 GB"};
        // Both the subscriptions and the home adapters get the same texts and must show the same
        // totals.
        for (ListView l : new ListView[]{list, homeList}) {
            for (int i = 0; i < usage.length; i++) {
                ((SessionState) l.getAdapter().getItem(0)).finalFupTotal = usage[i];
                assertEquals(total[i], ((TextView) l.getAdapter().getView(0, null, l).findViewById(R.id.tv_total)).getText().toString());
            }
        }
    }
}
