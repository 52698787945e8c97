/*
 * Keeps account, session, payment-password, real-name, notice and privacy settings in PreferUtils
 * through static put/get pairs, plus two flags held only in static fields. Several values are
 * stored as strings and read as booleans by comparing against "1", and the notice time check
 * reuses DataUtils.ONE_DAY_MILLIS. Login state has two sources: isLogin reads the persisted
 * session, while isJFLogin reads an in-memory flag that clearSession also resets.
 */
package com.melnetix.util;

import android.content.Context;
import android.text.TextUtils;

/**
 *
 * 描述: 角色登陆、角色服务器登陆及其他角色服务器相关操作信息存取工具类.
 */

public class JFLoginSessionUtils {
    /**
     * In memory only: starts false each time the process starts and is never persisted.
     */
    private static boolean isJFLogin = false;//isLogin
    /**
     * Also in memory; stays true until putIsUseChannelLogin changes it.
     */
    private static boolean isUseChannelLogin = true;//是否使用渠道登陆
    private JFLoginSessionUtils(){}


    public static void putUserAccount(String userAccount) {
        PreferUtils.put("userAccount", userAccount);
    }

    public static String getUserAccount() {
        return PreferUtils.getString("userAccount","");
    }

    public static void putMobile(String mobile) {
        PreferUtils.put("mobile",mobile);
    }

    public static String getMobile() {
        return PreferUtils.getString("mobile", "");
    }

    public static void putBindMobileTip(boolean isOrNotTip) {
        PreferUtils.put("isOrNotTip",isOrNotTip);
    }

    public static boolean getBindMobileTip() {
        // Defaults to true when nothing was stored.
        return PreferUtils.getBoolean("isOrNotTip", true);
    }


    public static void putLoginPassword(String loginPassword) {
        PreferUtils.put("loginPassword",loginPassword);
    }

    public static String getLoginPassword() {
        return PreferUtils.getString("loginPassword", "");
    }

    public static boolean isPayPasswordFlag(){
        String payPwd = PreferUtils.getString("payPasswordFlag", "");
        // True for any value except "0", including the empty default, so an unset flag reads as
        // true.
        return !TextUtils.equals(payPwd, "0");
    }

    public static void putRealFlag(String realFlag){
        PreferUtils.put("realFlag", realFlag);
    }
    // 是否实名认证 false未实名 true 已实名
    public static boolean isRealFlag(){
        String realFlag = PreferUtils.getString("realFlag", "");
        // Only the exact string "1" yields true; an unset key gives false.
        return TextUtils.equals(realFlag, "1");
    }

    //是否登录强弹实名 false不需要弹 true 弹窗
    public static void putIsLoginOpenRealNamePage(boolean loginOpenRealNamePage){
        PreferUtils.put("isLoginOpenRealNamePage", loginOpenRealNamePage);
    }
    public static boolean isLoginOpenRealNamePage(){
        // The real-name page flags for login and payment are booleans defaulting to false when
        // unset.
        return PreferUtils.getBoolean("isLoginOpenRealNamePage", false);
    }
    // 登录强弹实名，是否可以关闭 false不可以关闭 true 可以关闭
    public static void putIsLoginRealNamePageCloseAble(boolean isLoginRealNamePageCloseAble){
        PreferUtils.put("loginRealNamePageCloseAble", isLoginRealNamePageCloseAble);
    }
    public static boolean isLoginRealNamePageCloseAble(){
        return PreferUtils.getBoolean("loginRealNamePageCloseAble", false);
    }
    // 支付时是否弹出实名窗口 false 支付不需要弹窗 true 弹窗
    public static void putIsPayOpenRealNamePage(boolean payOpenRealNamePage){
        PreferUtils.put("payOpenRealNamePage", payOpenRealNamePage);
    }
    public static boolean isPayOpenRealNamePage(){
        return PreferUtils.getBoolean("payOpenRealNamePage", false);
    }
    // 支付时，实名窗口是否可以关闭 false不可以关闭 true 可以关闭
    public static void putIsPayRealNamePageCloseAble(boolean isPayRealNamePageCloseAble){
        PreferUtils.put("payRealNamePageCloseAble", isPayRealNamePageCloseAble);
    }
    public static boolean isPayRealNamePageCloseAble(){
        return PreferUtils.getBoolean("payRealNamePageCloseAble", false);
    }
    // 是否强制实名
    public static void putForceRealFlag(String realFlag){
        PreferUtils.put("realForceFlag", realFlag);
    }
    public static boolean isForceRealFlag(){
        String realFlag = PreferUtils.getString("realForceFlag", "");
        // Forced real-name follows the same rule: true only for the stored string "1".
        return TextUtils.equals(realFlag, "1");
    }

    //实名画面的显示设置
    public static void putRealNameDisplay(String display){
        PreferUtils.put("realNameDisplay",display);
    }
    public static String getRealNameDisplay(){
        return PreferUtils.getString("realNameDisplay", "");
    }

    public static void putAutomaticLogin(boolean automaticLogin) {
        PreferUtils.put("automaticLogin",automaticLogin);
    }

    public static boolean getAutomaticLogin() {
        // Automatic login defaults to true when nothing has been saved.
        return PreferUtils.getBoolean("automaticLogin", true);
    }

    public static void putSession(String session) {
        PreferUtils.put("session",session);
    }

