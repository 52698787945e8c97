/*
 * Acts as the game-facing singleton between the game and the channel manager that
 * ZalbetroChannelFactory supplies, forwarding calls one way and turning channel callbacks back
 * into SDKEventListener events the other way. init stores the activity, the listener and two
 * manifest meta values, then posts channel init to a main-looper handler; login and pay are posted
 * the same way, while role data from syncInfo travels as a Message to that handler's
 * handleMessage. Channel results come in through callBack, which posts coded messages to its own
 * main-looper handler that calls the listener or the activity callback. The shared fields context,
 * info and mOrderInfo link these paths, so init must come first and syncInfo should come before
 * the eight-argument showPay.
 */
package com.zalbetro.sdk.juefengsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.jalnomex.billing.JFBillingClient;
import com.zalbetro.sdk.juefengsdk.interf.JfActivityCallBack;
import com.zalbetro.sdk.juefengsdk.interf.SDKEventListener;
import com.zalbetro.sdk.juefengsdk.interf.VerifiedListener;
import com.zalbetro.sdk.juefengsdk.services.bean.JfOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.JfRoleInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginType;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.UserInfo;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelPayResult;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.melnetix.util.DataUtils;
import com.melnetix.util.SystemUtils;
import com.google.gson.Gson;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

public class JALNOMEX {
    private String TAG = "JALNOMEX";

    private static JALNOMEX instance;

    private String appId;
    private String appKey;

    /**
     * Holds the last activity given to init, doLogin or showPay; the posted runnables read it when
     * they run, not when they are posted, so a later call changes which activity they get.
     */
    public Activity context;

    /**
     * Once true, every later init returns at once, so the listener and meta values from the first
     * accepted call stay in place.
     */
    private boolean isInitSuccess ;  //  是否已调用过初始化

    private JALNOMEX() {
    }

    public static JALNOMEX getInstance() {
        if (instance == null) {          // 同步代码块（对象未初始化时，使用同步代码块，保证多线程访问时对象在第一次创建后，不再重复被创建）
            synchronized (JALNOMEX.class) {                  // 未初始化，则初始instance变量
                if (instance == null) {                  // 初始化instance变量
                    instance = new JALNOMEX();
                }
            }
        }
        return instance;
    }

    private SDKEventListener mSdkEventListener;        // 渠道事件监听接口回调函数(sdk事件回调到游戏上)

    // 初始化函数
    public void init(final Activity context, SDKEventListener sdkEventListener, boolean isDebug) {
        // The flag is set after the null check, so a call with a null context leaves init to a
        // later call.
        if (isInitSuccess){
            return;
        }
        Log.d(TAG, String.format("sdk2 初始化 context = %s", context));
        Log.d(TAG, "init() called with: context = [" + context + "], sdkEventListener = [" + sdkEventListener + "]");
        if (context == null) {
            return;
        }
        isInitSuccess = true;

        mSdkEventListener = sdkEventListener;    // 渠道事件监听接口

        // 初始化appId , appKey
        appId = SystemUtils.getMetaData("JF_APPID",context);
        // Both values come from the activity's manifest meta-data; initRunnable hands them to the
        // channel, and appId is also appended to each cp order id in payRunnable.
        appKey = SystemUtils.getMetaData("JF_APPKEY",context);
        this.context = context;

        // Channel init runs later on the main looper and reads context, appId and appKey at that
        // time; its outcome returns through callBack as INIT_SUCCESS or INIT_FAIL.
        handler.post(initRunnable);

        // When init is called on the main thread, billing is set up before the posted channel init
        // gets to run.
        JFBillingClient.init(context);



    }

    public void init(final Activity context, SDKEventListener sdkEventListener){
        this.init(context,sdkEventListener,false);
    }

