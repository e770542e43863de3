/*
 * Routes a web reply for the ticket edit to one of three runnables. The choice depends on the
 * transport outcome, the HTTP status and whether the body parsed as a JSON object. PostCallback
 * supplies all three of these values.
 */
package app.billing.responses;

import net.fennenex.wani.selfcare.activities.EditTicketActivity;

import org.json.JSONObject;

import app.network.WebRequester;

/**
 * Twin of AddTicketCallback for the edit: turns the reply into work posted with runOnUiThread, so
 * views are touched on the main thread whatever thread delivers the reply.
 */
public final class EditTicketCallback implements WebRequester.ResponseListener {
    public final EditTicketActivity activity;

    public EditTicketCallback(EditTicketActivity editTicketActivity) {
        this.activity = editTicketActivity;
    }

    @Override
    public void onError(String error, String tagName) {
        // These intrinsics throw when error or tagName is null, before anything is posted.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
        // A transport error posts a no-op.
        this.activity.runOnUiThread(PlaceholderRunnable.ZERO);
    }

    @Override
    public void onResponse(JSONObject responseData, String response, String tagName, int statusCode) {
        // responseData is left unchecked because PostCallback passes null whenever the body is not
        // a JSON object.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
        // Any status other than 200 goes to ScreenRunnable, even if a body was parsed.
        if (statusCode != 200) {
            EditTicketActivity editTicketActivity = this.activity;
            editTicketActivity.runOnUiThread(new ScreenRunnable(editTicketActivity));
        } else if (responseData != null) {
            EditTicketActivity editTicketActivity = this.activity;
            editTicketActivity.runOnUiThread(new ActivityTaskRunnable(editTicketActivity, responseData));
        } else {
            // A 200 reply with no parsed body is ignored.
            this.activity.runOnUiThread(PlaceholderRunnable.ONE);
        }
    }
}
