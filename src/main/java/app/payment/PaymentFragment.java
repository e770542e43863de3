/*
 * Dialog fragment that shows an online payment page in a WebView and closes itself when the page
 * reaches a success or failure address. onCreate joins the base address with the data argument,
 * and onViewCreated configures the WebView and loads the result. After every finished page the
 * client injects script that reports the current location to the Java bridge registered as
 * android. The bridge compares it with the configured success and failure addresses, shows a
 * toast, dismisses, and on success tells resultListener. Back presses are caught on the root view
 * and on the dialog, where they open a close confirmation.
 */
package app.payment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.railtel.railwirewifi.R;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;

import dialog.LoadingDialog;

import kotlin.jvm.internal.Intrinsics;

import app.billing.responses.DialogButtonListener;
import app.billing.responses.DialogClickHandler;
import app.billing.responses.DialogFactory;
import app.billing.responses.ScreenClickListener;
import app.billing.responses.ScreenRunnable;

import app.soap.AppConfig;

public final class PaymentFragment extends DialogFragment implements AppConfig {
    /**
     * Address of the page to load; null until onCreate finds arguments, and while null nothing is
     * loaded.
     */
    public String paymentUrl;

    public LoadingDialog loadingDialog;

    /**
     * Notified only on the success address, after dismiss; left null, a success just closes the
     * screen.
     */
    public PaymentResultListener resultListener;
    /**
     * Keeps every navigation inside this WebView and hooks each page load so the location is
     * reported to the bridge.
     */
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Intrinsics.checkNotNullParameter(view, "v");
            Intrinsics.checkNotNullParameter(handler, "handler");
            Intrinsics.checkNotNullParameter(error, "er");
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            // Runs after every page load and redirect, so a success or failure page reached by any
            // route is noticed; window.android is the bridge added in onViewCreated.
            view.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(description, "description");
            Intrinsics.checkNotNullParameter(failingUrl, "failingUrl");
            Toast.makeText(PaymentFragment.this.getContext(), Intrinsics.stringPlus("description: ", description), Toast.LENGTH_SHORT).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(url, "url");
            // Loading the address here and returning true keeps every link and redirect in this
            // WebView instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(request, "req");
            Intrinsics.checkNotNullParameter(error, "rer");
            int errorCode = error.getErrorCode();
            String description = error.getDescription().toString();
            String uri = request.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue(uri, "req.url.toString()");
            // Forwards to the older overload, so both error callbacks end in the same toast
            // carrying the error description.
            onReceivedError(view, errorCode, description, uri);
        }

        @Override
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(request, "request");
            view.loadUrl(request.getUrl().toString());
            return true;
        }
    };

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // getView returns the root inflated in onCreateView, the same view passed in as the
        // parameter.
        View rootView = getView();
        ((TextView) (rootView == null ? null : rootView.findViewById(R.id.tv_title))).setText(getString(R.string.paymetgateway));

        ((TextView) (rootView == null ? null : rootView.findViewById(R.id.tv_title))).setVisibility(View.VISIBLE);

        ((ImageView) (rootView == null ? null : rootView.findViewById(R.id.iv_back))).setVisibility(View.VISIBLE);

        ((ImageView) (rootView == null ? null : rootView.findViewById(R.id.iv_back))).setOnClickListener(new ScreenClickListener(this));

        // A loading dialog of size 100 with white text on dark grey is built here and kept in
        // loadingDialog.
        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
        loadingDialogBuilder.size = 100;
        loadingDialogBuilder.textColor = Color.WHITE;
        loadingDialogBuilder.backgroundColor = Color.DKGRAY;
        loadingDialog = DialogFactory.createDialog(loadingDialogBuilder, null, false);

        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).getSettings().setLoadWithOverviewMode(true);
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).getSettings().setJavaScriptEnabled(true);
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).getSettings().setUseWideViewPort(true);
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).getSettings().setDomStorageEnabled(true);
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).getSettings().setAllowFileAccess(true);
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).getSettings().setAllowContentAccess(true);
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).getSettings().setBuiltInZoomControls(true);
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).addJavascriptInterface(new PaymentJsBridge(), "android");
        ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).setWebViewClient(webClient);

        // Only a non-null address is loaded, and only after the client and the android bridge are
        // set just above, so the first page is already hooked.
        String url = paymentUrl;
        if (url != null) {
            ((WebView) (rootView == null ? null : rootView.findViewById(R.id.webView))).loadUrl(url);
        }
        // Without a root view, the back-key handling and the delayed task below are skipped.
        if (rootView == null) {
            return;
        }

        Intrinsics.checkNotNull(rootView);
        // The root must be focusable and focused to receive key events at all; BackKeyListener
        // then consumes the back key so it goes no further.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(BackKeyListener.instance);
        // Posts ScreenRunnable for this fragment to the current thread's looper, to run seven
        // seconds after the view is set up.
        new Handler().postDelayed(new ScreenRunnable(this), 7000);
    }

    /**
     * Asks whether to close the payment screen in a non-cancelable Yes/No dialog; the Yes handler
     * is given this fragment.
     */
    public final void showCloseConfirm() {
        // Returns early only when a dialog exists but is hidden; with no dialog at all, the
        // confirmation is still shown.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Intrinsics.checkNotNull(dialog);
            if (!dialog.isShowing()) {
                return;
            }
        }

        Context context = getContext();
        Intrinsics.checkNotNull(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String title = getString(R.string.do_you_want_close_Payment);
        builder.setTitle(title);
        builder.setCancelable(false);
        DialogClickHandler confirmListener = new DialogClickHandler(this);
        builder.setPositiveButton("Yes", confirmListener);
        DialogButtonListener dismissListener = DialogButtonListener.DISMISS_SESSION;
        builder.setNegativeButton("No", dismissListener);
        builder.create().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here in onCreate, before the fragment's dialog is created.
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        Bundle args = getArguments();
        if (args != null) {
            // Only the data argument is read; it is appended to the shortened base address below.
            paymentUrl = args.getString("data");
            Objects.requireNonNull(AppConfig.Companion);

            // Base address without its trailing slash
            String baseUrl = PagingConfig.baseUrl.substring(0, PagingConfig.baseUrl.length() - 1);
            Intrinsics.checkNotNullExpressionValue(baseUrl, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            // Joins the shortened base and the argument: base abc/ and data /pay give abc/pay,
            // with a single slash.
            String modifiedUrl = String.format(Locale.getDefault(), "%s%s", Arrays.copyOf(new Object[]{baseUrl, paymentUrl}, 2));
            Intrinsics.checkNotNullExpressionValue(modifiedUrl, "java.lang.String.format(locale, format, *args)");
            // Replaces the raw argument, so paymentUrl holds the joined address from here on.
            paymentUrl = modifiedUrl;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The dialog is available by the time the fragment resumes, so the back-key listener
            // is attached here; each resume installs a fresh one.
            dialog.setOnKeyListener(new PaymentKeyListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated without attaching, because the dialog fragment places the view itself.
        return inflater.inflate(R.layout.fragment_payment_online, container, false);
    }

    /**
     * Java side of the script injected in onPageFinished; its methods are callable from page
     * script as window.android.
     */
    public final class PaymentJsBridge {

        @JavascriptInterface
        public final void onUrlChange(String url) {
            Intrinsics.checkNotNullParameter(url, "url");
            Objects.requireNonNull(AppConfig.Companion);
            // Exact string comparison: if the reported location adds a trailing slash, a query or
            // a fragment, neither branch runs and the page stays open.
            if (Intrinsics.areEqual(url, AppConfig.PagingConfig.paymentSuccessUrl)) {
                Context context = PaymentFragment.this.getContext();
                Context textContext = PaymentFragment.this.getContext();
                Toast.makeText(context, textContext != null ? textContext.getString(R.string.response_payment_has_successfully_submitted) : null, Toast.LENGTH_LONG).show();
                PaymentFragment paymentFragment = PaymentFragment.this;
                // Dismissed before the listener is told, so the listener runs while the payment
                // screen is already closing.
                paymentFragment.dismiss();
                PaymentResultListener paymentResultListener = paymentFragment.resultListener;
                if (paymentResultListener != null) {
                    paymentResultListener.onPaymentResult();
                }
            } else if (Intrinsics.areEqual(url, AppConfig.PagingConfig.paymentFailureUrl)) {
                Context context = PaymentFragment.this.getContext();
                Context textContext = PaymentFragment.this.getContext();
                Toast.makeText(context, textContext != null ? textContext.getString(R.string.error_Payment_Method_Failed_Please_Try_Again) : null, Toast.LENGTH_LONG).show();
                PaymentFragment paymentFragment = PaymentFragment.this;
                paymentFragment.dismiss();
            }
        }
    }
}
