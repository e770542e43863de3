/*
 * Tests the helpdesk ticket screens, with StubServer reset for every test and the first account's
 * session stored in preferences. openList launches TicketActivity through its manifest launcher
 * entry and keeps its ActivityController. returnToList later uses that controller to pause and
 * resume the same instance, which triggers the reload the assertions wait on. Loads run off the
 * main thread, so each wait covers both the adapter contents and the progress dialog being closed.
 * Add and edit screens are built from the intents the list started, so the extras the list passes
 * reach them as in the app.
 */
package net.fennenex.wani;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.billing.responses.AddTicketCallback;
import app.billing.responses.EditTicketCallback;
import app.tickets.Ticket;
import com.railtel.railwirewifi.R;

import net.fennenex.wani.selfcare.activities.AddTicketActivity;
import net.fennenex.wani.selfcare.activities.EditTicketActivity;
import net.fennenex.wani.selfcare.activities.TicketActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import wani.stub.StubServer;

/** Issue 10: helpdesk tickets (list, add, edit, details) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobsTest {
    private SharedPreferences prefs;
    /**
     * The controller is kept so returnToList can drive the lifecycle of the list that openList
     * built.
     */
    private ActivityController<TicketActivity> controller;

    @Before
    public void setUp() {
        StubServer.start().reset();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("inv_preference_data", Context.MODE_PRIVATE);
        // the session a selfcare login of the server's first account leaves behind
        prefs.edit().putInt("orgno", 2001).putString("credentialNo", "4001").putString("username", "asha.rao").apply();
    }

    /** Opens the list as the launcher does: through its MAIN/LAUNCHER entry in the manifest. */
    private TicketActivity openList() {
        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get() throws if TicketActivity has no launcher entry, so every test also checks the
        // manifest.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).stream()
                .map(r -> r.activityInfo).filter(a -> a.name.equals(TicketActivity.class.getName())).findFirst().get();
        controller = Robolectric.buildActivity(TicketActivity.class, launcher.setClassName(entry.packageName, entry.name)).setup();
        TicketActivity list = controller.get();
        // Waiting for both two tickets and a closed dialog keeps assertions from running while the
        // load is still finishing.
        Await.until(() -> list.ticketAdapter.getCount() == 2 && !list.dialog.isShowing());
        return list;
    }

    private static View row(TicketActivity list, int i) {
        return list.ticketAdapter.getView(i, null, (ListView) list.findViewById(R.id.ticket_listView));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Back on the list: every resume after the first reloads it. */
    private void returnToList() {
        // The reload it starts is asynchronous, so callers must wait on the adapter or the toast
        // afterwards.
        controller.pause().resume();
    }

    // Job 1
    @Test
    public void signInListsTheUsersTickets() {
        TicketActivity list = openList();
        View row = row(list, 0);
        assertEquals("#5001 Slow speed at night", text(row, R.id.ticket_subject_tv));
        assertEquals("Asha Rao", text(row, R.id.username_ticket_tv));
        assertEquals("asha@example.org", text(row, R.id.user_email_ticket_tv));
        // Ticket times are shown with milliseconds, ending in ".000" for this ticket.
        assertTrue(text(row, R.id.ticket_data_tv).endsWith("09:00:00.000"));
        assertEquals("Open", text(row, R.id.ticket_status_tv));
        assertEquals("Closed", text(row(list, 1), R.id.ticket_status_tv));
        assertEquals(View.GONE, list.findViewById(R.id.ticket_msg_text).getVisibility());
    }

    // Job 1: a user with no tickets under that e-mail
    @Test
    public void emptyListShowsItsMessage() {
        TicketActivity list = openList();
        // The e-mail is changed after the first load, so only the reload on resume uses it.
        prefs.edit().putString("hd_emailId", "nobody@example.org").apply();
        returnToList();
        TextView message = list.findViewById(R.id.ticket_msg_text);
        Await.until(() -> message.getText().toString().equals("no data available!.") && !list.dialog.isShowing());
        assertEquals(View.VISIBLE, message.getVisibility());
    }

    // Job 2
    @Test
    public void plusOpensAddScreenAndTheNewTicketIsListedOnReturn() {
        TicketActivity list = openList();
        // iv_setting is the list's add button here and the save button on the add and edit
        // screens.
        list.findViewById(R.id.iv_setting).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(AddTicketActivity.class.getName(), intent.getComponent().getClassName());
        AddTicketActivity add = Robolectric.buildActivity(AddTicketActivity.class, intent).setup().get();
        add.binding.titleInput.setText("No signal in lobby");
        add.binding.descriptionInput.setText("The hotspot is not visible.");
        add.findViewById(R.id.iv_setting).performClick();
        // The add screen finishes only after the server's reply, so the test waits before reading
        // the toast.
        Await.until(add::isFinishing);
        assertEquals("Ticket added successfully", ShadowToast.getTextOfLatestToast());

        returnToList();
        Await.until(() -> list.ticketAdapter.getCount() == 3 && !list.dialog.isShowing());
        // The new ticket is appended as the third entry and carries the session's orgno 2001 and
        // the account's e-mail.
        Ticket added = list.ticketAdapter.getList().get(2);
        assertEquals("No signal in lobby", added.subject);
        assertEquals("asha@example.org", added.email);
        assertEquals(2001, added.orgNo);
    }

    // Job 3
    @Test
    public void editIconOpensTheTicketAndTheChangeIsListedOnReturn() {
        TicketActivity list = openList();
        row(list, 0).findViewById(R.id.edit_iv).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(EditTicketActivity.class.getName(), intent.getComponent().getClassName());
        EditTicketActivity edit = Robolectric.buildActivity(EditTicketActivity.class, intent).setup().get();
        TextView title = edit.findViewById(R.id.edit_ticket_title_tie);
        TextView descr = edit.findViewById(R.id.edit_ticket_desc_tie);
        assertEquals("Slow speed at night", title.getText().toString());
        assertEquals("Speed drops after 10 pm.", descr.getText().toString());
        title.setText("Slow speed all day");
        descr.setText("Speed drops all day.");
        edit.findViewById(R.id.iv_setting).performClick();
        Await.until(edit::isFinishing);
        assertEquals("Ticket updated successfully", ShadowToast.getTextOfLatestToast());

        returnToList();
        // The count stays at two after an edit, so the wait is on the changed subject instead.
        Await.until(() -> list.ticketAdapter.getList().get(0).subject.equals("Slow speed all day") && !list.dialog.isShowing());
        assertEquals("Speed drops all day.", list.ticketAdapter.getList().get(0).descr);
    }

    // Job 4
    @Test
    public void detailsIconShowsItsMessage() {
        TicketActivity list = openList();
        row(list, 1).findViewById(R.id.details_iv).performClick();
        assertEquals("Work in progress!", ShadowToast.getTextOfLatestToast());
    }

    // Rules: the list needs the helpdesk token; a refused sign-in ends in an error, not a dialog
    @Test
    public void listWithoutValidTokenAndRefusedSignInShowErrors() {
        TicketActivity list = openList();
        prefs.edit().putString("hd_token", "expired").apply();
        returnToList();
        Await.until(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()) && !list.dialog.isShowing());
        // Clearing the toasts keeps the second half from seeing the first half's message.
        ShadowToast.reset();

        // Sign-in is switched off on the running server, and a fresh list started without the
        // launcher intent must end with the error toast and an empty adapter.
        StubServer.start().setHelpdeskSignInWorks(false);
        TicketActivity refused = Robolectric.buildActivity(TicketActivity.class).setup().get();
        Await.until(() -> "Something went wrong!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refused.dialog.isShowing());
        assertEquals(0, refused.ticketAdapter.getCount());
    }

    // Issue 24: a 200 add or edit reply without "msg" closes the screen with the fallback text
    @Test
    public void addAndEditRepliesWithoutMessageCloseWithTheFallback() throws Exception {
        TicketActivity list = openList();
        list.findViewById(R.id.iv_setting).performClick();
        AddTicketActivity add = Robolectric.buildActivity(AddTicketActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // The callback gets a 200 reply without "msg": the parsed JSON, the raw text, the request
        // name and the status.
        new AddTicketCallback(add).onResponse(new JSONObject("{\"id\":5003}"), "{\"id\":5003}", "HELPDESK_ADD_TICKET", 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

        row(list, 0).findViewById(R.id.edit_iv).performClick();
        EditTicketActivity edit = Robolectric.buildActivity(EditTicketActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // An empty 200 reply must still close the edit screen.
        new EditTicketCallback(edit).onResponse(new JSONObject("{}"), "{}", "HELPDESK_EDIT_TICKET", 200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(edit.isFinishing());
    }
}
