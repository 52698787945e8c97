/*
 * Lazily creates one shared instance under a class-wide lock. Each forceVerify call builds a new
 * RealNameDialog on the given activity and shows it at once, and the one-argument form passes a
 * null listener.
 */
package com.zalbetro.sdk.manager.realname;

import android.app.Activity;

/**
 * Opens the real-name dialog that the user cannot leave without verifying.
 */
public class RealNameVerifyUtil {
    private static RealNameVerifyUtil instance;

    public static synchronized RealNameVerifyUtil getInstance() {
        if (instance == null) {
            instance = new RealNameVerifyUtil();
        }
        return instance;
    }

    public void forceVerify(Activity activity) {
        forceVerify(activity, null);
    }

    public void forceVerify(Activity activity, RealNameDialog.VerifyListener listener) {
        new RealNameDialog(activity, listener).show();
    }
}
