/*
 * Keeps access point records in one SQLite table, t_ssid_list, keyed by macid. insertAll writes a
 * whole list inside a single transaction with one reused compiled statement, while getAll and
 * getByMacId run a query and map each cursor row back to an AccessPoint, closing the database
 * after a successful read. If either query throws SQLiteException, they create the table and
 * return an empty list. onCreate builds the table, and onUpgrade and onDowngrade both drop and
 * rebuild it, so a schema version change empties it.
 */
package data.ssid;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import model.AccessPoint;
import kotlin.jvm.internal.Intrinsics;

public final class InvDbHelper extends SQLiteOpenHelper {
    /**
     * Used by onUpgrade to remove the table before it is recreated.
     */
    public static final String SQL_DROP_TABLE = Intrinsics.stringPlus("DROP TABLE IF EXISTS ", "t_ssid_list");
    public static final String SQL_DELETE_ALL = Intrinsics.stringPlus("delete from ", "t_ssid_list");

    /**
     * Database file inv_db at schema version 1; raising the version sends existing installs
     * through onUpgrade, which discards stored rows.
     */
    public InvDbHelper(Context context) {
        super(context, "inv_db", null, 1);
    }

    /**
     * Inserts every element in one transaction and returns true once the loop finishes; an empty
     * list commits nothing and still returns true. A duplicate macid, whether already stored or
     * repeated in the list, makes execute throw. The finally block then ends the transaction
     * without it being marked successful, so no row from this call is kept and the exception
     * propagates.
     */
    public final boolean insertAll(List<AccessPoint> accessPoints) {
        SQLiteDatabase db = getWritableDatabase();
        // No column list is given, so the fifteen placeholders bind positionally in table
        // declaration order, macid first and tags last; the bind indexes below must follow that
        // order.
        String sql = "INSERT INTO t_ssid_list VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // Compiled once and reused for each element, so each iteration only rebinds values.
        SQLiteStatement stmt = db.compileStatement(sql);
        db.beginTransaction();
        try {
            for (int index = 0, size = accessPoints.size(); index < size; index++) {
                // Clears the previous element's values so that no binding carries over into the
                // next row.
                stmt.clearBindings();
                // bindString rejects a null value with IllegalArgumentException, so every string
                // field of each AccessPoint must be non-null, which the table's NOT NULL columns
                // also require.
                stmt.bindString(1, accessPoints.get(index).macId);
                stmt.bindString(2, accessPoints.get(index).ssid);
                stmt.bindLong(3, accessPoints.get(index).signalStrength);
                stmt.bindDouble(4, accessPoints.get(index).lat);
                stmt.bindDouble(5, accessPoints.get(index).lng);
                stmt.bindLong(6, accessPoints.get(index).isOpen);
                stmt.bindDouble(7, accessPoints.get(index).locationAccuracy);
                stmt.bindLong(8, accessPoints.get(index).timestamp);
                stmt.bindLong(9, accessPoints.get(index).syncStatus);
                stmt.bindString(10, accessPoints.get(index).cpUrl);
                stmt.bindString(11, accessPoints.get(index).status);
                stmt.bindString(12, accessPoints.get(index).name);
                stmt.bindString(13, accessPoints.get(index).locationState);
                stmt.bindString(14, accessPoints.get(index).type);
                stmt.bindString(15, accessPoints.get(index).tags);
                stmt.execute();
            }
            // Reached only when every execute succeeded; without it, endTransaction rolls back all
            // inserted rows.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            stmt.close();
        }
        return true;
    }

