/*
 * Shows a fixed agreement page in a WebView inside a modal dialog and, on confirmation, dismisses
 * and signals the caller through IPrivacyCallback. The page is requested as soon as onCreate
 * builds the views. The confirm button is the only view given a listener.
 */
package com.melnetix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnetix.util.ResourceUtils;

public class PrivacyDialog extends Dialog {

    private Activity context;

    private IPrivacyCallback mCallback;
    private WebView mPrivacyWebView;
    private TextView sdk_tv_button_privacy_confirm;
    public PrivacyDialog(Activity context, IPrivacyCallback mCallback) {
        super(context, ResourceUtils.getStyleId(context,"JFDialog.Common"));
        this.context = context;
        this.mCallback = mCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context,"jf_sdk_privacy_layout"));
        // With outside taps and the back key both disabled, the confirm button is the only way to
        // close the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initListener() {
        sdk_tv_button_privacy_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the caller's finish() runs.
                dismiss();
                mCallback.finish();
            }
        });
    }

    private void initView() {
        mPrivacyWebView = findViewById(ResourceUtils.getId(context, "privacy_webView"));
        mPrivacyWebView.loadUrl("https://api.game-portal.example/view/wap/userAgreement.html");
        sdk_tv_button_privacy_confirm = findViewById(ResourceUtils.getId(context, "sdk_tv_button_privacy_confirm"));

    }

    /**
     * Supplied by the caller; finish() is invoked right after the confirm button dismisses the
     * dialog.
     */
    public interface IPrivacyCallback {
        void finish();
    }
}
