/*
 * An activity that shows one page in a WebView. A title from the launching intent containing FAQs
 * or Support selects a bundled HTML page, and any other title loads the web_url extra. onCreate
 * reads both extras before initView, because the choice of page and the page-finished handler both
 * depend on title. Load errors show a toast, and SSL errors open a dialog whose buttons go to
 * DialogClickHandler. A page's file input starts a chooser limited to images, and its result
 * returns through onActivityResult to the stored fileCallback under requestCode.
 */
package net.fennenex.wani.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.billing.responses.DialogClickHandler;

import com.railtel.railwirewifi.R;

public final class CommonWebView extends AppCompatActivity {

    /**
     * requestCode is fixed at 100 and is used both to start the chooser and to recognise its
     * result.
     */
    public CommonWebView() {
        requestCode = 100;
    }

    public String url = "";
    public String title = "";
    public final int requestCode;
    /**
     * This is the page's pending file-input callback, held from opening the chooser until its
     * result arrives. It is cleared once answered so that it is never answered twice.
     */
    public ValueCallback<Uri[]> fileCallback;

    /**
     * This configures the WebView and routes its client callbacks to the activity's private
     * handlers, then loads a page. It expects title and url to be read from the intent already.
     */
    private void initView() {
        ((WebView) findViewById(R.id.commonWv)).clearCache(true);
        ((WebView) findViewById(R.id.commonWv)).getSettings().setLoadsImagesAutomatically(true);
        ((WebView) findViewById(R.id.commonWv)).getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        ((WebView) findViewById(R.id.commonWv)).setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        ((WebView) findViewById(R.id.commonWv)).getSettings().setJavaScriptEnabled(true);
        ((WebView) findViewById(R.id.commonWv)).getSettings().setDomStorageEnabled(true);
        ((WebView) findViewById(R.id.commonWv)).getSettings().setSupportZoom(false);
        ((WebView) findViewById(R.id.commonWv)).getSettings().setAllowFileAccess(false);
        ((WebView) findViewById(R.id.commonWv)).getSettings().setAllowContentAccess(true);
        ((WebView) findViewById(R.id.commonWv)).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ((WebView) findViewById(R.id.commonWv)).setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view,  
                                        int errorCode, 
                                        String description, 
                                        String failingUrl) {
                // This delegates to the activity, which shows the error description in a short
                // toast.
                CommonWebView.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The handler is passed on so that the choice to continue or cancel is left to the
                // user through a dialog.
                CommonWebView.this.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // When the title contains either of these labels, the element with id
                // system-message-container is scrolled into view after loading, instead of the
                // default handling running.
                if (title.contains("Complaints") || title.contains("About RailWire WiFi")) {
                    ((WebView) findViewById(R.id.commonWv)).loadUrl("javascript:(function(){document.getElementById('system-message-container').scrollIntoView()})()");
                } else {
                    super.onPageFinished(view, url);
                }
            }

        });
        ((WebView) findViewById(R.id.commonWv)).setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, 
                                             ValueCallback<Uri[]> filePathCallback, 
                                             FileChooserParams fileChooserParams) {
                // The boolean returned tells the WebView whether the chooser was started and the
                // callback will be answered later.
                return CommonWebView.this.onShowFileChooser(webView,
                    filePathCallback, fileChooserParams);
            }

        });
        // FAQs is checked before Support, so a title such as "FAQs and Support" loads faq.html. A
        // null url is loaded as an empty string.
        if (title.contains("FAQs")) {
            ((WebView) findViewById(R.id.commonWv)).loadUrl("file:///android_asset/html/faq.html");
        } else if (title.contains("Support")) {
            ((WebView) findViewById(R.id.commonWv)).loadUrl("file:///android_asset/html/support.html");
        } else {
            ((WebView) findViewById(R.id.commonWv)).loadUrl(url == null ? "" : url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_web_view);

        // Either extra is null when the launching intent omits it.
        url = getIntent().getStringExtra("web_url");
        title = getIntent().getStringExtra("title");

        // This relies on the theme supplying an action bar, because getSupportActionBar returns
        // null otherwise.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // This runs after setContentView, because initView looks up the WebView by id, and after
        // the extras are read.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only chooser results are handled here; results for other request codes go only to super.
        if (requestCode == this.requestCode) {
            ValueCallback<Uri[]> valueCallback = fileCallback;
            // If no callback is pending, for example after the chooser failed to start, there is
            // nothing to answer.
            if (valueCallback == null) {
                return;
            }

            // parseResult turns the chooser's result into a Uri array, or null when it was
            // cancelled, for the page's file input.
            valueCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            // The callback is cleared so that the next chooser starts without one pending.
            fileCallback = null;
        }
    }

    private void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(this,  
                "description: " + description, Toast.LENGTH_SHORT).show();

        Log.e("test", "onReceivedError ...........................");
    }

    private void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        
        AlertDialog.Builder builder = 
                new AlertDialog.Builder(this);

        builder.setTitle("SSL Certificate Error"); 
        
        // The two buttons differ only in the code passed to DialogClickHandler along with the same
        // handler.
        DialogClickHandler continueListener = new DialogClickHandler(handler, 4);
        builder.setPositiveButton("continue", continueListener);
        
        DialogClickHandler cancelListener = new DialogClickHandler(handler, 5);
        builder.setNegativeButton("cancel", cancelListener); 
        
        builder.create().show();

        Log.e("test", "onReceivedSslError ...........................");
    }

    private boolean onShowFileChooser(WebView webView,
                                      ValueCallback<Uri[]> filePathCallback,
                                      WebChromeClient.FileChooserParams fileChooserParams) {

        // An earlier callback that is still pending is answered with null first, so that request
        // does not stay open.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }

        fileCallback = filePathCallback;

        Intent intent = fileChooserParams == null ? null : fileChooserParams.createIntent();

        if (intent != null) {
            intent.setType("image/*");
        }

        try {
            // Returning true means the callback will be answered in onActivityResult.
            startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException e) {
            // If no app can handle the intent, the callback is dropped and false is returned,
            // which tells the WebView the callback will not be answered.
            fileCallback = null;
            Toast.makeText(getApplicationContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
            return false;
        }
    }

    // Up navigation is handled like a back press
    @Override
    public boolean onSupportNavigateUp() {
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }
}