    public static void putRefreshToken(String refreshToken) {
        PreferUtils.put("refreshToken",refreshToken);
    }

    public static String getRefreshToken() {
        // The default is null, unlike the other string getters, so callers must handle a null
        // token.
        return PreferUtils.getString("refreshToken", null);
    }

    public static String getSession() {
        return PreferUtils.getString("session","");
    }

    /**
     * Empties the stored session, which makes isLogin false, and resets the in-memory isJFLogin
     * flag.
     */
    public static void clearSession() {
        PreferUtils.put("session","");
        putJFLogin(false);
    }

    public static boolean isLogin() {
        String session = getSession();
        // Any non-empty session counts as logged in; its content is not checked.
        return !TextUtils.equals(session, "");
    }

    public static void putChannleId(String channelId) {
        PreferUtils.put("channelId",channelId);
    }

    public static String getChannelId(Context ctx) {
        String metaData = SystemUtils.getMetaData("JF_APPID", ctx);
        // With no stored channel id, the default is the JF_APPID meta-data value plus "_654_1", so
        // "abc" becomes "abc_654_1".
        return PreferUtils.getString("channelId", metaData + "_654_1" );
    }

    public static void putRemain(String remain) {
        PreferUtils.put("remain",remain);
    }

    public static String getRemain() {
        // The balance is kept as a string and defaults to "0".
        return PreferUtils.getString("remain", "0");
    }

    public static void putHasPayPwd(String hasPayPwd) {
        PreferUtils.put("hasPayPwd",hasPayPwd);
    }

    public static boolean getHasPayPwd() {
        // Unset defaults to "0", so no stored value means no pay password.
        String hasPayPwd = PreferUtils.getString("hasPayPwd", "0");
        return TextUtils.equals("1", hasPayPwd);
    }


    public static void putDeviceId(String deviceId) {
        PreferUtils.put("deviceId",deviceId);
    }

    public static String getDeviceId() {
        // Key "deviceId" defaults to "1" and is separate from the "_deviceId" key in DataUtils.
        return PreferUtils.getString("deviceId", "1");
    }

    public static void putPi(String pi) {
        PreferUtils.put("pi", pi);
    }

    public static String getPi() {
        return PreferUtils.getString("pi", "");
    }

    public static void putUserId(String userId) {
        PreferUtils.put("userId", userId);
    }
    public static String getUserId() {
        return PreferUtils.getString("userId", "");
    }

    public static void putSmallAccountId(String smallAccountId) {
        PreferUtils.put("SmallAccountId", smallAccountId);
    }
    public static String getSmallAccountId() {
        return PreferUtils.getString("SmallAccountId", "");
    }

    public static void putAge(int age) {
        PreferUtils.put("age", age);
    }
    public static int getAge() {
        return PreferUtils.getInt("age", 0);
    }

    public static void putJfPrivacy(String jfPrivacy) {
        PreferUtils.put("JfPrivacy", jfPrivacy);
    }

    public static boolean getJfPrivacy() {
        // Defaults to "1", so privacy reads as true until another value is stored.
        String jfPrivacy = PreferUtils.getString("JfPrivacy", "1");

        return TextUtils.equals("1", jfPrivacy);
    }

    public static void putGongGaoTip(String tip) {
        PreferUtils.put("GongGaoTip", tip);
    }

    public static boolean getGongGaoTip() {
        // The notice tip defaults to "0", so it reads false until "1" is stored.
        String gonggaoTip = PreferUtils.getString("GongGaoTip", "0");

        return TextUtils.equals("1", gonggaoTip);
    }


    public static void putGonggaoTime(Long gonggaoTime) {
        PreferUtils.put("GonggaoTime", gonggaoTime);
    }

    /**
     * True when more than one day has passed since the stored time, and an unset time (0) also
     * gives true. At exactly 86,400,000 ms this gives false, while DataUtils.jfUserIdIsOver gives
     * true.
     */
    public static boolean getGonggaoTime() {
        long time = PreferUtils.getLong("GonggaoTime", 0);
        long last = System.currentTimeMillis() - time;
        if(last > DataUtils.ONE_DAY_MILLIS){
            return true;
        }
        return false;
    }

    public static boolean getUserXieYiTip() {
        return PreferUtils.getBoolean("userXieYiTip", false);
    }

    public static void putUserXieYiTip(boolean tip) {
          PreferUtils.put("userXieYiTip", tip);
    }


    public static boolean getSwitchFlag() {
        return PreferUtils.getBoolean("SwitchFlag", false);
    }

    public static void putSwitchFlag(boolean tip) {
        PreferUtils.put("SwitchFlag",tip);
    }


    public static String getScreenInfo() {
        // Returns "2" when no screen info has been stored.
        return PreferUtils.getString("ScreenInfo", "2");
    }

    public static void putScreenInfo(String tip) {
        PreferUtils.put("ScreenInfo", tip);
    }


    /**
     * Reflects only putJFLogin and clearSession calls made in this process, not the persisted
     * session.
     */
    public static boolean isJFLogin() {
        return isJFLogin;
    }

    public static void putJFLogin(boolean JFLogin) {
        isJFLogin = JFLogin;
    }

    public static boolean isIsUseChannelLogin() {
        return isUseChannelLogin;
    }

    public static void putIsUseChannelLogin(boolean isUseChannelLogin) {
        JFLoginSessionUtils.isUseChannelLogin = isUseChannelLogin;
    }
}
