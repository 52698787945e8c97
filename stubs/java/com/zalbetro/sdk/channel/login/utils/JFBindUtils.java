// Stand-in for the channel module's account bind, loaded by name by com.zalbetro.sdk.manager.util.JFBindUtils.
package com.zalbetro.sdk.channel.login.utils;

import android.app.Activity;

import com.melnetix.util.DataUtils;

/**
 * Binds the guest account to the platform account just signed in, on this device only: the guest
 * state ends.
 */
public class JFBindUtils {
    public void bindAccount(Activity activity, String loginType, String jfAppId, String userId, String email) {
        DataUtils.setGuestState(false);
    }
}
