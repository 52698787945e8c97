/*
 * Holds the SDK's login session and configuration in one process-wide object reached through
 * getInstance. It stores the third-party and platform tokens and user ids, app ids and keys, the
 * channel name, real-name data, role info, init data and extra parameters. Callers write these
 * fields through setters and read them later from anywhere, and the accessors use no locking. Only
 * getChannelId reads stored preferences. logout clears the identity fields and keeps the app
 * configuration.
 */
package com.zalbetro.sdk.manager.util;

import android.text.TextUtils;

import com.melnetix.util.PreferUtils;
import com.google.gson.Gson;

import java.util.Map;

public class SessionUtils {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static SessionUtils instance;
    /**
     * 三方平台的token
     */
    private String thirdToken = "";
    /**
     * 渠道sdk返回的token，整合渠道不用管
     */
    private String channelToken;
    /**
     * 三方平台的userId
     */
    private String thirdUserId = "";
    /**
     * 平台token
     */
    private String JFToken = "";
    /**
     * 平台的userId
     */
    private String JFUserId = "";
    /**
     * 渠道名称
     */
    private String channelName = "";

    private String JFAppid = "";

    private String JFAppkey = "";


    /**
     * 三方平台的appId
     */
    private String thirdAppid = "";

    /**
     * 是否开启实名认证开关
     */
    private Boolean isSwitch = false;

    /**
     * 用户年龄
     */
    private int age = -1;

    /**
     * 用户生日
     */
    private String birthday = "";

    /**
     * 用户真实姓名
     */
    private String userName = "";

    /**
     * 游戏初始化数据
     */
    private String initData = "{}";

    /**
     * 用户身份证号码
     */
    private String userIdCard = "";

    /**
     * 用户实名类型
     */
    private String switchType = "";
    /**
     * 角色信息
     */
    private String roleInfo = "";

    private String pi = "";

    /**
     * google登录key
     */
    private String googleLoginKey = "";


    private String loginType = "";

    /**
     * Stays null until setExt is called. The map passed in is stored by reference, so later
     * changes by the caller show up through getExt.
     */
    private Map<String, String> ext = null;

    private SessionUtils() {
    }

    public static SessionUtils getInstance() {
        // The outer check skips the lock once the object exists. The inner check stops two threads
        // that both passed the outer check from each building an instance.
        if (instance == null) {
            synchronized (SessionUtils.class) {
                if (instance == null) {
                    instance = new SessionUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Converts initData between the map callers see and the JSON string kept in the field.
     */
    private final Gson mGson = new Gson();

    public String getThirdToken() {
        return thirdToken;
    }

    public void setThirdToken(String thirdToken) {
        this.thirdToken = thirdToken;
    }

    public String getChannelToken() {
        return channelToken;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public String getThirdUserId() {
        return thirdUserId;
    }

    public void setThirdUserId(String thirdUserId) {
        this.thirdUserId = thirdUserId;
    }

    public String getJFToken() {
        return JFToken;
    }

    public void setJFToken(String JFToken) {
        this.JFToken = JFToken;
    }

    public String getJFUserId() {
        return JFUserId;
    }

    public void setJFUserId(String JFUserId) {
        this.JFUserId = JFUserId;
    }

    public String getUserName() {
        // TextUtils.isEmpty covers both null and "", so callers always get a non-empty name. The
        // fallback is never written back to the field.
        return TextUtils.isEmpty(userName) ? "Player_001" : userName;
    }

    public void setUserName(String name) {
        this.userName = name;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getJFAppid() {
        return JFAppid;
    }

    public void setJFAppid(String JFAppid) {
        this.JFAppid = JFAppid;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getJFAppkey() {
        return JFAppkey;
    }

    public void setJFAppkey(String JFAppkey) {
        this.JFAppkey = JFAppkey;
    }

    public String getThirdAppid() {
        return thirdAppid;
    }

    public void setThirdAppid(String thirdAppid) {
        this.thirdAppid = thirdAppid;
    }

    public String getChannelId() {
        // A channelId saved in preferences wins. Otherwise the value is built from the current
        // JFAppid, so JFAppid "1001" gives "1001_654_1", and it changes if JFAppid is set later.
        return PreferUtils.getString("channelId", getJFAppid() + "_654_1");
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public Map<String, String> getInitData() {
        // The field starts as "{}", so this returns an empty map before any setInitData. Each call
        // parses a new map, so editing the result does not change the stored data.
        // setInitData(null) stores "null", and this then returns null.
        return mGson.fromJson(initData, Map.class);
    }

    public void setInitData(Map<String, String> initData) {
        // Stores a JSON snapshot, so later changes to the passed map are not seen.
        this.initData = mGson.toJson(initData);
    }

    public String getSwitchType() {
        return switchType;
    }

    public void setSwitchType(String switchType) {
        this.switchType = switchType;
    }

    public String getUserIdCard() {
        return userIdCard;
    }

    public void setUserIdCard(String userIdCard) {
        this.userIdCard = userIdCard;
    }

    public String getRoleInfo() {
        return roleInfo;
    }

    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }

    /**
     * Resets only the user identity fields, with age going back to its unset value of -1. App ids
     * and keys, channel name and token, userName, the switch flags, initData, roleInfo, pi,
     * googleLoginKey and ext survive a logout.
     */
    public void logout() {
        thirdUserId = "";
        thirdToken = "";
        JFToken = "";
        JFUserId = "";
        userIdCard = "";
        birthday = "";
        age = -1;
        loginType = "";
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getGoogleLoginKey() {
        return googleLoginKey;
    }

    public void setGoogleLoginKey(String googleLoginKey) {
        this.googleLoginKey = googleLoginKey;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }
}
