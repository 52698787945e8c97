// Stand-in for the channel module's login module: the platform's guest sign-in and its loading and bind dialogs, loaded by name by ChannelManager.
package com.zalbetro.sdk.channel.login.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.provider.Settings;
import android.widget.ProgressBar;

import com.melnetix.base.login.LoginProxy;
import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.LoginBean;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.util.DataUtils;
import com.melnetix.util.JFLoginSessionUtils;
import com.melnetix.util.SecurityUtils;
import com.zalbetro.sdk.manager.util.SessionUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Signs this device's guest account in on the platform, shows a plain loading dialog while a
 * stored session signs back in, and a plain dialog that binds the guest account to this device's
 * platform account.
 */
public class LoginManager extends LoginProxy {
    private ICallBack2Zalbetro mCallBack2Juefeng;
    private Dialog loadingDialog;
    private Dialog bindDialog;

    public void setCallBack2Juefeng(ICallBack2Zalbetro callBack2Juefeng) {
        mCallBack2Juefeng = callBack2Juefeng;
    }

    @Override
    public void doLogin(Activity activity) {
        ProxyUtils.getHttpProxy().guestLogin(this,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFAppkey()),
                SecurityUtils.encodeBase64String(DataUtils.getDeviceId()));
    }

    // Called by name from the http proxy; a refusal (code 0) arrives here too.
    private void refreshGuestLogin(LoginBean result) {
        dismissDialogLoading();
        if (!"1".equals(result.getCode()) || result.getData() == null) {
            mCallback2Manager.onLoginFail(result.getMsg());
            return;
        }
        LoginBean.Data data = result.getData();
        JFLoginSessionUtils.putSession(data.getToken());
        DataUtils.setGuestState(data.isGuest());
        mCallback2Manager.onLoginSuccess(new ChannelLoginResult().setUserId(data.getUserId()).setUsername(data.getUserName())
                .setToken(data.getToken()).setLoginType(ChannelLoginResult.LoginType.ZALBETRO_LOGIN));
    }

    private void refreshErrorGuestLogin(Integer code, String msg) {
        dismissDialogLoading();
        mCallback2Manager.onLoginFail(msg);
    }

    @Override
    public void showDialogLoading(Activity activity) {
        loadingDialog = new Dialog(activity);
        loadingDialog.setContentView(new ProgressBar(activity));
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        doLogin(activity);
    }

    @Override
    public void dismissDialogLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showAccountBindDialog(Activity activity) {
        DataUtils.setBindState(true);
        bindDialog = new AlertDialog.Builder(activity)
                .setMessage("Bind this guest account to keep your purchases and progress.")
                .setPositiveButton("Bind", (dialog, which) -> signInToBind(activity))
                .setNegativeButton("Close", null)
                .setOnDismissListener(dialog -> DataUtils.setBindState(false))
                .show();
    }

    // The platform account of this device signs in, and the manager binds the guest account to it.
    private void signInToBind(Activity activity) {
        String userId = "google_" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        Map<String, String> ext = new HashMap<>();
        ext.put("email", userId + "@localhost");
        mCallback2Manager.onLoginSuccess(new ChannelLoginResult().setUserId(userId).setUsername(userId)
                .setToken(UUID.randomUUID().toString().replace("-", "")).setLoginType(ChannelLoginResult.LoginType.GOOGLE_LOGIN).setExt(ext));
    }

    @Override
    public void dismissAccountBindDialog() {
        if (bindDialog != null) {
            bindDialog.dismiss();
        }
    }

    @Override
    public boolean handleVK() {
        return false;
    }
}
