/*
 * Wraps one SharedPreferences file. A single Editor is created in the constructor and reused by
 * every write, and AppController keeps one instance of this class.
 */
package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The selfcare user session, kept in the shared preferences file "inv_preference_data".
 */
public final class UserSession {
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public UserSession(Context context) {
        this.preferences = context.getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
        this.editor = preferences.edit();
    }

    public void putString(String key, String value) {
        // Each write is applied at once, so a later get sees the new value.
        editor.putString(key, value).apply();
    }

    /** The stored string, or null when the key was never written. */
    public String get(String key) {
        // Unlike PreferenceStore.getString, a missing key gives null here, so callers must check
        // for it.
        return preferences.getString(key, null);
    }

    /** The organisation number stored at login ("orgno"); 0 before any login. */
    public Integer getOrganisationNo() {
        // Read with getInt, so a value stored under "orgno" with another type makes it throw
        // ClassCastException.
        return preferences.getInt("orgno", 0);
    }

    public String getHelpdeskUrl() {
        return get("helpdesk_url");
    }

    /** The credential number stored by a successful selfcare login: empty means logged out. */
    public String getAuthToken() {
        // Null when no login has stored credentialNo.
        return get("credentialNo");
    }

    public String userName() {
        return get("username");
    }
}
