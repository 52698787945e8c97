/*
 * Receives the outcomes of the init, second real-name and role-report requests and turns them into
 * calls on the game callback or the channel interface. Init data is stored in the session and then
 * passed as JSON to the SDK splash activity. If starting that activity throws, the channel's own
 * init runs with the same map instead. The second real-name outcome builds a login result from
 * session fields chosen by channel name, and an age gate of 18 decides between login success and
 * failure. All three collaborators are set once in the constructor and used by every handler.
 */
package com.zalbetro.sdk.manager.http;

import android.app.Activity;
import android.util.Log;

import com.zalbetro.sdk.manager.realname.RealNameDialog;
import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.util.ChannelGameUtils;
import com.zalbetro.sdk.manager.util.IntentUtils;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.heartBeat.HealthTipDialog;
import com.zalbetro.sdk.manager.util.heartBeat.HeartbeatTask;
import com.melnetix.base.IChannelInterface;
import com.melnetix.bean.ChannelLoginResult;
import com.melnetix.bean.FusionBean;
import com.melnetix.bean.InitBean;
import com.melnetix.inter.ICallBack2Zalbetro;
import com.google.gson.Gson;

import java.util.Map;

public class ChannelHttpHandle {
    /*封装了请求结果*/

    private static final String TAG = "JALNOMEX_CHANNELHTTP";
    public static final int SPLASH_INIT_REQUEST = 209;
    public static final int SPLASH_INIT_RESULT = 210;
    private Activity mActivity;
    private ICallBack2Zalbetro callBack;
    private IChannelInterface mChannelInterface;

    public ChannelHttpHandle(Activity activity, IChannelInterface channelInterface, ICallBack2Zalbetro callBack){
        this.mChannelInterface = channelInterface;
        this.mActivity = activity;
        this.callBack = callBack;
    }

    /**
     * 刷新init结果数据
     * @param bean
     */
    public void refreshInit(InitBean bean) {
        // Gson is only used here to serialise the init map for the splash intent.
        Gson gson = new Gson();
        Map<String, String> dataMap = bean.getData();
        // A missing data map fails init with a fixed message, and the splash is never shown.
        if (dataMap != null) {
            // The map is stored in the session first, so it is already there when the splash or
            // channel init reads the session.
            SessionUtils.getInstance().setInitData(dataMap);
            skipToChannelSplash(gson.toJson(dataMap), dataMap);
        } else {
            callBack.onInitFail("\u6e20\u9053\u53c2\u6570\u6709\u8bef");
        }
    }

    /**
     * 跳转到SDK开屏，跳转失败时直接回到渠道init
     * @param json
     * @param dataMap
     */
    private void skipToChannelSplash(String json, Map<String, String> dataMap) {
        try {
            Log.d("ZALBETRO_BASE", "skipToChannelSplash() called");
            // Only exceptions thrown while starting the activity reach the fallback; anything that
            // fails later inside the splash is not caught here.
            IntentUtils.startSplashActivity(mActivity, json);
        } catch (Exception e) {
            Log.d("ZALBETRO_BASE", "skipToChannelSplash() called " + e.getMessage());
            backToInit(dataMap);
        }
    }

    /**
     * 回到渠道init
     * @param dataMap
     */
    public void backToInit(Map<String, String> dataMap) {
        Log.d("ZALBETRO_BASE", "ChannelHttpHandle backToInit() called");
        // The channel init receives the raw map, not the JSON form given to the splash.
        mChannelInterface.init(mActivity, dataMap);
    }

    /**
     * 获取数据失败时候，回调给游戏前段
     * @param errorCode
     * @param errorMessage
     */
    public void refreshErrorInit(Integer errorCode, String errorMessage) {
        Log.d("ZALBETRO_BASE", "refreshErrorInit() called with: code = [" + errorCode + "], msg = [" + errorMessage + "]");
        // The error code is only logged; the game callback receives just the message.
        callBack.onInitFail(errorMessage);
    }