    // 调用登录函数
    public void doLogin(final Activity context) {
        this.context = context;
        Log.d(TAG, String.format("sdk 登录 context = %s", context));
        if (context == null) {
            return;
        }
        // The login runs on the main looper; its outcome comes back through
        // callBack.onLoginSuccess or onLoginFail and reaches the listener from the callback
        // handler.
        handler.post(loginRunnable);
    }

    // 同步userId
    public void syncUserId(String userId , String token){

        Log.d(TAG, "syncUserId() called with: userId = [" + userId + "]");

        // Runs on the calling thread; a success returns as onSyncSuccess and reaches the listener
        // through the callback handler, while onSyncFailure sends the game nothing.
        ZalbetroChannelFactory.getInstance().getChannelManager().syncUserId(userId,token);

    }


    // 自动登录，其实就是调用 doLogin 函数
    public void autoLogin(final Activity context) {
        this.doLogin(context);
    }


    // 数据上报
    private JfRoleInfo info; //支付时用来检验角色信息是否与订单不同
    public void syncInfo(JfRoleInfo info) {
        // The role kept here is what payRunnable compares each order against, so it lasts until
        // the next syncInfo call.
        this.info = info;
        Log.d(TAG, String.format("syncInfo call param = %s", mGson.toJson(info)));
        // Message.obtain leaves what at 0; the outer handler ignores what and treats the obj of
        // every message it gets as a JfRoleInfo.
        Message msg = Message.obtain();
        msg.obj = info;
        handler.sendMessage(msg);
    }

    /**************** 游戏数据上报，sdk内部自己转换 *******************/
    public void syncInfo(Map<String, String> map, int type) {
        Log.d(TAG, String.format("sdk 同步用户信息 param = %s, type = %s", mGson.toJson(map), type));
        JfRoleInfo info = new JfRoleInfo();
        // Fields the map cannot supply get fixed values (VIP 1, party no_part, power 1, experience
        // 0, create time now), and a key missing from the map leaves its field null. A missing
        // roleName makes the handler's replace throw, which is logged, and no sync reaches the
        // channel. The int type becomes a string, for example 2 becomes "2", which the handler
        // parses back to 2.
        info.setVipLevel(1);
        info.setPartyId("no_part");
        info.setGameRolePower(1);
        info.setPartyName("1");
        info.setType(type + "");
        info.setExperience("0");
        info.setRoleCreateTime(System.currentTimeMillis());
        info.setRoleId(map.get("roleId"));
        info.setRoleName(map.get("roleName"));
        info.setServerId(map.get("serverId"));
        info.setServerName(map.get("serverName"));
        info.setGameRoleLevel(map.get("level"));
        info.setAttach(map.get("attach"));
        syncInfo(info);
    }


    private JfOrderInfo mOrderInfo; // 由 showPay() 投递的任务设置，由 payRunnable 消费
    public void showPay(Activity context, final JfOrderInfo orderInfo) {
        Log.d(TAG, String.format("sdk 支付 param = %s", mGson.toJson(orderInfo)));
        // A null activity returns before anything is stored or posted; otherwise the activity is
        // kept for payRunnable.
        if (context == null) {
            return;
        }
        this.context = context;
        // Strips the yuan sign and every dollar sign before posting, so "￥6.00" becomes "6.00" and
        // "$6" becomes "6". The dollar is escaped because replaceAll takes a regex. This edits the
        // caller's order object on the caller's thread.
        orderInfo.setPrice(orderInfo.getPrice().replaceAll("￥", "").replaceAll("\\$", ""));
        // Each posted run sets its own order just before payRunnable reads it, so two showPay
        // calls pay two orders.
        handler.post(() -> {
            mOrderInfo = orderInfo;
            payRunnable.run();
        });
    }


    /************************* 绝峰sdk自己定义的登录类型  ************************/
    public LoginType getLoginType() {
        // Only a channel value of 1 maps to ZALBETRO_LOGIN. Every other value means GAME_LOGIN.
        return ZalbetroChannelFactory.getInstance().getChannelManager().getLoginType() == 1 ? LoginType.ZALBETRO_LOGIN : LoginType.GAME_LOGIN;
    }

