package app.payment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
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
    public static final int defaultCode;

    public String paymentUrl;

    public LoadingDialog loadingDialog;

    public PaymentResultListener resultListener;
    public WebViewClient webClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView web, SslErrorHandler h, SslError e) {
            Intrinsics.checkNotNullParameter((Object) web, "v");
            Intrinsics.checkNotNullParameter((Object) h, "handler");
            Intrinsics.checkNotNullParameter((Object) e, "er");
            super.onReceivedSslError(web, h, e);
        }

        @Override
        public void onPageFinished(WebView v, String url) {
            Intrinsics.checkNotNullParameter(v, "view");
            Intrinsics.checkNotNullParameter((Object) url, "url");
            v.loadUrl("javascript:window.android.onUrlChange(window.location.href);");
        }

        @Override
        public void onReceivedError(WebView view, int i, String description, String failingUrl) {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter((Object) description, "description");
            Intrinsics.checkNotNullParameter((Object) failingUrl, "failingUrl");
            Toast.makeText(PaymentFragment.this.getContext(), Intrinsics.stringPlus("description: ", description), 0).show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView v, String url) {
            Intrinsics.checkNotNullParameter(v, "view");
            Intrinsics.checkNotNullParameter((Object) url, "url");
            v.loadUrl(url);
            return true;
        }

        @Override
        @TargetApi(23)
        public void onReceivedError(WebView web, WebResourceRequest rr, WebResourceError rer) {
            Intrinsics.checkNotNullParameter(web, "view");
            Intrinsics.checkNotNullParameter((Object) rr, "req");
            Intrinsics.checkNotNullParameter((Object) rer, "rer");
            int errorCode = rer.getErrorCode();
            String description = rer.getDescription().toString();
            String uri = rr.getUrl().toString();
            Intrinsics.checkNotNullExpressionValue((Object) uri, "req.url.toString()");
            onReceivedError(web, errorCode, description, uri);
        }

        @Override
        @TargetApi(21)
        public boolean shouldOverrideUrlLoading(WebView web, WebResourceRequest wrr) {
            Intrinsics.checkNotNullParameter(web, "view");
            Intrinsics.checkNotNullParameter((Object) wrr, "request");
            web.loadUrl(wrr.getUrl().toString());
            return true;
        }
    };

    static {
        defaultCode = 0;
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The fragment's view, read below as K
        View K = getView();
        View view2 = K;
        ((TextView) (view2 == null ? null : view2.findViewById(R.id.tv_title))).setText(getString(R.string.paymetgateway));

        View view3 = K;
        ((TextView) (view3 == null ? null : view3.findViewById(R.id.tv_title))).setVisibility(0);

        View view4 = K;
        ((ImageView) (view4 == null ? null : view4.findViewById(R.id.iv_back))).setVisibility(0);

        View view5 = K;
        ((ImageView) (view5 == null ? null : view5.findViewById(R.id.iv_back))).setOnClickListener(new ScreenClickListener(this));

        Context context = getContext();
        Intrinsics.checkNotNull(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LoadingDialog.LoadingDialogBuilder loadingDialogBuilder = new LoadingDialog.LoadingDialogBuilder(context);
        loadingDialogBuilder.size = 100;
        loadingDialogBuilder.textColor = -1;
        loadingDialogBuilder.backgroundColor = -12303292;
        loadingDialog = DialogFactory.createDialog(loadingDialogBuilder, null, false);

        View view8 = K;
        ((WebView) (view8 == null ? null : view8.findViewById(R.id.webView))).setScrollBarStyle(33554432);

        View view9 = K;
        ((WebView) (view9 == null ? null : view9.findViewById(R.id.webView))).getSettings().setLoadWithOverviewMode(true);
        View view10 = K;
        ((WebView) (view10 == null ? null : view10.findViewById(R.id.webView))).getSettings().setJavaScriptEnabled(true);
        View view11 = K;
        ((WebView) (view11 == null ? null : view11.findViewById(R.id.webView))).getSettings().setUseWideViewPort(true);
        View view12 = K;
        ((WebView) (view12 == null ? null : view12.findViewById(R.id.webView))).getSettings().setDomStorageEnabled(true);
        View view13 = K;
        ((WebView) (view13 == null ? null : view13.findViewById(R.id.webView))).getSettings().setAllowFileAccess(true);
        View view14 = K;
        ((WebView) (view14 == null ? null : view14.findViewById(R.id.webView))).getSettings().setAllowContentAccess(true);
        View view15 = K;
        ((WebView) (view15 == null ? null : view15.findViewById(R.id.webView))).getSettings().setBuiltInZoomControls(true);
        View view16 = K;
        ((WebView) (view16 == null ? null : view16.findViewById(R.id.webView))).getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        View view17 = K;
        ((WebView) (view17 == null ? null : view17.findViewById(R.id.webView))).addJavascriptInterface(new PaymentJsBridge(), "android");
        View view18 = K;
        ((WebView) (view18 == null ? null : view18.findViewById(R.id.webView))).setWebViewClient(webClient);

        String str = paymentUrl;
        if (str != null) {
            View view19 = K;
            ((WebView) (view19 == null ? null : view19.findViewById(R.id.webView))).loadUrl(str);
        }
        if (K == null) {
            return;
        }

        View view20 = K;
        Intrinsics.checkNotNull(view20);
        view20.setFocusableInTouchMode(true);
        View view21 = K;
        Intrinsics.checkNotNull(view21);
        view21.requestFocus();
        View view22 = K;
        Intrinsics.checkNotNull(view22);
        view22.setOnKeyListener(BackKeyListener.instance);
        new Handler().postDelayed(new ScreenRunnable(this), 7000);
    }

    public final void showCloseConfirm() {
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
        String string = getString(R.string.do_you_want_close_Payment);
        builder.setTitle(string);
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
        setStyle(STYLE_NORMAL, R.style.AppTheme);
        Bundle args = getArguments();
        if (args != null) {
            paymentUrl = args.getString("data");
            Objects.requireNonNull(AppConfig.Companion);

            // Base address without its trailing slash
            String baseUrl = PagingConfig.baseUrl.substring(0, PagingConfig.baseUrl.length() - 1);
            Intrinsics.checkNotNullExpressionValue(baseUrl, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
            String modifiedUrl = String.format(Locale.getDefault(), "%s%s", Arrays.copyOf(new Object[]{baseUrl, paymentUrl}, 2));
            Intrinsics.checkNotNullExpressionValue(modifiedUrl, "java.lang.String.format(locale, format, *args)");
            paymentUrl = modifiedUrl;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new PaymentKeyListener(this));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_payment_online, container, false);
    }

    public final class PaymentJsBridge {

        @JavascriptInterface
        public final void onUrlChange(String url) {
            Intrinsics.checkNotNullParameter((Object) url, "url");
            Objects.requireNonNull(AppConfig.Companion);
            if (Intrinsics.areEqual((Object) url, (Object) AppConfig.PagingConfig.paymentSuccessUrl)) {
                Context context = PaymentFragment.this.getContext();
                Context textContext = PaymentFragment.this.getContext();
                Toast.makeText(context, textContext != null ? textContext.getString(R.string.response_payment_has_successfully_submitted) : null, 1).show();
                PaymentFragment paymentFragment = PaymentFragment.this;
                paymentFragment.dismiss();
                PaymentResultListener paymentResultListener = paymentFragment.resultListener;
                if (paymentResultListener != null) {
                    paymentResultListener.onPaymentResult();
                }
            } else if (Intrinsics.areEqual(url, AppConfig.PagingConfig.paymentFailureUrl)) {
                Context context = PaymentFragment.this.getContext();
                Context textContext = PaymentFragment.this.getContext();
                Toast.makeText(context, textContext != null ? textContext.getString(R.string.error_Payment_Method_Failed_Please_Try_Again) : null, 1).show();
                PaymentFragment paymentFragment = PaymentFragment.this;
                paymentFragment.dismiss();
            }
        }
    }
}
