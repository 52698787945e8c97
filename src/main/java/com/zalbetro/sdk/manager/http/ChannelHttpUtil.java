/*
 * Sends the manager's HTTP requests through the shared proxy: init, role report, token save,
 * second real-name check and logout. Most parameters come from the session singleton. Init, role
 * report and second real-name pass the ChannelHttpHandle as the result receiver. Token save and
 * logout pass this object, and its refresh methods handle those outcomes. A successful token save
 * writes the fusion user id and token into the session and local storage. It then either opens the
 * post-login notice page when switching accounts, or fills in age and the third-party id and
 * starts the second real-name request. The V3 variant ends with onSyncSuccess instead.
 */
package com.zalbetro.sdk.manager.http;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.zalbetro.sdk.manager.ChannelManager;
import com.zalbetro.sdk.manager.util.JFInitUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.melnetix.bean.FusionBean;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.Constance;
import com.melnetix.util.DataUtils;
import com.melnetix.util.JFLoginSessionUtils;
import com.melnetix.util.SecurityUtils;
import com.melnetix.util.SystemUtils;
import com.melnetix.util.YileUtil;
import com.google.gson.Gson;
import org.xutils.x;

import java.util.HashMap;
import java.util.Map;

public class ChannelHttpUtil {

    /**
     * The activity is used to show the error toast and to launch the notice web page.
     */
    private final Activity context;
    private Handler handler;
    private final ChannelHttpHandle channelHttpHandle;
    private final ChannelManager mChannelManager;
    public ChannelManager getmChannelManager() {
        return mChannelManager;
    }

    public ChannelHttpUtil(Activity mContext, ChannelHttpHandle channelHttpHandle, ChannelManager channelManager) {
        this.context = mContext;
        this.channelHttpHandle = channelHttpHandle;
        this.mChannelManager = channelManager;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }

    /**
     * 请求init数据
     */
    public void init() {
        // Channel names with the QK prefix are sent as plain "QK": "QK123" sends "QK", while other
        // names are sent unchanged.
        ProxyUtils.getHttpProxy().init(channelHttpHandle,
                SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getChannelName().startsWith("QK") ? "QK" : SessionUtils.getInstance().getChannelName(),
                DataUtils.getDeviceId());
    }

    public void saveRoleInfo(Map<String, String> dataMap){
        String level = dataMap.get("level");
        String experience = dataMap.get("experience");
        String roleId = dataMap.get("roleId");
        String roleName = dataMap.get("roleName");
        String serverId = dataMap.get("serverId");
        String serverName = dataMap.get("serverName");
        String attach = dataMap.get("attach");

        // Missing role fields are sent as empty strings. "type" is the exception and is passed as
        // it is, so it may be null.
        ProxyUtils.getHttpProxy().saveRoleInfo(channelHttpHandle,
                SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getChannelName(),
                SessionUtils.getInstance().getThirdUserId(),
                dataMap.get("type"),
                level == null ? "" : level,
                roleId == null ? "" : roleId,
                roleName == null ? "" : roleName,
                serverId == null ? "" : serverId,
                serverName == null ? "" : serverName,
                experience == null ? "" : experience,
                attach == null ? "" : attach);

    }


    public void saveToken() {
        // The ext info is rebuilt on each call, so it reflects the current login type and session
        // ext map.
        ProxyUtils.getHttpProxy().saveToken(this,
                SessionUtils.getInstance().getThirdToken(),
                SessionUtils.getInstance().getUserName(),
                SessionUtils.getInstance().getChannelName(),
                SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getThirdAppid(),
                SystemUtils.getDeviceInfo(),
                SessionUtils.getInstance().getThirdUserId(),
                SessionUtils.getInstance().getChannelToken(),
                SessionUtils.getInstance().getUserIdCard(),
                getExtInfo(),
                SessionUtils.getInstance().getPi()
                );
    }

