package com.zalbetro.sdk.juefengsdk.interf;

import com.zalbetro.sdk.juefengsdk.services.bean.CreatOrderInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.LoginErrorMsg;
import com.zalbetro.sdk.juefengsdk.services.bean.LogincallBack;
import com.zalbetro.sdk.juefengsdk.services.bean.PayFaildInfo;
import com.zalbetro.sdk.juefengsdk.services.bean.PaySuccessInfo;

/**调用sdk后，需要获取接口如 登录，登出，成功，失败
 * 等回调，在回调中传输有用信息给cp，如登录后的登录数据，保存的
 * 角色信息等
 *  */
public interface SDKEventListener {
    /**
     * 游戏登录成功回调
     *
     * @param info 登录成功后的回调信息
     */
    void onLoginSuccess(LogincallBack info);

    /**
     * 游戏登录失败回调
     *
     * @param errorMsg 参考 {@link LoginErrorMsg}
     */
    void onLoginFailed(LoginErrorMsg errorMsg);

    /**
     * 切换成功后的回调（已废弃）
     *
     */
    @Deprecated
    void onSwitchAccountSuccess(LogincallBack info);

    /**
     * 游戏切换用户时回调（已废弃）
     *
     */
    @Deprecated
    void onGameSwitchAccount();

    /**
     * 游戏登出回调，需要切换到登录页重新登录
     *
     */
    void onLogoutLogin();

    /**
     * CP成功创建订单后，会回调该方法
     * @param creatOrderInfo 创建的订单信息
     *
     */
    void onCreatedOrder(CreatOrderInfo creatOrderInfo);

    /**
     * 充值成功后游戏回调该方法进行游戏金额发放
     *
     * @param info 充值成功的回调信息 {@link PaySuccessInfo}
     */
    void onPaySuccessCallback(PaySuccessInfo info);

    /**
     * 充值失败后游戏回调该方法通知失败
     *
     * @param info 失败信息
     */
    void onPayFaildCallback(PayFaildInfo info);

    /**
     * 游戏的同步成功回调方法
     *
     */
    void onSyncSuccess();

    /**
     * 游戏的同步失败回调方法
     *
     * @param message 失败信息
     */
    void onSyncFailure(String message);

    /**
     * 游戏的初始化回调
     *
     * @param s       初始化信息
     * @param isFirst 是否第一次初始化成功
     */
    void onInitSuccess(String s, boolean isFirst);

    /**
     * 游戏的初始化失败回调
     *
     * @param s 初始化失败信息
     */
    void onInitFaild(String s);

    /**
     * 登出游戏弹框的"确定"回调接口，用于执行 确定登出的逻辑代码
     */
    void onExit(String confirm);

    /**
     * 取消退出游戏回调，关闭登出游戏弹框时进入该方法
     */
    void onCancleExit(String cancle);
}
