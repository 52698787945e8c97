/*
 * Forwards the game's SDK calls to a channel implementation that the constructor loads by
 * reflection, and turns the channel's replies into session updates, server calls and game
 * callbacks. The constructor loads the channel, and init must run before most other methods,
 * because it stores the activity and the game callback and creates the http helpers and the inner
 * callback. Startup then runs through JFInitUtil, an optional agreement dialog and continueFlow,
 * which starts the channel from cached init data or through the server. A payment goes from
 * showPay through FcmPayUtil to channelPay, and the inner callback polls the server for the order
 * state after the app resumes. The session and stored state live in the SessionUtils and DataUtils
 * singletons, which both this class and its callback read and write.
 */
package com.zalbetro.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zalbetro.sdk.manager.http.ChannelHttpHandle;
import com.zalbetro.sdk.manager.http.ChannelHttpUtil;
import com.zalbetro.sdk.manager.ui.weight.AgreeMentTipDialog;
import com.zalbetro.sdk.manager.util.ActActivityUtils;
import com.zalbetro.sdk.manager.util.IntentUtils;
import com.zalbetro.sdk.manager.util.JFBindUtils;
import com.zalbetro.sdk.manager.util.JFInitUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.FcmPayUtil;
import com.melnetix.annotation.ChannelName;
import com.melnetix.base.ChannelBaseManager;
import com.melnetix.base.IChannelInterface;
import com.melnetix.base.login.LoginProxy;
import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.ChannelPayBean;
import com.melnetix.bean.ChannelPayFaild;
import com.melnetix.bean.ChannelPayResult;
import com.melnetix.bean.ChannelRoleInfo;
import com.melnetix.bean.SyncGameInfoBean;
import com.melnetix.inter.BingTipCallback;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.melnetix.inter.ICallBack2Manager;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.ui.widget.BindTipDialog;
import com.melnetix.util.CombinedDeviceId;
import com.melnetix.util.Constance;
import com.melnetix.util.DataUtils;
import com.melnetix.util.JFLoginSessionUtils;
import com.melnetix.util.PreferUtils;
import com.melnetix.util.ResourceUtils;
import com.melnetix.util.SecurityUtils;
import com.melnetix.util.SystemUtils;
import com.melnetix.util.TodayNotRemindUtils;
import com.melnetix.util.YileUtil;
import com.google.gson.Gson;
import org.xutils.x;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * One instance owns the loaded channel, the game callback and the http helpers, and the inner
 * ChannelManagerCallback reaches back into its fields.
 */
public class ChannelManager extends ChannelBaseManager {
    private static final String TAG = "JALNOMEX";
    /**
     * Shared Gson, used to log pay beans and to parse the channel info JSON in onActivityResult.
     */
    private final Gson mGson = new Gson();
    /**
     * Created in initManager; it stays null if the class cannot be loaded or instantiated, and the
     * forwarding methods call it without a null check.
     */
    private IChannelInterface mChannelInterface;
    /**
     * Set by init. dumpStore, continueFlow and onSwitch use it, and the callback's constructor
     * loads the login class through it.
     */
    private Activity activity;
    private String mChannelName;
    /**
     * The game's callback, stored by init; getCallback returns null before then.
     */
    private ICallBack2Zalbetro mCallBack;
    /**
     * Built in init after activity and mCallBack are set, because its constructor reads both.
     */
    private ChannelManagerCallback mManagerCallback;
    private ChannelHttpUtil httpUtil;
    private ChannelHttpHandle httpHandle;

    /**
     * Only created when the channel class loads and instantiates without an exception.
     */
    private ActActivityUtils actActivityUtils;

    /**
     * Preferences are opened before the channel is loaded and its name recorded; initManager
     * catches its own exceptions, so the resource context is set even when loading fails.
     */
    public ChannelManager(Context mContext) {
        PreferUtils.openFile(mContext);
        initManager(mContext);
        ResourceUtils.mContext = mContext;
    }


