/*
 * Runs the one-time-code screen: the user types or receives by SMS a four-character code for the
 * mobile number passed in the intent, and a verified code leads to the Wi-Fi scanner screen.
 * submitOtp sends the code, then checks whether the number is registered, then either stores the
 * returned profile through saveUserProfile or sends a register request with a random password.
 * Network callbacks reach the views only through runOnUiThread. onCreate also starts a banner
 * carousel timer and puts an SMS listener in a static slot, and onDestroy must stop and clear
 * both.
 */
package net.fennenex.wani.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.wifi.BannerPagerAdapter;

import com.railtel.railwirewifi.R;

import app.otp.BaseActivity;
import app.otp.DelayedUiTask;
import app.otp.HandlerTimerTask;
import app.otp.OtpCheckCallback;
import app.otp.PinEntryRunnable;
import app.otp.RegisterCallback;
import app.otp.VerifyClickListener;
import app.otp.VerifyUiRunnable;

import androidx.appcompat.app.ActionBar;

import data.ssid.InvDbHelper;

import app.billing.responses.ActivityTaskRunnable;

import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.UUID;

import me.relex.circleindicator.CircleIndicator;
import me.relex.circleindicator.Config;

import net.fennenex.wani.receivers.SMSReceiver;
import net.fennenex.wani.widget.PinEntryEditText;

import app.network.WebRequester;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.PreferenceStore;

import kotlin.jvm.internal.Ref;

import sms.OtpListener;

public final class VerifyOTP extends BaseActivity {

    /**
     * Built with String.valueOf, so a missing "mobile" extra becomes the text "null"; the verify,
     * registration-check and register requests all put it into their URL or parameters.
     */
    public String mobile;
    /**
     * Created in onCreate and cancelled in onDestroy; its own thread only posts to a main-looper
     * handler, so the banner work runs on the UI thread.
     */
    private Timer bannerTimer;
    /**
     * Kept so onDestroy can tell whether the static SMSReceiver slot still holds this activity's
     * listener.
     */
    private OtpListener smsListener;

    /**
     * Static and routed through runOnUiThread, so network callbacks on any thread may call it; it
     * posts VerifyUiRunnable with mode 3, where showProgress uses mode 0.
     */
    public static final void hideProgress(VerifyOTP verifyOTP) {
        verifyOTP.runOnUiThread(new VerifyUiRunnable(verifyOTP, 3));
    }

