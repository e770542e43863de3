package net.fennenex.wani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Telephony;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.auth.api.credentials.Credential;
import com.railtel.railwirewifi.R;

import data.ssid.InvDbHelper;

import net.fennenex.wani.ui.activity.LoginActivity;
import net.fennenex.wani.ui.activity.MainActivity;
import net.fennenex.wani.ui.activity.SplashActivity;
import net.fennenex.wani.ui.activity.VerifyOTP;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.stream.Collectors;

import wani.stub.StubServer;

/** Issue 6: splash, send OTP, verify/register, resend, SMS auto-fill, phone hint, banners, default hotspots. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * A number the stub server already holds a profile for: verifying it stores that profile, with
     * unique id "uid-" plus the number and key id "101", while numbers outside the data, such as
     * "9000000001", take the register path.
     */
    private static final String KNOWN = "9876543210";
    private StubServer server;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // start() runs before every test and reset() follows it, so lastOtp only ever reports
        // codes sent during the current test.
        server = StubServer.start();
        server.reset();
        // The same preference file the app writes; wrongCodeShowsServerMessageAndStays relies on
        // key_user_unique_id being empty when a test begins.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
    }

    @Test
    public void splashOpensLoginWithoutUserAndScannerWithUser() {
        // With no unique id stored the splash must route to LoginActivity; the id is then written
        // with commit(), which is synchronous, so the second splash already sees it and must route
        // to the scanner.
        assertEquals(LoginActivity.class.getName(), awaitScreen(Robolectric.buildActivity(SplashActivity.class).create().get()).getComponent().getClassName());
        prefs.edit().putString("key_user_unique_id", "uid-" + KNOWN).commit();
        assertEquals(WIFIScannerActivity.class.getName(), awaitScreen(Robolectric.buildActivity(SplashActivity.class).create().get()).getComponent().getClassName());
    }

    @Test
    public void sendOtpOpensVerifyWithTheNumber() {
        // setup() runs create, start and resume, so the views exist and the button reacts to
        // performClick.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_edit_text)).setText(KNOWN);
        login.findViewById(R.id.btnSubmit).performClick();
        // The send is asynchronous, so the screen is polled for; only after it appears are the
        // server's recorded OTP and the toast checked.
        Intent next = awaitScreen(login);
        assertEquals(VerifyOTP.class.getName(), next.getComponent().getClassName());
        assertEquals(KNOWN, next.getStringExtra("mobile"));
        assertNotNull(server.lastOtp(KNOWN));
        assertEquals("OTP sent to " + KNOWN, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightCodeStoresKnownProfileAndProviderKey() throws Exception {
        // verifyScreen passes the number as the "mobile" extra, the same extra the login screen
        // was shown to send.
        VerifyOTP verify = verifyScreen(KNOWN);
        ((EditText) verify.findViewById(R.id.txt_pin_entry)).setText(sendOtp(KNOWN));
        // Only the pin text was set and no button pressed, so typing a full code must be enough to
        // start verification.
        assertEquals(WIFIScannerActivity.class.getName(), awaitScreen(verify).getComponent().getClassName());
        // The other keys are read only after "exp" is non-empty, so the test treats that key as
        // the sign the profile and provider key have been stored.
        Await.until(() -> !prefs.getString("exp", "").isEmpty());
        assertEquals("uid-" + KNOWN, prefs.getString("key_user_unique_id", ""));
        assertEquals("101", prefs.getString("key_id", ""));
        assertEquals("asha@example.org", prefs.getString("key_user_email", ""));
        // authUrl and value come from the stub server's provider-key reply, not from the profile.
        assertEquals("http://127.0.0.1:8089/auth/", prefs.getString("authUrl", ""));
        assertFalse(prefs.getString("value", "").isEmpty());
    }

    @Test
    public void rightCodeRegistersUnknownUser() throws Exception {
        String mobile = "9000000001";
        VerifyOTP verify = verifyScreen(mobile);
        ((EditText) verify.findViewById(R.id.txt_pin_entry)).setText(sendOtp(mobile));
        assertEquals(WIFIScannerActivity.class.getName(), awaitScreen(verify).getComponent().getClassName());
        Await.until(() -> !prefs.getString("exp", "").isEmpty());
        // For a newly registered user the unique id stored is the bare mobile number, without the
        // "uid-" prefix a known profile carries.
        assertEquals(mobile, prefs.getString("key_user_unique_id", ""));
        String user = get("api/user/check/" + mobile);
        // The server's user record must hold the password the app saved in prefs, and that
        // password must not simply be the mobile number.
        assertTrue(user.contains("\"password\":\"" + prefs.getString("key_user_password", "") + "\""));
        assertFalse(user.contains("\"password\":\"" + mobile + "\""));
    }

    @Test
    public void wrongCodeShowsServerMessageAndStays() throws Exception {
        VerifyOTP verify = verifyScreen(KNOWN);
        // sendOtp returns the real code; the next line types whichever of "0000" and "1111"
        // differs from it, so the entry is always wrong.
        String code = sendOtp(KNOWN);
        ((EditText) verify.findViewById(R.id.txt_pin_entry)).setText(code.equals("0000") ? "1111" : "0000");
        Await.until(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must start no screen, leave the verify button usable for another try and
        // store no user.
        assertNull(nextScreen(verify));
        assertTrue(verify.findViewById(R.id.btnVerify).isEnabled());
        assertEquals("", prefs.getString("key_user_unique_id", ""));
    }

    @Test
    public void resendAsksTheServerAgain() {
        VerifyOTP verify = verifyScreen(KNOWN);
        // Resending must reach the server again; the wait is on the toast because the request
        // finishes off the main thread.
        verify.findViewById(R.id.resendCode).performClick();
        Await.until(() -> ("OTP sent to " + KNOWN).equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(server.lastOtp(KNOWN));
    }

    @Test
    public void smsCodeFillsPinAndVerifies() throws Exception {
        VerifyOTP verify = verifyScreen(KNOWN);
        String code = sendOtp(KNOWN);
        // The broadcast goes through the application, so the screen's SMS receiver must pull the
        // code out of surrounding words, put it in the pin field and verify without any typing.
        RuntimeEnvironment.getApplication().sendBroadcast(sms("Your OTP is " + code + ". Do not share it."));
        assertEquals(WIFIScannerActivity.class.getName(), awaitScreen(verify).getComponent().getClassName());
        assertEquals(code, ((EditText) verify.findViewById(R.id.txt_pin_entry)).getText().toString());
    }

    @Test
    public void phoneHintFillsLastTenDigitsOnBothScreens() {
        // The picked credential carries "+919876543210"; the screens must keep only the last ten
        // digits, giving KNOWN.
        Intent picked = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+91" + KNOWN).build());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // setup() alone must already have launched the hint picker through an IntentSender, before
        // the result is delivered.
        assertNotNull(shadowOf(login).getLastIntentSenderRequest());
        shadowOf(login).callOnActivityResult(123, Activity.RESULT_OK, picked);
        assertEquals(KNOWN, ((EditText) login.findViewById(R.id.mobile_edit_text)).getText().toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(shadowOf(main).getLastIntentSenderRequest());
        shadowOf(main).callOnActivityResult(123, Activity.RESULT_OK, picked);
        assertEquals(KNOWN, ((EditText) main.findViewById(R.id.mobile_edit_text)).getText().toString());
    }

    @Test
    public void bannersAdvanceByThemselves() {
        ViewPager loginPager = Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.view_pager);
        ViewPager verifyPager = verifyScreen(KNOWN).findViewById(R.id.view_pager_verify);
        // Nothing touches the pagers, so both reaching page 1 shows their banners advance on a
        // timer.
        Await.until(() -> loginPager.getCurrentItem() == 1 && verifyPager.getCurrentItem() == 1);
    }

    @Test
    public void defaultHotspotsLoadOnEachStart() {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        SQLiteDatabase db = new InvDbHelper(login.get()).getReadableDatabase();
        // Starting the login screen loads exactly two default hotspots, one of them at the given
        // MAC with latitude 0.
        Await.until(() -> DatabaseUtils.queryNumEntries(db, "t_ssid_list") == 2);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "t_ssid_list", "macid = ? and lat = 0", new String[]{"02:1a:11:00:00:02"}));
        db.execSQL(InvDbHelper.SQL_DELETE_ALL);
        // The rows are deleted, then the same activity is only stopped and started, not recreated,
        // so reloading them shows the defaults are written on every start.
        login.pause().stop().start();
        Await.until(() -> DatabaseUtils.queryNumEntries(db, "t_ssid_list") == 2);
    }

    // Rules: other lengths are refused before any call; a failed send gives the button back.
    @Test
    public void sendOtpRefusesOtherLengthsAndReEnablesAfterFailure() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText mobile = login.findViewById(R.id.mobile_edit_text);
        // Nine digits: refused before any request, so the button stays enabled, a toast explains
        // and the server records no OTP.
        mobile.setText("987654321");
        login.findViewById(R.id.btnSubmit).performClick();
        assertTrue(login.findViewById(R.id.btnSubmit).isEnabled());
        Await.until(() -> "Please enter valid mobile number!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastOtp("987654321"));
        // Ten characters with letters pass the length rule, so a request is made: the button is
        // disabled while it runs, then given back with the generic failure toast and no screen.
        mobile.setText("98765abcde");
        login.findViewById(R.id.btnSubmit).performClick();
        assertFalse(login.findViewById(R.id.btnSubmit).isEnabled());
        Await.until(() -> login.findViewById(R.id.btnSubmit).isEnabled());
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(login));
    }

    private static VerifyOTP verifyScreen(String mobile) {
        // setup() brings the verify screen to resumed, so its banner timer and SMS handling are
        // running when the test acts.
        return Robolectric.buildActivity(VerifyOTP.class, new Intent(RuntimeEnvironment.getApplication(), VerifyOTP.class).putExtra("mobile", mobile)).setup().get();
    }

    /** The next app screen the activity started (the hint picker is not one), or null. */
    private static Intent nextScreen(Activity activity) {
        // getNextStartedActivity removes each intent it returns, so skipped intents are consumed
        // and a screen found once is not returned again.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().startsWith("net.fennenex.")) return i;
        }
        return null;
    }

    private static Intent awaitScreen(Activity activity) {
        // A one-element array lets the lambda hand back the intent it found, since a captured
        // local must be effectively final.
        Intent[] next = new Intent[1];
        Await.until(() -> (next[0] = nextScreen(activity)) != null);
        return next[0];
    }

    /** Sends an OTP the way the login screen does and returns the code the SMS would carry. */
    private String sendOtp(String mobile) throws Exception {
        get("api/otp/send/" + mobile);
        // The code the stub recorded for this number, or null if none was sent.
        return server.lastOtp(mobile);
    }

    private static String get(String path) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("http://127.0.0.1:8089/" + path).openConnection();
        // For status 400 and above the error stream is read, so a failed request returns its body
        // instead of throwing from getInputStream.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** An SMS_RECEIVED broadcast: one GSM SMS-DELIVER PDU (no SMSC, sender 1234567890, UCS-2 text). */
    private static Intent sms(String text) throws Exception {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0x00, 0x04, 0x0A, (byte) 0x81, 0x21, 0x43, 0x65, (byte) 0x87, 0x09, 0x00, 0x08, 0x52, 0x10, 0x10, 0, 0, 0, 0});
        // Big-endian UTF-16 gives two bytes per character, matching the UCS-2 coding the header
        // declares.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        // The user-data length is written as one byte of the body's size, and write(int) keeps
        // only the low eight bits, so the body must stay under 256 bytes; a 30-character message
        // gives 60 bytes and a length byte of 60.
        pdu.write(body.length);
        pdu.write(body);
        // The "format" extra tells the platform parser to read the PDU as 3GPP rather than 3GPP2.
        return new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[]{pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void verifiedProfileIsLoggedWithoutItsPassword() throws Exception {
        VerifyOTP verify = verifyScreen(KNOWN);
        ((EditText) verify.findViewById(R.id.txt_pin_entry)).setText(sendOtp(KNOWN));
        awaitScreen(verify);
        Await.until(() -> !prefs.getString("exp", "").isEmpty());
        // The known profile's password is stored as "1234", yet no log line recorded during the
        // flow may contain the word "password" at all.
        assertEquals("1234", prefs.getString("key_user_password", ""));
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) assertFalse(item.msg, item.msg.contains("password"));
    }

    @Test
    public void bannerTimersStopWhenTheScreensGo() {
        // Timer threads existing before the screens open are set aside, so only those the two
        // screens start are counted.
        Set<Thread> before = timerThreads();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        ActivityController<VerifyOTP> verify = Robolectric.buildActivity(VerifyOTP.class, new Intent(RuntimeEnvironment.getApplication(), VerifyOTP.class).putExtra("mobile", KNOWN)).setup();
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        // Exactly one new timer thread per screen, for the two banner pagers.
        assertEquals(2, started.size());
        login.pause().stop().destroy();
        verify.pause().stop().destroy();
        // Destroying both screens must cancel their timers; a cancelled java.util.Timer lets its
        // thread end, so the wait is for none alive.
        Await.until(() -> started.stream().noneMatch(Thread::isAlive));
    }

    private static Set<Thread> timerThreads() {
        // java.util.Timer names its threads "Timer-" plus a counter when no name is given, which
        // is what this filter relies on.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }
}
