package com.quavoro.qyngcom.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Folders of the app, under its external files dir (the internal files dir when there is no
 * external storage). Paths are given without a trailing separator, except getSystemPicturePath,
 * to which callers append a file name.
 */
public class AppConfig {

    private static File baseDir() {
        Context context = MApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    private static String dir(File parent, String name) {
        File file = new File(parent, name);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    /**
     * Disk cache of loaded images; the settings screen shows its size and clears it.
     */
    public static String getImagePath() {
        return dir(baseDir(), "image");
    }

    /**
     * Downloaded update packages.
     */
    public static String getUpdatePath() {
        return dir(baseDir(), "update");
    }

    public static String getCachePath() {
        Context context = MApplication.getContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * Error log files, uploaded and deleted on the next start.
     */
    public static String getLogPath() {
        return dir(baseDir(), "log");
    }

    /**
     * Pictures the user saves, ending with a separator.
     */
    public static String getSystemPicturePath() {
        Context context = MApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + File.separator;
    }

    /**
     * Folder of the area file myarea.txt.
     */
    public static String getAreFilePath() {
        return dir(baseDir(), "area");
    }
}
