/*
 * Last step of the helpdesk login chain. A 200 reply to the sign-in post has its token and user
 * fields saved in the UserSession. The helpdesk URL is saved as well, then signedIn is set and
 * tickets are loaded. Later 200 replies, once signedIn is true, go straight to loadTickets.
 * Errors, empty bodies and other statuses post TicketUiRunnable actions 8, 6 and 9. Missing JSON
 * keys throw, and the exception is rethrown unchecked.
 */
package app.billing.responses;

import net.fennenex.wani.AppController;
import net.fennenex.wani.selfcare.activities.TicketActivity;

import org.json.JSONObject;

import session.UserSession;

public final class HelpdeskTokenCallback implements
        app.network.WebRequester.ResponseListener
{
    /**
     * Read for signedIn and helpdeskUrl and told to loadTickets; signedIn is set here.
     */
    public final TicketActivity activity;

    public HelpdeskTokenCallback(TicketActivity ticketActivity) {
        activity = ticketActivity;
    }

    @Override
    public void onError(String error,
                        String tag) {
        activity.runOnUiThread(new TicketUiRunnable(activity, 8));
    }

    @Override
    public void onResponse(JSONObject responseData,
                           String response,
                           String tag,
                           int statusCode) {
        try {
            if (statusCode == 200) {
                // Once signedIn is true, a 200 reply reloads tickets without reading or storing
                // the body again.
                if (activity.signedIn) {
                    activity.loadTickets();
                } else if (responseData != null) {
                    UserSession session = AppController.Companion.getInstance().getUserSession();
                    // With no session nothing is stored, signedIn stays false and no message is
                    // shown.
                    if (session == null) {
                        return;
                    }

                    StringBuilder sb = new StringBuilder();

                    // Rewrites helpdesk_url from helpdeskUrl, which must already hold the base URL
                    // set by HelpdeskUrlCallback.
                    sb.append(activity.helpdeskUrl);
                    String helpdeskUrl = sb.toString();
                    session.editor.putString("helpdesk_url", helpdeskUrl).apply();
                    // Six keys are read in order; a missing one throws JSONException part-way,
                    // after the keys before it are already stored and while signedIn is still
                    // false.
                    String token = responseData.getString("token");
                    session.putString("hd_token", token);
                    String domno = responseData.getString("domno");
                    session.putString("hd_domno", domno);
                    String usrNo = responseData.getString("usrNo");
                    session.putString("hd_usrNo", usrNo);
                    String userName = responseData.getString("userName");
                    session.putString("hd_userName", userName);
                    String userId = responseData.getString("userId");
                    session.putString("hd_userId", userId);
                    String emailId = responseData.getString("emailId");
                    session.putString("hd_emailId", emailId);
                    // Set before loadTickets so that further 200 replies take the short path
                    // above.
                    activity.signedIn = true;
                    activity.loadTickets();
                } else {
                    activity.runOnUiThread(new TicketUiRunnable(activity, 6));
                }
            } else {
                // Any status other than 200 posts action 9, which shows the error toast.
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
