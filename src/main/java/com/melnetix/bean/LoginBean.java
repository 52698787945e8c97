/*
 * Holds a login reply: code, msg and a Data payload of the user's session and profile fields.
 * Unlike JFInitBean, getData returns null when no payload was set, so callers must check it. Every
 * String getter in Data turns null into "". Meanwhile age and guest fall back to 0 and false, and
 * getNoticeList may return null. Both toString methods print the raw fields, so unset values show
 * as null there even though the getters would return "".
 */
package com.melnetix.bean;

import java.util.List;

public class LoginBean {
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        // There is no lazy creation here, unlike JFInitBean.getData, so a reply without data gives
        // null.
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each instance holds a reference to its enclosing LoginBean, and
     * building one in code needs an outer instance, as in outer.new Data().
     */
    public class Data {
        private String token;
        private String userId;
        private String userName;
        private String mobile;
        private String remain;
        private String isProve;
        private String realName;
        private String cardId;
        private String portrait;
        private String hasPayPwd;
        private String activeTime;
        private String loginSuccessData;
        private String birthday;
        private String forceRealName;
        /**
         * Primitive int, so a missing age reads 0 and cannot be told apart from a real 0.
         */
        private int age;
        private String pi;
        /**
         * Primitive, so it reads false when the reply omits it.
         */
        private boolean guest;
        /**
         * The setter stores the given list as is, and the getter does not guard null, so a reply
         * without notices gives null rather than an empty list.
         */
        private List<GongGaoBean> noticeList;


        public boolean isGuest() {
            return guest;
        }

        public void setGuest(boolean guest) {
            this.guest = guest;
        }

        public String getActiveTime() {
            // As with every String getter in Data, null becomes "". For example, an unset
            // activeTime returns "" here while toString prints activeTime='null'.
            return activeTime==null?"":activeTime;
        }

        public void setActiveTime(String activeTime) {
            this.activeTime = activeTime;
        }

        public String getBirthday() {
            return birthday==null?"":birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCardId() {
            return cardId==null?"":cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getHasPayPwd() {
            return hasPayPwd==null?"":hasPayPwd;
        }

        public void setHasPayPwd(String hasPayPwd) {
            this.hasPayPwd = hasPayPwd;
        }

        public String getIsProve() {
            return isProve==null?"":isProve;
        }

        public void setIsProve(String isProve) {
            this.isProve = isProve;
        }

        public String getLoginSuccessData() {
            return loginSuccessData==null?"":loginSuccessData;
        }

        public void setLoginSuccessData(String loginSuccessData) {
            this.loginSuccessData = loginSuccessData;
        }

        public String getMobile() {
            return mobile==null?"":mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getPortrait() {
            return portrait==null?"":portrait;
        }

        public void setPortrait(String portrait) {
            this.portrait = portrait;
        }

        public String getRealName() {
            return realName==null?"":realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getRemain() {
            return remain==null?"":remain;
        }

        public void setRemain(String remain) {
            this.remain = remain;
        }

        public String getToken() {
            return token==null?"":token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserId() {
            return userId==null?"":userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName==null?"":userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getForceRealName() {
            return forceRealName==null?"":forceRealName;
        }

        public void setForceRealName(String forceRealName) {
            this.forceRealName = forceRealName;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getPi() {
            return pi==null?"":pi;
        }

        public void setPi(String pi) {
            this.pi = pi;
        }

        public List<GongGaoBean> getNoticeList() {
            // Returns null when unset, so check it before iterating.
            return noticeList;
        }

        public void setNoticeList(List<GongGaoBean> noticeList) {
            this.noticeList = noticeList;
        }

        @Override
        public String toString() {
            // Reads the fields directly rather than through the getters, so null values print as
            // 'null' inside the quotes, and noticeList is printed through its own toString.
            return "Data{" +
                    "token='" + token + '\'' +
                    ", userId='" + userId + '\'' +
                    ", userName='" + userName + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", remain='" + remain + '\'' +
                    ", isProve='" + isProve + '\'' +
                    ", realName='" + realName + '\'' +
                    ", cardId='" + cardId + '\'' +
                    ", portrait='" + portrait + '\'' +
                    ", hasPayPwd='" + hasPayPwd + '\'' +
                    ", activeTime='" + activeTime + '\'' +
                    ", loginSuccessData='" + loginSuccessData + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", forceRealName='" + forceRealName + '\'' +
                    ", pi='" + pi + '\'' +
                    ", guest=" + guest +
                    ", age=" + age +
                    ", noticeList=" + noticeList +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String concatenation calls Data.toString when data is set and prints null when it is
        // not.
        return "LoginBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
