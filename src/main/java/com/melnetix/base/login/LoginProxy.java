/*
 * Abstract ChannelBaseProxy that adds control of the loading and account-bind dialogs, plus a
 * handleVK flag saying whether this proxy processes that callback.
 */
package com.melnetix.base.login;

import android.app.Activity;

import com.melnetix.base.ChannelBaseProxy;

public abstract class LoginProxy extends ChannelBaseProxy {
    public abstract void dismissDialogLoading();

    public abstract void showDialogLoading(Activity activity);

    public abstract void showAccountBindDialog(Activity activity);

    public abstract void dismissAccountBindDialog();

    /**
     * 是否处理VK回调
     * @return true  处理回调
     */
    public abstract boolean handleVK();
}
