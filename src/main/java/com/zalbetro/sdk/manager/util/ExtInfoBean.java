/*
 * Holds extra login details, with getters that substitute defaults for values never set.
 */
package com.zalbetro.sdk.manager.util;

/**
 * @DESCRIBE:额外实体类
 */
public class ExtInfoBean {


    private String md5Sign;
    private String packageName;
    private String mobile;
    private String email;
    /**
     * Stays at channel login until setLoginType replaces it, and a null set here is returned as
     * null.
     */
    private String loginType ="CHANNEL_LOGIN";//登录方式，默认渠道登录
    private String deviceId;
    public String getMd5Sign() {
        return md5Sign==null ? "" : md5Sign;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public String getPackageName() {
        return packageName==null ? "" : packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getMobile() {
        // An unset mobile reads as "-1", where md5Sign, packageName and deviceId read as an empty
        // string.
        return (mobile== null) ? "-1" : mobile ;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        // Unlike the other String getters, this one returns null when the value is unset.
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getDeviceId() {
        return deviceId==null ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
