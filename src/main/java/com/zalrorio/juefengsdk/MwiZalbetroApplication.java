/*
 * Application subclass whose onCreate logs a SafeDK trace line, runs the DexBridge hook, and only
 * then reaches JfApplication's onCreate. It gets there through a static helper that calls the
 * private super$onCreate wrapper. The other two overrides just pass through to the parent.
 */
package com.zalrorio.juefengsdk;

import android.content.Context;
import android.content.res.Configuration;

import com.zalbetro.sdk.juefengsdk.JfApplication;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class MwiZalbetroApplication extends JfApplication {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public static void safedk_MwiJuefengApplication_onCreate_da0c9628076f92da20a45ba77201a93a(MwiZalbetroApplication application) {
        application.super$onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/zalrorio/juefengsdk/MwiZalbetroApplication;->onCreate()V");
        // This hook runs before the helper's call into the parent's onCreate, the only one.
        DexBridge.appClassOnCreateBefore(this);
        safedk_MwiJuefengApplication_onCreate_da0c9628076f92da20a45ba77201a93a(this);
    }

    /**
     * A static method cannot use super, so this private instance wrapper is what lets the static
     * helper run the parent's onCreate.
     */
    private void super$onCreate() {
        super.onCreate();
    }
}
