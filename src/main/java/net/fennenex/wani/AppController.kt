/*
 * Sets the static instance and applicationContext in onCreate, which runs before any activity, so
 * static helpers such as PreferenceStore and NetworkUtils can reach a Context. The UserSession is
 * created on first request and then reused.
 */
package net.fennenex.wani

import android.app.Application
import android.content.Context
import session.UserSession

/**
 * The Application. Holds the application context for code that has none, the selfcare user
 * session, and whether a hotspot session is running.
 */
class AppController : Application() {

    /** True while a hotspot session runs (set by the concurrent-session check, cleared on logout). */
    @JvmField
    var isSessionActive: Boolean = false

    private var userSession: UserSession? = null

    override fun onCreate() {
        super.onCreate()
        instance = this
        Companion.applicationContext = this
    }

    fun getUserSession(): UserSession? {
        if (userSession == null) {
            // Created on the first call; every later call returns the same object.
            userSession = UserSession(this)
        }
        return userSession
    }

    /** The currency symbol stored at selfcare login, or "" before any login. */
    fun getCurrencySymbol(): String = getUserSession()?.get("currencySymbol") ?: ""

    companion object {
        @JvmField
        var applicationContext: Context? = null

        /**
         * Because this is lateinit, getInstance throws UninitializedPropertyAccessException if it
         * is called before onCreate has run.
         */
        private lateinit var instance: AppController

        @JvmStatic
        fun getInstance(): AppController = instance
    }
}
