/*
 * Fetches the helpdesk base URL and starts the helpdesk login chain.
 */
package app.billing.responses;

import net.fennenex.wani.AppController;
import net.fennenex.wani.selfcare.activities.TicketActivity;

import org.json.JSONObject;

import app.network.WebRequester;

import session.UserSession;

/**
 * First step of the helpdesk login chain. It fetches the helpdesk base URL, then requests credentialsUrl
 * with HelpdeskSignInCallback as the next listener.
 */
public final class HelpdeskUrlCallback implements
        WebRequester.ResponseListener
{
    /**
     * Receives helpdeskUrl, which the sign-in and token steps build their URLs from.
     */
    public final TicketActivity activity;

    /**
     * Address of the credentials request issued after the base URL arrives; its reply is handled
     * by HelpdeskSignInCallback.
     */
    public final String credentialsUrl;

    public HelpdeskUrlCallback(TicketActivity ticketActivity,
                               String url) {
        activity = ticketActivity;
        credentialsUrl = url;
    }

    @Override
    public void onError(String error,
                        String tag) {
        // Action 4 dismisses the loading dialog if it is showing and shows the error toast.
        activity.runOnUiThread(new TicketUiRunnable(activity, 4));
    }

    @Override
    public void onResponse(JSONObject responseData,
                           String response,
                           String tag,
                           int statusCode) {
        try {
            // Posted before the status is checked, so every reply dismisses the loading dialog,
            // including one that fails below.
            activity.runOnUiThread(new TicketUiRunnable(activity, 5));
            if (statusCode == 200) {
                if (responseData != null) {
                    // A 200 body without helpdeskUrl ends the chain with no message and no further
                    // request.
                    if (responseData.has("helpdeskUrl")) {
                        UserSession session = AppController.Companion.getInstance().getUserSession();
                        if (session == null) {
                            // Without a user session the URL is neither stored nor used, and no
                            // credentials request is made.
                            return;
                        }

                        // helpdeskUrl holds the base URL that the sign-in and token steps build on.
                        activity.helpdeskUrl = responseData.getString("helpdeskUrl");
                        StringBuilder sb = new StringBuilder();

                        sb.append(activity.helpdeskUrl);
                        String helpdeskUrl = sb.toString();
                        // Saved under helpdesk_url through apply(), which writes asynchronously.
                        session.editor.putString("helpdesk_url", helpdeskUrl).apply();
                        WebRequester requester = new WebRequester(new HelpdeskSignInCallback(activity));
                        // Unlike the sign-in post, this request sends no parameters.
                        requester.sendRequest(false, true, false, credentialsUrl, null, null, "HELPDESK_LOGIN_ID");
                    }
                } else {
                    activity.runOnUiThread(new TicketUiRunnable(activity, 6));
                }
            } else {
                activity.runOnUiThread(new TicketUiRunnable(activity, 7));
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
