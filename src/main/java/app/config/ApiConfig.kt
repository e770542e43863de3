/*
 * The getter has no backing field, so each read goes to PreferenceStore and sees the latest stored
 * value.
 */
package app.config

import prefs.PreferenceStore

/**
 * Server settings that arrive at run time. authUrl is the one the provider-key response carries
 * (stored as "authUrl" by OtpCheckCallback / AuthResponseCallback).
 */
object ApiConfig {
    @JvmStatic
    val authUrl: String
        get() = PreferenceStore.getString("authUrl")
}