    /************************* 实名认证 ************************/
    public void verified(Activity context, boolean b, VerifiedListener verifiedListener) {
        //默认成功
        UserInfo userInfo = new UserInfo();
        // Never contacts the channel. It reports success at once, on the calling thread, with age
        // 18, the session's JF user id and resumeGame set, whatever the boolean argument is.
        userInfo.age = 18;
        userInfo.uid = SessionUtils.getInstance().getJFUserId();
        userInfo.resumeGame = true;
        verifiedListener.verifiedSuccess(userInfo);
    }

    /**************************** 传统支付 ******************************/
    public void showPay(Activity context, String productName, String productDesc, String money, String gameArea, String gameRole, String remark, String cpOrderNo) {
        Log.d(TAG, "showPay() called with: context = [" + context + "], productName = [" + productName + "], productDesc = [" + productDesc + "], money = [" + money + "], gameArea = [" + gameArea + "], gameRole = [" + gameRole + "], remark = [" + remark + "], cpOrderNo = [" + cpOrderNo + "]");
        if (context == null) {
            return;
        }
        JfOrderInfo orderInfo = new JfOrderInfo();
        orderInfo.setGoodsName(productName);
        orderInfo.setGoodsDes(productDesc);
        orderInfo.setPrice(money);
        orderInfo.setServerId(gameArea);
        // Server name, role name and level come from the role last passed to syncInfo, so syncInfo
        // has to run first. Goods id and VIP are fixed at "1", and the order then passes through
        // the other showPay, which strips currency signs.
        orderInfo.setServerName(info.getServerName());
        orderInfo.setRoleId(gameRole);
        orderInfo.setRoleName(info.getRoleName());
        orderInfo.setRemark(remark);
        orderInfo.setLevel(info.getGameRoleLevel());
        orderInfo.setCpOrderId(cpOrderNo);
        orderInfo.setVip("1");
        orderInfo.setGoodsId("1");
        JALNOMEX.getInstance().showPay(context, orderInfo);
    }

    private JfActivityCallBack jfActivityCallBack;

    public void setActivityCallBack(final Activity context, JfActivityCallBack jfActivityCallBack) {
        // The callback handler sends OPEN_RECHARGE and CHANGE_ACT to this object, so it has to be
        // set before the channel raises either event; the activity argument is not stored.
        this.jfActivityCallBack = jfActivityCallBack;
    }

    /**************************** 渠道活动专用 ******************************/
    public void openActPage(Activity context, String aid, String appId) {
        ZalbetroChannelFactory.getInstance().getChannelManager().openActPage(context, aid, appId);
    }

    public void openThirdAct(Object... obj) {
        Log.d(TAG, "openThirdAct call");
        ZalbetroChannelFactory.getInstance().getChannelManager().openThirdAct(obj);
    }

    /**************************** 悬浮窗 ******************************/
    public void showFloatView(Activity activity) {
        Log.d(TAG, "showFloatView() called with: context = [" + activity + "]");
        ZalbetroChannelFactory.getInstance().getChannelManager().showFloatView(activity);
    }

    public void removeFloatView() {
        ZalbetroChannelFactory.getInstance().getChannelManager().removeFloatView();
    }

    /**************************** 退出登录不关闭游戏 ******************************/
    // 退出登录需要调用这个
    public void logoutLogin(final Activity context) {
        Log.d(TAG, String.format("sdk 退出登录 activity = %s", context));
        // Only the channel is told here; the listener hears onLogoutLogin later, when the channel
        // calls callBack.onLogout.
        ZalbetroChannelFactory.getInstance().getChannelManager().logoutLogin();
    }

    /**************************** 退出游戏 ******************************/
    public void exitLogin(final Activity context) {
        Log.d(TAG, "exitLogin() called with: context = [" + context + "]");
        // Whether the listener then gets onExit or onCancleExit depends on which of
        // callBack.onExit or onCancelExit the channel calls.
        ZalbetroChannelFactory.getInstance().getChannelManager().exitLogin(context);
    }

