/*
 * Lists the user's helpdesk tickets. onCreate sets up the title bar, an empty TicketListAdapter
 * and a loading dialog, then asks WebRequester for the helpdesk URL, handing the credentials URL
 * to HelpdeskUrlCallback. loadTickets reads the helpdesk token, user number and email from the
 * app's UserSession and posts a search for that email; on a 200 response it turns the JSON list
 * into Ticket objects that ActivityTaskRunnable applies on the UI thread, while other outcomes
 * post TicketUiRunnable state codes or placeholder runnables. The resumed flag makes onResume skip
 * the resume that follows onCreate and reload tickets on every later one.
 */
package net.fennenex.wani.selfcare.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.selfcare.adapter.TicketListAdapter;
import app.billing.responses.ActivityTaskRunnable;
import app.billing.responses.DialogFactory;
import app.billing.responses.HelpdeskUrlCallback;
import app.billing.responses.PlaceholderRunnable;
import app.billing.responses.ScreenClickListener;
import app.billing.responses.TicketClickListener;
import app.billing.responses.TicketUiRunnable;
import app.tickets.Ticket;
import session.UserSession;
import app.network.WebRequester;

import androidx.appcompat.app.AppCompatActivity;

import com.railtel.railwirewifi.R;

import dialog.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.fennenex.wani.AppController;
import net.fennenex.wani.selfcare.utils.ObservableListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TicketActivity extends AppCompatActivity {
    public Context activityContext;
    public LoadingDialog dialog;
    public boolean signedIn;
    /**
     * False until the first onResume; from then on each resume calls loadTickets.
     */
    public boolean resumed;
    public String helpdeskUrl = "";
    public TicketListAdapter ticketAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ticket);
        ((TextView) findViewById(R.id.tv_title)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_back)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_setting)).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.iv_setting)).getLayoutParams().height = 30;
        ((ImageView) findViewById(R.id.iv_setting)).getLayoutParams().width = 30;
        ((ImageView) findViewById(R.id.iv_setting)).setImageResource(R.drawable.ic_plus_white);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new TicketClickListener(this));
        ((ImageView) findViewById(R.id.iv_setting)).setOnClickListener(new ScreenClickListener(this));
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.ticket));
        this.activityContext = this;
        this.resumed = false;
        this.signedIn = false;
        ((TextView) findViewById(R.id.ticket_msg_text)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.ticket_msg_text)).setText("please wait...");
        // The list starts empty; rows arrive later through the runnables that loadTickets posts to
        // the UI thread.
        this.ticketAdapter = new TicketListAdapter(this, new ArrayList());
        ((ObservableListView) findViewById(R.id.ticket_listView)).setAdapter(this.ticketAdapter);
        // Both URLs share the helpdesk base from resources; the second asks for credentials for
        // the selfcare role.
        String hdURLService = getString(R.string.base_url_selfcare_helpdesk) + "/selfcare/helpdesk/helpdeskUrl";
        String hdCredentialUrlService = getString(R.string.base_url_selfcare_helpdesk) + "/selfcare/helpdesk/getHelpdeskCredentials?roleName=selfcare";
        Intrinsics.checkNotNull(this.activityContext);
        LoadingDialog.LoadingDialogBuilder builder = new LoadingDialog.LoadingDialogBuilder(this.activityContext);
        builder.size = 100;
        builder.textColor = Color.WHITE;
        builder.backgroundColor = Color.DKGRAY;
        this.dialog = DialogFactory.createDialog(builder, null, false);

        WebRequester urlRequester = new WebRequester(new HelpdeskUrlCallback(this, hdCredentialUrlService));
        // The request is tagged HELPDESK_LOGIN_ID, the same tag loadTickets passes with its form
        // post.
        urlRequester.sendRequest(false, true, false, hdURLService, null, null, "HELPDESK_LOGIN_ID");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume comes straight after onCreate and only sets the flag, so no ticket load
        // runs there; returning to this screen later reloads the list.
        if (this.resumed) {
            loadTickets();
        } else {
            this.resumed = true;
        }
    }

    public final void loadTickets() {
        UserSession session = AppController.getInstance().getUserSession();
        // Without a user session nothing is requested and the screen keeps its current state.
        if (session == null) {
            return;
        }
        String token = session.get("hd_token");
        String url = session.getHelpdeskUrl() + "rest/api/selfacre/ticket";
        String userId = session.get("hd_usrNo");
        String email = session.get("hd_emailId");

        // The search matches the emailID column against the stored email and asks for at most 50
        // tickets starting at 0; no further page is requested.
        Map<String, String> params = new HashMap<>();
        params.put("columns", "emailID");
        // checkNotNull throws NullPointerException when the session lacks the email or the user
        // number, before any request is sent.
        Intrinsics.checkNotNull(email);
        params.put("search", email);
        Intrinsics.checkNotNull(userId);
        params.put("usrNo", userId);
        params.put("start", "0");
        params.put("limit", "50");
        // State 0 is posted before the request, 1 on error, 2 on any response and 3 for a status
        // other than 200.
        runOnUiThread(new TicketUiRunnable(this, 0));
        WebRequester webRequester = new WebRequester(new WebRequester.ResponseListener() {
            @Override
            public void onError(String error, String tagName) {
                runOnUiThread(new TicketUiRunnable(TicketActivity.this, 1));
            }

            @Override
            public void onResponse(JSONObject jsonObject, String response, String tagName, int responseCode) {
                try {
                    runOnUiThread(new TicketUiRunnable(TicketActivity.this, 2));
                    switch (responseCode) {
                        case 200:
                            if (jsonObject != null) {
                                // A body without a list key returns with no UI change beyond state
                                // 2.
                                if (jsonObject.has("list")) {
                                    // getJSONArray and getJSONObject throw JSONException when a
                                    // value has another type, which the catch below rethrows
                                    // unchecked.
                                    JSONArray listArray = jsonObject.getJSONArray("list");
                                    if (listArray.length() > 0) {
                                        ArrayList tickets = new ArrayList();
                                        int count = listArray.length();
                                        for (int index = 0; index < count; index++) {
                                            JSONObject item = listArray.getJSONObject(index);
                                            // The opt getters fill missing keys with false, 0 or
                                            // an empty string, so an item with missing keys still
                                            // becomes a Ticket.
                                            tickets.add(new Ticket(item.optBoolean("isTicketSeen"), item.optInt("orgNo"), item.optString("emailId"), item.optString("orgName"), item.optInt("id"), item.optString("title"), item.optInt("status"), item.optString("statusType"), item.optInt("deptId"), item.optInt("priority"), item.optInt("team"),item.optInt("agentCurrentId") , item.optString("convId"), item.optString("createDate"), item.optBoolean("tempFlag"), item.optString("descr"), item.optString("channel"),item.optString("priorityColor"), item.optString("priorityValue"), item.optString("priorityType"), item.optString("deptName"), item.optString("agentCurrentName"), item.optString("teamName"),item.optString("cslno"), item.optBoolean("hasAttachments")));
                                        }
                                        System.out.print("size: " + tickets.size());
                                        // The built list is handed to ActivityTaskRunnable on the
                                        // UI thread, because views and the adapter may only be
                                        // touched there.
                                        runOnUiThread(new ActivityTaskRunnable(TicketActivity.this, tickets));
                                        return;
                                    }
                                    // An empty list shows the message view with a no-data text.
                                    runOnUiThread(() -> {
                                        ((TextView) findViewById(R.id.ticket_msg_text)).setVisibility(View.VISIBLE);
                                        ((TextView) findViewById(R.id.ticket_msg_text)).setText("no data available!.");
                                    });
                                    return;
                                }
                                return;
                            }
                            runOnUiThread(PlaceholderRunnable.FOUR);
                            return;
                        default:
                            runOnUiThread(new TicketUiRunnable(TicketActivity.this, 3));
                            return;
                    }
                } catch (JSONException e) {
                    // sneakyThrow never returns normally; the throw keyword only lets the compiler
                    // see that this path ends.
                    throw sneakyThrow(e);
                }
            }
        });
        Intrinsics.checkNotNull(token);
        // The token is checked only here, after the listener is built, so a missing token throws
        // before the form is posted.
        webRequester.postForm(token, url, params, "HELPDESK_LOGIN_ID", "post", false);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unchanged; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
