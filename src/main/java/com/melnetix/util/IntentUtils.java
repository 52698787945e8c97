/*
 * Collects static helpers that build an Intent and hand it to a Context or Activity: plain and
 * extra-carrying activity launches, for-result launches, service start and stop, and system
 * actions such as dialer, SMS, browser, image pick, camera and crop. The name-value overloads copy
 * each pair into the Intent through setValueToIntent, which picks the putExtra overload by the
 * runtime type of the value. The private constructor keeps the class from being instantiated.
 */
package com.melnetix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

/**
 * <br/>description Intent工具类
 */
public class IntentUtils {

    private IntentUtils(){}

    public static void startAty(Context context, Class<?> clz){
        Intent intent = new Intent(context, clz);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context such as the application context can
     * launch; the plain, Serializable and Parcelable overloads do not add it.
     */
    public static void startAty(Context context, Class<?> clz, String key, String value){
        Intent intent = new Intent(context, clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key, value);
        context.startActivity(intent);
    }

    public static void startAty(Context context, Class<?> clz, String key, String value,String key1, String value1){
        Intent intent = new Intent(context, clz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(key, value);
        intent.putExtra(key1, value1);
        context.startActivity(intent);
    }

    public static void startAty(Context context, Class<?> clz, String key, Serializable serializable){
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, serializable);
        context.startActivity(intent);
    }

    public static void startAty(Context context, Class<?> clz, String key, Parcelable parcelable){
        Intent intent = new Intent(context, clz);
        intent.putExtra(key, parcelable);
        context.startActivity(intent);
    }

    public static void startAty(Context context, Class<?> clz, List<ParamUtils.NameValue> nameValues){
        Intent intent = new Intent(context, clz);
        // A pair with a null name or value is skipped; an unsupported value type throws
        // IllegalArgumentException before any activity starts.
        for(ParamUtils.NameValue data: nameValues){
            setValueToIntent(intent, data.name, data.value);
        }
        context.startActivity(intent);
    }

    public static void startService(Context context, Class<?> clz){
        Intent intent = new Intent(context, clz);
        // Starts clz as a started service; stopService with the same class ends it.
        context.startService(intent);
    }

    public static void stopService(Context context, Class<?> clz){
        Intent intent = new Intent(context, clz);
        context.stopService(intent);
    }

    public static void startAtyForResult(Activity activity, Class<?> clz, int requestCode){
        Intent intent = new Intent(activity, clz);
        // The result comes back in this activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAtyForResult(Activity activity, Class<?> clz, String key, String value, int requestCode){
        Intent intent = new Intent(activity, clz);
        intent.putExtra(key, value);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAtyForResult(Activity activity, Class<?> clz, List<ParamUtils.NameValue> nameValues, int requestCode){
        Intent intent = new Intent(activity, clz);
        for(ParamUtils.NameValue data: nameValues){
            setValueToIntent(intent, data.name, data.value);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAtyClearTop(Activity activity, Class<?> clz){
        Intent intent = new Intent(activity, clz);
        // setFlags replaces all flags; CLEAR_TOP finishes the activities stacked above an existing
        // instance of clz in the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 拨打电话界面
     * @param activity
     */
    public static void startDialNumberIntent(Activity activity, String number) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user must still place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        activity.startActivity(intent);
    }

    /**
     * 发送短信
     * @param activity
     */
    public static void startSMSIntent(Activity activity, String number, String sms) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"+number));
        // The sms_body extra pre-fills the message text in the messaging app.
        intent.putExtra("sms_body", sms);
        activity.startActivity(intent);
    }

    public static void startSettingIntent(Context context) {
        // Opens the Wi-Fi settings screen, not the general settings screen.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(intent);
    }

    public static void startBrowserIntent(Context ctx, String url){
        // If no app can handle the parsed address, startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url); // url为你要链接的地址
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ctx.startActivity(intent);
    }

    public static void choicePic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        // Restricts the picker to images in external media storage.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动相机
     * @param activity
     * @param requestCode
     * @param fileName:拍摄后图片的保存文件名 例如：photo.jpg
     */
    public static void startCamera(Activity activity, int requestCode, String fileName) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the photo to fileName inside the app's external cache directory, so
        // the caller reads it from there once the result arrives.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.getExternalCacheDir(), fileName)));
        activity.startActivityForResult(intent,requestCode);
    }

    public static void startCropPhoto(Activity activity,Uri uri,int requestCode) throws IOException{
        // Decodes the full bitmap only to compare width and height; an unreadable uri throws
        // IOException to the caller.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
        int width = bitmap.getWidth();
        int hegith = bitmap.getHeight();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri,"image/*");
        intent.putExtra("crop", "true");   //设置允许裁剪
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("aspectX", 0.5625); // 放大缩小比例的X
        intent.putExtra("aspectY", 1);//根据xy的比例截取图片大小
        // Landscape images get 600x337, which is 600 × 0.5625 = 337.5 truncated; square or
        // portrait images get 600x600.
        if(width>hegith){
            intent.putExtra("outputX", 600); //返回数据的时候的X大小
            intent.putExtra("outputY", 337); //返回数据的时候的Y大小
        }else{
            intent.putExtra("outputX", 600); //返回数据的时候的X大小
            intent.putExtra("outputY", 600); //返回数据的时候的Y大小
        }
        intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); //去除人脸识别
        // The cropped output goes back to the same uri, overwriting the source image.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("return-data", false); //当 return-data 为 false 时，只要能 裁剪图片保存即可，不需要关注返回值
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Accepts only the listed boxed types and their arrays; a null name or value is ignored
     * without error.
     */
    private static void setValueToIntent(Intent intent, String name, Object value) {
        if (null != name && null != value) {
            if (value instanceof Boolean) {
                intent.putExtra(name, (Boolean) value);
            } else if (value instanceof Boolean[]) {
                // Boxed arrays have no dedicated putExtra overload, so they are stored as
                // Serializable extras and must be read with getSerializableExtra.
                intent.putExtra(name, (Boolean[]) value);
            } else if (value instanceof String) {
                intent.putExtra(name, (String) value);
            } else if (value instanceof String[]) {
                intent.putExtra(name, (String[]) value);
            } else if (value instanceof Integer) {
                intent.putExtra(name, (Integer) value);
            } else if (value instanceof Integer[]) {
                intent.putExtra(name, (Integer[]) value);
            } else if (value instanceof Long) {
                intent.putExtra(name, (Long) value);
            } else if (value instanceof Long[]) {
                intent.putExtra(name, (Long[]) value);
            } else if (value instanceof Double) {
                intent.putExtra(name, (Double) value);
            } else if (value instanceof Double[]) {
                intent.putExtra(name, (Double[]) value);
            } else if (value instanceof Float) {
                intent.putExtra(name, (Float) value);
            } else if (value instanceof Float[]) {
                intent.putExtra(name, (Float[]) value);
            } else {
                throw new IllegalArgumentException("Not support data Type!");
            }
        }
    }
}