    /**
     * Loads a fixed class name through the context's class loader and reads its ChannelName
     * annotation for the name and channel id.
     */
    private void initManager(Context context) {
        try {
            Class<?> channelClass = context.getClassLoader().loadClass("com.zalbetro.sdk.channel.ChannelImp");

            ChannelName channelNameAnnotation = channelClass.getAnnotation(ChannelName.class);
            if (channelNameAnnotation != null) {
                mChannelName = channelNameAnnotation.name();

                String channelId = channelNameAnnotation.channelId();

                String appId = SystemUtils.getMetaData("JF_APPID", context);
                // The channel key is appId_channelId_1; app id "100" and channel id "7" give
                // "100_7_1", and if the JF_APPID meta-data is missing, String.format writes "null"
                // for the app id.
                JFLoginSessionUtils.putChannleId(String.format("%s_%s_1", appId, channelId));

            }

            // Needs an accessible no-arg constructor; a class that does not implement
            // IChannelInterface raises ClassCastException, which none of the catch blocks below
            // handle.
            mChannelInterface = (IChannelInterface) channelClass.newInstance();

            // An absent annotation or an empty name falls back to the channel's own getThirdType.
            if (mChannelName == null || "".equals(mChannelName)) {
                mChannelName = mChannelInterface.getThirdType();
            }
            // The name goes to both stores; init later reads it back from SessionUtils for jfInit.
            DataUtils.setChannelName(mChannelName);
            SessionUtils.getInstance().setChannelName(mChannelName);
            Log.d("zalbetro_manager", String.format("channel name = %s", mChannelName));

            actActivityUtils = new ActActivityUtils(context, this);

        } catch (ClassNotFoundException e) {
            Toast.makeText(context, "com.zalbetro.sdk.channel.ChannelImp 渠道文件缺失", Toast.LENGTH_LONG).show();
            Log.e("zalbetro_manager", "com.zalbetro.sdk.channel.ChannelImp 渠道文件缺失");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

    }

    /**
     * Null-safe, unlike getChannelType, which returns the raw field.
     */
    public String getmChannelName() {
        return mChannelName == null ? "" : mChannelName;
    }

    /**
     * Order matters: activity and mCallBack are set before ChannelManagerCallback is built,
     * because its constructor uses manager.activity's class loader and passes
     * manager.getCallback() to the login manager.
     */
    @Override
    public void init(final Activity activity, String appId, String appKey, ICallBack2Zalbetro callBack) {

        // The app key is logged as "***" when present and as an empty string otherwise.
        Log.d(TAG, "init() called with: activity = [" + activity + "], appId = [" + appId + "], appKey = [" + (TextUtils.isEmpty(appKey) ? "" : "***") + "], callBack = [" + callBack + "]");

        this.activity = activity;
        httpHandle = new ChannelHttpHandle(activity, mChannelInterface, callBack);
        x.Ext.init(activity.getApplication());
        YileUtil.init(activity);
        // The combined device id is computed once here and stored for later requests.
        DataUtils.setDeviceId(CombinedDeviceId.getCombinedId(activity));

        mCallBack = callBack;
        mManagerCallback = new ChannelManagerCallback(this);
        // From here on the channel reports init, login, pay and exit events through
        // mManagerCallback.
        mChannelInterface.setCallback(mManagerCallback);

        httpUtil = new ChannelHttpUtil(activity, httpHandle, this);

        // App id and key are stored before jfInit; syncInfo later reads the app id from the
        // session.
        SessionUtils.getInstance().setJFAppid(appId);
        SessionUtils.getInstance().setJFAppkey(appKey);


        JFInitUtil jfInitUtil = new JFInitUtil();
        // onFinish records the switch type, then shows the agreement dialog only when it is not
        // yet accepted and the agreement flag is "1"; in all other cases the flow continues at
        // once.
        jfInitUtil.jfInit(activity, appId, SessionUtils.getInstance().getChannelName(), new JFInitUtil.JFInitCallback() {
            @Override
            public void onFinish(boolean isSwitchFlag, String switchType) {
                Log.d(TAG, "onFinish() called with: isSwitchFlag = [" + isSwitchFlag + "], switchType = [" + switchType + "]");
                SessionUtils.getInstance().setSwitchType(switchType);
                if (!DataUtils.getAgreementState() && "1".equals(DataUtils.getAgreementFlag())) {
                    new AgreeMentTipDialog(activity).setListener(new AgreeMentTipDialog.AgreementListener() {
                        @Override
                        public void onAgree() {
                            Log.d(TAG, "onAgree() called");
                            // Saving the state makes the check above false next time, so the
                            // dialog is not shown again.
                            DataUtils.setAgreementState(true);
                            continueFlow();
                        }

                        @Override
                        public void onRefuse() {
                            Log.d(TAG, "onRefuse() called");
                            // Refusing finishes the activity and ends the process, so init never
                            // completes and the game gets no init callback.
                            activity.finish();
                            System.exit(0);
                        }
                    }).show();
                } else {
                    continueFlow();
                }
            }

            @Override
            public void updateGame() {
                // Only one channel type acts on an update request; any other channel ignores it.
                if ("Aptostar".equals(getChannelType())) {
                    Log.d("zalbetro_manager", "游戏需要更新");
                    dumpStore();
                }
            }
        });

    }

    /**
     * 提示应用商店更新应用
     */
    private void dumpStore() {

        // The store deep link is picked by substrings of the lower-cased Build.BRAND, first
        // matching group wins, and a brand matching none of them gets the same link as the third
        // group.
        String packageName = activity.getPackageName();
        String deviceBrand = Build.BRAND.toLowerCase();

        String deeplinkUri;

        // 根据不同厂商态处理
        if (deviceBrand.contains("oppo") || deviceBrand.contains("oneplus") || deviceBrand.contains("realme")) {
            deeplinkUri = "oaps://mk/dtd?pkg=" + packageName;
        } else if (deviceBrand.contains("tecno") || deviceBrand.contains("infinix") || deviceBrand.contains("itel")) {
            deeplinkUri = "palmplay://thirdlauncher.com/?entryType=AppDetail&_source=push_null_null&packageName=" + packageName;
        } else if (deviceBrand.contains("xiaomi") || deviceBrand.contains("redmi") || deviceBrand.contains("poco") ||
                deviceBrand.contains("black shark") || deviceBrand.contains("meitu")) {
            deeplinkUri = "mimarket://details?id=" + packageName;
        } else {
            deeplinkUri = "mimarket://details?id=" + packageName;
        }

        Log.d("zalbetro_manager", String.format("手机品牌:%s, deeplinkUri:%s", deviceBrand, deeplinkUri));

        // If no installed app handles the link, startActivity throws ActivityNotFoundException; it
        // is caught and logged, and the user sees nothing.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplinkUri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e("deeplink", "跳转应用商店失败: " + e.getMessage());
        }
    }

