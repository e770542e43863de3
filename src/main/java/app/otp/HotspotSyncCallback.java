package app.otp;

import android.app.Activity;
import android.util.Log;

import e6.ApiConfig;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import app.network.WebRequester;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotspotSyncCallback implements WebRequester.ResponseListener {
    public final WIFIScannerActivity activity;

    public HotspotSyncCallback(WIFIScannerActivity activity) {
        this.activity = activity;
    }

    /**
     * The error text is shown on the UI thread. A failure to post the message is swallowed.
     */
    @Override
    public void onError(String error, String tagName) {
        r.d_2.e(error, "error");
        r.d_2.e(tagName, "tagName");
        Activity currentActivity = this.activity;
        r.d_2.e(currentActivity, "activity");
        r.d_2.e(error, "message");
        try {
            currentActivity.runOnUiThread(new ShowMessageAction(currentActivity, error, 0));
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject, String response, String tagName, int statusCode) {
        r.d_2.e(response, "response");
        r.d_2.e(tagName, "tagName");
        ApiConfig apiConfig = ApiConfig.INSTANCE;
        // Any status other than 200 shows a fixed message and stops, so no hotspots are saved.
        if (statusCode != 200) {
            Activity currentActivity = this.activity;
            r.d_2.e(currentActivity, "activity");
            r.d_2.e("Automatic hotspot sync failed!", "message");
            try {
                currentActivity.runOnUiThread(new ShowMessageAction(currentActivity, "Automatic hotspot sync failed!", 0));
            } catch (Exception e) {
            }
            return;
        }
        // A non-null jsonObject with an empty body ends quietly. With a null jsonObject, an empty
        // body reaches JSONArray, fails there and is only logged.
        if (jsonObject != null && response.length() <= 0) {
            return;
        }
        try {
            // If parsing fails, saveHotspotsToDatabase is never called and the error only goes to
            // the log.
            WIFIScannerActivity.saveHotspotsToDatabase(this.activity, new JSONArray(response));
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            r.d_2.d(localizedMessage, "e.localizedMessage");
            r.d_2.e("error_in_app", "tag");
            r.d_2.e(localizedMessage, "mTagValue");
            Log.e("error_in_app", localizedMessage);
        }
    }
}
