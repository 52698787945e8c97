/*
 * Shows an exit confirmation from its own layout. When the exit button is clicked, it dismisses
 * itself and then calls onExit on the ICallBack2Manager. Only the exit button is looked up and
 * given a listener.
 */
package com.melnetix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melnetix.inter.ICallBack2Manager;
import com.melnetix.util.ResourceUtils;

public class ExitAccountDialog extends Dialog {

    private Activity context;

    private ICallBack2Manager mCallback;
    private TextView sdk_tvbutton_exit_game,sdk_tvbutton_play_sometime;
    public ExitAccountDialog(Activity context, ICallBack2Manager mCallback) {
        super(context, ResourceUtils.getStyleId(context,"JFDialog.Common"));
        this.context = context;
        this.mCallback = mCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context,"sdk_dialog_exit_game_switchaccout"));
        // Neither outside taps nor the back key close the dialog, so the exit button is the sole
        // way to dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initListener() {
        sdk_tvbutton_exit_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal happens before onExit, so the dialog is already closing when the
                // callback runs.
                dismiss();
                mCallback.onExit();
            }
        });

    }

    private void initView() {
        sdk_tvbutton_exit_game = findViewById(ResourceUtils.getId(context,"sdk_tvbutton_exit_game"));

    }
}