    /**
     * Pushes the Google login key into the login manager before channel init. Non-empty cached
     * init data starts the channel directly with no network call; empty data makes httpUtil fetch
     * it.
     */
    public void continueFlow() {
        Log.d(TAG, "continueFlow() called");
        mManagerCallback.updateConfig();

        if (!SessionUtils.getInstance().getInitData().isEmpty()) {
            mChannelInterface.init(activity, SessionUtils.getInstance().getInitData());
        } else {
            httpUtil.init();
        }
    }

    /**
     * A pending switch (flagged by onSwitchAccount) saves the token of the account already
     * switched to instead of opening the channel login; the flag is cleared on both paths, so the
     * next call logs in normally.
     */
    @Override
    public void doLogin(final Activity activity) {

        if (SessionUtils.getInstance().isSwitch()) {
            saveToken();
        } else {
            mChannelInterface.doLogin(activity);
        }
        SessionUtils.getInstance().setSwitch(false);
    }


    @Override
    public void syncUserId(String userId, String token) {
        mChannelInterface.gameSyncUserId(userId, token);
    }

    /**
     * Used by doLogin after a switch and by onLoginSuccess when no bind is in progress;
     * onSyncUserId uses saveTokenV3 instead.
     */
    @Override
    public void saveToken() {
        httpUtil.saveToken();
    }

    public void saveTokenV3() {
        httpUtil.saveTokenV3();
    }

    /**
     * Called by the callback on both logout and exit.
     */
    private void exitGame() {
        httpUtil.exitGame();
    }


    /**
     * Role fields plus the session's app id and channel name go to the server first, then to the
     * channel. HashMap accepts null values, so a missing role field is sent as null rather than
     * dropped.
     */
    @Override
    public void syncInfo(ChannelRoleInfo roleInfo) {
        Map<String, String> params = new HashMap<>();
        params.put("roleId", roleInfo.getRoleId());
        params.put("roleName", roleInfo.getRoleName());
        params.put("serverId", roleInfo.getServiceId());
        params.put("serverName", roleInfo.getServiceName());
        params.put("level", roleInfo.getLevel());
        params.put("attach", roleInfo.getAttach());
        params.put("jfGameId", SessionUtils.getInstance().getJFAppid());
        params.put("thirdType", SessionUtils.getInstance().getChannelName());
        params.put("type", String.valueOf(roleInfo.getType()));
        httpUtil.saveRoleInfo(params);
        Log.d("zalbetro_manager", "syncInfo() called with: roleInfo = [" + roleInfo + "]");
        mChannelInterface.syncInfo(roleInfo);
    }