    public void refreshSaveToken(FusionBean bean) {
        // Only code "1" counts as success. Any other code, including null, fails the login with
        // the server's message.
        if ("1".equals(bean.getCode())) {
            //data为juefeng uid
            SessionUtils.getInstance().setJFUserId(String.valueOf(bean.getData()));
            SessionUtils.getInstance().setJFToken(bean.getToken());

            DataUtils.putJfUserId(bean.getData().toString());
            // Unlike the V3 handler, the token is not stored through DataUtils here, only in the
            // session and the login session store.
            JFLoginSessionUtils.putSession(bean.getToken());

            //切换账号流程：主流程登录后执行交易中心通知
            if (JFInitUtil.switchType_login.equals(SessionUtils.getInstance().getSwitchType())) {
                // The token in the URL is the one set just above. For example, it produces
                // "<notice>?appType=android&token=T&appInfo=C", with T the new fusion token and C
                // the channel id.
                WebViewActivity
                        .createWebViewActivity(context, String
                                .format("%s?appType=android&token=%s&appInfo=%s", Constance.transferNotice_afterLogin,
                                        SessionUtils.getInstance().getJFToken(),
                                        SessionUtils.getInstance().getChannelId()));
                return;
            }

            //当前二次实名，用户信息
            if (SessionUtils.getInstance().getAge() <= 0 && bean.getRealNameInfo().getAge() > 0){
                SessionUtils.getInstance().setAge(bean.getRealNameInfo().getAge());
                // A birthday is derived from the server age only when the session birthday is null
                // or empty.
                if (SessionUtils.getInstance().getBirthday() == null || SessionUtils.getInstance().getBirthday().length() == 0){
                    SessionUtils.getInstance().setBirthday(YileUtil.getBirthdayByAge(bean.getRealNameInfo().getAge()));
                }
            }

            //三方userid
            if (bean.getRealNameInfo().getThirdUserId() != null && !"".equals(bean.getRealNameInfo().getThirdUserId())){
                String thirdUserId = bean.getRealNameInfo().getThirdUserId();
                SessionUtils.getInstance().setThirdUserId(thirdUserId);
                DataUtils.putThirdUserId(thirdUserId);
                mChannelManager.getChannelInterface().syncUserId(thirdUserId);

            }

            // This runs last, so the request carries the third-party id that was just updated.
            secondRealName();
        } else {
            mChannelManager.getCallback().onLoginFail(bean.getMsg());
        }
    }

    /**
     * Sends the same parameters as saveToken, but through the V3 endpoint, with this object as the
     * receiver.
     */
    public void saveTokenV3() {
        Log.d("ZALBETRO_BASE", "saveTokenV3() called");
        ProxyUtils.getHttpProxy().saveTokenV3(
                this,
                SessionUtils.getInstance().getThirdToken(),
                SessionUtils.getInstance().getUserName(),
                SessionUtils.getInstance().getChannelName(),
                SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getThirdAppid(),
                SystemUtils.getDeviceInfo(),
                SessionUtils.getInstance().getThirdUserId(),
                SessionUtils.getInstance().getChannelToken(),
                SessionUtils.getInstance().getUserIdCard(),
                getExtInfo(),
                SessionUtils.getInstance().getPi()
        );
    }

    /**
     * Same steps as refreshSaveToken, except that the token is also stored through DataUtils.
     */
    public void refreshSaveTokenV3(FusionBean bean) {
        if ("1".equals(bean.getCode())) {
            //data为juefeng uid
            SessionUtils.getInstance().setJFUserId(String.valueOf(bean.getData()));
            SessionUtils.getInstance().setJFToken(bean.getToken());
            DataUtils.putJfToken(bean.getToken());
            DataUtils.putJfUserId(bean.getData().toString());
            JFLoginSessionUtils.putSession(bean.getToken());

            //切换账号流程：主流程登录后执行交易中心通知
            if (JFInitUtil.switchType_login.equals(SessionUtils.getInstance().getSwitchType())) {
                WebViewActivity
                        .createWebViewActivity(context, String
                                .format("%s?appType=android&token=%s&appInfo=%s", Constance.transferNotice_afterLogin,
                                        SessionUtils.getInstance().getJFToken(),
                                        SessionUtils.getInstance().getChannelId()));
                return;
            }

            //当前二次实名，用户信息
            if (SessionUtils.getInstance().getAge() <= 0 && bean.getRealNameInfo().getAge() > 0){
                SessionUtils.getInstance().setAge(bean.getRealNameInfo().getAge());
                if (SessionUtils.getInstance().getBirthday() == null || SessionUtils.getInstance().getBirthday().length() == 0){
                    SessionUtils.getInstance().setBirthday(YileUtil.getBirthdayByAge(bean.getRealNameInfo().getAge()));
                }
            }

            //三方userid
            if (bean.getRealNameInfo().getThirdUserId() != null && !"".equals(bean.getRealNameInfo().getThirdUserId())){
                String thirdUserId = bean.getRealNameInfo().getThirdUserId();
                SessionUtils.getInstance().setThirdUserId(thirdUserId);
                DataUtils.putThirdUserId(thirdUserId);
                mChannelManager.getChannelInterface().syncUserId(thirdUserId);

            }

            // The V3 path reports a sync success instead of starting the second real-name check,
            // so no age gate applies here.
            mChannelManager.getCallback().onSyncSuccess();

        } else {
            mChannelManager.getCallback().onLoginFail(bean.getMsg());
        }
    }

