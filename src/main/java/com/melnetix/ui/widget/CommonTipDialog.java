/*
 * Presents a two-button confirmation whose title, message and button labels all come from a
 * TipDialogTextBean, and reports the choice to a TipListenerCallback. onCreate builds the view,
 * fills it from the bean, then attaches listeners. Each button passes the Activity to its callback
 * method and then dismisses.
 */
package com.melnetix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnetix.bean.TipDialogTextBean;
import com.melnetix.callback.TipListenerCallback;
import com.melnetix.util.ResourceUtils;

public class CommonTipDialog extends Dialog {
    private Activity context;
    private TextView jalnomex_agree,jalnomex_refuse,tip_content,tip_title;
    private TipListenerCallback callback;
    private TipDialogTextBean tipDialogTextBean;

    public CommonTipDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context,"JFDialog.Common"));
        this.context = context;

    }

    public CommonTipDialog(Activity context, TipListenerCallback callback, TipDialogTextBean tipDialogTextBean) {
        super(context, ResourceUtils.getStyleId(context,"JFDialog.Common"));
        this.context = context;
        this.callback = callback;
        this.tipDialogTextBean = tipDialogTextBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context,"jalnomex_normal_dialog_layout"));
        // Outside taps and the back key cannot cancel the dialog, so one of the two buttons is the
        // only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initListener() {
        jalnomex_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.tipOk(context);
                dismiss();
            }
        });
        jalnomex_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.tipRefuse(context);
                dismiss();
            }
        });

    }

    /**
     * Every text is read from tipDialogTextBean, so the bean must be non-null by the time onCreate
     * runs.
     */
    private void initView() {
        jalnomex_agree = findViewById(ResourceUtils.getId(context,"jalnomex_agree"));
        jalnomex_refuse = findViewById(ResourceUtils.getId(context,"jalnomex_refuse"));
        tip_content = findViewById(ResourceUtils.getId(context,"tip_content"));
        tip_title = findViewById(ResourceUtils.getId(context,"tip_title"));
        jalnomex_refuse.setText(tipDialogTextBean.getBtnRefuse());
        jalnomex_agree.setText(tipDialogTextBean.getBtnOk());
        tip_content.setText(tipDialogTextBean.getTipContent());
        tip_title.setText(tipDialogTextBean.getTipTitle());
        // When isRefuseShow() is false, the refuse button is removed from the layout with GONE,
        // leaving the agree button as the only way to close the dialog.
        if (!tipDialogTextBean.isRefuseShow())
        {
            jalnomex_refuse.setVisibility(View.GONE);
        }
    }
}
