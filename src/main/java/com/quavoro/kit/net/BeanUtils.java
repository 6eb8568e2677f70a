package com.quavoro.kit.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Reads a saved server reply (the JSON envelope) back into a NetBean of the given type, e.g. a
 * TypeToken&lt;NetBean&lt;AreaModel, AreaModel&gt;&gt; type.
 */
public class BeanUtils<T1, T2> {

    private final String json;
    private final Type type;

    /**
     * The context is the caller's screen; the text is read with Gson only.
     */
    public BeanUtils(Context context, String json, Type type) {
        this.json = json;
        this.type = type;
    }

    /**
     * The parsed reply; an empty or unreadable text gives an empty NetBean (no data, no datas).
     */
    public NetBean<T1, T2> getNetBean() {
        NetBean<T1, T2> bean = null;
        try {
            bean = new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return bean != null ? bean : new NetBean<T1, T2>();
    }
}
