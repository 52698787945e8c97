/*
 * Wraps PreferUtils key-value storage in static getters and setters, one string key per value, so
 * tokens, user ids, login-channel flags, agreement data and timestamps persist between runs.
 * Getters return a fixed default when a key is absent, mostly an empty string or false.
 * updateJFUserId and jfUserIdIsOver work as a pair: the first stamps the current time, the second
 * measures against it. clearUserData resets only the login-related subset of these keys, and
 * renaming any key string stops earlier saved values from being read.
 */
package com.melnetix.util;

/**
 * <br/>description sharedPrepar工具类
 */
public class DataUtils {

    /**
     * 86,400,000 ms; the int product fits below Integer.MAX_VALUE before being widened to long.
     */
    public static final long ONE_DAY_MILLIS = 1000*60*60*24; //一天的毫秒数


    public static void putThirdUserId(String thirdUserId) {
        PreferUtils.put("thirdUserId", thirdUserId);
    }

    //用户上传uid（SDK）
    public static String getThirdUserId() {
        return PreferUtils.getString("thirdUserId", "");
    }



    public static void putThirdAppId(String thirdAppId) {
        PreferUtils.put("thirdAppId", thirdAppId);
    }

    public static String getThirdAppId() {
        return PreferUtils.getString("thirdAppId", "");
    }

    public static void putThirdToken(String thirdToken) {
        PreferUtils.put("thirdToken", thirdToken);
    }

    public static String getThirdToken() {
        return PreferUtils.getString("thirdToken", "");
    }

    public static void putJfUserId(String jfUserId) {
        PreferUtils.put("jfUserId", jfUserId);
    }

    public static String getJfUserId() {
        return PreferUtils.getString("jfUserId", "");
    }

    /**
     * True when no JF user id is stored; an absent key counts as missing because the getter
     * defaults to empty.
     */
    public static boolean noJfUserId(){
        String userId = getJfUserId();
        return null == userId || userId.isEmpty();
    }

    public static void updateJFUserId(){
        // Stores the moment of the last id refresh, which jfUserIdIsOver reads back.
        PreferUtils.put("jfUserIdUpdate", System.currentTimeMillis());
    }

    public static boolean jfUserIdIsOver(){
        // An unset timestamp reads as 0, so the elapsed time is huge and the method reports
        // expired.
        long time = PreferUtils.getLong("jfUserIdUpdate", 0);
        long last = System.currentTimeMillis() - time;
        // Example: stamped 3,600,000 ms ago gives a value below one day, so false; exactly
        // 86,400,000 ms ago is not below, so true.
        if(last < ONE_DAY_MILLIS){
            return false;
        }
        return true;
    }

    public static void putJfToken(String jfToken) {
        PreferUtils.put("jfToken", jfToken);
    }

    public static String getJfToken() {
        return PreferUtils.getString("jfToken", "");
    }



    public static boolean noJfToken(){
        String token = getJfToken();
        return null == token || token.isEmpty();
    }

    /**
     * Key "thirdAppid" differs in case from "thirdAppId" used by putThirdAppId, so the two setters
     * store separate values.
     */
    public static void putThirdAppid(String baseAppId) {
        PreferUtils.put("thirdAppid", baseAppId);
    }

    public static String getThirdAppid() {
        return PreferUtils.getString("thirdAppid", "");
    }




    public static void putHuaweiTip(String thirdUserId) {
        PreferUtils.put("HuaweiTip", thirdUserId);
    }

    public static String getHuaweiTip() {
        return PreferUtils.getString("HuaweiTip", "");
    }

    // 保存订单时间
    public static void putOrderCreateTime(String orderCreateTime) {
        // Order time is kept as a string; getOrderCreateTime returns empty when none was saved.
        PreferUtils.put("orderCreateTime", orderCreateTime);
    }

    public static String getOrderCreateTime() {
        return PreferUtils.getString("orderCreateTime", "");
    }

    public static void setChannelName(String value) {
        PreferUtils.put("channelName", value);
    }

    public static String getChannelName() {
        return PreferUtils.getString("channelName", "");
    }

    public static void setRoleLevel(Integer value) {
        PreferUtils.put("RoleLevel", value);
    }

    public static int getRoleLevel() {
        // Defaults to level 1, not 0, when nothing has been stored.
        return PreferUtils.getInt("RoleLevel", 1);
    }

    //移动后台配置
    public static String getMobileConfig() {
        return PreferUtils.getString("mobileConfig", "");
    }

    public static void setMobileConfig(String value) {
        PreferUtils.put("mobileConfig", value);
    }

    //全局配置
    public static boolean getGolbalFlag() {
        return PreferUtils.getBoolean("globalConfig", false);
    }

