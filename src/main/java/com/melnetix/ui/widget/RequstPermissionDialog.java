/*
 * Asks the user to accept the terms of service and privacy policy, stores the answer through
 * DataUtils, and reports it to a RuleTipCallback. It reuses the generic two-button tip layout but
 * sets the button labels and message itself, turning two quoted phrases into red, underlined
 * links. Tapping a link opens WebViewActivity on the matching document while the dialog stays up.
 * Tapping a button records the choice, dismisses, and calls agreeTip or refuseTip.
 */
package com.melnetix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.melnetix.inter.RuleTipCallback;
import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.DataUtils;
import com.melnetix.util.IntentUtils;
import com.melnetix.util.ResourceUtils;

public class RequstPermissionDialog extends Dialog {

    private Activity context;

    private RuleTipCallback ruleTipCallback;

    private TextView jalnomex_agree,jalnomex_refuse;
    public RequstPermissionDialog(Activity context, RuleTipCallback ruleTipCallback) {
        super(context, ResourceUtils.getStyleId(context,"JFDialog.Common"));
        this.context = context;
        this.ruleTipCallback = ruleTipCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context,"jalnomex_normal_dialog_layout"));
        setCanceledOnTouchOutside(false);
        // The back key and outside taps are disabled, so the user must pick Accept or Decline.
        setCancelable(false);
        initView();
        initListener();
    }

    private void initListener() {
        jalnomex_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer is stored first, then the dialog is dismissed, then agreeTip is
                // called; the refuse handler follows the same order with false.
                DataUtils.setRuleAgree(true);
                dismiss();
                ruleTipCallback.agreeTip();
            }
        });
        jalnomex_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataUtils.setRuleAgree(false);
                dismiss();
                ruleTipCallback.refuseTip();
            }
        });
    }

    private void initView() {
        jalnomex_agree = findViewById(ResourceUtils.getId(context,"jalnomex_agree"));
        jalnomex_refuse = findViewById(ResourceUtils.getId(context,"jalnomex_refuse"));
        jalnomex_agree.setText("Accept");
        jalnomex_refuse.setText("Decline and Quit");
        TextView tip_content = findViewById(ResourceUtils.getId(context,"tip_content"));
        String message = "If you agree to this game's \"Terms of Service\" and \"Privacy Policy\" and the above terms, please click the button below to accept our services";
        // The span offsets below index into this exact message: the opening quote sits at 28, so
        // 29 to 45 covers Terms of Service, and 52 to 66 covers Privacy Policy. Any change to the
        // wording must move these numbers.
        SpannableStringBuilder spannable = new SpannableStringBuilder(message);
//超链接点击监听
        spannable.setSpan(new TextAgreementClick(), 29, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new TextPrivacyClick(), 52, 66, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the TextView pass taps to the ClickableSpans; without it the
        // links would be drawn but would not respond.
        tip_content.setMovementMethod(LinkMovementMethod.getInstance());
        tip_content.setText(spannable);
    }
    /**
     * Calls super first for the default link style, then forces red underlined text. onClick opens
     * WebViewActivity with the agreement page under the key xieyiUrl and an empty title.
     */
    private class TextAgreementClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.RED);// 设置文字颜色
            ds.setUnderlineText(true);// 设置下划线
        }
        @Override
        public void onClick(View widget) {
            IntentUtils.startAty(context, WebViewActivity.class, "xieyiUrl",
                    "https://g02.api.game-portal.example/view/wap/userAgreement_en.html?lang=en", "title", "");
        }
    }
    /**
     * Uses the same styling as TextAgreementClick; a tap opens WebViewActivity with the privacy
     * policy page instead.
     */
    private class TextPrivacyClick extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.RED);// 设置文字颜色
            ds.setUnderlineText(true);// 设置下划线
        }
        @Override
        public void onClick(View widget) {
            IntentUtils.startAty(context, WebViewActivity.class, "xieyiUrl",
                    "https://g02.api.game-portal.example/view/wap/privacy_policy_en.html", "title", "");
        }
    }
}
