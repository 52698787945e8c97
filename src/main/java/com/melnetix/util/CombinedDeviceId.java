/*
 * Builds a device identifier by joining the Android ID, brand, model and total RAM into one
 * string, then hashing it into a name-based UUID, so the same inputs always give the same id.
 * getTotalDeviceMemory supplies the memory figure, and each gathered value is written to the debug
 * log.
 */
package com.melnetix.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.jalnomex.billing.utils.LanguageUtils;

import java.util.UUID;

public class CombinedDeviceId {
    private final static String TAG = "MainActivity";
    public static String getCombinedId(Context context) {
        // 获取 Android ID
        @SuppressLint("HardwareIds") String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The Android ID may be null; the concatenation below then includes the text "null", so
        // the id is still deterministic.
        Log.d(TAG, "getCombinedId() called with: androidId = [" + androidId + "]");
        String brand = Build.BRAND; //手机品牌
        Log.d(TAG, "getCombinedId() called with: brand = [" + brand + "]");
        String model = Build.MODEL;// 获取手机型号
        Log.d(TAG, "getCombinedId() called with: model = [" + model + "]");
        String systemVersion = Build.VERSION.RELEASE;
        Log.d(TAG, "getCombinedId() called with: systemVersion = [" + systemVersion + "]");
        // Total RAM in bytes, or -1 when the activity manager service is unavailable; that -1 then
        // becomes part of the hashed string.
        long memory = getTotalDeviceMemory(context);
        Log.d(TAG, "getCombinedId() called with: memory = [" + memory + "]");
        String laguage = LanguageUtils.getLanguage(context);
        Log.d(TAG, "getCombinedId() called with: laguage = [" + laguage + "]");
        // 拼接设备信息：系统版本和语言会变，不参与拼接
        String combinedString = androidId + brand + model + memory;
        Log.d(TAG, "getCombinedId() called with: combinedString = [" + combinedString + "]");
        // 将信息转换为字符串并生成唯一的 ID
        try {
            // nameUUIDFromBytes hashes the bytes with MD5 into a version 3 UUID; getBytes uses the
            // platform default charset.
            return UUID.nameUUIDFromBytes(combinedString.getBytes()).toString();
        }catch (Exception e){
            e.printStackTrace();
            // The fallback id is random, so it differs on each call and cannot be reproduced
            // later.
            return UUID.randomUUID().toString();
        }
    }
    public static long getTotalDeviceMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE); if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            return memoryInfo.totalMem;
        }
        return -1;
    }
}
