/*
 * Wraps an optional IBugly implementation loaded by class name, so each call is forwarded when
 * that class is present and skipped when it is not. One lazily created instance holds it.
 */
package com.zalbetro.sdk.manager.util;

import android.content.Context;

import com.melnetix.base.bugly.IBugly;

public class BuglyUtils {
    private static BuglyUtils mInstance = null;

    public static BuglyUtils getInstance() {
        if (mInstance == null) {
            // The lock is taken only while no instance exists yet, and the null check is repeated
            // inside it.
            synchronized (BuglyUtils.class) {
                if (mInstance == null) {
                    mInstance = new BuglyUtils();
                }
            }
        }
        return mInstance;
    }

    private IBugly mBugly;

    private BuglyUtils() {
        try {
            Class<?> aClass = Class.forName("com.zalbetro.bugly.JFBuglyUtils");
            // If loading or instantiating fails, the trace is printed and mBugly stays null, which
            // turns every method below into a no-op.
            mBugly = (IBugly) aClass.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }
    }

    public void init(Context context, String userId) {
        if (mBugly != null) {
            mBugly.init(context, userId);
        }
    }

    public void login() {
        if (mBugly != null) {
            mBugly.login();
        }
    }

    public void logout() {
        if (mBugly != null) {
            mBugly.logout();
        }
    }

    public void enterGame() {
        if (mBugly != null) {
            mBugly.enterGame();
        }
    }

    public void exitGame() {
        if (mBugly != null) {
            mBugly.exitGame();
        }
    }

    public void pay() {
        if (mBugly != null) {
            mBugly.pay();
        }
    }

    public void payEnd() {
        if (mBugly != null) {
            mBugly.payEnd();
        }
    }
}
