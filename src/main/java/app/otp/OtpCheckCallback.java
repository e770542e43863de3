/*
 * Handles the reply to an OTP check for VerifyOTP. Every outcome first hides the progress view,
 * and errors pass their text to DelayedUiTask on the UI thread. A 200 reply carrying a "value"
 * field is copied field by field into PreferenceStore. Any other status, or a reply without
 * "value", changes nothing but the log.
 */
package app.otp;

import android.util.Log;
import android.widget.Toast;

import net.fennenex.wani.ui.activity.VerifyOTP;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.WebRequester;
import prefs.PreferenceStore;

public final class OtpCheckCallback implements WebRequester.ResponseListener {

    public final VerifyOTP activity;

    public OtpCheckCallback(VerifyOTP activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error, String tagName) {
        VerifyOTP.hideProgress(activity);
        try {
            activity.runOnUiThread(new DelayedUiTask(activity, error, Toast.LENGTH_SHORT));
        } catch (Exception ignored) {}
    }

    @Override
    public void onResponse(JSONObject response, String responseData, String tagName, int responseCode) {
        try {
            VerifyOTP.hideProgress(activity);
            if (responseCode == 200) {
                // A reply is stored only when it carries "value", and the other nine keys are then
                // required too, because getString throws JSONException on a missing key.
                if (response != null && response.has("value")) {
                    Log.e("check", "check data");
                    String appProviderPK = response.getString("appProviderPK");
                    // Keys are written one at a time, so if, say, "email" is missing,
                    // appProviderPK, id, value and authUrl are already saved when the exception
                    // leaves.
                    PreferenceStore.putString("appProviderPK", appProviderPK == null ? "" : appProviderPK);
                    // The reply's "id" is stored under app_provider_id, not under "id".
                    String id = response.getString("id");
                    PreferenceStore.putString("app_provider_id", id == null ? "" : id);
                    String value = response.getString("value");
                    PreferenceStore.putString("value", value == null ? "" : value);
                    String authUrl = response.getString("authUrl");
                    PreferenceStore.putString("authUrl", authUrl == null ? "" : authUrl);
                    String email = response.getString("email");
                    PreferenceStore.putString("email", email == null ? "" : email);
                    String name = response.getString("name");
                    PreferenceStore.putString("name", name == null ? "" : name);
                    String phone = response.getString("phone");
                    PreferenceStore.putString("phone", phone == null ? "" : phone);
                    String rating = response.getString("rating");
                    PreferenceStore.putString("rating", rating == null ? "" : rating);
                    String status = response.getString("status");
                    PreferenceStore.putString("status", status == null ? "" : status);
                    String exp = response.getString("exp");
                    PreferenceStore.putString("exp", exp == null ? "" : exp);
                } else {
                    Log.e("check", "Error in api calling");
                }
            }
        } catch (JSONException exception) {
            // The JSONException is rethrown unchecked, so it reaches the caller of onResponse
            // instead of being handled here.
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception object is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
