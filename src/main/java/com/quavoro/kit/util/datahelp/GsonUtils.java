package com.quavoro.kit.util.datahelp;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Plain Gson: JSON keys are the Java field names.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static String toJSON(Object object) {
        return gson.toJson(object);
    }

    public static <T> T parseJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> T parseJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * type is the list type, e.g. new TypeToken&lt;List&lt;String&gt;&gt;() {}.getType(); Gson builds lists
     * as ArrayList.
     */
    public static <T> T parseJsonList(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
