/*
 * Handles the reply to a resend-OTP request started by VerifyClickListener. Whatever the outcome,
 * it first hides verifyOtpProgress through VerifyUiRunnable kind 1. It then shows one message via
 * DelayedUiTask: the server's "msg", a fixed fallback text, or the error text.
 */
package app.otp;

import android.widget.Toast;

import net.fennenex.wani.ui.activity.VerifyOTP;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.WebRequester;

public final class OtpSendCallback implements WebRequester.ResponseListener {

    public final VerifyOTP activity;

    public OtpSendCallback(VerifyOTP activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error, String tagName) {
        this.activity.runOnUiThread(new VerifyUiRunnable(this.activity, 1));
        try {
            activity.runOnUiThread(new DelayedUiTask(activity, error, Toast.LENGTH_SHORT));
        } catch (Exception ignored) {}
    }

    @Override
    public void onResponse(JSONObject response, String responseData, String tagName, int responseCode) {
        try {
            this.activity.runOnUiThread(new VerifyUiRunnable(this.activity, 1));
            if (responseCode == 200) {
                if (response != null) {
                    // getString coerces non-string values, so a JSON boolean true also reads as
                    // "true". Either way the server's "msg" is shown, and only a missing "success"
                    // or "msg" key throws.
                    if (response.getString("success").equals("true")) {
                        String message = response.getString("msg");
                        try {
                            activity.runOnUiThread(new DelayedUiTask(activity, message, Toast.LENGTH_SHORT));
                        } catch (Exception ignored) {}
                    } else {
                        String message = response.getString("msg");
                        try {
                            activity.runOnUiThread(new DelayedUiTask(activity, message, Toast.LENGTH_SHORT));
                        } catch (Exception ignored) {}
                    }
                } else {
                    // A 200 reply with no parsed JSON body gets the generic text.
                    try {
                        activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
                    } catch (Exception ignored) {}
                }
            } else {
                // Any non-200 status gets the same generic text, and the body is not read.
                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
                } catch (Exception ignored) {}
            }
        } catch (JSONException exception) {
            // Rethrown unchecked, so onResponse keeps the listener's signature without a throws
            // clause.
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
