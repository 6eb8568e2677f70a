/*
 * Static access to the app's default SharedPreferences, with fixed keys and helpers that store and
 * read typed values. getShare caches the preferences from MApplication's context on first use, and
 * every other method goes through it. The three key methods prefix their key with the training
 * system name when AppUtil reports training mode, so training and default data sit under separate
 * keys. saveData and getData pick the typed preference call from the runtime class of the value or
 * default.
 */
package com.quavoro.qyngcom.base;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quavoro.qyngcom.utils.AppUtil;

public class ShareData {

    public static final String LAST_VERSION_KEY="last_version_key";
    public static final String SP_KEY_IS_SHOW_PRIVACY_POLICY = "sp_key_is_show_privacy_policy";
    public static final String SP_KEY_SYSTEM_TYPE = "sp_key_system_type";
    private static final String AREA_VERSION_KEY= "area_version_key";

    /**
     * Example: in training mode this returns "system_peixunarea_version_key", otherwise
     * "area_version_key"; the mode is checked on each call, so switching modes changes which
     * stored value is read.
     */
    public static  String AREA_VERSION_KEY(){
        if(AppUtil.isPeiXunMode(MApplication.getContext())){
            return SystemtTypeEnum.培训.systemName + AREA_VERSION_KEY;
        } else {
            return AREA_VERSION_KEY;
        }
    }

    private static final String UPDATE_PRODUCT_TIME_KEY="update_product_time_key";

    public static  String UPDATE_PRODUCT_TIME_KEY(){
        if(AppUtil.isPeiXunMode(MApplication.getContext())){
            return SystemtTypeEnum.培训.systemName + UPDATE_PRODUCT_TIME_KEY;
        } else {
            return UPDATE_PRODUCT_TIME_KEY;
        }
    }
    private static final String UPDATE_VERIFYRULE_PRODUCT_TIME_KEY="update_verifyrule_product_time_key";

    public static  String UPDATE_VERIFYRULE_PRODUCT_TIME_KEY(){
        if(AppUtil.isPeiXunMode(MApplication.getContext())){
            return SystemtTypeEnum.培训.systemName + UPDATE_VERIFYRULE_PRODUCT_TIME_KEY;
        } else {
            return UPDATE_VERIFYRULE_PRODUCT_TIME_KEY;
        }
    }
    public static String NEW_VERSION="new_version";

    private static SharedPreferences sharedPreferences;

    public static SharedPreferences getShare() {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(MApplication.getContext());
        }
        return sharedPreferences;
    }

    public static void saveLastVersion(int versionCode){
        // commit writes synchronously, blocking until the value is stored.
        getShare().edit().putInt(LAST_VERSION_KEY,versionCode).commit();
    }

    /**
     * Returns 0 when no version was ever saved.
     */
    public static int getLastVersion(){
        return getShare().getInt(LAST_VERSION_KEY,0);
    }

    /**
     * value must be non-null since its class is read; a type outside the five listed, such as
     * Double, writes nothing, though commit still runs.
     */
    public static void saveData(String name, Object value) {
        String clazz = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = getShare().edit();
        if ("Integer".equals(clazz)) {
            editor.putInt(name, (Integer) value);
        } else if ("Boolean".equals(clazz)) {
            editor.putBoolean(name, (Boolean) value);
        } else if ("String".equals(clazz)) {
            editor.putString(name, (String) value);
        } else if ("Float".equals(clazz)) {
            editor.putFloat(name, (Float) value);
        } else if ("Long".equals(clazz)) {
            editor.putLong(name, (Long) value);
        }
        editor.commit();
    }

    /**
     * Returns the stored value boxed as the default's type, or null when def is of another type;
     * def must be non-null and callers cast the result.
     */
    public static Object getData(String name, Object def) {
        String clazz = def.getClass().getSimpleName();
        SharedPreferences share = getShare();
        if ("Integer".equals(clazz)) {
            return share.getInt(name, (Integer) def);
        } else if ("Boolean".equals(clazz)) {
            return share.getBoolean(name, (Boolean) def);
        } else if ("String".equals(clazz)) {
            return share.getString(name, (String) def);
        } else if ("Float".equals(clazz)) {
            return share.getFloat(name, (Float) def);
        } else if ("Long".equals(clazz)) {
            return share.getLong(name, (Long) def);
        }
        return null;
    }
}
