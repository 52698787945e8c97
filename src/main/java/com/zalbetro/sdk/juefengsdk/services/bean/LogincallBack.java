/*
 * Carries a user's login result: identifiers, name, token and age-verification data, exposed both
 * as public fields and through getters and setters. Both constructors copy userId into jfUserId,
 * and the two stay equal until one setter changes only one of them. Only channelUserId, jfUserId
 * and birthday map null to an empty string in their getters. userId, userName, token and pi return
 * null as stored.
 */
package com.zalbetro.sdk.juefengsdk.services.bean;

public class LogincallBack {
    /**
     * 用户ID
     */
    public String userId;
    /**
     * 渠道uid
     */
    public String channelUserId;
    /**
     * 用户昵称
     */
    public String userName;
    /**
     * token
     */
    public String token;
    /**
     * 是否实名认证
     */
    public boolean isAuthenticated;
    /**
     * 是否是成年人
     */
    public boolean isAdult;
    /**
     * 年龄
     */
    public int age;
    /**
     * 生日
     */
    public String birthday;

    /**
     * 渠道pi
     */
    public String pi;



    /**
     * JF用户ID，默认同userId
     */
    public String jfUserId;

    public String getChannelUserId() {
        return channelUserId == null ? "" : channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    /**
     * @param userId          用户ID
     * @param userName        用户名
     * @param token           用户token
     * @param isAuthenticated 是否实名认证
     * @param age             年龄（如没有设置为0即可）
     */
    public LogincallBack(String userId, String userName, String token, boolean isAuthenticated, int age) {
        // Neither constructor sets isAdult or birthday, so they stay false and null. isAdult is
        // not derived from age.
        this.userId = userId;
        this.jfUserId = userId;
        this.userName = userName;
        this.token = token;
        this.isAuthenticated = isAuthenticated;
        this.age = age;
    }

    /**
     * Leaves isAuthenticated false and age 0, the Java defaults.
     */
    public LogincallBack(String userId, String userName, String token) {
        this.userId = userId;
        this.jfUserId = userId;
        this.userName = userName;
        this.token = token;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }


    public String getUserId() {
        return userId;
    }

    /**
     * Example: after new LogincallBack("u1", "n", "t") then setUserId("u2"), getUserId() gives
     * "u2" but this still gives "u1".
     */
    public String getJfUserId() {
        return jfUserId == null ? "" : jfUserId;
    }

    public void setJfUserId(String jfUserId) {
        this.jfUserId = jfUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }

    public String getBirthday() {
        return birthday == null ? "" : birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    @Override
    public String toString() {
        // Reads raw fields, so unset strings appear as null rather than the empty string the
        // getters return.
        return "LogincallBack{" +
                "userId='" + userId + '\'' +
                ", jfUserId='" + jfUserId + '\'' +
                ", channelUserId='" + channelUserId + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                ", isAuthenticated=" + isAuthenticated +
                ", isAdult=" + isAdult +
                ", age=" + age +
                ", birthday='" + birthday + '\'' +
                ", pi='" + pi + '\'' +
                '}';
    }
}
