// Stand-in for the channel module: the distribution platform's sign-in and payment, loaded by name by ChannelManager.
package com.zalbetro.sdk.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.melnetix.annotation.ChannelName;
import com.melnetix.base.ChannelBaseProxy;
import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelPayFaild;
import com.melnetix.inter.ICallBack2Manager;
import com.melnetix.ui.widget.ExitLoginDialog;

import java.util.Map;
import java.util.UUID;

/**
 * Signs in this device's platform account (the first, or another one after a switch) and answers
 * every payment unpaid. Only a test replaces cashier, to answer paid or not at all.
 */
@ChannelName(name = "localchannel")
public class ChannelImp extends ChannelBaseProxy {
    public static Cashier cashier = (payBean, callback) -> callback.onPayFailure(new ChannelPayFaild().setCode("-2")
            .setMsg("unpaid: the channel stand-in completes no payment").setCpOrder(payBean.getCpOrderId()));

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int account = 1;

    @Override
    public String getThirdType() {
        return "localchannel";
    }

    @Override
    public void init(Activity activity, Map<String, String> ext) {
        super.init(activity, ext);
        mCallback2Manager.onInitSuccess(ext.get("appId"));
    }

    private ChannelLoginResult signIn(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String userId = "lc" + account + "_" + androidId;
        return new ChannelLoginResult().setUserId(userId).setUsername("player" + account)
                .setToken(UUID.randomUUID().toString().replace("-", ""));
    }

    @Override
    public void doLogin(Activity activity) {
        mCallback2Manager.onLoginSuccess(signIn(activity));
    }

    @Override
    public void switchAccount(Activity activity) {
        account++;
        mCallback2Manager.onSwitchAccount(signIn(activity));
    }

    @Override
    public void showPay(final Activity activity, final ChannelPayBean payBean) {
        super.showPay(activity, payBean);
        handler.post(() -> cashier.pay(payBean, mCallback2Manager));
    }

    /**
     * The platform's payment page: it answers the manager callback, or not at all when the player
     * leaves it.
     */
    public interface Cashier {
        void pay(ChannelPayBean payBean, ICallBack2Manager callback);
    }

    @Override
    public void logoutLogin() {
        mCallback2Manager.onLogout();
    }

    @Override
    public void exitLogin(Activity activity) {
        new ExitLoginDialog(activity, mCallback2Manager).show();
    }
}
