/*
 * Reads and writes the same preferences file as UserSession, so values written through either one
 * are seen by the other. It needs AppController.applicationContext, which is set in
 * Application.onCreate.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import net.fennenex.wani.AppController;

/**
 * Static access to the shared preferences file "inv_preference_data" (the same file as
 * UserSession), through the application context.
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    private static SharedPreferences preferences() {
        return AppController.applicationContext.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
    }

    /** The stored string, or "" when the key was never written. */
    public static String getString(String key) {
        return preferences().getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but the next read already sees the new value in
        // memory.
        preferences().edit().putString(key, value).apply();
    }
}
