package app.billing.responses;

import net.fennenex.wani.AppController;
import net.fennenex.wani.selfcare.activities.TicketActivity;

import org.json.JSONObject;

import session.UserSession;

import app.config.ApiConfig;

/**
 * Last step of the helpdesk login. It stores the returned token and user fields in the session,
 * then loads tickets.
 */
public final class HelpdeskTokenCallback implements
        app.network.WebRequester.ResponseListener
{
    public final TicketActivity activity;

    public HelpdeskTokenCallback(TicketActivity act) {
        activity = act;
    }

    @Override
    public void onError(String error,
                        String tag) {
        activity.runOnUiThread(new TicketUiRunnable(activity, 8));
    }

    @Override
    public void onResponse(JSONObject jSONObject,
                           String response,
                           String tag,
                           int statusCode) {
        try {
            ApiConfig apiConfig = ApiConfig.INSTANCE;
            if (statusCode == 200) {
                // Once isLoading is true, a 200 reply reloads tickets without reading or storing
                // the body again.
                if (activity.isLoading) {
                    activity.loadTickets();
                } else if (jSONObject != null) {
                    UserSession session = AppController.Companion.getInstance().getUserSession();
                    if (session == null) {
                        return;
                    }

                    StringBuilder sb = new StringBuilder();

                    // Rewrites helpdesk_url from statusText, which must already hold the base URL
                    // set by HelpdeskUrlCallback.
                    sb.append(activity.statusText);
                    String helpdeskUrl = sb.toString();
                    session.editor.putString("helpdesk_url", helpdeskUrl).apply();
                    // getString throws on a missing key. Keys stored before that point stay saved,
                    // while later keys and the ticket load are skipped.
                    String token = jSONObject.getString("token");
                    session.putString("hd_token", token);
                    String domno = jSONObject.getString("domno");
                    session.putString("hd_domno", domno);
                    String usrNo = jSONObject.getString("usrNo");
                    session.putString("hd_usrNo", usrNo);
                    String userName = jSONObject.getString("userName");
                    session.putString("hd_userName", userName);
                    String userId = jSONObject.getString("userId");
                    session.putString("hd_userId", userId);
                    String emailId = jSONObject.getString("emailId");
                    session.putString("hd_emailId", emailId);
                    // Set before loadTickets so that any later 200 reply takes the shortcut above.
                    activity.isLoading = true;
                    activity.loadTickets();
                } else {
                    activity.runOnUiThread(new TicketUiRunnable(activity, 6));
                }
            } else {
                activity.runOnUiThread(new TicketUiRunnable(activity, 9));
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
