/*
 * Default implementation of IChannelInterface in which most methods are empty hooks, so a channel
 * subclass overrides only what it needs. The methods with bodies keep state in protected fields:
 * init records the Activity and showPay records the pending order. gameSyncUserId records the
 * game's user id and token, then reports them through the ICallBack2Manager given to setCallback
 * or setmCallback2Manager. The callback must therefore be set before gameSyncUserId is called.
 * Unless overridden, getThirdType returns an empty string and canRequestPayResult returns true.
 */
package com.melnetix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.inter.ICallBack2Manager;
import com.google.gson.Gson;

import java.util.Map;

public class ChannelBaseProxy implements IChannelInterface {
    /**
     * Written by setGoogleLoginKey for subclasses to read.
     */
    protected String mGoogleLoginKey;
    /**
     * Written by both setCallback and setmCallback2Manager, so whichever runs last wins.
     */
    protected ICallBack2Manager mCallback2Manager;
    /**
     * Set by init and returned by getActivity, and null until init runs.
     */
    protected Activity mActivity;
    /**
     * Holds the last order passed to showPay, and each call replaces it.
     */
    protected ChannelPayBean channelPayBean;
    protected String appId;
    /**
     * One Gson instance per proxy, shared with subclasses for JSON conversion.
     */
    protected final Gson mGson = new Gson();
    protected String mGameToken;
    protected String mGameUserId;

    @Override
    public String getThirdType() {
        return "";
    }

    @Override
    public void setCallback(ICallBack2Manager callback) {
        mCallback2Manager = callback;
    }

    @Override
    public void appAttachBaseContext(Context base) {

    }

    @Override
    public void appOnCreate(Application app,Context base) {

    }

    @Override
    public void openThirdAct(Object... params) {

    }

    /**
     * Records only the Activity and leaves the ext map to subclasses.
     */
    @Override
    public void init(Activity activity, Map<String, String> ext) {
        mActivity = activity;
    }

    @Override
    public void syncUserId(String userId) {

    }

    @Override
    public void gameSyncUserId(String userId, String token) {
        mGameUserId = userId;
        mGameToken = token;
        // Dereferences mCallback2Manager with no check, so a callback must already be set. The
        // result carries only user id and token, so its other fields keep their defaults: age
        // reads -1 and getLoginType reports CHANNEL_LOGIN.
        mCallback2Manager.onSyncUserId(new ChannelLoginResult().setUserId(userId).setToken(token));
    }

    @Override
    public void switchAccount(Activity activity) {

    }

    @Override
    public void showPay(Activity activity, ChannelPayBean channelPayBean) {
       this.channelPayBean = channelPayBean;
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void syncInfo(ChannelRoleInfo roleInfo) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void exitLogin(Activity activity) {

    }

    @Override
    public void doLogin(Activity activity) {

    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onConfigurationChanged(Application application,Configuration newConfig) {

    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void logoutLogin() {

    }


    public ICallBack2Manager getmCallback2Manager() {
        return mCallback2Manager;
    }

    public void setmCallback2Manager(ICallBack2Manager mCallback2Manager) {
        this.mCallback2Manager = mCallback2Manager;
    }

    /**
     * Not part of IChannelInterface, so this empty hook is reachable only through a
     * ChannelBaseProxy reference.
     */
    public void loginDialogDismiss() {

    }

    public Activity getActivity(){
        return mActivity;
    }

    public void setGoogleLoginKey(String googleLoginKey){
        mGoogleLoginKey = googleLoginKey;
    }

    @Override
    public boolean canRequestPayResult(){
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void showFloatView(Activity activity) {

    }

    @Override
    public void removeFloatView() {

    }
}
