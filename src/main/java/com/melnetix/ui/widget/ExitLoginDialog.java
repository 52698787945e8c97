/*
 * Asks the user whether to leave, offering an exit button and a stay button, and reports the
 * answer to an ICallBack2Manager. onCreate calls initView before initListener, so both button
 * fields are set before listeners are attached to them.
 */
package com.melnetix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnetix.inter.ICallBack2Manager;
import com.melnetix.util.ResourceUtils;

public class ExitLoginDialog extends Dialog {

    private Activity context;

    private ICallBack2Manager mCallback;
    private TextView sdk_tvbutton_exit_game,sdk_tvbutton_play_sometime;
    public ExitLoginDialog(Activity context, ICallBack2Manager mCallback) {
        super(context, ResourceUtils.getStyleId(context,"JFDialog.Common"));
        this.context = context;
        this.mCallback = mCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context,"sdk_dialog_exit_game"));
        setCanceledOnTouchOutside(false);
        // Cancelling by the back key or an outside tap is disabled, so every close goes through
        // one of the two callbacks.
        setCancelable(false);
        initView();
        initListener();
    }

    private void initListener() {
        sdk_tvbutton_exit_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit dismisses before calling onExit, whereas the stay button below calls
                // onCancelExit first and dismisses afterwards.
                dismiss();
                mCallback.onExit();
            }
        });
        sdk_tvbutton_play_sometime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onCancelExit();
                dismiss();
            }
        });
    }

    private void initView() {
        sdk_tvbutton_exit_game = findViewById(ResourceUtils.getId(context,"sdk_tvbutton_exit_game"));
        sdk_tvbutton_play_sometime = findViewById(ResourceUtils.getId(context,"sdk_tvbutton_play_sometime"));
    }
}
