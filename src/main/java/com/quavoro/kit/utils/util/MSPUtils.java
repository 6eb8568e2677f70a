package com.quavoro.kit.utils.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; without a name the kit's default file. Missing strings read as
 * "" and missing ints as 0.
 */
public class MSPUtils {

    public static final String DEFAULT_NAME = "kit_sp";

    private final SharedPreferences sp;

    public MSPUtils(Context context) {
        this(context, DEFAULT_NAME);
    }

    public MSPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void setBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