    @Override
    public void logoutLogin() {
        mChannelInterface.logoutLogin();
    }


    @Override
    public void exitLogin(Activity activity) {
        mChannelInterface.exitLogin(activity);
    }


    @Override
    public void showFloatView(Activity activity) {
        mChannelInterface.showFloatView(activity);
    }

    @Override
    public void removeFloatView() {
        mChannelInterface.removeFloatView();
    }

    /**
     * A guest whose reminder is due first sees the bind tip dialog, which offers binding or paying
     * anyway; anyone else goes straight to saving the order. Inside the dialog callback
     * ChannelManager.this is needed because this is the anonymous class.
     */
    @Override
    public void showPay(final ChannelPayBean payBean, final Activity activity) {
        Log.d("zalbetro_manager", String.format("sdk 调用 param = %s", mGson.toJson(payBean)));

        if (DataUtils.getGuestState() && TodayNotRemindUtils.isNeedRemind()) {
            BindTipDialog bindTipDialog = new BindTipDialog(activity, new BingTipCallback() {
                @Override
                public void gotoBind() {
                    mManagerCallback.showAccountBindDialog(activity);
                }

                @Override
                public void gotoPay() {
                    new FcmPayUtil(activity, payBean, mCallBack, ChannelManager.this).saveOrderInfo();
                }
            });
            bindTipDialog.showDialog();
        } else {
            new FcmPayUtil(activity, payBean, mCallBack, this).saveOrderInfo();
        }
    }


    /**
     * After the channel's pay UI opens, the pay bean is recorded, so the next onResume starts
     * polling the server for this order; before init the callback is null and nothing is recorded.
     */
    @Override
    public void channelPay(ChannelPayBean payBean, Activity activity) {
        Log.d(TAG, "channelPay() called with: payBean = [" + payBean + "], activity = [" + mManagerCallback + "]");
        mChannelInterface.showPay(activity, payBean);
        if (mManagerCallback != null) {
            mManagerCallback.onPayCreate(payBean);
        }

    }

    /**
     * Switching uses the activity saved by init, not a caller-supplied one.
     */
    @Override
    public void onSwitch() {
        mChannelInterface.switchAccount(activity);
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mChannelInterface.onCreate(activity, savedInstanceState);
    }

    @Override
    public void onCreate(Activity activity) {
        mChannelInterface.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelInterface.onRestart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        mChannelInterface.onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelInterface.onStop(activity);
    }

