/*
 * Handles the reply to a profile update on UserProfileActivity. A 200 reply with a JSON body has
 * nine fields copied into PreferenceStore under key_ prefixed names, then a success message is
 * shown. A null body, another status or an error shows a message instead. No progress view is
 * touched in any path.
 */
package app.otp;

import android.widget.Toast;

import net.fennenex.wani.ui.activity.UserProfileActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.WebRequester;
import prefs.PreferenceStore;

public final class UserProfileCallback implements WebRequester.ResponseListener {

    public final UserProfileActivity activity;

    public UserProfileCallback(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error, String tagName) {
        try {
            activity.runOnUiThread(new DelayedUiTask(activity, error, Toast.LENGTH_SHORT));
        } catch (Exception ignored) {}
    }

    @Override
    public void onResponse(JSONObject response, String responseData, String tagName, int responseCode) {
        try {
            if (responseCode == 200) {
                // Every listed key is required, and getString throws JSONException on the first
                // missing one.
                if (response != null) {
                    String id = response.getString("id");
                    // Writes happen one at a time, so if "email" is missing, the six earlier
                    // fields are already stored and the success message is skipped.
                    PreferenceStore.putString("key_id", id == null ? "" : id);
                    String mobile = response.getString("mobile");
                    PreferenceStore.putString("key_user_mobile", mobile == null ? "" : mobile);
                    String uniqueId = response.getString("uniqueId");
                    PreferenceStore.putString("key_user_unique_id", uniqueId == null ? "" : uniqueId);
                    String password = response.getString("password");
                    PreferenceStore.putString("key_user_password", password == null ? "" : password);
                    String firstname = response.getString("firstname");
                    PreferenceStore.putString("key_user_firstname", firstname == null ? "" : firstname);
                    String lastname = response.getString("lastname");
                    PreferenceStore.putString("key_user_lastname", lastname == null ? "" : lastname);
                    String email = response.getString("email");
                    PreferenceStore.putString("key_user_email", email == null ? "" : email);
                    // The reply's createDt and lastUpdateDt map to key_user_create_date and
                    // key_user_last_update_date, stored as the text received with no date parsing.
                    String createDate = response.getString("createDt");
                    PreferenceStore.putString("key_user_create_date", createDate == null ? "" : createDate);
                    String lastUpdateDate = response.getString("lastUpdateDt");
                    PreferenceStore.putString("key_user_last_update_date", lastUpdateDate == null ? "" : lastUpdateDate);

                    try {
                        // Shown only after all nine writes have finished.
                        activity.runOnUiThread(new DelayedUiTask(activity, "Profile successfully updated!", Toast.LENGTH_SHORT));
                    } catch (Exception ignored) {}
                } else {
                    try {
                        activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
                    } catch (Exception ignored) {}
                }

            } else {
                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, "Something went wrong!", Toast.LENGTH_SHORT));
                } catch (Exception ignored) {}
            }
        } catch (JSONException exception) {
            // The JSONException from a missing key reaches the caller of onResponse unchecked,
            // after the partial writes above.
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the JSONException itself is thrown.
        throw (T) thrown;
    }
}
