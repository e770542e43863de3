/*
 * Handles the reply to a web request made for a Wi-Fi connection. It hides the adapter's progress
 * dialog, picks a redirect URL, and either opens that URL in WebviewActivity or shows a
 * handshake-failed toast. On error, the error text goes to an ActivityTaskRunnable posted on the
 * main thread after 500 ms.
 */
package app.wifi;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import net.fennenex.wani.ui.activity.WIFIScannerActivity;
import net.fennenex.wani.ui.activity.WebviewActivity;

import org.json.JSONObject;

import app.billing.responses.ActivityTaskRunnable;
import app.network.WebRequester;

public final class WifiPaymentCallback implements WebRequester.ResponseListener {
    public final WifiListAdapter owner;

    public WifiPaymentCallback(WifiListAdapter wifiListAdapter, String captivePortalUrl) {
        this.owner = wifiListAdapter;
    }

    @Override
    public void onError(String error, String tagName) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
        new Handler(Looper.getMainLooper()).postDelayed(new ActivityTaskRunnable(owner,error), 500);
    }

    @Override
    public void onResponse(JSONObject responseData, String response, String tagName, int statusCode) {
        String redirectUrl;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(response, "response");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(tagName, "tagName");
        WifiListAdapter wifiListAdapter = owner;
        ((WIFIScannerActivity) wifiListAdapter.context).runOnUiThread(new DelayedTask(wifiListAdapter,9));
        // Logs the status code at error level under the tag "devtag" before the body is read.
        String statusMessage = kotlin.jvm.internal.Intrinsics.stringPlus("statusCode:+", statusCode);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(statusMessage, "mTagValue");
        Log.e("devtag", statusMessage);
        String paymentUrlKey = "paymentUrl";
        String defaultUrl = owner.context.getString(com.railtel.railwirewifi.R.string.captive_portal_url);
        // The JSON paymentUrl is used only for status 200 with a body that has that key;
        // otherwise, or if reading it throws, the captive_portal_url string resource is used.
        // Example: status 200 with no paymentUrl key opens the default URL.
        if (statusCode != 200 || responseData == null) {
            redirectUrl = defaultUrl;
        } else {
            try {
                if (responseData.has(paymentUrlKey)) {
                    redirectUrl = responseData.getString("paymentUrl");
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(redirectUrl, "responseData.getString(\"paymentUrl\")");
                } else {
                    redirectUrl = defaultUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
                redirectUrl = defaultUrl;
            }
        }
        ((WIFIScannerActivity) wifiListAdapter.context).runOnUiThread(new DelayedTask(wifiListAdapter,10));

        // Only status 200 opens the web view, passing the URL as the "url" extra; any other code,
        // such as 500, queues kind 11, the handshake-failed toast, 500 ms later on the main
        // looper.
        if (statusCode == 200) {
            String redirectMessage = kotlin.jvm.internal.Intrinsics.stringPlus("redirectUrl:+", redirectUrl);
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(redirectMessage, "mTagValue");
            Log.e("devtag", redirectMessage);
            wifiListAdapter.context.startActivity(new Intent(wifiListAdapter.context, WebviewActivity.class).putExtra("url", redirectUrl));
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(wifiListAdapter,11), 500);
        }
    }
}
