package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除本应用的缓存
 */
public class ClearCacheUtils {

    /**
     * Empties the app's cache folder on external storage (/mnt/sdcard/android/data/&lt;package&gt;/cache)
     * when that storage is mounted; the folder itself stays.
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = context.getExternalCacheDir();
            if (dir != null) {
                deleteContents(dir);
            }
        }
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
