/*
 * Calls bindAccount on a class loaded by name through reflection, creating a new instance on each
 * call.
 */
package com.zalbetro.sdk.manager.util;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JFBindUtils {
    public static void bindAccount(Activity activity, String loginType, String jfAppId, String userId, String email) {
        try {
            Class<?> aClass = Class.forName("com.zalbetro.sdk.channel.login.utils.JFBindUtils");
            Object newInstance = aClass.newInstance();
            Method bindAccountMethod = aClass.getMethod("bindAccount", Activity.class, String.class, String.class, String.class, String.class);
            bindAccountMethod.invoke(newInstance, activity, loginType, jfAppId, userId, email);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            // Every reflective failure, including an exception thrown inside bindAccount itself,
            // is rethrown unchecked, so a missing class crashes the caller.
            throw new RuntimeException(e);
        }
    }
}