    /**
     * Returns every stored row as an AccessPoint, in the order the query yields them; an empty
     * table gives an empty list.
     */
    public final ArrayList<AccessPoint> getAll() {
        ArrayList<AccessPoint> resultList = new ArrayList<AccessPoint>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        // Any SQLiteException from the query is treated as a missing table: the catch creates it
        // and returns an empty list, since a new table has no rows.
        try {
            String selectQuery = Intrinsics.stringPlus("select * from ", "t_ssid_list");
            cursor = db.rawQuery(selectQuery, null);
        } catch (SQLiteException e) {
            final String SQL_CREATE_TABLE = "CREATE TABLE t_ssid_list (" +
                    "macid TEXT NOT NULL," +
                    "ssid TEXT NOT NULL," +
                    "signal_strength INTEGER NOT NULL," +
                    "lat REAL NOT NULL," +
                    "lng REAL NOT NULL," +
                    "isOpen INTEGER NOT NULL," +
                    "location_accuracy REAL NOT NULL," +
                    "timestamp INTEGER NOT NULL," +
                    "sync_status INTEGER NOT NULL DEFAULT 0," +
                    "cpUrl TEXT NOT NULL," +
                    "status TEXT NOT NULL," +
                    "name TEXT NOT NULL," +
                    "locationState TEXT NOT NULL," +
                    "type TEXT NOT NULL," +
                    "tags TEXT NOT NULL," +
                    "PRIMARY KEY(macid))";
            db.execSQL(SQL_CREATE_TABLE);
            return new ArrayList<AccessPoint>();
        }
        // Reached only when rawQuery returned normally, so the cursor is assigned; checkNotNull
        // throws if it is still null.
        Intrinsics.checkNotNull(cursor);
        // moveToFirst is false for an empty result, which skips the loop and yields an empty list.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String macId = cursor.getString(cursor.getColumnIndex("macid"));
                // Each text column is checked after reading and throws NullPointerException
                // carrying the quoted expression if the stored value is null; the NOT NULL schema
                // rules such rows out.
                Intrinsics.checkNotNullExpressionValue(macId, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_MAC_ID))");
                String ssid = cursor.getString(cursor
                        .getColumnIndex("ssid"));
                Intrinsics.checkNotNullExpressionValue(ssid, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_SSID))");
                int signalStrength = cursor.getInt(cursor
                        .getColumnIndex("signal_strength"));
                double lat = cursor.getDouble(cursor
                        .getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor
                        .getColumnIndex("lng"));
                int isOpen = cursor.getInt(cursor
                        .getColumnIndex("isOpen"));
                double locationAccuracy = cursor.getDouble(cursor
                        .getColumnIndex("location_accuracy"));
                long timestamp = cursor.getLong(cursor
                        .getColumnIndex("timestamp"));
                int syncStatus = cursor
                        .getInt(cursor.getColumnIndex("sync_status"));
                String cpUrl = cursor
                        .getString(cursor.getColumnIndex("cpUrl"));
                Intrinsics.checkNotNullExpressionValue(cpUrl, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_CP_URL))");
                String status = cursor.getString(cursor.getColumnIndex("status"));
                Intrinsics.checkNotNullExpressionValue(status, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_STATUS))");
                String name = cursor.getString(cursor.getColumnIndex("name"));
                Intrinsics.checkNotNullExpressionValue(name, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_NAME))");
                String locationState = cursor
                        .getString(cursor.getColumnIndex("locationState"));
                Intrinsics.checkNotNullExpressionValue(
                        locationState,
                        "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_LOCATION_STATE))"
                );
                String type = cursor.getString(cursor.getColumnIndex("type"));
                Intrinsics.checkNotNullExpressionValue(type, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_TYPE))");
                String tags = cursor.getString(cursor.getColumnIndex("tags"));
                Intrinsics.checkNotNullExpressionValue(tags, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_TAGS))");
                // Constructor arguments follow the same column order that insertAll binds.
                AccessPoint item = new AccessPoint(macId, ssid, signalStrength, lat, lng, isOpen,
                        locationAccuracy, timestamp, syncStatus, cpUrl, status, name,
                        locationState, type, tags);
                resultList.add(item);
                // Moving past the last row makes isAfterLast true and ends the loop.
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Closes the database after reading; the next call reopens it through getWritableDatabase.
        db.close();
        return resultList;
    }

    /**
     * Looks up rows whose macid equals the argument; macid is the primary key, so the list holds
     * at most one AccessPoint. The value is passed as a bound argument, and String.valueOf turns a
     * null argument into the text "null", which is then searched for.
     */
    public final ArrayList<AccessPoint> getByMacId(String macAddress) {
        ArrayList<AccessPoint> resultList = new ArrayList<AccessPoint>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = null;
        // Same fallback as getAll: a failed query creates the table and returns an empty list.
        try {
            String selectQuery = "select * from t_ssid_list WHERE macid=?";
            cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(macAddress)});
        } catch (SQLiteException e) {
            final String SQL_CREATE_TABLE = "CREATE TABLE t_ssid_list (" +
                    "macid TEXT NOT NULL," +
                    "ssid TEXT NOT NULL," +
                    "signal_strength INTEGER NOT NULL," +
                    "lat REAL NOT NULL," +
                    "lng REAL NOT NULL," +
                    "isOpen INTEGER NOT NULL," +
                    "location_accuracy REAL NOT NULL," +
                    "timestamp INTEGER NOT NULL," +
                    "sync_status INTEGER NOT NULL DEFAULT 0," +
                    "cpUrl TEXT NOT NULL," +
                    "status TEXT NOT NULL," +
                    "name TEXT NOT NULL," +
                    "locationState TEXT NOT NULL," +
                    "type TEXT NOT NULL," +
                    "tags TEXT NOT NULL," +
                    "PRIMARY KEY(macid))";
            db.execSQL(SQL_CREATE_TABLE);
            return new ArrayList<AccessPoint>();
        }
        Intrinsics.checkNotNull(cursor);
        // Row decoding below repeats getAll field by field.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String macId = cursor.getString(cursor.getColumnIndex("macid"));
                Intrinsics.checkNotNullExpressionValue(macId, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_MAC_ID))");
                String ssid = cursor.getString(cursor
                        .getColumnIndex("ssid"));
                Intrinsics.checkNotNullExpressionValue(ssid, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_SSID))");
                int signalStrength = cursor.getInt(cursor
                        .getColumnIndex("signal_strength"));
                double lat = cursor.getDouble(cursor
                        .getColumnIndex("lat"));
                double lng = cursor.getDouble(cursor
                        .getColumnIndex("lng"));
                int isOpen = cursor.getInt(cursor
                        .getColumnIndex("isOpen"));
                double locationAccuracy = cursor.getDouble(cursor
                        .getColumnIndex("location_accuracy"));
                long timestamp = cursor.getLong(cursor
                        .getColumnIndex("timestamp"));
                int syncStatus = cursor
                        .getInt(cursor.getColumnIndex("sync_status"));
                String cpUrl = cursor
                        .getString(cursor.getColumnIndex("cpUrl"));
                Intrinsics.checkNotNullExpressionValue(cpUrl, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_CP_URL))");
                String status = cursor.getString(cursor.getColumnIndex("status"));
                Intrinsics.checkNotNullExpressionValue(status, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_STATUS))");
                String name = cursor.getString(cursor.getColumnIndex("name"));
                Intrinsics.checkNotNullExpressionValue(name, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_NAME))");
                String locationState = cursor
                        .getString(cursor.getColumnIndex("locationState"));
                Intrinsics.checkNotNullExpressionValue(
                        locationState,
                        "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_LOCATION_STATE))"
                );
                String type = cursor.getString(cursor.getColumnIndex("type"));
                Intrinsics.checkNotNullExpressionValue(type, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_TYPE))");
                String tags = cursor.getString(cursor.getColumnIndex("tags"));
                Intrinsics.checkNotNullExpressionValue(tags, "cursor.getString(cursor.getColumnIndex(DBContract.SSIDEntry.COLUMN_TAGS))");
                AccessPoint item = new AccessPoint(macId, ssid, signalStrength, lat, lng, isOpen,
                        locationAccuracy, timestamp, syncStatus, cpUrl, status, name,
                        locationState, type, tags);
                resultList.add(item);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return resultList;
    }

    /**
     * Called when inv_db is first created; a null database is skipped without creating anything.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // macid is the primary key and sync_status defaults to 0; every other column is NOT
            // NULL with no default.
            final String SQL_CREATE_TABLE = "CREATE TABLE t_ssid_list (" +
                    "macid TEXT NOT NULL," +
                    "ssid TEXT NOT NULL," +
                    "signal_strength INTEGER NOT NULL," +
                    "lat REAL NOT NULL," +
                    "lng REAL NOT NULL," +
                    "isOpen INTEGER NOT NULL," +
                    "location_accuracy REAL NOT NULL," +
                    "timestamp INTEGER NOT NULL," +
                    "sync_status INTEGER NOT NULL DEFAULT 0," +
                    "cpUrl TEXT NOT NULL," +
                    "status TEXT NOT NULL," +
                    "name TEXT NOT NULL," +
                    "locationState TEXT NOT NULL," +
                    "type TEXT NOT NULL," +
                    "tags TEXT NOT NULL," +
                    "PRIMARY KEY(macid))";
            db.execSQL(SQL_CREATE_TABLE);
        }
    }

    /**
     * Drops and recreates the table whatever the versions, so stored rows are lost; with a null
     * database both steps do nothing, because onCreate also checks for null.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (sqLiteDatabase != null) {
            sqLiteDatabase.execSQL(SQL_DROP_TABLE);
        }
        onCreate(sqLiteDatabase);
    }

    /**
     * The base SQLiteOpenHelper throws on a version decrease; this override instead rejects a null
     * database and then reuses the drop-and-recreate path.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
        onUpgrade(db, oldVersion, newVersion);
    }
}
