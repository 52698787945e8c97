/*
 * Holds shared constants: the server base address, a broadcast action, a log tag, integer request
 * and result codes, and page addresses derived from BASE_URL when the class initializes.
 */
package com.melnetix.util;

/**
 * <br/>description 常量定义
 */
public class Constance {


    public static final String BASE_URL = "https://api.sdk-host.example";

    public static final String ACT_RECEIVER_ACTION = "com.zalbetro.sdk.act.receiver";
    public static final String LOG = "ZALBETRO_BASE"; //LOG标签, 通过 adb logcat -s ZALBETRO_BASE 可抓取到该LOG

    public static final String from = "5";
    public static final int GOOGLE_PLAY_LOGIN_RESULT = 4082;

    /**
     * Ends in "?" so callers append query parameters directly.
     */
    public static final String FORGET_PWD = BASE_URL + "/view/html/findPwd_en.html?";



    public static final int GOOGLE_PLAY_LOGIN_RESULT_FAIL = -999;
    public static final int JF_LOGIN_REQUEST = 4081;
    public static final int JF_LOGOUT = 4083;

    public static final int JF_LINE = 4084;

    public static final int JF_FACE = 64206;



    //维护公告
    public static final String transferNotice_init =  String.format("%s/view/html/transferNoticeAbnormal.html", BASE_URL);
    //维护公告
    public static final String transferNotice_afterLogin =  String.format("%s/view/html/transferNotice.html",BASE_URL);



}
