/*
 * Shows the page at the URL passed in the intent's "url" extra inside a WebView with JavaScript,
 * DOM storage and multiple windows turned on. PageClient logs page starts and finishes, shows load
 * errors as toasts, and answers certificate errors with a dialog. AlertChromeClient replaces
 * JavaScript alerts with a MaterialDialog. The Up button is routed through the back dispatcher.
 */
package net.fennenex.wani.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;

import com.railtel.railwirewifi.R;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.billing.responses.DialogClickHandler;
import app.otp.BaseActivity;

public final class WebviewActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the intent extra, which may be null; a null URL is loaded as an
     * empty string.
     */
    public String url = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        ActionBar supportActionBar = getTitleBar();
        supportActionBar.setTitle("Northline Hotspot");
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        this.url = getIntent().getStringExtra("url");
        StringBuilder sb = new StringBuilder();
        sb.append("WEB_URL-> ");
        sb.append(this.url);
        Log.e("test", sb.toString());
        ((WebView) findViewById(R.id.cpWebview)).clearCache(true);
        ((WebView) findViewById(R.id.cpWebview)).getSettings().setLoadsImagesAutomatically(true);
        ((WebView) findViewById(R.id.cpWebview)).getSettings().setJavaScriptEnabled(true);
        ((WebView) findViewById(R.id.cpWebview)).getSettings().setDomStorageEnabled(true);
        ((WebView) findViewById(R.id.cpWebview)).getSettings().setPluginState(WebSettings.PluginState.ON);
        ((WebView) findViewById(R.id.cpWebview)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView) findViewById(R.id.cpWebview)).setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ((WebView) findViewById(R.id.cpWebview)).getSettings().setSupportMultipleWindows(true);
        ((WebView) findViewById(R.id.cpWebview)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView) findViewById(R.id.cpWebview)).setWebViewClient(new PageClient());
        ((WebView) findViewById(R.id.cpWebview)).setWebChromeClient(new AlertChromeClient());
        WebView webView = findViewById(R.id.cpWebview);
        webView.loadUrl(this.url == null ? "" : this.url);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends Up through the back dispatcher, so it behaves like the back button; returning true
        // marks the event as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    final class PageClient extends WebViewClient {

        public static final int INITIAL = 0;

        @Override
        public void onPageFinished(WebView webView, String pageUrl) {
            super.onPageFinished(webView, pageUrl);
            Log.e("testTag", "onPageFinished -> " + pageUrl);
        }

        @Override
        public void onPageStarted(WebView webView, String pageUrl, Bitmap bitmap) {
            super.onPageStarted(webView, pageUrl, bitmap);
            Log.e("testTag", "onPageStarted-> " + pageUrl);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            Intrinsics.checkNotNullParameter(WebviewActivity.this, "this$0");
            // Shows the WebView's error description as a short toast; the page itself is left as
            // the WebView drew it.
            Toast.makeText(WebviewActivity.this, description, Toast.LENGTH_SHORT).show();
            Log.e("testTag", "onReceivedError ...........................");
        }

        // tells the user of the certificate error; the load is only ever cancelled, never continued
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            Intrinsics.checkNotNullParameter(WebviewActivity.this, "this$0");
            // super is not called, so the SslErrorHandler stays pending until the dialog's only
            // button gives it to DialogClickHandler.
            AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);
            builder.setTitle("SSL Certificate Error");
            builder.setNegativeButton("cancel", new DialogClickHandler(sslErrorHandler, 7));
            builder.create().show();
            Log.e("testTag", "onReceivedSslError ...........................");
        }
    }

    final class AlertChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String pageUrl, String message, JsResult jsResult) {
            Intrinsics.checkNotNullParameter(WebviewActivity.this, "this$0");
            // Returning true tells the WebView the alert is handled, so its own alert dialog is
            // not shown in place of this one.
            super.onJsAlert(webView, pageUrl, message, jsResult);
            String alertLog = "url: " + pageUrl + "; message: " + message;
            Log.d("onJsAlert", alertLog);
            MaterialDialog dialog = new MaterialDialog(WebviewActivity.this, MaterialDialog.getDEFAULT_BEHAVIOR());
            dialog.title(R.string.app_name, null);
            dialog.message(null, message, null);
            dialog.positiveButton(null, "Okay", new DismissAction(dialog));
            dialog.show();
            // Cancelling the result at once releases the page's blocked alert() call before the
            // user closes the dialog, so the script continues without waiting.
            if (jsResult != null) {
                jsResult.cancel();
            }
            return true;
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
        }
    }

    // closes the alert dialog when its button is pressed
    public static final class DismissAction extends Lambda<Unit> implements Function1<MaterialDialog, Unit> {
        public final MaterialDialog dialog;

        public DismissAction(MaterialDialog dialog) {
            // The 1 passed to Lambda is the function's arity, matching the single MaterialDialog
            // argument of invoke.
            super(1);
            this.dialog = dialog;
        }

        @Override
        public Unit invoke(MaterialDialog materialDialog) {
            // Dismisses the dialog captured at construction rather than the argument; both are the
            // alert dialog, since the action is attached only to that dialog.
            dialog.dismiss();
            return Unit.INSTANCE;
        }
    }
}
