/*
 * Sends one anti-addiction heartbeat built from the session's token, channel id, user id and
 * channel name, signed with SignUtil. refreshHeartBeat acts on the response: codes 901 to 903 open
 * a health tip dialog wired to the stored listener, and 908 forces real-name verification. The
 * activity saved by syncHeartbeatUtil is the one refreshHeartBeat uses, so a sync must come first.
 */
package com.zalbetro.sdk.manager.util.heartBeat;

import android.app.Activity;

import com.zalbetro.sdk.manager.realname.RealNameVerifyUtil;
import com.zalbetro.sdk.manager.util.SessionUtils;
import com.zalbetro.sdk.manager.util.SignUtil;
import com.melnetix.bean.BaseResult;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.util.SecurityUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HeartbeatUtil {

    private Activity activity;
    private final Gson mGson = new Gson();
    private static final String TAG = "JALNOMEX";
    private HealthTipDialog.HealthTipEvent event;

    public HeartbeatUtil(HealthTipDialog.HealthTipEvent healthTipEvent) {
        event = healthTipEvent;
    }

    /**
     * 防沉迷心跳接口
     */
    public void syncHeartbeatUtil(Activity context) {
        // Kept for refreshHeartBeat, which shows dialogs on this activity.
        activity = context;

        // Map values are Base64 encoded because buildMysign decodes them before signing. These
        // keys are the names covered by the signature, and the same timestamp is signed and sent.
        String timestamp = SecurityUtils.encodeBase64String(System.currentTimeMillis() + "");
        Map<String, String> map = new HashMap<>();
        map.put("token", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdToken()));
        map.put("appInfo", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelId()));
        map.put("timestamp", timestamp);
        map.put("thirdUserId", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()));
        map.put("thirdType", SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()));

        // Arguments follow the same order as the map entries. Each session value is read and
        // encoded again here, separately from the map.
        ProxyUtils.getHttpProxy().heartBeat(
                this,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdToken()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelId()),
                timestamp,
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getThirdUserId()),
                SecurityUtils.encodeBase64String(SessionUtils.getInstance().getChannelName()),
                SignUtil.buildMysign(map));

    }

    public void refreshHeartBeat(BaseResult result) {
        // Concatenation turns the code into a string, so a null code becomes "null" and falls to
        // default.
        switch (result.getCode() + "") {
            case "901":
            case "902":
            case "903":
                // A new dialog is made for each response. With codes 901 to 903, HealthTipDialog
                // keeps its layout's default buttons.
                new HealthTipDialog(activity, result.getCode(), result.getMsg())
                        .setCallback(event)
                        .show();
                break;
            case "908":
                RealNameVerifyUtil.getInstance()
                    .forceVerify(activity);
                break;
            default:
                break;
        }

    }

    /**
     * Request errors are dropped, and the next timer run sends the following heartbeat.
     */
    public void refreshErrorHeartBeat(Integer errorCode, String msg) {

    }

}
