/*
 * Holds the parsed reply of an init request: a code, a message and a nested JFInitData of
 * switches, URLs and keys. getData creates an empty JFInitData on first read when none was set, so
 * callers can read fields without a null check. Most string getters swap null for a default: ""
 * for the agreement, notice, show-every-time and mobile-config values, and "1" for the five login
 * switches. The switch type, SDK URL, kfqq, both login keys and loginType are returned as stored
 * and may be null. The boolean flags read false when absent.
 */
package com.melnetix.bean;

/**
 * code and msg are kept as raw strings with no check here, so the caller must judge success from
 * them.
 */
public class JFInitBean {
    private String code;
    private String msg;
    private JFInitData data;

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

    public JFInitData getData() {
        //防止getData没有获得
        if (data==null){
            data=new JFInitData();
        }
        return data;
    }

    public void setData(JFInitData data) {
        this.data = data;
    }

    /**
     * Static, so an instance needs no enclosing JFInitBean, which is what lets getData create one
     * on its own.
     */
    public static class JFInitData{

        /**
         * 是否需要更新版本
         * 	true 需要，false不需要
         */
        private boolean updateFlag;

        /**
         * 协议版本
         */
        private String agreementVersion;
        /**
         * faceBook登录
         * 	1	开启
         * 	0	关闭
         */
        private String loginByFaceBook;

        /**
         * googleYoutube登录
         * 	1	开启
         * 	0	关闭
         */
        private String loginByGoogle;

        /**
         * google登陆Key
         */
        private String googleLoginKey;

        /**
         * lineId登录
         * 	1	开启
         * 	0	关闭
         */
        private String loginByLine;

        /**
         * line登陆Key
         */
        private String lineLoginKey;


        /**
         * vk登录
         * 	1	开启
         * 	0	关闭
         */
        private String loginByVK;

        /**
         * 邮箱登陆
         * 1	开启
         * 0	关闭
         */
        private String loginByEmail;


        /**
         * 客服QQ
         */
        private String kfqq;
        /**
         * 是否开启全球服
         */
        private  boolean gameGlobalFlag;
        /**
         * 管理切换
         */
        private String switchType;
        /**
         * 管理切换开关
         */
        private  boolean switchFlag;
        /**
         * 常规登陆1、1:购买 2:其他登陆开关
         */
        private String loginType;
        /**
         * 公告弹窗地址
         */
        private String publicNoticeUrl;
        /**
         * Its getter turns null into "", so an unset value reads the same as an empty one.
         */
        private String showEveryTime;
        /**
         * 移动配置
         */
        private String mobileConfig;
        /**
         * sdk下载地址
         */
        private String sdkDownloadUrl;
        /**
         * Like agreementVersion and agreementFlag, its getter returns "" for null.
         */
        private String agreementUrl;
        /**
         * 英文界面是否展示协议开关
         * 0：不展示
         * 1：展示
         */
        private String agreementFlag;

        public String getAgreementVersion() {
            // Null becomes "", so callers can call String methods on the result directly, but an
            // unset version and an empty one look the same.
            return agreementVersion==null?"":agreementVersion;
        }

        public void setAgreementVersion(String agreementVersion) {
            this.agreementVersion = agreementVersion;
        }

        public String getAgreementUrl() {
            return agreementUrl==null?"":agreementUrl;
        }

        public void setAgreementUrl(String agreementUrl) {
            this.agreementUrl = agreementUrl;
        }

        public String getAgreementFlag() {
            // Null yields "", which is neither "0" nor "1" from the field comment, so callers must
            // decide how to treat an unset flag.
            return agreementFlag==null?"":agreementFlag;
        }

        public void setAgreementFlag(String agreementFlag) {
            this.agreementFlag = agreementFlag;
        }

        public String getLoginByGoogle() {
            // Null yields "1", so when the reply omits this switch the login reads as on (1, per
            // the field comment). The four other login-switch getters below use the same default.
            return loginByGoogle==null?"1":loginByGoogle;
        }

        public void setLoginByGoogle(String loginByGoogle) {
            this.loginByGoogle = loginByGoogle;
        }

        public String getLoginByFaceBook() {
            return loginByFaceBook==null?"1":loginByFaceBook;
        }

        public void setLoginByFaceBook(String loginByFaceBook) {
            this.loginByFaceBook = loginByFaceBook;
        }

        public String getLoginByVK() {
            return loginByVK==null?"1":loginByVK;
        }

        public void setLoginByVK(String loginByVK) {
            this.loginByVK = loginByVK;
        }

        public String getLoginByEmail() {
            return loginByEmail==null?"1":loginByEmail;
        }

        public void setLoginByEmail(String loginByEmail) {
            this.loginByEmail = loginByEmail;
        }

        public String getLoginByLine() {
            return loginByLine==null?"1":loginByLine;
        }

        public void setLoginByLine(String loginByLine) {
            this.loginByLine = loginByLine;
        }

        /**
         * Primitive boolean, so an absent value reads false, unlike the string login switches,
         * which default to "1".
         */
        public boolean isGameGlobalFlag() {
            return gameGlobalFlag;
        }

        public void setGameGlobalFlag(boolean gameGlobalFlag) {
            this.gameGlobalFlag = gameGlobalFlag;
        }

        public String getPublicNoticeUrl() {
            return publicNoticeUrl==null?"":publicNoticeUrl;
        }

        public void setPublicNoticeUrl(String publicNoticeUrl) {
            this.publicNoticeUrl = publicNoticeUrl;
        }

        public String getShowEveryTime() {
            return showEveryTime==null?"":showEveryTime;
        }

        public void setShowEveryTime(String showEveryTime) {
            this.showEveryTime = showEveryTime;
        }

        public String getSwitchType() {
            // No null default here, unlike most string getters in this class; the same goes for
            // sdkDownloadUrl, kfqq, googleLoginKey, lineLoginKey and loginType.
            return switchType;
        }

        public void setSwitchType(String switchType) {
            this.switchType = switchType;
        }

        public boolean isSwitchFlag() {
            return switchFlag;
        }

        public void setSwitchFlag(boolean switchFlag) {
            this.switchFlag = switchFlag;
        }

        public String getSdkDownloadUrl() {
            return sdkDownloadUrl;
        }

        public void setSdkDownloadUrl(String sdkDownloadUrl) {
            this.sdkDownloadUrl = sdkDownloadUrl;
        }

        public String getKfqq() {
            return kfqq;
        }

        public void setKfqq(String kfqq) {
            this.kfqq = kfqq;
        }

        public String getMobileConfig() {
            return mobileConfig==null?"":mobileConfig;
        }

        public void setMobileConfig(String mobileConfig) {
            this.mobileConfig = mobileConfig;
        }

        public String getGoogleLoginKey() {
            // This key may be null even while getLoginByGoogle reports "1" by default, so callers
            // should check the key itself before use.
            return googleLoginKey;
        }

        public void setGoogleLoginKey(String googleLoginKey) {
            this.googleLoginKey = googleLoginKey;
        }

        public String getLineLoginKey() {
            return lineLoginKey;
        }

        public void setLineLoginKey(String lineLoginKey) {
            this.lineLoginKey = lineLoginKey;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }

        /**
         * Defaults to false when never set, so a missing flag means no update is required under
         * the field comment's meaning.
         */
        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public void setUpdateFlag(boolean updateFlag) {
            this.updateFlag = updateFlag;
        }
    }
}
