package app.otp;

import android.app.Activity;

import net.fennenex.wani.ui.activity.RegisterDevice;

import org.json.JSONObject;

import app.billing.responses.ScreenRunnable;
import app.network.WebRequester;

/**
 * Handles the reply to a request from RegisterDevice and shows each outcome as a toast.
 */
public final class RegisterDeviceCallback implements WebRequester.ResponseListener {
    @Override
    public void onError(String error, String tagName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
        Activity activity = this.activity;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "message");
        try {
            activity.runOnUiThread(new DelayedUiTask(activity, error, 0));
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(JSONObject responseData, String response, String tagName, int statusCode) {
        try {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
            // Only status 200 counts as success; any other code is treated as a failure, whatever
            // the body says.
            if (statusCode == 200) {
                Activity activity = this.activity;
                String message = "You have successfully update record!";
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
                try {
                    activity.runOnUiThread(new DelayedUiTask(activity, message, 0));
                } catch (Exception e) {
                }
                RegisterDevice device = this.activity;
                // Posted after the success toast, so on the UI thread the toast comes first and
                // this task second.
                device.runOnUiThread(new ScreenRunnable(device));
                return;
            }
            kotlin.jvm.internal.Intrinsics.checkNotNull(responseData);
            String genericMessage = "Something went wrong!";
            // The server's errorMessage is preferred; without it the generic text above is shown.
            if (responseData.has("errorMessage")) {
                Activity activity2 = this.activity;
                String errorMessage = responseData.getString("errorMessage");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(errorMessage, "responseData.getString(\"errorMessage\")");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity2, "activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(errorMessage, "message");
                try {
                    activity2.runOnUiThread(new DelayedUiTask(activity2, errorMessage, 0));
                } catch (Exception e) {
                }
            } else {
                Activity activity3 = this.activity;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity3, "activity");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(genericMessage, "message");
                try {
                    activity3.runOnUiThread(new DelayedUiTask(activity3, genericMessage, 0));
                } catch (Exception e) {
                }
            }
        } catch (Throwable thrown) {
            // A JSONException from getString is rethrown unchanged through sneakyThrow.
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