    public static void setGolbalFlag(boolean value) {
        PreferUtils.put("globalConfig", value);
    }

    //用户勾选游戏规则
    public static boolean getRuleAgree() {
        return PreferUtils.getBoolean("ruleAgree", false);
    }

    public static void setRuleAgree(boolean value) {
        PreferUtils.put("ruleAgree", value);
    }

    /**
     * Login-channel flags are kept as strings, not booleans; each getter returns empty when unset.
     */
    public static String getLoginByGoogle() {
        return PreferUtils.getString("loginByGoogle", "");
    }

    public static void setLoginByGoogle(String value) {
        PreferUtils.put("loginByGoogle", value);
    }

    public static String getLoginByFaceBook() {
        return PreferUtils.getString("loginByFaceBook", "");
    }

    public static void setLoginByFaceBook(String value) {
        PreferUtils.put("loginByFaceBook", value);
    }

    public static String getLoginByVK() {
        return PreferUtils.getString("loginByVK", "");
    }

    public static void setLoginByVK(String value) {
        PreferUtils.put("loginByVK", value);
    }

    public static String getLoginByEmail() {
        return PreferUtils.getString("loginByEmail", "");
    }

    public static void setLoginByEmail(String value) {
        PreferUtils.put("loginByEmail", value);
    }

    public static String getLoginByLine() {
        return PreferUtils.getString("loginByLine", "");
    }

    public static void setLoginByLine(String value) {
        PreferUtils.put("loginByLine", value);
    }

    public static void setLoginState(boolean value) {
        PreferUtils.put("_loginState", value);
    }

    public static boolean getLoginState() {
        // Login, guest, second and bind states are booleans defaulting to false, each under its
        // own underscore-prefixed key.
        return PreferUtils.getBoolean("_loginState", false);
    }

    public static void setGuestState(boolean value) {
        PreferUtils.put("_guestState", value);
    }

    public static boolean getGuestState() {
        return PreferUtils.getBoolean("_guestState", false);
    }

    public static void setSecondState(boolean value) {
        PreferUtils.put("_SecondState", value);
    }

    public static boolean getSecondState() {
        return PreferUtils.getBoolean("_SecondState", false);
    }

    public static void setBindState(boolean value) {
        PreferUtils.put("_bindAccount", value);
    }

    public static boolean getBindState() {
        return PreferUtils.getBoolean("_bindAccount", false);
    }

    public static void setDeviceId(String value) {
        PreferUtils.put("_deviceId", value);
    }

    public static String getDeviceId() {
        // Key "_deviceId" is separate from the "deviceId" key used by JFLoginSessionUtils.
        return PreferUtils.getString("_deviceId", "");
    }

    public static void setGoogleLoginKey(String value) {
        PreferUtils.put("_googleLoginKey", value);
    }

    public static String getGoogleLoginKey() {
        return PreferUtils.getString("_googleLoginKey", "");
    }

    public static void setAgreementFlag(String value) {
        PreferUtils.put("_agreementFlag", value);
    }

    public static String getAgreementFlag() {
        return PreferUtils.getString("_agreementFlag", "");
    }

    public static void setAgreementUrl(String value) {
        PreferUtils.put("_agreementUrl", value);
    }

    public static String getAgreementUrl() {
        return PreferUtils.getString("_agreementUrl", "");
    }

    public static void setAgreementVersion(String value) {
        PreferUtils.put("_agreementVersion", value);
    }

    public static String getAgreementVersion() {
        return PreferUtils.getString("_agreementVersion", "");
    }

    public static void setAgreementState(boolean value) {
        PreferUtils.put("_agreementState", value);
    }

    public static boolean getAgreementState() {
        return PreferUtils.getBoolean("_agreementState", false);
    }

    // 保存登录方式
    public static void setLoginType(String value) {
        PreferUtils.put("_loginType", value);
    }

    public static String getLoginType() {
        // An absent key yields "jf" rather than an empty string.
        return PreferUtils.getString("_loginType", "jf");
    }

    // 清除登录所有信息
    public static void clearUserData(){
        // Resets the login and guest flags and empties the third-party and JF ids and tokens;
        // device id, login type, app ids, agreement data and channel flags are kept.
        DataUtils.setLoginState(false);
        DataUtils.setGuestState(false);
        DataUtils.putThirdUserId("");
        DataUtils.putJfToken("");
        DataUtils.putJfUserId("");
        DataUtils.putThirdToken("");
    }

    public static void putCurrentTimeMillis(long currentTimeMillis) {
        PreferUtils.put("currentTimeMillis", currentTimeMillis);
    }

    public static long getCurrentTimeMillis() {
        return PreferUtils.getLong("currentTimeMillis", 0);
    }
}
