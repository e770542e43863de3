/*
 * Receives the result of a hotspot-list web request for the scanner screen. Transport errors and
 * non-200 statuses are shown to the user by posting a DelayedUiTask with the message to the UI
 * thread. A 200 body is parsed as a JSON array and passed to
 * WIFIScannerActivity.saveHotspotsToDatabase on the UI thread. Parse failures are only logged,
 * under the tag error_in_app.
 */
package app.otp;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import app.network.WebRequester;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HotspotSyncCallback implements WebRequester.ResponseListener {
    public final WIFIScannerActivity activity;

    public HotspotSyncCallback(WIFIScannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String error, String tagName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
        Activity currentActivity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentActivity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "message");
        // The error text itself becomes the message passed on; any exception while posting it is
        // swallowed.
        try {
            currentActivity.runOnUiThread(new DelayedUiTask(currentActivity, error, Toast.LENGTH_SHORT));
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject, String response, String tagName, int statusCode) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
        // Status is checked before the body, so a 404 carrying a valid array still only posts the
        // failure message and saves nothing.
        if (statusCode != 200) {
            Activity currentActivity = this.activity;
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(currentActivity, "activity");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("Automatic hotspot sync failed!", "message");
            try {
                currentActivity.runOnUiThread(new DelayedUiTask(currentActivity, "Automatic hotspot sync failed!", Toast.LENGTH_SHORT));
            } catch (Exception e) {
            }
            return;
        }
        // An empty body returns early only when a JSON object also came. With a null object, an
        // empty body reaches the parser, which throws, and the exception goes to the log.
        if (jsonObject != null && response.length() <= 0) {
            return;
        }
        try {
            // If parsing fails, saveHotspotsToDatabase is never called and the error only goes to
            // the log.
            // The table is written on the UI thread, where the screen reads it: the helper's one
            // database is closed after each use, so a write here would close it under a read there.
            JSONArray hotspots = new JSONArray(response);
            // The lambda captures the already parsed array, so parsing stays on the calling thread
            // and only the save is moved to the UI thread.
            activity.runOnUiThread(() -> WIFIScannerActivity.saveHotspotsToDatabase(activity, hotspots));
        } catch (Exception e) {
            String localizedMessage = e.getLocalizedMessage();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(localizedMessage, "e.localizedMessage");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter("error_in_app", "tag");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(localizedMessage, "mTagValue");
            // Logs only the exception's localized message, not its stack trace.
            Log.e("error_in_app", localizedMessage);
        }
    }
}
