/*
 * Declares callbacks for init, sync, login, exit, logout, account switch, payment and the recharge
 * page, so that one implementer receives all of them. Pay failure arrives as a separate error code
 * and message, and onChangeActState receives a code with a boolean.
 */
package com.melnetix.inter;

import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayResult;

public interface ICallBack2Zalbetro {
    void onInitSuccess();
    void onInitFail(String result);
    void onSyncSuccess();
    void onSyncFailure();
    void onLoginSuccess(ChannelLoginResult result);
    void onLoginFail(String result);
    void onExit();
    void onCancelExit();
    void onLogout();
    void onSwitchAccount(ChannelLoginResult result);
    void onPaySuccess(ChannelPayResult result);
    void onPayFailure(String errorCode,String errorMsg);
    void openRechargePage();
    void onChangeActState(String code,boolean scope);
}
