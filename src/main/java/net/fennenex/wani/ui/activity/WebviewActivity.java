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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;

import com.railtel.railwirewifi.R;

import compat.CompatActivity;
import compat.TitleBar;

import core.VoidResult;

import dialogs.MessageOwner;

import functions.UnaryFunction;

import app.billing.responses.DialogClickHandler;

import runtime.LambdaBase;

import util.ActivityUtils;

public final class WebviewActivity extends CompatActivity {

    public String url = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView((int) R.layout.activity_webview);
        TitleBar supportActionBar = getTitleBar();
        supportActionBar.setTitle("Northline Hotspot");
        supportActionBar.setHomeAsUpEnabled(true);
        supportActionBar.setHomeAsUpEnabled(true);
        this.url = getIntent().getStringExtra("url");
        StringBuilder sb = new StringBuilder();
        sb.append("WEB_URL-> ");
        String str = this.url;
        sb.append(str);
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
        WebView webView = (WebView) findViewById(R.id.cpWebview);
        String target = this.url;
        webView.loadUrl(target == null ? "" : target);
    }

    @Override
    public boolean onSupportNavigateUp() {
        backPressedDispatcher.onBackPressed();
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
            ActivityUtils.check(WebviewActivity.this);
            Toast.makeText(WebviewActivity.this, description, 0).show();
            Log.e("testTag", "onReceivedError ...........................");
        }

        // lets the user decide whether to continue despite the certificate error
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            ActivityUtils.check(WebviewActivity.this);
            AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);
            AlertController.AlertParams params = builder.P;
            params.mTitle = "SSL Certificate Error";
            params.mPositiveButtonText = "continue";
            params.mPositiveButtonListener = new DialogClickHandler(sslErrorHandler, 6);
            params.mNegativeButtonText = "cancel";
            params.mNegativeButtonListener = new DialogClickHandler(sslErrorHandler, 7);
            builder.create().show();
            Log.e("testTag", "onReceivedSslError ...........................");
        }
    }

    final class AlertChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView webView, String pageUrl, String message, JsResult jsResult) {
            ActivityUtils.check(WebviewActivity.this);
            super.onJsAlert(webView, pageUrl, message, jsResult);
            String str3 = "url: " + pageUrl + "; message: " + message;
            Log.d("onJsAlert", str3);
            MessageOwner messageOwner = new MessageOwner(WebviewActivity.this, null, 2);
            MessageOwner.title(messageOwner, com.karumi.dexter.R.string.app_name, null, 2);
            MessageOwner.message(messageOwner, null, message, null, 5);
            MessageOwner.positiveButton(messageOwner, null, "Okay", new DismissAction(messageOwner), 1);
            messageOwner.show();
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
    public static final class DismissAction extends LambdaBase implements UnaryFunction {
        public final MessageOwner dialog;

        public DismissAction(MessageOwner dialog) {
            super(1);
            this.dialog = dialog;
        }

        @Override
        public Object invoke(Object o) {
            dialog.dismiss();
            return VoidResult.INSTANCE;
        }
    }
}
