/*
 * First step of the SyncDatabase sync. A 200 reply whose raw body is a JSON array of states is
 * turned into a list of strings. The progress view is shown again and SyncDatabaseRunnable kind 1
 * is run on the UI thread. The list is then posted to the get-data-by-state endpoint, with
 * SyncDatabaseCallback handling the answer.
 */
package app.otp;

import android.widget.Toast;

import com.railtel.railwirewifi.R;

import java.util.ArrayList;

import net.fennenex.wani.ui.activity.SyncDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.WebRequester;

public final class SyncStateCallback implements WebRequester.ResponseListener {

    public final SyncDatabase activity;

    public SyncStateCallback(SyncDatabase activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error, String tagName) {
        activity.hideProgress();
        try {
            activity.runOnUiThread(new DelayedUiTask(activity, error, Toast.LENGTH_SHORT));
        } catch (Exception ignored) {}
    }

    @Override
    public void onResponse(JSONObject response, String responseData, String tagName, int responseCode) {
        try {
            activity.hideProgress();

            if (responseCode == 200) {

                JSONArray responseArray = null;
                // A non-null response with empty text ends here with no message, and the progress
                // view is already hidden.
                if ((response != null) && (responseData.length() <= 0)) {
                    return;
                } else {
                    responseArray = new JSONArray(responseData);
                    if (responseArray.length() > 0) {
                        ArrayList<String> states = new ArrayList<>();
                        for (int i = 0, count = responseArray.length(); i < count; i++) {
                            // Each element is taken by toString, so a number 7 becomes "7" and a
                            // nested object also becomes a state string.
                            states.add(responseArray.get(i).toString());
                        }

                        activity.showProgress();
                        activity.runOnUiThread(new SyncDatabaseRunnable(activity, 1));

                        final String url = this.activity.getString(R.string.base_url) +
                                this.activity.getString(R.string.api_post_get_data_by_state);

                        // The states list is the request payload here; the progress shown above
                        // stays up until SyncDatabaseCallback hides it.
                        WebRequester requester = new WebRequester(new SyncDatabaseCallback(activity));
                        requester.sendRequest(true, false, false, url,
                                null, states, "SYNC_DB_API_ID");
                    }
                }

            } else {

                try {
                    activity.runOnUiThread(new DelayedUiTask(activity,
                            "Something went to wrong with State API!", Toast.LENGTH_SHORT));
                } catch (Exception ignored) {}
            }
        } catch (JSONException exception) {
            // Rethrown unchecked, for example when the body is not a JSON array.
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
