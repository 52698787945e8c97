/*
 * Sends the init request with Base64-encoded app id, channel name, device id and version code, and
 * handles the outcome in refreshJFInit or refreshJFErrorInit. jfInit stores the context and
 * callback that both refresh methods use, so it must run first. On success an update request or an
 * init-time stop notice wins; otherwise login, agreement and config values go into DataUtils and
 * SessionUtils before onFinish is called.
 */
package com.zalbetro.sdk.manager.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.melnetix.bean.JFInitBean;
import com.melnetix.myhttp.ProxyUtils;
import com.melnetix.ui.activity.WebViewActivity;
import com.melnetix.util.Constance;
import com.melnetix.util.DataUtils;
import com.melnetix.util.SecurityUtils;

public class JFInitUtil {
    public static final String switchType_init = "init";
    public static final String switchType_login = "afterLogin";
    private Context mContext;
    private JFInitCallback mCallback;

    /**
     * @param appId:分配给游戏公司的编号
     * @param thirdType:渠道名
     */
    public void jfInit(Context mContext, String appId, String thirdType, JFInitCallback callback) {
        this.mContext = mContext;
        this.mCallback = callback;
        String versionCode = getVersionCode(mContext);
        // The proxy receives this object, and the refresh methods rely on mContext and mCallback
        // set just above.
        ProxyUtils.getHttpProxy().jfInit(this,
                SecurityUtils.encodeBase64String(appId),
                SecurityUtils.encodeBase64String(thirdType),
                SecurityUtils.encodeBase64String(DataUtils.getDeviceId()),
                SecurityUtils.encodeBase64String(versionCode));
    }

    private String getVersionCode(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // An empty string is returned if the package cannot be found.
            return String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 初始化成功回调
     */
    public void refreshJFInit(JFInitBean result) {
        // The update flag comes first, and onFinish is not called then.
        if (result.getData().isUpdateFlag()) {//升级
            mCallback.updateGame();
        } else if (result.getData().isSwitchFlag() && switchType_init.equals(result.getData().getSwitchType())) {//停服
            // A switch of type "init" opens the notice page, and the callback is not notified.
            WebViewActivity.createWebViewActivity(mContext, String.format("%s?appType=android", Constance.transferNotice_init));
        } else {
            DataUtils.setMobileConfig(result.getData().getMobileConfig());
            DataUtils.setGolbalFlag(result.getData().isGameGlobalFlag());
            SessionUtils.getInstance().setGoogleLoginKey(result.getData().getGoogleLoginKey());
            DataUtils.setGoogleLoginKey(result.getData().getGoogleLoginKey());
            DataUtils.setLoginByEmail(result.getData().getLoginByEmail());
            DataUtils.setLoginByGoogle(result.getData().getLoginByGoogle());
            DataUtils.setLoginByFaceBook(result.getData().getLoginByFaceBook());
            DataUtils.setLoginByLine(result.getData().getLoginByLine());
            DataUtils.setLoginByVK(result.getData().getLoginByVK());
            DataUtils.setAgreementFlag(result.getData().getAgreementFlag());
            DataUtils.setAgreementUrl(result.getData().getAgreementUrl());
            DataUtils.setLoginType(result.getData().getLoginType());
            // The stored version is compared before it is overwritten; on a change the agreement
            // state is cleared, so the agreement must be accepted again.
            if (!result.getData().getAgreementVersion().equals(DataUtils.getAgreementVersion()))
                DataUtils.setAgreementState(false);
            DataUtils.setAgreementVersion(result.getData().getAgreementVersion());


            // A switch of any type other than "init", such as "afterLogin", reaches onFinish with
            // the flag and type unchanged.
            mCallback.onFinish(result.getData().isSwitchFlag(), result.getData().getSwitchType());
        }
    }

    /**
     * 初始化失败回调
     */
    public void refreshJFErrorInit(Integer code, String error) {
        // A failure is reported as no switch with an empty type, and no config is stored.
        mCallback.onFinish(false, "");
    }

    public interface JFInitCallback {
        void onFinish(boolean isSwitchFlag, String switchType);

        void updateGame();
    }

}
