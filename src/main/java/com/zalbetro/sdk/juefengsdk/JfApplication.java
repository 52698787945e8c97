/*
 * Application subclass that, while being constructed, writes itself into a static context field of
 * a class it looks up by name. In onCreate it then initializes the xUtils library and registers
 * the application with the channel factory. The reflective write runs from the constructor, so it
 * happens before attachBaseContext and onCreate.
 */
package com.zalbetro.sdk.juefengsdk;

import android.content.Context;
import android.util.Log;

import com.zalbetro.sdk.channel.ChannelApplication;
import org.xutils.x;

import java.lang.reflect.Field;

public class JfApplication extends ChannelApplication {
    private static final String TAG = "JALNOMEX";

    /**
     * The boolean result is ignored here, so a failure shows up only as an error log.
     */
    public JfApplication() {
        // 在构造函数中初始化ResourceUtils的context
        initResourceUtilsContext(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);

        //如需要接入多渠道SDK，请把渠道的注册写在这里
        ZalbetroChannelFactory.getInstance().register(this);

    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    // 通过反射初始化ResourceUtils的context
    public static boolean initResourceUtilsContext(Context context) {
        // Any exception is caught and turned into false: a missing class, a missing field, or a
        // non-static field where set(null, ...) fails.
        try {
            Class<?> resourceUtilsClass = Class.forName("com.melnetix.util.ResourceUtils");
            
            // 查找mContext字段
            Field contextField = resourceUtilsClass.getDeclaredField("mContext");
            
            // 设置可访问
            contextField.setAccessible(true);
            
            // 设置新值
            contextField.set(null, context);
            
            // 恢复访问权限
            contextField.setAccessible(false);
            
            Log.i("ReflectionUtils", "Successfully initialized ResourceUtils.mContext");
            return true;
        } catch (Exception e) {
            Log.e("ReflectionUtils", "Failed to initialize ResourceUtils.mContext: " + e.getMessage());
            return false;
        }
    }
}
