/*
 * Shows the agreement page from DataUtils.getAgreementUrl in a WebView inside a dialog the user
 * cannot cancel, and lets the page report the user's choice through a JavaScript bridge registered
 * as "sdk". onCreate inflates the layout, finds the WebView, then configures and loads it. Links
 * on the agreement host stay in the WebView and all others go to an outside app. startGame from
 * the page calls onAgree and dismisses, while closePopUp replaces this dialog with
 * AgreeMentRefuseTipDialog, which gets the same listener. Other bridge methods finish the host
 * Activity or hand a result back to it.
 */
package com.zalbetro.sdk.manager.ui.weight;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.jalnomex.billing.utils.LanguageUtils;
import com.zalbetro.sdk.manager.util.ResourceUtils;
import com.melnetix.util.Constance;
import com.melnetix.util.DataUtils;
import com.melnetix.util.SystemUtils;

public class AgreeMentTipDialog extends Dialog {
    private Activity context;
    private AgreementListener listener;
    private WebView mWebView;

    public AgreeMentTipDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "JFDialog.Common"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "jalnomex_dialog_agreement_tip"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // initView must run before initWebView, which reads the mWebView that initView looks up.
        initView();
        initWebView();
    }


    private void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setNeedInitialFocus(false);
        webSettings.setSavePassword(false);

        webSettings.setSupportZoom(true);
        // 大部分网页需要打开DomStorage功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Page scripts reach WebOperation's @JavascriptInterface methods as sdk.startGame() and so
        // on; JavaScript is enabled above so the page can make those calls.
        mWebView.addJavascriptInterface(new WebOperation(context), "sdk");
        mWebView.setWebChromeClient(new XWebChromClient());
        mWebView.setWebViewClient(new XWebViewClient());
        // The page's language goes in a lang query parameter appended to the stored agreement URL.
        mWebView.loadUrl(DataUtils.getAgreementUrl() + "?lang=" + LanguageUtils.getLanguageWithoutRegion(context));
    }

    private void initView() {

        mWebView = findViewById(ResourceUtils.getId(context, "agreement_web"));
    }

    public AgreeMentTipDialog setListener(AgreementListener listener) {
        this.listener = listener;
        return this;
    }

    public interface AgreementListener {
        void onAgree();

        void onRefuse();
    }

    /**
     * Keeps navigation on the agreement host inside the WebView and hands every other link to the
     * system.
     */
    private class XWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.stopLoading();
            Uri uri = Uri.parse(url);
            // Every path returns true, so the WebView never follows a link by itself; same-host
            // links are loaded again explicitly with loadUrl.
            if (isAgreementPage(uri)) {
                view.loadUrl(url);
            } else {
                // A browsable VIEW intent with component and selector cleared, so it is resolved
                // only from the link's URI.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // If no app can open the link, it is only logged and the dialog stays on the
                    // current page.
                    Log.d("ZALBETRO_BASE", String.format("no activity for url = %s", url));
                }
            }
            return true;
        }

        /**
         * Accepts only http or https links whose host equals the stored agreement URL's host,
         * ignoring letter case; a mailto link fails the scheme check even before hosts are
         * compared.
         */
        private boolean isAgreementPage(Uri uri) {
            String scheme = uri.getScheme();
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                return false;
            }
            String agreementUrl = DataUtils.getAgreementUrl();
            if (agreementUrl == null) {
                // Without a stored agreement URL, every link counts as external.
                return false;
            }
            String agreementHost = Uri.parse(agreementUrl).getHost();
            return agreementHost != null && agreementHost.equalsIgnoreCase(uri.getHost());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    private class XWebChromClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

    }

    /**
     * The bridge object behind "sdk"; page script calls these methods by name, and mContext is the
     * Activity that owns the dialog.
     */
    private class WebOperation {
        private Activity mContext;

        public WebOperation(Activity mContext) {
            this.mContext = mContext;
        }

        /**
         * 关闭界面
         */
        @JavascriptInterface
        public void closeActivity() {
            // Finishes the host Activity, not only the dialog.
            mContext.finish();
        }


        /**
         * 开始游戏
         */
        @JavascriptInterface
        public void startGame() {

            // onAgree runs before the dismiss, and the listener must already be set.
            listener.onAgree();
            dismiss();
        }

        /**
         * 返回第三方登录结果并关闭界面
         */
        @JavascriptInterface
        public void thirdLoginResult(String loginResult, String userId) {
            Log.d("ZALBETRO_BASE", String.format("thirdLoginResult callback loginResult = %s; userId = %s", loginResult, userId));
            Intent intent = new Intent();
            intent.putExtra("loginResult", loginResult);
            intent.putExtra("userId", userId);
            // Returns the login result and user id to whoever started the host Activity for a
            // result, under result code Constance.JF_LINE, and then finishes it.
            mContext.setResult(Constance.JF_LINE, intent);
            mContext.finish();
        }

        /**
         * 跳转链接
         *
         * @param url
         */
        @JavascriptInterface
        public void skipUrl(String url) {
            // The link opens in an outside app through a chooser, never in this WebView.
            openBrowser(mContext, url);
        }

        /**
         * 关闭弹窗
         */
        @JavascriptInterface
        public void closePopUp() {
            // The bridge calls this off the main thread; the dialogs change on it.
            mContext.runOnUiThread(() -> {
                dismiss();

                // The refuse dialog gets this dialog's listener, so its OK button reaches the same
                // onRefuse.
                new AgreeMentRefuseTipDialog(mContext)
                        .setListener(listener)
                        .show();
            });
        }

        public void bindAccountSuccess() {

        }

        /**
         * 打开浏览器
         *
         * @param context 上下文
         * @param url     链接
         */
        public void openBrowser(Context context, String url) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // resolveActivity returns null when no installed app can view the URI; a toast is
            // shown then, and startActivity is not called.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Log.d("ZALBETRO_BASE", String.format("className = %s", intent.resolveActivity(context.getPackageManager()).getClassName()));
                context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
            } else {
                Toast.makeText(context, "链接错误或无浏览器", Toast.LENGTH_LONG).show();
            }
        }

        @JavascriptInterface
        public void wxpaySuccess(String couponAmount, String currency, String create_time, String device_info, String out_trade_no, String price) {


        }


        @JavascriptInterface
        public void updateMobileSuccess() {
        }

        @JavascriptInterface
        public void bindMobileSuccess(String mobile) {


        }

        @JavascriptInterface
        public void payPwdSetSuccess() {
        }

        @JavascriptInterface
        public void changePwdSuccess() {
        }

        @JavascriptInterface
        public void creatOrderSuccess(String orderId, String create_time, String expire_time, String goodsName,
                                      String orderAmount, String orderCurrency) {
        }

        @JavascriptInterface
        public void cancellationLogin() {
        }

        @JavascriptInterface
        public void wxPay(String msg) {
        }

        @JavascriptInterface
        public void wxPayFaild() {
        }

        /**
         * 复制内容
         */
        @JavascriptInterface
        public void copyText(String str) {
            // The toast is shown before the text is copied.
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_LONG).show();

            SystemUtils.copyToClipboard(mContext, str);
        }

    }


}
