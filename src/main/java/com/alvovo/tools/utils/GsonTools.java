/*
 * Converts between objects and JSON with one shared Gson instance.
 */
package com.alvovo.tools.utils;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class GsonTools {

    /**
     * A Gson instance can be shared across threads, so one static copy serves every call.
     */
    private static final Gson gson = new Gson();

    public static String objectToJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * json 格式不对时抛出 JsonSyntaxException，json 为空时返回 null
     */
    public static <T> T jsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
