/*
 * Second step of the helpdesk login chain. A 200 reply carries domId, userName and pwd. onResponse
 * posts them as domain, username and password to helpdeskUrl plus "rest/api/signin", with
 * HelpdeskTokenCallback as the listener for the reply. A network error posts TicketUiRunnable
 * action 8 to the UI thread. Any other status posts PlaceholderRunnable.FIVE. A missing JSON key
 * throws JSONException, which is rethrown unchecked.
 */
package app.billing.responses;

import java.util.HashMap;

import net.fennenex.wani.selfcare.activities.TicketActivity;

import org.json.JSONObject;

import app.network.WebRequester;

public final class HelpdeskSignInCallback implements
        WebRequester.ResponseListener
{
    /**
     * Supplies helpdeskUrl, set earlier by HelpdeskUrlCallback, and is handed on to the next
     * listener.
     */
    public final TicketActivity activity;

    public HelpdeskSignInCallback(TicketActivity ticketActivity) {
        activity = ticketActivity;
    }

    @Override
    public void onError(String error,
                        String tag) {
        // UI changes go through runOnUiThread because this listener may be invoked off the main
        // thread.
        activity.runOnUiThread(new TicketUiRunnable(activity, 8));
    }

    @Override
    public void onResponse(JSONObject responseData,
                           String response,
                           String tag,
                           int statusCode) {
        try {
            if (statusCode == 200) {
                // A 200 reply with no JSON body starts no request and shows nothing.
                if (responseData != null) {
                    // getString throws JSONException when a key is absent, so all three keys must
                    // be present before any request is sent.
                    String domId = responseData.getString("domId");
                    String userName = responseData.getString("userName");
                    String pwd = responseData.getString("pwd");
                    HashMap<String, String> params = new HashMap<>();
                    StringBuilder sb = new StringBuilder();

                    sb.append(activity.helpdeskUrl);
                    // Appended with no separator, so helpdeskUrl must already end in "/" for the
                    // path to be well formed.
                    sb.append("rest/api/signin");
                    String url = sb.toString();
                    params.put("domain", domId);
                    params.put("username", userName);
                    params.put("password", pwd);
                    WebRequester requester = new WebRequester(new HelpdeskTokenCallback(activity));
                    // Same tag as the URL step, so both login requests are identified as
                    // HELPDESK_LOGIN_ID.
                    requester.sendRequest(true, true, false, url, params, null, "HELPDESK_LOGIN_ID");
                }
            } else {
                activity.runOnUiThread(PlaceholderRunnable.FIVE);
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
