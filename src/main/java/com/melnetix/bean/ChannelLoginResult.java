/*
 * Mutable holder for one login outcome, such as the one ChannelBaseProxy.gameSyncUserId builds and
 * passes to its callback. It is built by chaining setters that return this. Most string getters
 * turn null into a default: an empty string, or "UserName" for username. getToken and getAppId
 * return null as stored. getLoginType maps the LoginType enum to a string constant and falls back
 * to CHANNEL_LOGIN.
 */
package com.melnetix.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户登录状态
 */
public class ChannelLoginResult {
    private String appId;
    private String avatar;//头像链接
    private String pi;
    private String idCard;//身份证
    private String userId;
    private String username;
    private String token;
    private String birthday;
    /**
     * -1 marks an unset age, and getAge returns it unchanged, so callers must test for a negative
     * value.
     */
    private int age = -1;//年龄
    private String channelToken;//渠道可能需要的token
    private  boolean update;//是否需要更新

    /**
     * These are the string forms getLoginType returns. CHANNEL_LOGIN has no enum counterpart and
     * serves as the fallback.
     */
    public static final String GOOGLE_LOGIN = "GOOGLE_LOGIN";
    public static final String VK_LOGIN = "VK_LOGIN";
    public static final String FACEBOOK_LOGIN = "FACEBOOK_LOGIN";
    public static final String ZALBETRO_LOGIN = "ZALBETRO_LOGIN";
    public static final String CHANNEL_LOGIN = "CHANNEL_LOGIN";

    public enum  LoginType{
       ZALBETRO_LOGIN, GOOGLE_LOGIN ,VK_LOGIN,FACEBOOK_LOGIN
    }

    /**
     * Static lookup shared by every instance, filled once in the static block with one entry for
     * each of the four LoginType values.
     */
    private static final Map<LoginType,String>  loginMap = new HashMap<>();

    static {
        loginMap.put(LoginType.GOOGLE_LOGIN,GOOGLE_LOGIN);
        loginMap.put(LoginType.VK_LOGIN,VK_LOGIN);
        loginMap.put(LoginType.FACEBOOK_LOGIN,FACEBOOK_LOGIN);
        loginMap.put(LoginType.ZALBETRO_LOGIN,ZALBETRO_LOGIN);
    }

    private LoginType loginType;
    private Map<String,String> ext;

    public String getAvatar() {
        return avatar == null ? "" :avatar;
    }

    /**
     * Unlike most setters here, this one returns void, so it cannot sit in a setter chain; the
     * same holds for setPi and setAppId.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPi() {
        return pi == null ? "" :pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public String getIdCard() {
        return idCard == null ? "" :idCard;
    }

    public ChannelLoginResult setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public String getUserId() {
        return userId == null ? "" :userId;
    }

    public ChannelLoginResult setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getUsername() {
        // A null username reads as the literal "UserName", not an empty string.
        return username == null ? "UserName" :username;
    }

    public ChannelLoginResult setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getToken() {
        // Has no null default, so a token that was never set comes back null.
        return token;
    }

    public ChannelLoginResult setToken(String token) {
        this.token = token;
        return this;
    }

    public String getBirthday() {
        // Writes the empty string back into the field, so the stored value changes on the first
        // read.
        if(birthday == null) birthday = "";
        return birthday;
    }

    public ChannelLoginResult setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public int getAge() {
        return age;
    }

    public ChannelLoginResult setAge(int age) {
        this.age = age;
        return this;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelToken() {
        return channelToken == null ? "" :channelToken;
    }

    public ChannelLoginResult setChannelToken(String channelToken) {
        this.channelToken = channelToken;
        return this;
    }

    public boolean isUpdate() {
        return update;
    }

    public ChannelLoginResult setUpdate(boolean update) {
        this.update = update;
        return this;
    }

    public String getLoginType(){
        // A null loginType returns CHANNEL_LOGIN, while LoginType.VK_LOGIN returns "VK_LOGIN" from
        // the map.
        if(loginType != null && loginMap.containsKey(loginType)){
            return loginMap.get(loginType);
        }
        return CHANNEL_LOGIN;
    }

    public ChannelLoginResult setLoginType(LoginType loginType) {
        this.loginType = loginType;
        return this;
    }

    public Map<String, String> getExt() {
        // When ext is null, each call returns a new empty HashMap, so entries put into it are
        // lost; call setExt to keep a map.
        return ext == null ? new HashMap<>() : ext;
    }

    public ChannelLoginResult setExt(Map<String, String> ext) {
        this.ext = ext;
        return this;
    }
}
