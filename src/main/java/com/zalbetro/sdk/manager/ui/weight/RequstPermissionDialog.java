/*
 * Shows a non-cancellable dialog with a sentence that holds two tappable phrases, which open the
 * user agreement and the privacy policy in WebViewActivity, plus two buttons that both dismiss the
 * dialog and finish the host Activity. The exit button also ends the process. onCreate sets the
 * layout before initView finds the views and initListener attaches the handlers, and that order
 * must be kept.
 */
package com.zalbetro.sdk.manager.ui.weight;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.sdk.manager.util.IntentUtils;
import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.ResourceUtils;

public class RequstPermissionDialog extends Dialog {
    private Activity context;
    private TextView sdk_tvbutton_to_open_jurisdiction, sdk_tvbutton_exit;

    public RequstPermissionDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "JFDialog.Common"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "jalnomex_dialog_get_permission_tip"));
        setCanceledOnTouchOutside(false);
        // 不可以使用返回键
        setCancelable(false);
        initView();
        initListener();
    }

    private void initListener() {

        sdk_tvbutton_to_open_jurisdiction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                context.finish();
            }
        });
        sdk_tvbutton_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                context.finish();
                // System.exit(0) ends the whole process right after the Activity is finished.
                System.exit(0);

            }
        });

    }

    private void initView() {
        sdk_tvbutton_to_open_jurisdiction = findViewById(ResourceUtils.getId(context, "sdk_tvbutton_to_open_jurisdiction"));

        sdk_tvbutton_exit = findViewById(ResourceUtils.getId(context, "sdk_tvbutton_exit"));


        TextView sdk_yinsi_expain = findViewById(ResourceUtils.getId(context, "sdk_yinsi_expain"));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("如果您同意本游戏「用户协议」和「隐私政策」以及以上条款，请点击下面按钮以接受我们的服务");
        // Span bounds count characters of the sentence: index 8 is the 「 before 用户协议 and the end
        // 14 is exclusive, so characters 8 to 13 cover 「用户协议」. Editing the sentence means
        // recomputing both pairs.
        spannableStringBuilder.setSpan(new TextAgreementClick(), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Characters 15 to 20 cover 「隐私政策」 in the same way.
        spannableStringBuilder.setSpan(new TextPrivacyClick(), 15, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod, the TextView does not pass taps on to ClickableSpan.onClick.
        sdk_yinsi_expain.setMovementMethod(LinkMovementMethod.getInstance());
        sdk_yinsi_expain.setText(spannableStringBuilder);
    }


    private class TextAgreementClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the default link colour and underline, and the red set next replaces
            // that colour.
            super.updateDrawState(ds);
            ds.setColor(Color.RED);


            ds.setUnderlineText(true);

        }

        /**
         * startAty adds FLAG_ACTIVITY_NEW_TASK and passes the page under the "xieyiUrl" extra with
         * its title under "title".
         */
        @Override
        public void onClick(View widget) {
            //跳转到用户协议界面
            IntentUtils.startAty(context, WebViewActivity.class, "xieyiUrl", "https://game.sdk-vendor.example/view/serviceAgreement.html", "title", "用户协议");


        }
    }


    private class TextPrivacyClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.RED);
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {


            // Same launch as the agreement span, with the privacy page and its title.
            IntentUtils.startAty(context, WebViewActivity.class, "xieyiUrl", "https://game.sdk-vendor.example/view/xiyi.html", "title", "隐私政策");

        }
    }


}
