/*
 * Shows a dialog that back presses and outside taps cannot close, whose single OK button forwards
 * to the onRefuse method of the listener given through setListener. It reuses AgreeMentTipDialog's
 * listener interface, and the agreement dialog passes in its own listener when it opens this one.
 */
package com.zalbetro.sdk.manager.ui.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.sdk.manager.util.ResourceUtils;

public class AgreeMentRefuseTipDialog extends Dialog {
    private TextView jf_ok;
    private Activity context;
    private AgreeMentTipDialog.AgreementListener listener;

    public AgreeMentRefuseTipDialog(Activity context) {
        super(context, ResourceUtils.getStyleId(context, "JFDialog.Common"));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context, "jf_sdk_dialog_refuse_agreement"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
    }

    private void initView() {
        jf_ok = findViewById(ResourceUtils.getId(context, "jf_ok"));
        jf_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setListener must have been called before the button is tapped, because the
                // listener is read only here.
                listener.onRefuse();
            }
        });
    }

    public AgreeMentRefuseTipDialog setListener(AgreeMentTipDialog.AgreementListener listener) {
        this.listener = listener;
        return this;
    }
}
