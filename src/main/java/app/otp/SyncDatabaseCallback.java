/*
 * Second step of the SyncDatabase sync, started by SyncStateCallback: a 200 reply whose raw body
 * is a JSON array of access points replaces the whole local table. The table is cleared with
 * InvDbHelper.SQL_DELETE_ALL, each item becomes an AccessPoint, and the list goes to
 * dbHelper.insertAll in one call. Progress is shown around the work. The finally block hides the
 * progress and calls onSyncFinished, so that call happens only when the array had at least one
 * item.
 */
package app.otp;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.util.ArrayList;

import net.fennenex.wani.ui.activity.SyncDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.WebRequester;
import data.ssid.InvDbHelper;
import model.AccessPoint;

public final class SyncDatabaseCallback implements WebRequester.ResponseListener {

    public final SyncDatabase activity;

    public SyncDatabaseCallback(SyncDatabase activity) {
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

                // The array is read from the raw text in responseData, since a JSONObject cannot
                // hold an array. With a non-null response and empty text nothing happens, while a
                // null response with empty text makes the JSONArray constructor throw
                // JSONException.
                if ((response == null) || (responseData.length() > 0)) {

                    JSONArray jsonResponse = new JSONArray(responseData);

                    if (jsonResponse.length() > 0) {
                        activity.showProgress();

                        SQLiteDatabase writableDatabase = activity.dbHelper.getWritableDatabase();
                        if (writableDatabase != null) {
                            // All rows are deleted before any item is parsed, so the old data is
                            // gone even if the loop below fails.
                            writableDatabase.execSQL(InvDbHelper.SQL_DELETE_ALL);
                        }
                        writableDatabase.close();

                        try {
                            ArrayList<AccessPoint> accessPoints = new ArrayList<>();
                            int length = jsonResponse.length();
                            for (int index = 0; index < length; index++) {
                                JSONObject item = jsonResponse.getJSONObject(index);

                                String lat = item.optString("latitude");
                                // optString turns a JSON null into the text "null", which is
                                // mapped to "0" so it parses as 0.0.
                                if ("null".equals(lat)) {
                                    lat = "0";
                                }
                                String lng = item.optString("longitude");
                                if ("null".equals(lng)) {
                                    lng = "0";
                                }

                                String ssid = item.optString("ssid");
                                // MAC addresses are lowercased, for example "AB:CD" becomes
                                // "ab:cd", so stored values share one case.
                                String mac = item.optString("macid").toLowerCase();
                                // A missing or non-numeric position counts as 0, like a null one.
                                double latitude = 0;
                                try { latitude = Double.parseDouble(lat); } catch (NumberFormatException ignored) {}
                                double longitude = 0;
                                try { longitude = Double.parseDouble(lng); } catch (NumberFormatException ignored) {}
                                String cpUrl = item.optString("cpUrl");
                                String locationState = item.optString("locationState");
                                String name = item.optString("name");
                                String status = item.optString("status");
                                String tags = item.optString("tags");
                                String type = item.optString("type");

                                // Items are only collected here and inserted after the loop. An
                                // exception on any item, say the fifth of ten, means none of them
                                // are inserted and the table stays empty.
                                accessPoints.add(new AccessPoint(mac, ssid == null ? "" : ssid, 0, latitude, longitude,
                                        0, 0.0, 0L, 0, cpUrl == null ? "" : cpUrl, status == null ? "" : status,
                                        name == null ? "" : name, locationState == null ? "" : locationState,
                                        type == null ? "" : type, tags == null ? "" : tags));
                            }

                            if (accessPoints.size() > 0) {
                                activity.dbHelper.insertAll(accessPoints);
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        } finally {
                            this.activity.hideProgress();
                            // onSyncFinished runs after the progress view is hidden, whether or
                            // not the insert succeeded.
                            this.activity.onSyncFinished();
                        }
                    }
                }

            } else {

                try {
                    activity.runOnUiThread(new DelayedUiTask(activity,
                            "Something went to wrong with fetch api from state!", Toast.LENGTH_SHORT));
                } catch (Exception ignored) {}
            }
        } catch (JSONException exception) {
            // A JSONException from parsing the body, for example text that is not an array, is
            // rethrown unchecked to the caller of onResponse.
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
