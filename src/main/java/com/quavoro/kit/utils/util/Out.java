/*
 * Static logging helper for Android: each level-named method forwards to one of two private out
 * methods, which check the ISLOG flag of QuavoRo.getInstance().config on every call and then route
 * by TAG to the matching android.util.Log method, or to standard output for TAG.o. The
 * single-argument forms pass an empty string as the log tag.
 */
package com.quavoro.kit.utils.util;

import android.util.Log;

import com.quavoro.kit.QuavoRo;
import com.quavoro.kit.KitConfig;

import java.util.Map;

public class Out {

    public static String StackPrint() {
        // The array runs from the most recent call to the outermost one, so the last element is
        // the thread's outermost frame, whose class name is returned.
        StackTraceElement stackTraceElement[] = (StackTraceElement[])Thread.getAllStackTraces().get(Thread.currentThread());
        String className = stackTraceElement[stackTraceElement.length -1].getClassName();
        for (StackTraceElement t : stackTraceElement) {
            // Each frame goes through v, so nothing is printed when ISLOG is off, but the class
            // name is still returned.
            v("StackTrace", ">>" + t.getClassName() + "." + t.getMethodName());
        }
        return className;
    }

    public enum TAG {
        i, d, w, v, e, o
    }
    public String deTag = "OUT";
    public static void i(String datas) {
        out(TAG.i, "", datas);
    }
    public static void w(String datas) {
        out(TAG.w, "", datas);
    }
    public static void v(String datas) {
        out(TAG.v, "", datas);
    }
    public static void e(String datas) {
        out(TAG.e, "", datas);
    }
    /**
     * This is the only public route into the Throwable overload of out.
     */
    public static void e(String desc, String datas, Throwable throwable) {
        out(TAG.e, desc, datas, throwable);
    }
    public static void o(String datas) {
        out(TAG.o, "", datas);
    }
    public static void d(String datas) {
        out(TAG.d, "", datas);
    }

    /**
     * 打印混合
     */
    public static void d(String key, String datas) {
        out(TAG.d, key, datas);
    }

    /**
     * 打印map
     */
    public static void d(String key, Map<String, String> map) {
        // A header line is logged under the caller's key, then each entry is logged with its own
        // key as the tag; the "" + concatenation turns a null key or value into the text "null".
        d(key, "map values:");
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String mapKey = entry.getKey();
            String mapValue = entry.getValue();
            d("" + mapKey, "" + mapValue);
        }
    }

    public static void i(String key, String value) {
        out(TAG.i, key, value);
    }
    public static void w(String key, String value) {
        out(TAG.w, key, value);
    }
    public static void v(String key, String value) {
        out(TAG.v, key, value);
    }
    public static void e(String key, String value) {
        out(TAG.e, key, value);
    }
    public static void o(String key, String value) {
        out(TAG.o, key, value);
    }
    private static void out(TAG tag, String key, String value) {
        // The flag is read on every call, so a config change applies from the next log call
        // onward.
        if (QuavoRo.getInstance().config.getConfig(KitConfig.CONFIG.ISLOG)) {
            // The six cases cover every TAG value, so no default branch is needed.
            switch (tag) {
            case d:
                Log.d(key, value);
                break;
            case e:
                Log.e(key, value);
                break;
            case i:
                Log.i(key, value);
                break;
            case o:
                // TAG.o bypasses Log and joins key and value with a comma, so key "net" and value
                // "ok" print "net,ok".
                System.out.println(key + "," + value);
                break;
            case v:
                Log.v(key, value);
                break;
            case w:
                Log.w(key, value);
                break;
            }
        }
    }
    private static void out(TAG tag, String key, String value, Throwable throwable) {
        if (QuavoRo.getInstance().config.getConfig(KitConfig.CONFIG.ISLOG)) {
            switch (tag) {
            case d:
                Log.d(key, value, throwable);
                break;
            case e:
                Log.e(key, value, throwable);
                break;
            case i:
                Log.i(key, value, throwable);
                break;
            case o:
                // For TAG.o the throwable is not printed; only key and value reach standard
                // output.
                System.out.println(key + "," + value);
                break;
            case v:
                Log.v(key, value, throwable);
                break;
            case w:
                Log.w(key, value, throwable);
                break;
            }
        }
    }
}
