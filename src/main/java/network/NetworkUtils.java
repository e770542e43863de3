/*
 * Provides two connectivity checks and the date and key strings sent with selfcare history
 * requests. isNetworkAvailable uses the passed Context and the older NetworkInfo API. hasInternet
 * uses AppController's static context and NetworkCapabilities, so it needs the Application to have
 * been created first. Dates are formatted with Locale.US so the digits stay ASCII whatever the
 * device language.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import net.fennenex.wani.AppController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import session.UserSession;

/**
 * Network state and the request values the selfcare history screens send.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the active network runs over Wi-Fi, cellular or Ethernet. */
    public static boolean hasInternet() {
        ConnectivityManager manager = (ConnectivityManager) AppController.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null capabilities, which is reported as false.
        NetworkCapabilities caps = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        return caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET));
    }

    /**
     * First day (yyyy-MM-dd) of the period of a filter option: 1 last 7 days, 2 last 30, 3 last
     * 365, 4 last 730; any other option counts as 1.
     */
    public static String getStartDate(int option) {
        // For example, option 3 gives 365 days, while 0, 1 or 9 all give 7.
        int days = option == 2 ? 30 : option == 3 ? 365 : option == 4 ? 730 : 7;
        Calendar calendar = Calendar.getInstance();
        // Subtracting DAY_OF_YEAR carries into month and year. Going back 30 days from a day early
        // in January lands in the previous December.
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        // A new formatter is made per call, since one SimpleDateFormat instance is not thread-safe
        // to share.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    /** Today, yyyy-MM-dd. */
    public static String getEndDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
    }

    /** The session-history filter of a sort option: the first day of its period (getStartDate). */
    public static String getSortFilter(int sortOption) {
        return getStartDate(sortOption);
    }

    /** The key session history is looked up by: the organisation number of the selfcare login. */
    public static String getSessionKey() {
        UserSession session = AppController.getInstance().getUserSession();
        // Before any login, getOrganisationNo gives 0, so the key is "0" rather than empty.
        return session == null ? "" : String.valueOf(session.getOrganisationNo());
    }
}
