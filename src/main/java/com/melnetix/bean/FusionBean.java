/*
 * Response model extending BaseResult that carries a data payload, a token and two RealnameInfo
 * blocks. Its getters avoid null in different ways. getRealNameInfo stores a new RealnameInfo on
 * first use, so later reads return that same object. getThirdData returns a fresh, unstored one
 * each time, so changes made to it are lost. RealnameInfo.getBirthday derives a birthday from age
 * when none is set.
 */
package com.melnetix.bean;

import java.util.Calendar;

/**
 * 描述Fusion基础信息
 */
public class FusionBean extends BaseResult {
    private Object data;
    private String token;
    private RealnameInfo realNameInfo;
    private RealnameInfo thirdData;

    public Object getData() {
        // Declared as Object but written here only through a String setter, and a null value reads
        // back as the empty string.
        return data == null ? "":data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public RealnameInfo getRealNameInfo() {
        if(realNameInfo == null) realNameInfo = new RealnameInfo();
        return realNameInfo;
    }

    public void setRealNameInfo(RealnameInfo realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public RealnameInfo getThirdData() {
        return thirdData == null ? new RealnameInfo() : thirdData;
    }

    public void setThirdData(RealnameInfo thirdData) {
        this.thirdData = thirdData;
    }

    public static class RealnameInfo {
        public String birthday;
        public String signature;
        public String ts;
        public String isAdult;
        public String thirdUserId;
        /**
         * Starts at 0, so getBirthday with no age set yields the current year.
         */
        public int age = 0;

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSignature() {
            return signature == null ? "" :signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getTs() {
            return ts == null ? "" :ts;
        }

        public void setTs(String ts) {
            this.ts = ts;
        }

        public String getIsAdult() {
            return isAdult;
        }

        public void setIsAdult(String isAdult) {
            this.isAdult = isAdult;
        }

        public String getThirdUserId() {
            return thirdUserId == null ? "" :thirdUserId;
        }

        public void setThirdUserId(String thirdUserId) {
            this.thirdUserId = thirdUserId;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getBirthday() {
            if(birthday == null) {
                // With age 20 in calendar year Y, the result is the number Y minus 20 followed by
                // "0101". It is stored in the field, so a later setAge leaves it unchanged.
                int year = Calendar.getInstance().get(Calendar.YEAR) - age;
                birthday = String.format("%s0101",year);
            }
            return birthday;
        }
    }

}
