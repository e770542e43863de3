/*
 * Parses a JSON array of access points supplied by the login activity on an AsyncTask background
 * thread. Each array object becomes an AccessPoint, and the whole list goes to the activity's
 * database helper in a single insertAll call. Parsing of every entry finishes before anything is
 * written, so a failure on any entry leaves the database unchanged. Every exception is printed and
 * swallowed, and the task always returns null.
 */
package app.otp;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import java.util.ArrayList;

import net.fennenex.wani.ui.activity.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import data.ssid.InvDbHelper;
import model.AccessPoint;

/**
 * Keeps the LoginActivity passed to the constructor; the background work reads both the JSON text
 * and dbHelper from it.
 */
@SuppressLint("StaticFieldLeak")
public final class AccessPointLoadTask extends AsyncTask {

    public AccessPointLoadTask(LoginActivity loginActivity) {
        super();
        activity = loginActivity;
    }

    // Reads the bundled access point list and stores it in the local database.
    @Override // android.os.AsyncTask
    public Object doInBackground(Object[] params) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(params, "p0");
        try {
            // The whole source text is read and parsed up front. Malformed JSON throws here and is
            // caught below, so nothing is inserted.
            JSONArray jsonArray = new JSONArray(activity.readDefaultWifiJson());
            ArrayList<AccessPoint> accessPoints = new ArrayList<>();
            int i = 0;
            int length = jsonArray.length();
            // Visits indices 0 to length-1. For length 3, i takes 0, 1 and 2, and next reaching 3
            // breaks the loop. An empty array skips both the loop and the insert.
            if (length > 0) {
                while (true) {
                    int next = i + 1;
                    JSONObject entry = jsonArray.getJSONObject(i);
                    String latitude = entry.optString("latitude");
                    // optString yields the text "null" for a JSON null, which is mapped to "0" so
                    // parseDouble gets a number. Longitude gets the same treatment just below.
                    if ("null".equals(latitude)) {
                        latitude = "0";
                    }
                    String longitude = "0";
                    String rawLongitude = entry.optString("longitude");
                    if (!"null".equals(rawLongitude)) {
                        longitude = rawLongitude;
                    }
                    String ssid = entry.optString("ssid");
                    if (ssid == null) {
                        ssid = "";
                    }
                    // MAC ids are lower-cased so that mixed-case input is stored in one form.
                    String macId = entry.optString("macid").toLowerCase();
                    // A coordinate that is missing (optString gives "" for a missing key) or not
                    // numeric makes parseDouble throw, which aborts the load for every entry.
                    double lat = Double.parseDouble(latitude);
                    double lng = Double.parseDouble(longitude);
                    String cpUrl = entry.optString("cpUrl");
                    if (cpUrl == null) {
                        cpUrl = "";
                    }
                    String locationState = entry.optString("locationState");
                    if (locationState == null) {
                        locationState = "";
                    }
                    String name = entry.optString("name");
                    if (name == null) {
                        name = "";
                    }
                    String status = entry.optString("status");
                    if (status == null) {
                        status = "";
                    }
                    String tags = entry.optString("tags");
                    if (tags == null) {
                        tags = "";
                    }
                    String type = entry.optString("type");
                    if (type == null) {
                        type = "";
                    }
                    // The numeric fields that have no JSON source are passed as zero.
                    accessPoints.add(new AccessPoint(macId, ssid, 0, lat, lng, 0, 0.0, 0L, 0, cpUrl, status, name, locationState, type, tags));
                    if (next >= length) {
                        break;
                    }
                    i = next;
                }
            }
            // Nothing is written when the array held no entries.
            if (accessPoints.size() > 0) {
                InvDbHelper dbHelper = activity.dbHelper;
                if (dbHelper != null) {
                    dbHelper.insertAll(accessPoints);
                } else {
                    // An unset helper throws here; the catch below prints the exception and the
                    // parsed list is dropped.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    throw null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public final LoginActivity activity;
}
