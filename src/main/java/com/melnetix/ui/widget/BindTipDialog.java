/*
 * Shows a modal prompt offering to bind now or to defer, then passes the user's choice to a
 * BingTipCallback. onCreate inflates the layout, looks up views by resource name, and wires three
 * of them to the shared onClick. onClick picks between the callback's gotoBind and gotoPay and
 * then dismisses. The checkbox is read only at click time, and only on the two deferring paths.
 */
package com.melnetix.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnetix.inter.BingTipCallback;
import com.melnetix.util.ResourceUtils;
import com.melnetix.util.TodayNotRemindUtils;

public class BindTipDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = "BindTipDialog";
    private Activity context;
    private BingTipCallback callback;
    private TextView jalnomex_bind_title,jfBindTip,jfRemindLater,jfBindNow;
    private CheckBox jfBindtipCheckbox;
    private ImageView jalnomexClose;
    /**
     * The style, and later the layout and view ids, are resolved by name through ResourceUtils
     * against the given Activity, which is kept for those lookups.
     */
    public BindTipDialog(Activity context, BingTipCallback callback) {
        super(context, ResourceUtils.getStyleId(context,"JFDialog.Common"));
        this.context = context;
        this.callback = callback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(context,"jf_sdk_dialog_bind_tip"));
        // With outside touches and the back key both disabled, the dialog closes only through the
        // clicks handled in onClick.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        jalnomex_bind_title = findViewById(ResourceUtils.getId(context,"jalnomex_bind_title"));
        jfBindTip = findViewById(ResourceUtils.getId(context,"jf_bind_tip"));
        jfRemindLater = findViewById(ResourceUtils.getId(context,"jf_remind_later"));
        jfBindNow = findViewById(ResourceUtils.getId(context,"jf_bind_now"));
        jfBindtipCheckbox = findViewById(ResourceUtils.getId(context,"jf_bindtip_checkbox"));
        jalnomexClose = findViewById(ResourceUtils.getId(context,"jalnomex_close"));
    }

    private void initListener() {
        jalnomexClose.setOnClickListener(this::onClick);
        jfRemindLater.setOnClickListener(this::onClick);
        jfBindNow.setOnClickListener(this::onClick);
    }

    /**
     * Any exception thrown by show() is printed and swallowed, so the caller gets no sign that the
     * dialog failed to appear.
     */
    public void showDialog()
    {
        try {
            show();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {


        // Views are matched by id, with a null guard on each field, so a click on any other view
        // falls through and leaves the dialog open.
        if (null != jalnomexClose && jalnomexClose.getId() == v.getId()) {
            // When the checkbox is ticked, the not-remind-today flag is set before gotoPay runs;
            // the bind path below ignores the checkbox.
            if (jfBindtipCheckbox.isChecked())
            {
                TodayNotRemindUtils.setNotRemindToday();
            }
            callback.gotoPay();
            dismiss();
        } else if (null != jfRemindLater && jfRemindLater.getId() == v.getId()) {
            if (jfBindtipCheckbox.isChecked())
            {
                TodayNotRemindUtils.setNotRemindToday();
            }
            callback.gotoPay();
            dismiss();
        } else if (null != jfBindNow && jfBindNow.getId() == v.getId()) {
            callback.gotoBind();
            dismiss();
        }
    }
}
