package com.zalbetro.sdk.manager.util;

import android.app.Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JFBindUtils {
    public static void bindAccount(Activity activity, String email, String password, String token, String isToUpgrade) {
        try {
            Class<?> aClass = Class.forName("com.zalbetro.sdk.channel.login.utils.JFBindUtils");
            Object newInstance = aClass.newInstance();
            Method login = aClass.getMethod("bindAccount", Activity.class, String.class, String.class, String.class, String.class);
            login.invoke(newInstance, activity, email, password, token, isToUpgrade);
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
