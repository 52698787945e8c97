/*
 * Starts activities: one loads the channel splash class by name and waits for its result, the
 * other starts any class with two string extras.
 */
package com.zalbetro.sdk.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IntentUtils {
    public static final int INIT_SPLASH_CODE = 0xcc1;

    public static void startSplashActivity(Activity activity, String initParams) throws ClassNotFoundException {
        Log.d("ZALBETRO_BASE", "startSplashActivity() called with: activity = [" + activity + "], channelParams = [" + initParams + "]");
        ClassLoader classLoader = activity.getClassLoader();
        // Loaded through the Activity's class loader; if the class is absent,
        // ClassNotFoundException reaches the caller before anything starts.
        Class<?> channelSplashActivity = classLoader.loadClass("com.zalbetro.sdk.channel.ChannelSplashActivity");
        Intent intent = new Intent(activity, channelSplashActivity);
        intent.putExtra("channelParams", initParams);
        // The result comes back through onActivityResult with request code INIT_SPLASH_CODE.
        activity.startActivityForResult(intent, INIT_SPLASH_CODE);
    }


    public static void startAty(Context mContext, Class<?> cls, String key, String value, String key2, String value2) {
        Intent intent = new Intent(mContext, cls);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key, value);
        intent.putExtra(key2, value2);
        mContext.startActivity(intent);
    }
}
