/*
 * Contract each channel implementation fulfils. A caller runs init with an Activity and string
 * extras and sets a callback. It then issues login, account-switch, payment and role-sync calls,
 * forwards lifecycle events, and controls the floating view. ChannelBaseProxy supplies defaults
 * for all of these methods.
 */
package com.melnetix.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.inter.ICallBack2Manager;

import java.util.Map;

/**
 * 渠道接口 用于子工程继承
 */
public interface IChannelInterface {
    void init(final Activity activity, Map<String, String> ext);

    /**
     * 获取渠道名字
     * @return 渠道名称
     */
    String getThirdType();

    void doLogin(Activity activity);

    /**
     * Must be set before anything that reports back, since ChannelBaseProxy.gameSyncUserId uses
     * the callback without a null check.
     */
    void setCallback(ICallBack2Manager callback);

    void appAttachBaseContext(Context base);

    void appOnCreate(Application app,Context base);

    /**
     * 第三方开启activity(用于第三方特殊逻辑)
     * @param params 参数
     */
    void openThirdAct(Object... params);

    /**
     * Takes only an id, while gameSyncUserId also takes a token. In ChannelBaseProxy only the
     * latter stores values and notifies the callback.
     */
    void syncUserId(String userId);

    void gameSyncUserId(String userId, String token);

    void switchAccount(Activity activity);

    void showPay(Activity activity, ChannelPayBean channelPayBean);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onCreate(Activity activity);

    void syncInfo(ChannelRoleInfo roleInfo);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    void exitLogin(Activity activity);

    void onBackPressed(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onConfigurationChanged(Application application,Configuration newConfig);

    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void logoutLogin();

    /**
     * ChannelBaseProxy answers true here unless a subclass overrides it.
     */
    boolean canRequestPayResult();

    void onWindowFocusChanged(boolean hasFocus);

    /**
     * 显示浮标和个人中心按键
     */
    void showFloatView(Activity activity);

    /**
     * 隐藏浮标和个人中心按键
     */
    void removeFloatView();

}