    public void refreshErrorSaveToken(Integer errorCode, String errorMessage) {
        // Failure shows a toast and fails the login.
        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        mChannelManager.getCallback().onLoginFail(errorMessage);
    }

    public void exitGame() {
        // Each field is Base64-encoded on its own. The timestamp is the current epoch milliseconds
        // as a decimal string, for example "1700000000000", before encoding.
        ProxyUtils.getHttpProxy().logout(this,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFToken()),
                SecurityUtils.encodeBase64String(Constance.from),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getJFAppid()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdAppid()),
                SecurityUtils.encodeBase64String(String.valueOf(System.currentTimeMillis())),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()));

    }

    public void refreshErrorLogout(Integer errorCode, String errorMessage) {
    }

    public void refreshLogout(FusionBean bean) {
    }

    //二次实名核实
    private void secondRealName() {
        // The third-party user id fills both the second and the last argument. The outcome goes to
        // the handle's refreshSecondRealname path, not to this object.
        ProxyUtils.getHttpProxy().secondRealname(
                channelHttpHandle,
                SessionUtils.getInstance().getThirdToken(),
                SessionUtils.getInstance().getThirdUserId(),
                SessionUtils.getInstance().getChannelName(),
                SessionUtils.getInstance().getJFAppid(),
                SessionUtils.getInstance().getThirdAppid(),
                SystemUtils.getDeviceInfo(),
                SessionUtils.getInstance().getThirdUserId());
    }

    /**
     * Builds the ext map with fixed keys that default to "", and loginType defaults to
     * "CHANNEL_LOGIN". Session ext entries are copied afterwards and can overwrite earlier keys
     * such as packageName. "token" is set to "" only when there is no ext map. Each ext value must
     * be a String, or the cast throws ClassCastException. With no ext and no data, the map holds
     * md5Sign, packageName, loginType, mobile, token and deviceId. HashMap gives the JSON keys no
     * fixed order.
     */
    private String getExtInfo() {
        Map<String, String> map = new HashMap<>();
        if (SystemUtils.getPackageSign() != null) {
            map.put("md5Sign", SystemUtils.getPackageSign());
        } else {
            map.put("md5Sign", "");
        }

        if (x.app().getPackageName() != null) {
            map.put("packageName", x.app().getPackageName());
        } else {
            map.put("packageName", "");
        }

        if (SessionUtils.getInstance().getLoginType() != null) {
            map.put("loginType", SessionUtils.getInstance().getLoginType());
        } else {
            map.put("loginType", "CHANNEL_LOGIN");
        }

        map.put("mobile", "");

        if (SessionUtils.getInstance().getExt() != null) {
            for (String s : SessionUtils.getInstance().getExt().keySet()) {
                map.put(s, (String) SessionUtils.getInstance().getExt().get(s));
            }
        } else {
            map.put("token", "");
        }

        if (!TextUtils.isEmpty(DataUtils.getDeviceId())) {
            map.put("deviceId", DataUtils.getDeviceId());
        } else {
            map.put("deviceId", "");
        }

        String str = new Gson().toJson(map);
        // 只记录字段名，避免把token等敏感值写进日志
        Log.d("ZALBETRO_BASE", String.format("extInfo keys = %s", map.keySet()));
        // getBytes uses the platform default charset, which is UTF-8 on Android. NO_WRAP keeps the
        // Base64 text on one line with no trailing newline.
        return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Calls saveToken again each time it is run.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            saveToken();
        }
    };
}
