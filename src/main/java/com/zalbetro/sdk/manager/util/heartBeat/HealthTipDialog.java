/*
 * Shows a server health message in a modal dialog with a confirm and an exit button. The code
 * passed in decides which buttons stay visible. A click reports CONFIRM_EVENT or CANCEL_EVENT to
 * the listener set with setCallback, then closes the dialog. Styles, layout and view ids are
 * looked up by name at runtime through ResourceUtils.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.sdk.manager.util.ResourceUtils;

public class HealthTipDialog extends Dialog implements View.OnClickListener {

    /**
     * Event values passed to HealthTipEvent.onEvent; listeners switch on them.
     */
    public static final int CONFIRM_EVENT = 2721;

    public static final int CANCEL_EVENT = 2722;

    private Activity mContext;

    private TextView health_info, jalnomex_confirm, jalnomex_exit;

    private String msg, code;

    private HealthTipEvent eventListener;

    public HealthTipDialog(Activity context, String code, String msg) {
        // The dialog style is resolved by resource name against the given activity.
        super(context, ResourceUtils.getStyleId(context, "JFDialog.Common"));
        mContext = context;
        this.msg = msg;
        this.code = code;
    }

    public HealthTipDialog setCallback(HealthTipEvent healthTipEvent) {
        eventListener = healthTipEvent;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(mContext, "jalnomex_dialog_health_tip"));
        // Back and outside touches cannot close the dialog, so only the two buttons end it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // The views must be found before listeners and text are set on them.
        initView();
        initListener();
        initData();

    }

    private void initView() {
        health_info = findViewById(ResourceUtils.getId(mContext, "health_info"));
        jalnomex_confirm = findViewById(ResourceUtils.getId(mContext, "jalnomex_confirm"));
        jalnomex_exit = findViewById(ResourceUtils.getId(mContext, "jalnomex_exit"));
    }

    private void initData() {
        health_info.setText(msg);
        // Codes 904 to 907 show only the confirm button. Every other code keeps the layout's
        // default visibility. A null code throws here.
        switch (code) {
            case "904":
            case "905":
            case "906":
            case "907":
                jalnomex_confirm.setVisibility(View.VISIBLE);
                jalnomex_exit.setVisibility(View.GONE);
                break;
            case "901":
            case "902":
            case "903":
            default:
                break;
        }
    }

    private void initListener() {
        jalnomex_confirm.setOnClickListener(this);
        jalnomex_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are compared by looking up the resource name again. The listener is optional, and
        // the dialog closes even without one.
        if (v.getId() == ResourceUtils.getId(mContext, "jalnomex_confirm")) {//确定
            if (eventListener != null) {
                eventListener.onEvent(CONFIRM_EVENT);
            }
            dismiss();

        } else if (v.getId() == ResourceUtils.getId(mContext, "jalnomex_exit")) {//退出
            if (eventListener != null) {
                eventListener.onEvent(CANCEL_EVENT);
            }
            dismiss();
        }
    }

    public interface HealthTipEvent {
        void onEvent(int event);
    }
}
