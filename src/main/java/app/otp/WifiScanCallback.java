/*
 * Handles the server reply to a Wi-Fi lookup request. For a 200 reply it parses the body as a JSON
 * array and matches each entry against the screen's current scan results by MAC address, compared
 * case-insensitively. It saves every match into the t_ssid_list SQLite table through the screen's
 * database helper, inserting new rows and updating existing ones. Except for the two empty-reply
 * returns, the screen is then asked to show its scan results; a request error dismisses the
 * progress dialog and shows them straight away. Any exception, including JSON parse errors, is
 * rethrown unchecked.
 */
package app.otp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.network.WebRequester;
import kotlin.jvm.internal.Intrinsics;
import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import app.wifi.ProgressDialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WifiScanCallback implements WebRequester.ResponseListener {

  public final WIFIScannerActivity activity;

  public WifiScanCallback(final WIFIScannerActivity scannerActivity) {
    this.activity = scannerActivity;
  }

  @Override
  public void onError(final String error, final String tagName) {
    Intrinsics.checkNotNullParameter(error, "error");
    Intrinsics.checkNotNullParameter(tagName, "tagName");
    ProgressDialogUtils.dismiss();
    activity.showScanResults();
  }

  @Override
  public void onResponse(final JSONObject jsonObject, final String response, final String tagName, final int code) {
    try {
      Intrinsics.checkNotNullParameter(response, "response");
      Intrinsics.checkNotNullParameter(tagName, "tagName");
      // Posted before the status code is checked, so it runs for every reply, including non-200
      // ones.
      this.activity.runOnUiThread(new WifiScannerAction(this.activity, 14));
      // Non-200 codes skip parsing and saving and go straight to showScanResults.
      if (code == 200) {
        // An empty body with a parsed object clears the screen's scan results and returns without
        // showScanResults; an empty body with a null object reaches new JSONArray, whose parse
        // error is rethrown.
        if (jsonObject != null && response.length() <= 0) {
          this.activity.scanResults = null;
          return;
        }
        final JSONArray jsonArray = new JSONArray(response);
        // An empty array posts a different screen action and also returns before showScanResults.
        if (jsonArray.length() <= 0) {
          this.activity.runOnUiThread(new WifiScannerAction(this.activity, 15));
          return;
        }
        final ArrayList<ScanResult> matches = new ArrayList<ScanResult>();
        // Each returned entry is compared with every scan result, so n entries and m results cost
        // n*m comparisons, and a MAC listed twice in the scan results is added and saved twice.
        for (int entryIndex = 0, length = jsonArray.length(); entryIndex < length; entryIndex++) {
          final JSONObject jsonData = jsonArray.getJSONObject(entryIndex);
          final List<ScanResult> results = this.activity.scanResults;
          // scanResults must be non-null here; checkNotNull throws NullPointerException otherwise.
          Intrinsics.checkNotNull(results);
          for (int resultIndex = 0, size = results.size(); resultIndex < size; resultIndex++) {
            final String macId = jsonData.optString("macid");
            Intrinsics.checkNotNullExpressionValue(macId, "jsonData.optString(\"macid\")");
            final Locale locale = Locale.ROOT;
            // Both sides are lower-cased with Locale.ROOT, so "AB:CD" matches "ab:cd" whatever the
            // device locale.
            final String jsonMacId = macId.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(jsonMacId, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
            final List<ScanResult> resultsForBssid = this.activity.scanResults;
            Intrinsics.checkNotNull(resultsForBssid);
            final String bssid = resultsForBssid.get(resultIndex).BSSID;
            Intrinsics.checkNotNullExpressionValue(bssid, "results!!.get(j).BSSID");
            final String scanMacId = bssid.toLowerCase(locale);
            Intrinsics.checkNotNullExpressionValue(scanMacId, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
            if (jsonMacId.equals(scanMacId)) {
              final List<ScanResult> resultsToAdd = this.activity.scanResults;
              Intrinsics.checkNotNull(resultsToAdd);
              matches.add(resultsToAdd.get(resultIndex));
              // optString returns an empty string for a missing field, which still satisfies the
              // NOT NULL text columns.
              String ssid = jsonData.optString("ssid");
              if (ssid == null) {
                ssid = "";
              }
              final String rawMacId = jsonData.optString("macid");
              Intrinsics.checkNotNullExpressionValue(rawMacId, "jsonData.optString(\"macid\")");
              final String macid = rawMacId.toLowerCase(locale);
              Intrinsics.checkNotNullExpressionValue(macid, "(this as java.lang.Strin\u2026.toLowerCase(Locale.ROOT)");
              String cpUrl = jsonData.optString("cpUrl");
              if (cpUrl == null) {
                cpUrl = "";
              }
              String locationState = jsonData.optString("locationState");
              if (locationState == null) {
                locationState = "";
              }
              String name = jsonData.optString("name");
              if (name == null) {
                name = "";
              }
              String status = jsonData.optString("status");
              if (status == null) {
                status = "";
              }
              String tags = jsonData.optString("tags");
              if (tags == null) {
                tags = "";
              }
              String type = jsonData.optString("type");
              if (type == null) {
                type = "";
              }
              // optString returns the text "null" for a JSON null, which is mapped to 0. A missing
              // or non-numeric value counts as 0 too.
              String latitude = jsonData.optString("latitude");
              if (Intrinsics.areEqual(latitude, "null")) {
                latitude = "0";
              }
              String longitude = jsonData.optString("longitude");
              if (Intrinsics.areEqual(longitude, "null")) {
                longitude = "0";
              }
              Intrinsics.checkNotNullExpressionValue(latitude, "lat");
              double lat = 0;
              try { lat = Double.parseDouble(latitude); } catch (NumberFormatException ignored) {}
              Intrinsics.checkNotNullExpressionValue(longitude, "lng");
              double lng = 0;
              try { lng = Double.parseDouble(longitude); } catch (NumberFormatException ignored) {}
              Intrinsics.checkNotNullParameter(macid, "macid");
              Intrinsics.checkNotNullParameter(ssid, "ssid");
              Intrinsics.checkNotNullParameter(cpUrl, "cpUrl");
              Intrinsics.checkNotNullParameter(status, "status");
              Intrinsics.checkNotNullParameter(name, "name");
              Intrinsics.checkNotNullParameter(locationState, "locationState");
              Intrinsics.checkNotNullParameter(type, "type");
              Intrinsics.checkNotNullParameter(tags, "tags");
              // Whether a row with this lowercased macid already exists decides between insert and
              // update below.
              final SQLiteOpenHelper dbHelper = activity.getDbHelper();
              Intrinsics.checkNotNullParameter(macid, "searchMacID");
              final SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
              int found;
              // The labelled block lets the catch skip the close below; found is 1 when a row
              // exists, and 0 when none does or the query failed.
              lookup: {
                try {
                  final Cursor cursor = writableDatabase.rawQuery("select * from " + "t_ssid_list" + " WHERE " + "macid" + "=?", new String[]{macid});
                  found = ((cursor.getCount() > 0) ? 1 : 0);
                  cursor.close();
                } catch (SQLiteException ex) {
                  // The table may not exist yet; the database is left open in this case.
                  writableDatabase.execSQL("CREATE TABLE t_ssid_list (macid TEXT NOT NULL,ssid TEXT NOT NULL,signal_strength INTEGER NOT NULL,lat REAL NOT NULL,lng REAL NOT NULL,isOpen INTEGER NOT NULL,location_accuracy REAL NOT NULL,timestamp INTEGER NOT NULL,sync_status INTEGER NOT NULL DEFAULT 0,cpUrl TEXT NOT NULL,status TEXT NOT NULL,name TEXT NOT NULL,locationState TEXT NOT NULL,type TEXT NOT NULL,tags TEXT NOT NULL,PRIMARY KEY(macid))");
                  found = 0;
                  break lookup;
                }
                writableDatabase.close();
              }
              // For the write a writable database is fetched again from the helper and closed
              // afterwards.
              if (found == 0) {
                final SQLiteDatabase insertDatabase = this.activity.getDbHelper().getWritableDatabase();
                // signal_strength, isOpen, location_accuracy, timestamp and sync_status are always
                // written as zero; only the fields read from the reply vary between rows.
                final ContentValues contentValues = new ContentValues();
                contentValues.put("macid", macid);
                contentValues.put("ssid", ssid);
                contentValues.put("signal_strength", 0);
                contentValues.put("lat", lat);
                contentValues.put("lng", lng);
                contentValues.put("isOpen", 0);
                contentValues.put("location_accuracy", 0.0);
                contentValues.put("timestamp", 0L);
                contentValues.put("sync_status", 0);
                contentValues.put("cpUrl", cpUrl);
                contentValues.put("status", status);
                contentValues.put("name", name);
                contentValues.put("locationState", locationState);
                contentValues.put("type", type);
                contentValues.put("tags", tags);
                // macid is the primary key, so the table holds at most one row per access point.
                insertDatabase.insert("t_ssid_list", null, contentValues);
                insertDatabase.close();
              } else {
                final SQLiteDatabase updateDatabase = this.activity.getDbHelper().getWritableDatabase();
                final ContentValues updateValues = new ContentValues();
                updateValues.put("macid", macid);
                updateValues.put("ssid", ssid);
                updateValues.put("signal_strength", 0);
                updateValues.put("lat", lat);
                updateValues.put("lng", lng);
                updateValues.put("isOpen", 0);
                updateValues.put("location_accuracy", 0.0);
                updateValues.put("timestamp", 0L);
                updateValues.put("sync_status", 0);
                updateValues.put("cpUrl", cpUrl);
                updateValues.put("status", status);
                updateValues.put("name", name);
                updateValues.put("locationState", locationState);
                updateValues.put("type", type);
                updateValues.put("tags", tags);
                // The row is matched by its macid key and the new macid equals it, so exactly that
                // row is overwritten with the reply's values.
                updateDatabase.updateWithOnConflict("t_ssid_list", updateValues, "macid=?", new String[]{macid}, SQLiteDatabase.CONFLICT_REPLACE);
                updateDatabase.close();
              }
            }
          }
        }
      }
      // Reached for non-200 codes and after all entries are saved; the two early returns above
      // skip it.
      this.activity.showScanResults();
    } catch (Throwable throwable) {
      // rethrow never returns normally; the throw statement only lets the catch block end here
      // under Java's flow rules.
      throw rethrow(throwable);
    }
  }

  // Rethrows checked exceptions such as JSONException without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // Erasure makes this cast unchecked, so the original throwable, checked or not, propagates
    // unchanged to the caller.
    throw (T) thrown;
  }
}
