/*
 * Reports the outcome of a device registration request on the RegisterDevice screen. onError and
 * non-200 replies show a short toast through DelayedUiTask. That toast carries the server's
 * errorMessage when the body has one, and "Something went wrong!" when it does not. A 200 reply
 * shows a success toast and then runs ScreenRunnable on the UI thread.
 */
package app.otp;

import android.widget.Toast;

import net.fennenex.wani.ui.activity.RegisterDevice;

import org.json.JSONObject;

import app.billing.responses.ScreenRunnable;
import app.network.WebRequester;

public final class RegisterDeviceCallback implements WebRequester.ResponseListener {
    @Override
    public void onError(String error, String tagName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "message");
        try {
            // The requester's error text is shown as is, and a failure while posting it is
            // ignored.
            activity.runOnUiThread(new DelayedUiTask(activity, error, Toast.LENGTH_SHORT));
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(JSONObject responseData, String response, String tagName, int statusCode) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
            if (statusCode == 200) {
                String message = "You have successfully update record!";
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, message, Toast.LENGTH_SHORT));
                } catch (Exception e) {
                }
                // Posted after the toast runnable, so both are queued on the UI thread in that
                // order.
                activity.runOnUiThread(new ScreenRunnable(activity));
                return;
            }
            // Non-200 replies require a body; a null body makes checkNotNull throw, and the catch
            // below passes that exception on.
            kotlin.jvm.internal.Intrinsics.checkNotNull(responseData);
            String genericMessage = "Something went wrong!";
            if (responseData.has("errorMessage")) {
                String errorMessage = responseData.getString("errorMessage");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(errorMessage, "responseData.getString(\"errorMessage\")");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorMessage, "message");
                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, errorMessage, Toast.LENGTH_SHORT));
                } catch (Exception e) {
                }
            } else {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(genericMessage, "message");
                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, genericMessage, Toast.LENGTH_SHORT));
                } catch (Exception e) {
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions such as JSONException leave onResponse unwrapped.
            throw sneakyThrow(thrown);
        }
    }
    public final RegisterDevice activity;
    public RegisterDeviceCallback(RegisterDevice registerDevice) {
        this.activity=registerDevice;
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