    /**
     * Stores the profile fields of a registration-check response under fixed preference keys, then
     * requests the public key with OtpCheckCallback handling the reply.
     */
    public static final void saveUserProfile(VerifyOTP verifyOTP, JSONObject responseData) {
        try {
            // logged without the password
            JSONObject shown = new JSONObject(responseData.toString());
            shown.remove("password");
            String profile = shown.toString(2);
            Log.i("responseProfile", profile);
            // Every field is read with getString, which throws JSONException when a key is absent;
            // sneakyThrow rethrows it unchecked, so keys after the missing one are not stored and
            // the key request is never sent.
            String id = responseData.getString("id");
            PreferenceStore.putString("key_id", id == null ? "" : id);
            String mobileNumber = responseData.getString("mobile");
            PreferenceStore.putString("key_user_mobile", mobileNumber == null ? "" : mobileNumber);
            String uniqueId = responseData.getString("uniqueId");
            PreferenceStore.putString("key_user_unique_id", uniqueId == null ? "" : uniqueId);
            String password = responseData.getString("password");
            PreferenceStore.putString("key_user_password", password == null ? "" : password);
            String firstName = responseData.getString("firstname");
            PreferenceStore.putString("key_user_firstname", firstName == null ? "" : firstName);
            String lastName = responseData.getString("lastname");
            PreferenceStore.putString("key_user_lastname", lastName == null ? "" : lastName);
            String email = responseData.getString("email");
            PreferenceStore.putString("key_user_email", email == null ? "" : email);
            String createDate = responseData.getString("createDt");
            PreferenceStore.putString("key_user_create_date", createDate == null ? "" : createDate);
            String lastUpdateDate = responseData.getString("lastUpdateDt");
            PreferenceStore.putString("key_user_last_update_date", lastUpdateDate == null ? "" : lastUpdateDate);
            // Progress is shown before the key request; hiding it again is left to the OTP check
            // callback.
            verifyOTP.showProgress();
            new WebRequester(new OtpCheckCallback(verifyOTP)).sendRequest(false, false, false, verifyOTP.getString(R.string.base_url) + verifyOTP.getString(R.string.api_get_public_key) + "YOUR_APP_ID", null, null, "APP_PROVIDED_API");
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ActionBar titleBar = getTitleBar();
        if (titleBar != null) {
            titleBar.hide();
        }
        setContentView(R.layout.activity_verify_o_t_p);
        this.mobile = String.valueOf(getIntent().getStringExtra("mobile"));
        new InvDbHelper(this);
        ((CardView) findViewById(R.id.btnVerify)).setEnabled(false);
        ((TextView) findViewById(R.id.resendCode)).setOnClickListener(new VerifyClickListener(this, 0));
        ((PinEntryEditText) findViewById(R.id.txt_pin_entry)).addTextChangedListener(new PinTextWatcher());
        // The listener clears the static slot before handing off, so at most one SMS code reaches
        // this screen, and a null code is dropped; the code is posted to the UI thread through
        // PinEntryRunnable with mode 0.
        SMSReceiver.otpListener = smsListener = new OtpListener() {
            @Override
            public void onOtpReceived(String otp) {
                SMSReceiver.otpListener = null;
                if (otp != null) {
                    VerifyOTP verifyOTP = VerifyOTP.this;
                    verifyOTP.runOnUiThread(new PinEntryRunnable(verifyOTP, otp, 0));
                }
            }
        };
        ((CardView) findViewById(R.id.btnVerify)).setOnClickListener(new VerifyClickListener(this, 1));
        BannerPagerAdapter adapter = new BannerPagerAdapter(this);
        ((ViewPager) findViewById(R.id.view_pager_verify)).setAdapter(adapter);
        ((CircleIndicator) findViewById(R.id.indicator_verify)).setViewPager((ViewPager) findViewById(R.id.view_pager_verify));
        ((CircleIndicator) findViewById(R.id.indicator_verify)).initialize(new Config.Builder().width(0).height(0).margin(0).animator(R.animator.scale_with_alpha).animatorReverse(0).drawable(R.drawable.gray_radius).drawableUnselected(R.drawable.gray_radius).build());
        // Registering the indicator's observer on the adapter keeps the dots in step when the
        // adapter's data changes.
        DataSetObserver dataSetObserver = ((CircleIndicator) findViewById(R.id.indicator_verify)).getDataSetObserver();
        adapter.registerDataSetObserver(dataSetObserver);
        // The counter is a mutable int box shared by every run of the task, so its value carries
        // from one tick to the next; 3 is passed along as the page count.
        Ref.IntRef counter = new Ref.IntRef();
        // onCreate runs on the main thread, so this handler posts to the UI thread even though the
        // Timer fires on a background thread.
        Looper myLooper = Looper.myLooper();
        Handler handler = new Handler(myLooper);
        int pageCount = 3;
        // posts the banner task on this thread's looper every 3 seconds
        bannerTimer = new Timer();
        bannerTimer.schedule(new HandlerTimerTask(handler, new DelayedUiTask(counter, pageCount, this)), 500, 3000);
    }

    @Override
    protected void onDestroy() {
        // Stops further posts to the banner task after the views are gone.
        bannerTimer.cancel();
        // Clears the slot only if it still holds this listener, so the listener of a newer
        // instance of this screen is kept.
        if (SMSReceiver.otpListener == smsListener) {
            SMSReceiver.otpListener = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the typed code for this.mobile, and on success checks whether the number is
     * registered; each reply either moves to the scanner screen, registers the number, or shows a
     * message.
     */
    public final void submitOtp() {
        String pin = String.valueOf(((PinEntryEditText) findViewById(R.id.txt_pin_entry)).getText());
        // Only exactly four characters are sent; a fifth typed character also calls this through
        // afterTextChanged and falls to the "Please enter valid otp!" toast.
        if (pin.length() == 4) {
            ((CardView) findViewById(R.id.btnVerify)).setEnabled(false);
            String baseUrl = getString(R.string.base_url);
            String number = this.mobile;
            // With mobile 9876543210 and pin 1234 the path ends in ".../9876543210/opt/1234" after
            // the verify endpoint.
            String url = baseUrl + getString(R.string.api_verify_otp) + number + "/opt/" + pin;
            showProgress();
            new WebRequester(new WebRequester.ResponseListener() {
                @Override
                public void onResponse(JSONObject responseData, String response, String tagName, int statusCode) {
                    try {
                        VerifyOTP.this.hideProgress(VerifyOTP.this);
                        if (statusCode == 200) {
                            if (responseData != null) {
                                // Success is matched as the text "true"; a reply with no "success"
                                // or "msg" field throws JSONException, rethrown unchecked.
                                if (Objects.equals(responseData.getString("success"), "true")) {
                                    Activity activity = VerifyOTP.this;
                                    String message = responseData.getString("msg");
                                    try {
                                        // A failure while posting the toast is swallowed, so the
                                        // registration check still runs.
                                        activity.runOnUiThread(new DelayedUiTask(activity, message, Toast.LENGTH_SHORT));
                                    } catch (Exception e) {
                                    }
                                    VerifyOTP.this.showProgress();
                                    String checkUrl = VerifyOTP.this.getString(R.string.base_url) + VerifyOTP.this.getString(R.string.api_check_user_register) + VerifyOTP.this.mobile;
                                    new WebRequester(new WebRequester.ResponseListener() {
                                        @Override
                                        public void onResponse(JSONObject responseData, String response, String tagName, int statusCode) {
                                            VerifyOTP.this.hideProgress(VerifyOTP.this);
                                            // Three outcomes: 200 with a body stores the profile
                                            // and moves on; 200 without a body re-enables the
                                            // button and shows an error; any other status is taken
                                            // as an unknown number and sends a register request.
                                            if (statusCode == 200) {
                                                if (responseData != null) {
                                                    VerifyOTP.this.saveUserProfile(VerifyOTP.this, responseData);
                                                    // finish removes this screen from the back stack, so
                                                    // back from the scanner does not return here.
                                                    VerifyOTP.this.startActivity(new Intent(VerifyOTP.this, WIFIScannerActivity.class));
                                                    VerifyOTP.this.finish();
                                                    return;
                                                }
                                                ((CardView) VerifyOTP.this.findViewById(R.id.btnVerify)).setEnabled(true);
                                                Activity activity = VerifyOTP.this;
                                                try {
                                                    activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
                                                } catch (Exception e) {
                                                }
                                            } else {
                                                // unknown user: register with the mobile number
                                                VerifyOTP verifyOTP = VerifyOTP.this;
                                                String registerUrl = verifyOTP.getString(R.string.base_url) + verifyOTP.getString(R.string.api_user_register);
                                                // The mobile number serves as both "mobile" and
                                                // "uniqueId", and the password is a fresh random
                                                // UUID; RegisterCallback handles the reply.
                                                HashMap params = new HashMap();
                                                params.put("mobile", String.valueOf(verifyOTP.mobile));
                                                params.put("uniqueId", String.valueOf(verifyOTP.mobile));
                                                params.put("password", UUID.randomUUID().toString());
                                                verifyOTP.showProgress();
                                                new WebRequester(new RegisterCallback(verifyOTP)).sendRequest(true, false, false, registerUrl, params, null, "LOGIN_AUTH_CHECK_ID");
                                            }
                                        }

                                        @Override
                                        public void onError(String error, String tagName) {
                                            // Hides progress and shows the error text; the verify
                                            // button is not enabled again here.
                                            VerifyOTP.this.hideProgress(VerifyOTP.this);
                                            Activity activity = VerifyOTP.this;
                                            try {
                                                activity.runOnUiThread(new DelayedUiTask(activity, error, Toast.LENGTH_SHORT));
                                            } catch (Exception e) {
                                            }
                                        }
                                    }).sendRequest(false, false, false, checkUrl, null, null, "LOGIN_AUTH_CHECK_ID");
                                } else {
                                    VerifyOTP verifyOTP = VerifyOTP.this;
                                    // A verify reply whose "success" is not "true" is handed whole
                                    // to ActivityTaskRunnable on the UI thread.
                                    verifyOTP.runOnUiThread(new ActivityTaskRunnable(verifyOTP, responseData));
                                }
                            } else {
                                VerifyOTP verifyOTP = VerifyOTP.this;
                                // A 200 verify reply without a body posts VerifyUiRunnable with
                                // mode 4.
                                verifyOTP.runOnUiThread(new VerifyUiRunnable(verifyOTP, 4));
                            }
                        } else {
                            VerifyOTP verifyOTP = VerifyOTP.this;
                            // A non-200 verify status posts VerifyUiRunnable with mode 5.
                            verifyOTP.runOnUiThread(new VerifyUiRunnable(verifyOTP, 5));
                        }
                    } catch (JSONException e) {
                        throw sneakyThrow(e);
                    }
                }

                @Override
                public void onError(String error, String tagName) {
                    VerifyOTP verifyOTP = VerifyOTP.this;
                    // Transport errors pass their text to PinEntryRunnable with mode 1.
                    verifyOTP.runOnUiThread(new PinEntryRunnable(verifyOTP, error, 1));
                }
            }).sendRequest(false, true, false, url, null, null, "LOGIN_AUTH_CHECK_ID");
            return;
        }
        // Reached for any length but four, including an empty field.
        Activity activity = this;
        String value = "Please enter valid otp!";
        try {
            activity.runOnUiThread(new DelayedUiTask(activity, value, Toast.LENGTH_SHORT));
        } catch (Exception e) {
        }
    }

    public final void showProgress() {
        runOnUiThread(new VerifyUiRunnable(this, 0));
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler asks for no throws
        // clause, yet the original checked exception is what gets thrown; the method never
        // returns, and its return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    /**
     * Enables the verify button while the field holds non-blank text and submits once the text
     * reaches four characters.
     */
    private final class PinTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            CardView cardView = VerifyOTP.this.findViewById(R.id.btnVerify);
            // trims leading and trailing blanks; the button is enabled only for non-blank input
            CharSequence text = charSequence.toString();
            int end = text.length() - 1;
            int begin = 0;
            boolean startFound = false;
            // Moves begin forward past chars up to 32, then end backward, as String.trim does: "
            // 12 " gives begin 2 and end 3, leaving "12"; all-blank or empty text gives an empty
            // range and a disabled button.
            while (begin <= end) {
                char edge = text.charAt(!startFound ? begin : end);
                boolean isBlank = edge <= 32;
                if (!startFound) {
                    if (isBlank) {
                        begin++;
                        continue;
                    } else {
                        startFound = true;
                    }
                } else if (!isBlank) {
                    break;
                } else {
                    end--;
                }
            }
            cardView.setEnabled(text.subSequence(begin, end + 1).toString().length() > 0);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Fires after every edit at four or more characters, so each further keystroke calls
            // submitOtp again, where only a length of exactly four is sent.
            if (editable.toString().length() >= 4) {
                VerifyOTP.this.submitOtp();
            }
        }
    }
}