    /**
     * The channel sees the resume first, then the callback, which may start pay-result polling.
     */
    @Override
    public void onResume(Activity activity) {
        mChannelInterface.onResume(activity);
        if (mManagerCallback != null) {
            mManagerCallback.onResume();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelInterface.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelInterface.onPause(activity);
    }


    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        mChannelInterface.onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(final Activity context, int requestCode, int resultCode, Intent data) {

        Log.d("ZALBETRO_BASE", "onActivityResult() called with: context = [" + context + "], requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");

        // The three checks below are separate ifs, so one result can match more than one. The
        // channel info JSON is parsed into a Map and handed to channel init on the UI thread,
        // using the activity saved by init.
        if (requestCode == 0xDD1 && resultCode == 0xDD2) {
            final String json = data.getStringExtra("channel_info");
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mChannelInterface.init(activity, mGson.fromJson(json, Map.class));
                }
            });
        }


        // INIT_SPLASH_CODE restarts init from the cached init data, whatever the result code.
        if (requestCode == IntentUtils.INIT_SPLASH_CODE) {
            Log.d("ZALBETRO_BASE", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
            httpHandle.backToInit(SessionUtils.getInstance().getInitData());
        }


        // These login request codes go to the login manager first. A GOOGLE_PLAY_LOGIN_RESULT result closes the bind
        // dialog, but only while binding is in progress.
        if (requestCode == Constance.JF_LOGIN_REQUEST || requestCode == Constance.JF_FACE || requestCode == Constance.JF_LINE) {

            // The login manager may be null if its class failed to load, while mManagerCallback is
            // assumed to exist here.
            Log.d("onActivityResult", "onActivityResult() called with: context = [" + Constance.JF_LOGIN_REQUEST + "], requestCode = [" + Constance.JF_FACE + "], resultCode = [" + resultCode + "], data = [" + data + "]");
            if (mManagerCallback.mLoginManager != null)
                mManagerCallback.mLoginManager.onActivityResult(context, requestCode, resultCode, data);

            if (DataUtils.getBindState()) {

                Log.d("getBindState", DataUtils.getBindState() + "");
                if (resultCode == Constance.GOOGLE_PLAY_LOGIN_RESULT) {
                    mManagerCallback.dismissAccountBindDialog();
                }
            }

        }

        // Every result reaches the channel at the end, including those handled above.
        mChannelInterface.onActivityResult(context, requestCode, resultCode, data);

    }


    @Override
    public void onBackPressed(Activity activity) {
        mChannelInterface.onBackPressed(activity);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration newConfig) {
        mChannelInterface.onConfigurationChanged(application, newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mChannelInterface.onWindowFocusChanged(hasFocus);

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannelInterface.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    /**
     * These application hooks need only the channel loaded by the constructor, so they work before
     * init.
     */
    @Override
    public void appOnCreate(Application application, Context context) {
        mChannelInterface.appOnCreate(application, context);
    }

    @Override
    public void appAttachBaseContext(Context base) {
        mChannelInterface.appAttachBaseContext(base);

    }

    /**
     * actActivityUtils is created in initManager, so this depends on the channel having loaded.
     */
    @Override
    public void openActPage(Activity thisAct, String actName, String param) {
        actActivityUtils.openActPage(thisAct, actName, param);
    }

    @Override
    public void openThirdAct(Object... object) {
        mChannelInterface.openThirdAct(object);
    }


    /**
     * Receives the channel's events, updates the session, calls the game back through
     * mManager.getCallback(), and loads the login manager by reflection. It also holds the
     * pay-polling state: isPay, payBean and requestCount.
     */
    public static class ChannelManagerCallback implements ICallBack2Manager {

        /**
         * Queries sent in the current polling round; onResume resets it to 0 and requestPayResult
         * caps it at three.
         */
        public int requestCount;
        /**
         * Any message on the main looper triggers one query, so delayed empty messages serve as a
         * one-second retry timer.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                requestPayResult();
            }
        };
        public ChannelManager mManager;
        public LoginProxy mLoginManager;
        /**
         * Set by onPayCreate and consumed by the next onResume, so each pay starts at most one
         * polling round.
         */
        public boolean isPay;
        /**
         * Cleared on success or failure, which stops any further polling.
         */
        public ChannelPayBean payBean;

        /**
         * If manager.activity is null, the class is absent or the method lookup fails, the
         * exception is caught. mLoginManager then stays null, or in the last case stays set
         * without the game callback, and the null checks below cover the null case.
         */
        public ChannelManagerCallback(ChannelManager manager) {
            this.mManager = manager;
            try {
                Class<?> aClass = manager.activity.getClassLoader().loadClass("com.zalbetro.sdk.channel.login.manager.LoginManager");

                Constructor<?> constructor = aClass.getConstructor();
                mLoginManager = (LoginProxy) constructor.newInstance();
                mLoginManager.setCallback(this);

                Method setCallBackMethod = aClass.getMethod("setCallBack2Juefeng", ICallBack2Zalbetro.class);
                setCallBackMethod.setAccessible(false);
                setCallBackMethod.invoke(mLoginManager, manager.getCallback());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The message carries the third-party app id, which is stored before the game is told.
         */
        @Override
        public void onInitSuccess(String msg) {
            Log.d("zalbetro_manager", String.format("初始化成功 appid = %s", msg));
            SessionUtils.getInstance().setThirdAppid(msg);
            mManager.getCallback().onInitSuccess();
        }

        @Override
        public void onInitFail(String msg) {
            Log.d("zalbetro_manager", "初始化失败");
            mManager.getCallback().onInitFail(msg);
        }

        /**
         * Applies the same session updates as onLoginSuccess but never binds or clears stored
         * credentials, then saves the token with saveTokenV3.
         */
        @Override
        public void onSyncUserId(ChannelLoginResult loginResult) {
            Log.d("zalbetro_manager", String.format("登录成功 result = %s", new Gson().toJson(loginResult)));

            // The user id is replaced only when the result has a non-empty one; otherwise the
            // previous id is kept.
            if (!TextUtils.isEmpty(loginResult.getUserId())) {
                DataUtils.putThirdUserId(loginResult.getUserId());
                SessionUtils.getInstance().setThirdUserId(loginResult.getUserId());
            }
            SessionUtils.getInstance().setThirdToken(loginResult.getToken());
            SessionUtils.getInstance().setUserName(loginResult.getUsername());
            SessionUtils.getInstance().setAge(loginResult.getAge());
            SessionUtils.getInstance().setBirthday(loginResult.getBirthday());
            SessionUtils.getInstance().setPi(loginResult.getPi());
            SessionUtils.getInstance().setExt(loginResult.getExt());
            SessionUtils.getInstance().setLoginType(loginResult.getLoginType());

            // An explicit id card wins. Otherwise a positive age derives one from a birthday
            // computed from that age, and with neither the previous value is kept.
            if (loginResult.getIdCard() != null && loginResult.getIdCard().length() > 0) {
                SessionUtils.getInstance().setUserIdCard(loginResult.getIdCard());
            } else if (loginResult.getAge() > 0) {
                SessionUtils.getInstance().setUserIdCard(YileUtil.getIdCard(YileUtil.getBirthdayByAge(loginResult.getAge())));
            }

            SessionUtils.getInstance().setChannelToken(loginResult.getChannelToken());

            // The app id is replaced only when non-empty, so the one set at init survives
            // otherwise.
            if (loginResult.getAppId() != null && !"".equals(loginResult.getAppId())) {
                SessionUtils.getInstance().setThirdAppid(loginResult.getAppId());
            }


            mManager.saveTokenV3();
        }

        @Override
        public void onLoginSuccess(ChannelLoginResult loginResult) {

            Log.d("zalbetro_manager", String.format("登录成功 result = %s", new Gson().toJson(loginResult)));

            // Zalbetro's own login is passed straight to the game. It does not update the session
            // or save a token here.
            if ("ZALBETRO_LOGIN".equals(loginResult.getLoginType())) {
                // Reaches the channel through httpUtil's manager reference; the update flag is
                // true only for one named channel.
                mManager.httpUtil.getmChannelManager().getChannelInterface().syncUserId(loginResult.getUserId());
                loginResult.setUpdate("RuStore".equals(SessionUtils.getInstance().getChannelName()));
                mManager.getCallback().onLoginSuccess(loginResult);
                return;
            }


            if (!TextUtils.isEmpty(loginResult.getUserId())) {
                DataUtils.putThirdUserId(loginResult.getUserId());
                SessionUtils.getInstance().setThirdUserId(loginResult.getUserId());
            }

            if (!loginResult.getLoginType().equals(ChannelLoginResult.LoginType.ZALBETRO_LOGIN)) {
                // Whenever the login type is not equal to that constant, the stored account and
                // password are blanked.
                JFLoginSessionUtils.putUserAccount("");
                JFLoginSessionUtils.putLoginPassword("");
            }
            SessionUtils.getInstance().setThirdToken(loginResult.getToken());
            SessionUtils.getInstance().setUserName(loginResult.getUsername());
            SessionUtils.getInstance().setAge(loginResult.getAge());
            SessionUtils.getInstance().setBirthday(loginResult.getBirthday());
            SessionUtils.getInstance().setPi(loginResult.getPi());
            SessionUtils.getInstance().setExt(loginResult.getExt());
            SessionUtils.getInstance().setLoginType(loginResult.getLoginType());

            if (loginResult.getIdCard() != null && loginResult.getIdCard().length() > 0) {
                SessionUtils.getInstance().setUserIdCard(loginResult.getIdCard());
            } else if (loginResult.getAge() > 0) {
                SessionUtils.getInstance().setUserIdCard(YileUtil.getIdCard(YileUtil.getBirthdayByAge(loginResult.getAge())));
            }

            SessionUtils.getInstance().setChannelToken(loginResult.getChannelToken());

            if (loginResult.getAppId() != null && !"".equals(loginResult.getAppId())) {
                SessionUtils.getInstance().setThirdAppid(loginResult.getAppId());
            }

            // While binding, the login binds to the existing account, with the email from ext when
            // non-empty, instead of saving a token.
            if (DataUtils.getBindState()) {
                String email = "";
                if (!TextUtils.isEmpty((CharSequence) loginResult.getExt().get("email")))
                    email = (String) loginResult.getExt().get("email");
                JFBindUtils.bindAccount(mManager.activity, loginResult.getLoginType(), SystemUtils.getMetaData("JF_APPID", mManager.activity),
                        loginResult.getUserId(), email);
            } else {
                mManager.saveToken();
            }
        }

        @Override
        public void onLoginFail(String msg) {
            Log.d("zalbetro_manager", String.format("登录失败 msg = %s", msg));
            mManager.getCallback().onLoginFail(msg);
        }

        @Override
        public void onPayCreate(ChannelPayBean payBean) {
            // onResume reads this flag to start polling for the recorded order.
            isPay = true;
            this.payBean = payBean;
        }

        @Override
        public void onPaySuccess(ChannelPayResult payResult) {
            Log.d("zalbetro_manager", String.format("支付成功 result = %s", new Gson().toJson(payResult)));
            // The Zalbetro order id is attached from the recorded order when one exists. Clearing
            // payBean afterwards stops any pending poll from reporting success twice.
            if (payBean != null) {
                payResult.setJfOrderId(payBean.getJfOrderId());
            }
            mManager.getCallback().onPaySuccess(payResult);
            payBean = null;
        }

        @Override
        public void onPayFailure(ChannelPayFaild payFaild) {
            // Clearing the bean first stops polling before the game hears of the failure.
            payBean = null;
            Log.d("zalbetro_manager", String.format("支付失败 code = %s， msg = %s", payFaild.code, payFaild.msg));
            // The server is asked to cancel the order only when code, message, Zalbetro token and
            // CP order are all non-empty. The game is told of the failure in every case.
            if (!TextUtils.isEmpty(payFaild.code) && !TextUtils.isEmpty(payFaild.msg) && !TextUtils.isEmpty(DataUtils.getJfToken())
                    && !TextUtils.isEmpty(payFaild.cpOrder)) {
                // The stored token is Base64-encoded before being sent with the cancel request.
                ProxyUtils.getHttpProxy().cancleOrder(this, payFaild.cpOrder, SecurityUtils.encodeBase64String(DataUtils.getJfToken()), payFaild.code, payFaild.msg);
            }
            mManager.getCallback().onPayFailure(payFaild.code, payFaild.msg);
        }

        @Override
        public void onLogout() {
            // The game is told first, then the server exit is sent, and only then is the session
            // cleared.
            Log.d("zalbetro_manager", "登录退出");
            mManager.getCallback().onLogout();
            mManager.exitGame();
            clearData();
        }

        @Override
        public void onExit() {
            // Unlike logout, exit sends the server exit before telling the game and leaves the
            // session in place.
            Log.d("zalbetro_manager", "退出游戏");
            mManager.exitGame();
            mManager.getCallback().onExit();
        }

        @Override
        public void onCancelExit() {
            Log.d("zalbetro_manager", "取消退出游戏");
            mManager.getCallback().onCancelExit();
        }

        @Override
        public void onSwitchAccount(ChannelLoginResult loginResult) {
            Log.d("zalbetro_manager", String.format("切换账号成功 result = %s", new Gson().toJson(loginResult)));

            // Sets the switch flag so the next doLogin saves the token rather than opening a
            // login. This path skips ext, login type and app id, and reports onLogout to the game,
            // not a login.
            SessionUtils.getInstance().setSwitch(true);

            if (!TextUtils.isEmpty(loginResult.getUserId())) {
                DataUtils.putThirdUserId(loginResult.getUserId());
                SessionUtils.getInstance().setThirdUserId(loginResult.getUserId());
            }
            SessionUtils.getInstance().setThirdToken(loginResult.getToken());
            SessionUtils.getInstance().setUserName(loginResult.getUsername());
            SessionUtils.getInstance().setAge(loginResult.getAge());
            SessionUtils.getInstance().setBirthday(loginResult.getBirthday());
            SessionUtils.getInstance().setPi(loginResult.getPi());
            if (loginResult.getIdCard() != null && loginResult.getIdCard().length() > 0) {
                SessionUtils.getInstance().setUserIdCard(loginResult.getIdCard());
            } else if (loginResult.getAge() > 0) {
                SessionUtils.getInstance().setUserIdCard(YileUtil.getIdCard(YileUtil.getBirthdayByAge(loginResult.getAge())));
            }

            SessionUtils.getInstance().setChannelToken(loginResult.getChannelToken());

            mManager.getCallback().onLogout();

        }

        @Override
        public void onUseJFLogin(Activity activity) {
            Log.d(TAG, "onUseJFLogin() called with: hasSession = [" + !TextUtils.isEmpty(JFLoginSessionUtils.getSession()) + "]" + JFLoginSessionUtils.getUserAccount());
            // Guest and bind states are reset before either branch runs.
            DataUtils.setGuestState(false);
            DataUtils.setBindState(false);
            // An existing Zalbetro session shows the loading dialog. Without one, the session is
            // cleared and a fresh login opens.
            if (!TextUtils.isEmpty(JFLoginSessionUtils.getSession())) {
                showDialogLoading(activity);
            } else {
                clearData();
                if (mLoginManager != null) {
                    mLoginManager.doLogin(activity);
                }
            }
        }

        public void onResume() {
            // Polling begins one second after the first resume that follows a channel pay, with
            // the counter reset to zero.
            Log.d("ZALBETRO_BASE", "onResume() called");
            if (isPay) {
                isPay = false;
                requestCount = 0;
                mHandler.sendMessageDelayed(Message.obtain(), 1000);
            }

            // When the login manager handles the resume, nothing more happens; otherwise one named
            // channel gets syncUserId with the literal "error".
            if (mLoginManager != null && mLoginManager.handleVK()) {
            } else {
                if ("RuStore".equals(mManager.mChannelName)) {
                    mManager.getChannelInterface().syncUserId("error");
                }
            }
        }

        private void requestPayResult() {
            // The increment runs only if the first two checks pass. From 0, queries go out at
            // counts 1, 2 and 3; the fourth attempt makes it 4, which fails the check, so polling
            // stops.
            if (payBean != null && mManager.mChannelInterface.canRequestPayResult() && ++requestCount <= 3) {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", payBean.getJfOrderId());
                ProxyUtils.getHttpProxy().post(this,
                        "https://api.sdk-vendor.example/api/finance/wx/orderPayResult/ntoken",
                        params, "refreshPayResult", "refreshErrPayResult");
            }
        }

        // Called by name from the http proxy when the request fails; the next query goes out a
        // second later, within the three-query limit.
        private void refreshErrPayResult(Integer code, String message) {
            mHandler.sendMessageDelayed(Message.obtain(), 1000);
        }

        // Called by name from the http proxy with the order pay state; "1" means paid
        private void refreshPayResult(String message) {
            // Any state other than "1" schedules another query, still bound by the three-query
            // cap.
            if ("1".equals(message)) {
                if (payBean != null) {
                    ChannelPayResult payResult = new ChannelPayResult();
                    // The CP order id is reported as the order id. onPaySuccess then adds the
                    // Zalbetro order id and clears payBean.
                    payResult.setOrderId(payBean.getCpOrderId());
                    payResult.setRoleId(payBean.getRoleId());
                    payResult.setServiceId(payBean.getServiceId());
                    payResult.setGoodName(payBean.getGoodName());
                    payResult.setGoodDesc(payBean.getGoodDesc());
                    onPaySuccess(payResult);
                }
            } else {
                mHandler.sendMessageDelayed(Message.obtain(), 1000);
            }
        }


        private void refreshCancleOrder(SyncGameInfoBean message) {

        }

        private void showErrorMessage(Integer code, String msg) {

        }

        /**
         * Copies the session's Google login key into the login manager, if it loaded.
         */
        public void updateConfig() {
            if (mLoginManager != null) {
                mLoginManager.setGoogleLoginKey(SessionUtils.getInstance().getGoogleLoginKey());
            }
        }

        /**
         * These dialog helpers do nothing when the login manager failed to load.
         */
        public void showAccountBindDialog(Activity activity) {
            if (mLoginManager != null)
                mLoginManager.showAccountBindDialog(activity);
        }

        public void dismissAccountBindDialog() {
            if (mLoginManager != null)
                mLoginManager.dismissAccountBindDialog();
        }

        public void showDialogLoading(Activity activity) {
            if (mLoginManager != null)
                mLoginManager.showDialogLoading(activity);
        }

        public void dismissDialogLoading() {
            if (mLoginManager != null)
                mLoginManager.dismissDialogLoading();
        }

        /**
         * Logs out the session; called after logout and before a fresh login in onUseJFLogin.
         */
        @Override
        public void clearData() {
            SessionUtils.getInstance().logout();
        }
    }

    /**
     * Returns the raw name, which may be null; updateGame compares it against one channel type.
     */
    @Override
    public String getChannelType() {
        return mChannelName;
    }

    @Override
    public int getLoginType() {
        // 1 only when the stored login type is "jf"; any other value, including an unset one,
        // gives 0.
        return "jf".equals(DataUtils.getLoginType()) ? 1 : 0;
    }

    public ChannelHttpUtil getHttpUtil() {
        return httpUtil;
    }

    /**
     * Null until init has run.
     */
    public ICallBack2Zalbetro getCallback() {
        return mCallBack;
    }

    public IChannelInterface getChannelInterface() {
        return mChannelInterface;
    }
}