    /***
     * 二次实名返回值
     * @param bean
     */
    public void refreshSecondRealname(FusionBean bean) {
        ChannelLoginResult channelLoginResult = new ChannelLoginResult();
        // The update flag is true only for one exact channel name. The channel name must be
        // non-null here, because startsWith is called on it next.
        channelLoginResult.setUpdate("RuStore".equals(SessionUtils.getInstance().getChannelName()));
        // Channel names with the QK prefix get a result with no username set.
        if (SessionUtils.getInstance().getChannelName().startsWith("QK")) {
            channelLoginResult.setToken(SessionUtils.getInstance().getJFToken()).setAge(SessionUtils.getInstance().getAge()).setBirthday(SessionUtils.getInstance().getBirthday());
            // The two-character prefix is cut off before the check, so "QK123" passes "123" with
            // the fusion appid. A true result uses the third-party user id, otherwise the fusion
            // user id.
            if (ChannelGameUtils.checkOlduserId(SessionUtils.getInstance().getChannelName().substring(2),SessionUtils.getInstance().getJFAppid())){
                channelLoginResult.setUserId(SessionUtils.getInstance().getThirdUserId());
            }else{
                channelLoginResult.setUserId(SessionUtils.getInstance().getJFUserId());
            }
        } else if ("80655".equals(SessionUtils.getInstance().getJFAppid()) && SessionUtils.getInstance().getChannelName().equals("huanjuyou")) {
            channelLoginResult.setUserId(SessionUtils.getInstance().getThirdUserId()).setToken(SessionUtils.getInstance().getJFToken()).setAge(SessionUtils.getInstance().getAge()).setBirthday(SessionUtils.getInstance().getBirthday());
        } else {
            // Every other channel gets the fusion user id together with the username.
            channelLoginResult.setUserId(SessionUtils.getInstance().getJFUserId()).setToken(SessionUtils.getInstance().getJFToken()).setUsername(SessionUtils.getInstance().getUserName()).setAge(SessionUtils.getInstance().getAge()).setBirthday(SessionUtils.getInstance().getBirthday());
        }
        // Only code "1" forces the verification dialog; any other code, null included, goes
        // straight to the age check.
        if ("1".equals(bean.getCode())) {
            RealNameVerifyUtil.getInstance().forceVerify(mActivity, new RealNameDialog.VerifyListener() {
                @Override
                public void onFinish() {
                    // Age is read when the dialog finishes, not before it opens, and the result
                    // carries the verified age and birthday.
                    if (SessionUtils.getInstance().getAge() >= 18){
                        callBack.onLoginSuccess(channelLoginResult.setAge(SessionUtils.getInstance().getAge()).setBirthday(SessionUtils.getInstance().getBirthday()));
                        // The heartbeat is restarted only on this verified-adult path; the branch
                        // without verification does not restart it.
                        HeartbeatTask.restart(mActivity, new HealthTipDialog.HealthTipEvent() {
                            @Override
                            public void onEvent(int eventCode) {
                                // CANCEL_EVENT: 游戏时长到达，通知退出游戏
                                if (eventCode == HealthTipDialog.CANCEL_EVENT) {
                                    callBack.onExit();
                                }
                            }
                        });
                    }else{
                        callBack.onLoginFail("\u7528\u6237\u672a\u6210\u5e74");
                    }
                }
            });
           //其他情况下，不用进行实名步骤
        } else {
            // The boundary is inclusive: 18 passes and 17 fails. An unknown age of 0 also fails.
            if (SessionUtils.getInstance().getAge() >= 18){
                Log.d(TAG, "refreshSecondRealname() called with: bean = [" + channelLoginResult + "]");
                callBack.onLoginSuccess(channelLoginResult);
            }else{
                callBack.onLoginFail("\u7528\u6237\u672a\u6210\u5e74");
            }
        }
    }

    /**
     * 二次实名请求失败，通知登录失败
     * @param errorCode
     * @param errorMessage
     */
    public void refreshErrorSecondRealname(Integer errorCode, String errorMessage) {
        //登录失败
        callBack.onLoginFail(errorMessage);
    }

    /**
     * 保存角色信息失败
     * @param errorCode
     * @param errorMessage
     */
    public void refreshErrorSaveRoleInfo(Integer errorCode, String errorMessage) {
        // A failed role report is only logged and never reaches the game callback.
        Log.d("zalbetro_manager", String.format("\u89d2\u8272\u4e0a\u62a5\u5931\u8d25 code = %s, msg = %s", errorCode, errorMessage));
    }

    public void refreshSaveRoleInfo(String result){
        // Any result other than "1" is ignored silently.
        if ("1".equals(result)){
            Log.d("zalbetro_manager","\u89d2\u8272\u4e0a\u62a5\u6210\u529f");
        }
    }
}
