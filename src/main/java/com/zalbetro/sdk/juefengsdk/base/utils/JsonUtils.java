package com.zalbetro.sdk.juefengsdk.base.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析包装类
 */
public class JsonUtils {
    /**
     * One shared Gson instance serves every call. Gson holds no per-call state, so it can be
     * shared across threads.
     */
    private static Gson gson = new Gson();

    private JsonUtils() {
    }

    /**
     * JSONObject 转化为Bean
     * @param json json数据
     * @param type 类
     * @param <T>  类名
     * @return 封装好的bean
     */
    public static <T> T parserJSONObject(JSONObject json, Class<T> type) {
        // A null json throws NullPointerException here. The object is serialized to text before
        // Gson parses it.
        return gson.fromJson(json.toString(), type);
    }

    /**
     * String 转化为Bean
     * @param json json数据
     * @param type 类
     * @param <T>  类名
     * @return 封装好的bean
     */
    public static <T> T parserJSONObject(String json, Class<T> type) {
        // Gson returns null for a null input string.
        return gson.fromJson(json, type);
    }

    /**
     * JSON 转化为List,其中的实例为Bean
     * @param json  json数据
     * @param type  列表的type，由TypeToken得来
     * @param <T>   列表内数据的类型
     * @return bean列表
     * @throws JSONException 异常
     */
    public static <T> List<T> parserJSONArray(JSONObject json, Type type) throws JSONException {
        // The type must be a List type from TypeToken. The result is an unchecked cast, so a
        // mismatch only shows up as ClassCastException when elements are read.
        return gson.fromJson(json.toString(), type);
    }

    /**
     * 对象转化为String
     * @param object 对象
     * @return String类型的json数据
     */
    public static String parserString(Object object) {
        return gson.toJson(object);
    }

}
