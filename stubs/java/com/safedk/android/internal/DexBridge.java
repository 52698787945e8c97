// Stand-in for SafeDK's DexBridge: the hook the instrumentation calls in Application.onCreate; no SDK is watched here.
package com.safedk.android.internal;

import android.app.Application;
import android.util.Log;

public class DexBridge {
    public static void appClassOnCreateBefore(Application application) {
        Log.d("SafeDK", "appClassOnCreateBefore " + application.getClass().getName());
    }
}
