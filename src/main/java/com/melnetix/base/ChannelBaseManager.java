/*
 * Abstract contract for a channel manager. A subclass is set up through init with an app id, a key
 * and an ICallBack2Zalbetro callback. It then serves login, payment, role-info sync, account
 * switching and floating-view calls. A long run of lifecycle methods takes the Activity or
 * Application events so the subclass can forward them to its channel.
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
import com.melnetix.inter.ICallBack2Zalbetro;

public abstract class ChannelBaseManager {

    /**
     * Takes the app identifiers as plain strings plus a callback, whereas IChannelInterface.init
     * receives an Activity and a Map of extras instead.
     */
    public abstract void init(final Activity activity, final String APPID, final String AppKey, final ICallBack2Zalbetro zalbetro);

    public abstract String getChannelType();

    public abstract void doLogin(Activity activity);

    public abstract void channelPay(ChannelPayBean channelPayBean, Activity activity);

    public abstract void showPay(ChannelPayBean channelPayBean, Activity activity);

    public abstract void syncInfo(final ChannelRoleInfo channelRoleInfo);

    /**
     * 显示浮标和个人中心按键
     */
    public abstract void showFloatView(Activity activity);

    /**
     * 隐藏浮标和个人中心按键
     */
    public abstract void removeFloatView();

    public abstract void saveToken();

    public abstract void logoutLogin();

    /**
     * 同步用户信息（自己游戏的登录成功后调用）
     * @param userId 用户id
     * @param token  用户token
     */
    public abstract void syncUserId(String userId, String token);

    /**
     * 返回当前渠道登录方式
     * @return 渠道类型
     */
    public abstract int getLoginType();

    /**
     * 切换账号
     */
    public abstract void onSwitch();

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    /**
     * Two onCreate overloads exist and neither delegates to the other, so an implementation must
     * handle both forms, the one with a savedInstanceState and the one without.
     */
    public abstract void onCreate(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onRestart(Activity activity);

    public abstract void onStart(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void exitLogin(Activity activity);

    /**
     * 第三方开启activity(用于第三方特殊逻辑)
     * @param params 参数
     */
    public abstract void openThirdAct(Object... params);

    public abstract void onBackPressed(Activity activity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);


    public abstract void onWindowFocusChanged(boolean hasFocus);

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Receives the Application rather than an Activity, so an implementation cannot rely on an
     * Activity being at hand here.
     */
    public abstract void onConfigurationChanged(Application application, Configuration newConfig);

    public abstract void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 打开第一级页面
     * @param activity 当前activity
     * @param pageName 页面名称
     * @param pageParams 传入参数（可空）
     */
    public abstract void openActPage(Activity activity, String pageName, String pageParams);


    /**
     * Named for Application.attachBaseContext and onCreate, which Android calls in that order, so
     * work here cannot assume appOnCreate has run yet.
     */
    public abstract void appAttachBaseContext(Context base);

    public abstract void appOnCreate(Application app, Context base);
}
