package com.melnetix.inter;

import android.app.Activity;

import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelPayFaild;
import com.melnetix.bean.ChannelPayResult;

/**
 * Unlike ICallBack2Zalbetro, init success carries an info string here, and pay failure arrives as
 * one ChannelPayFaild object. Sync delivers the login result through onSyncUserId.
 */
public interface ICallBack2Manager {
    void onInitSuccess(String info);
    void onInitFail(String  result);
    void onCancelExit();
    void onSyncUserId(ChannelLoginResult result);
    void onLoginFail(String  result);
    void onLoginSuccess(ChannelLoginResult result);
    void onSwitchAccount(ChannelLoginResult  result);
    void onLogout();
    void clearData();
    void onExit();
    void onPayCreate(ChannelPayBean payBean);
    void onPaySuccess(ChannelPayResult  result);
    void onPayFailure(ChannelPayFaild failure);
    /**
     * Receives the Activity currently in use by the caller.
     */
    void onUseJFLogin(Activity currActivity);
}