    /**************************** 切换用户 ******************************/
    public void switchAccount(final Activity context) {
        Log.d(TAG, "switchAccount() called with: context = [" + context + "]");
        // callBack.onSwitchAccount only logs the new user id, so the listener gets no event from
        // that callback.
        ZalbetroChannelFactory.getInstance().getChannelManager().onSwitch();
    }

    /**************************** 获取渠道类型 ******************************/
    public String getChannelType() {
        return ZalbetroChannelFactory.getInstance().getChannelManager().getChannelType();
    }

    /************************* 生命周期 或者一些其他函数  ************************/
    public void appAttachBaseContext(Context newBase) {
        Log.d(TAG, "appAttachBaseContext() called with: context = [" + newBase + "]");
        // A null base skips the channel call.
        if (newBase == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().appAttachBaseContext(newBase);
    }

    public void applicationOnCreate(Application context) {
        Log.d("ZALBETRO_BASE", "applicationOnCreate");

        // Sets up xUtils and registers the application with the channel factory; appOnCreate does
        // the same work and also forwards to the channel manager.
        x.Ext.init(context);
        ZalbetroChannelFactory.getInstance().register(context);
    }

    public void onCreate(Activity context, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate() called with: context = [" + context + "], savedInstanceState = " + savedInstanceState);
        // Like each activity lifecycle hook below, this returns before reaching the channel when
        // the activity is null.
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onCreate(context, savedInstanceState);
    }


    public void onCreate(Activity context) {
        Log.d(TAG, "onCreate() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onCreate(context);
    }

    public void onResume(Activity context) {
        Log.d(TAG, "onResume() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onResume(context);

    }

    public void onPause(Activity context) {
        Log.d(TAG, "onPause() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onPause(context);
    }

    public void onStart(Activity context) {
        Log.d(TAG, "onStart() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onStart(context);
    }

    public void onRestart(Activity context) {
        Log.d(TAG, "onRestart() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onRestart(context);
    }

    public void onStop(Activity context) {
        Log.d(TAG, "onStop() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onStop(context);
    }

    public void onDestroy(Activity context) {
        Log.d(TAG, "onDestroy() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onDestroy(context);
    }

    public void onNewIntent(Activity context, Intent intent) {
        Log.d(TAG, "onNewIntent() called with: context = [" + context + "], intent = [" + intent + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onNewIntent(context, intent);
    }

    public void onActivityResult(Activity context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult() called with: context = [" + context + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onActivityResult(context, requestCode, resultCode, data);
    }

    public void onBackPressed(Activity context) {
        Log.d(TAG, "onBackPressed() called with: context = [" + context + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onBackPressed(context);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged() called with: hasFocus = [" + hasFocus + "]");
        // Has no null check; the focus flag is forwarded as it is.
        ZalbetroChannelFactory.getInstance().getChannelManager().onWindowFocusChanged(hasFocus);
    }

    public void appOnCreate(Application application, Context base) {
        Log.d(TAG, "appOnCreate() called with: application = [" + application + "], context = [" + base + "]");
        // A null base returns before xUtils init and factory registration as well, unlike
        // applicationOnCreate.
        if (base == null) {
            return;
        }
        x.Ext.init(application);
        ZalbetroChannelFactory.getInstance().register(application);
        ZalbetroChannelFactory.getInstance().getChannelManager().appOnCreate(application, base);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged() called with: application = [" + application + "], configuration = [" + newConfig + "]");
        ZalbetroChannelFactory.getInstance().getChannelManager().onConfigurationChanged(application, newConfig);
    }

    public void onRequestPermissionsResult(Activity context, int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult() called with: activity = [" + context + "], requestCode = [" + requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        if (context == null) {
            return;
        }
        ZalbetroChannelFactory.getInstance().getChannelManager().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    /************************* 下面代码是 sdk 内部实现才会使用到  ************************/

    public void initData() {

    }

    // 渠道回调，统一转到主线程再通知游戏
    private final ICallBack2Zalbetro callBack = new ICallBack2Zalbetro() {
        @Override
        public void onInitSuccess() {
            // The channel's error text in onInitFail is not forwarded; the handler always sends
            // the listener the same fixed failure text.
            Log.d(TAG, "初始化成功");
            handler.sendEmptyMessage(INIT_SUCCESS);
        }

        @Override
        public void onInitFail(String error) {
            Log.d(TAG, "初始化失败");
            handler.sendEmptyMessage(INIT_FAIL);
        }

        @Override
        public void onLoginSuccess(ChannelLoginResult result) {
            Log.d(TAG, String.format("渠道登录成功 userId = %s", result.getUserId()));
            // loginState is set on whatever thread the channel calls from, while DataUtils gets
            // its login state later on the main thread in the handler.
            loginState = true;

            // When the result is marked as an update, the stored JF user id is refreshed before
            // the new token and user id are saved.
            if (result.isUpdate())
                DataUtils.updateJFUserId();

            DataUtils.putJfToken(result.getToken());
            DataUtils.putJfUserId(result.getUserId());

            Message msg = Message.obtain();
            msg.what = LOGIN_SUCCESS;
            msg.obj = result;
            handler.sendMessage(msg);


        }

        @Override
        public void onLoginFail(String error) {
            Log.d(TAG, String.format("渠道登录失败 result = %s", error));
            Message msg = Message.obtain();
            msg.what = LOGIN_FAIL;
            // Only the error text travels; the handler wraps it in a LoginErrorMsg with code -1.
            msg.obj = error;
            handler.sendMessage(msg);
        }

        @Override
        public void onSyncSuccess() {
            Message msg = Message.obtain();
            msg.what = SYNC_USERID_SUCCESS;
            handler.sendMessage(msg);
        }

        @Override
        public void onSyncFailure() {

        }

        @Override
        public void onPaySuccess(ChannelPayResult result) {
            Log.d(TAG, String.format("渠道支付成功 result = %s", mGson.toJson(result)));
            Message msg = Message.obtain();
            msg.what = PAY_SUCCESS;
            msg.obj = result;
            handler.sendMessage(msg);
        }

        @Override
        public void onPayFailure(String code, String error) {
            Log.d(TAG, String.format("渠道支付失败 code = %s， msg = %s", code, error));
            Message msg = Message.obtain();
            msg.what = PAY_FAIL;
            // The channel's code is logged and then dropped; the handler reports every pay failure
            // with code "-1" and this error text.
            msg.obj = error;
            handler.sendMessage(msg);
        }

        @Override
        public void onExit() {
            Log.d(TAG, "渠道退出游戏");
            handler.sendEmptyMessage(EXIT);
        }

        @Override
        public void onCancelExit() {
            Log.d(TAG, "渠道取消退出游戏");
            // Unlike the other events, this calls the listener directly on the channel's calling
            // thread instead of going through the handler.
            mSdkEventListener.onCancleExit("渠道取消退出游戏");
        }

        @Override
        public void onLogout() {
            Log.d(TAG, "渠道退出登录");
            handler.sendEmptyMessage(LOGOUT);
        }

        @Override
        public void onSwitchAccount(ChannelLoginResult channelLoginResult) {
            Log.d(TAG, String.format("渠道切换账号成功 userId = %s", channelLoginResult.getUserId()));
        }

        @Override
        public void openRechargePage() {
            handler.sendEmptyMessage(OPEN_RECHARGE);
        }

        @Override
        public void onChangeActState(String entryId, boolean state) {
            Map<String , Object> map = new HashMap<>();
            // entryId and state travel in a map; state is boxed to Boolean here and cast back in
            // the handler's CHANGE_ACT case.
            map.put("entryId",entryId);
            map.put("state",state);
            Message msg = Message.obtain();
            msg.what = CHANGE_ACT;
            msg.obj = map;
            handler.sendMessage(msg);
        }


        // Message codes for the callback handler below. Each send in callBack uses one and its
        // switch routes on them, so they only need to differ from one another.
        public static final int INIT_SUCCESS = 161;
        public static final int INIT_FAIL = 162;
        public static final int LOGIN_SUCCESS = 163;
        public static final int LOGIN_FAIL = 164;
        public static final int PAY_SUCCESS = 165;
        public static final int PAY_FAIL = 166;
        public static final int EXIT = 167;
        public static final int LOGOUT = 168;
        public static final int OPEN_RECHARGE = 169;
        public static final int CHANGE_ACT = 2576;
        public static final int SYNC_USERID_SUCCESS = 2577;


        // Declared inside the callback, so it shadows the outer handler: every handler send in the
        // callback methods lands in this switch, not in the role-sync handler further down.
        private final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case INIT_SUCCESS:
                        Log.d(TAG, "INIT_SUCCESS() called with: msg = [" + msg + "]");
                        mSdkEventListener.onInitSuccess("初始化成功", true);
                        break;
                    case INIT_FAIL:
                        mSdkEventListener.onInitFaild("初始化失败");
                        break;
                    case LOGIN_SUCCESS:
                        ChannelLoginResult result = (ChannelLoginResult) msg.obj;
                        // The fourth argument is age above 0, so an age of 16 passes true here,
                        // and the isAdult assignment below turns it to false.
                        LogincallBack data = new LogincallBack(result.getUserId(), "", result.getToken(), result.getAge() > 0, result.getAge());
                        data.setJfUserId(result.getUserId());
                        // The channel user id is read from DataUtils rather than from the result,
                        // while both the JF user id and the user id use result.getUserId().
                        data.setChannelUserId(DataUtils.getThirdUserId());
                        data.setUserName(result.getUsername());
                        // isAdult is overwritten after construction: 18 and over is adult, as in
                        // the login rule of ChannelHttpHandle.
                        data.isAdult = result.getAge() >= 18;

                        DataUtils.setLoginState(true);
                        mSdkEventListener.onLoginSuccess(data);
                        break;
                    case LOGIN_FAIL:
                        DataUtils.setLoginState(false);
                        mSdkEventListener.onLoginFailed(new LoginErrorMsg(-1, String.valueOf(msg.obj)));
                        break;
                    case SYNC_USERID_SUCCESS:
                        mSdkEventListener.onSyncSuccess();
                        break;
                    case PAY_SUCCESS:
                        ChannelPayResult payResult = (ChannelPayResult) msg.obj;
                        // PaySuccessInfo is built from the channel result alone; nothing from
                        // mOrderInfo is used.
                        mSdkEventListener.onPaySuccessCallback(new PaySuccessInfo(payResult.getJfOrderId(), payResult.getRoleId(), payResult.getServiceId(), payResult.getGoodName(), payResult.getGoodDesc(), payResult.getRemark()));
                        break;
                    case PAY_FAIL:
                        mSdkEventListener.onPayFaildCallback(new PayFaildInfo("-1", String.valueOf(msg.obj)));
                        break;
                    case EXIT:
                        mSdkEventListener.onExit("渠道退出游戏");
                        break;
                    case LOGOUT:
                        mSdkEventListener.onLogoutLogin();
                        break;
                    case OPEN_RECHARGE:
                        jfActivityCallBack.openRechargePage();
                        break;
                    case CHANGE_ACT:
                        Map<String , Object > map = (Map<String, Object>) msg.obj;
                        jfActivityCallBack.onChangeActState(String.valueOf(map.get("entryId")) , (Boolean) map.get("state"));
                }
            }
        };

    };
    private boolean loginState = false;

    // 初始化需要运行在主线程中
    private final Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            // Passing callBack means init, login, pay, sync and exit results all return through
            // it.
            ZalbetroChannelFactory.getInstance().getChannelManager().init(context, appId, appKey, callBack);
        }
    };

    // 登录需要运行在主线程中
    private final Runnable loginRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "sdk handler 登录 context = %s");
            ZalbetroChannelFactory.getInstance().getChannelManager().doLogin(context);
        }
    };

    // 支付需要运行在主线程中
    private final Runnable payRunnable = new Runnable() {

        @Override
        public void run() {
            // 角色信息与订单不一致时，以最近上报的角色信息为准
            try {
                // The cp order id gets appId appended, so "A100" with appId "g9" becomes
                // "A100_g9". For role name, role id, server id and server name, the synced role
                // wins whenever info is set, because the order's value is used only when both are
                // equal; before any syncInfo, the order's own values go through. The role name
                // also loses each '#', so "Ann#1" becomes "Ann1".
                ChannelPayBean channelPayBean = new ChannelPayBean()
                        .setCpOrderId(String.format("%s_%s", mOrderInfo.getCpOrderId(), appId))
                        .setGoodDesc(mOrderInfo.getGoodsDes())
                        .setGoodName(mOrderInfo.getGoodsName())
                        .setRoleName((info != null && !info.getRoleName().equals(mOrderInfo.getRoleName())
                                ? info.getRoleName() : mOrderInfo.getRoleName()).replace("#",""))
                        .setLevel(mOrderInfo.getLevel())
                        .setMoney(mOrderInfo.getPrice())
                        .setRoleId(info != null && !info.getRoleId().equals(mOrderInfo.getRoleId())
                                ? info.getRoleId() : mOrderInfo.getRoleId())
                        .setServiceId(info != null && !info.getServerId().equals(mOrderInfo.getServerId())
                                ? info.getServerId() : mOrderInfo.getServerId())
                        .setServiceName(info != null && !info.getServerName().equals(mOrderInfo.getServerName())
                                ? info.getServerName() : mOrderInfo.getServerName())
                        .setRemarkInfo(mOrderInfo.getRemark())
                        .setJfGameId(SessionUtils.getInstance().getJFAppid())
                        .setGoodsId(mOrderInfo.getGoodsId())
                        ;
                ZalbetroChannelFactory.getInstance().getChannelManager().showPay(channelPayBean, context);
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    };

    /**
     * Used only to turn objects into JSON for log lines.
     */
    private Gson mGson = new Gson();
    /**
     * Receives only the Messages sent by syncInfo; the runnables posted by init, doLogin and
     * showPay run on the same main looper without reaching handleMessage.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Casts without checking what, which holds only while syncInfo is the one sender of
            // messages to this handler.
            JfRoleInfo roleInfo = (JfRoleInfo) msg.obj;
            try {
                ChannelRoleInfo channelRoleInfo = new ChannelRoleInfo();
                // The type string is parsed to an int, so "2" becomes 2, while a non-numeric type
                // throws and is logged by the catch, and the channel then gets no sync.
                channelRoleInfo
                        .setRoleId(roleInfo.getRoleId())
                        .setExperience(roleInfo.getExperience())
                        .setVipLevel(roleInfo.getVipLevel())
                        .setPartyId(roleInfo.getPartyId())
                        .setRoleName(roleInfo.getRoleName().replace("#",""))
                        .setServiceId(roleInfo.getServerId())
                        .setServiceName(roleInfo.getServerName())
                        .setGameRolePower(roleInfo.getGameRolePower())
                        .setType(Integer.parseInt(roleInfo.getType()))
                        .setLevel(roleInfo.getGameRoleLevel())
                        .setAttach(roleInfo.getAttach());

                ZalbetroChannelFactory.getInstance().getChannelManager().syncInfo(channelRoleInfo);
                if ("1".equals(roleInfo.getType())) {
                } else if ("2".equals(roleInfo.getType())) {
                }
            } catch (Exception e) {
                Log.e(TAG, "" + e.getMessage());
            }
        }
    };

}
