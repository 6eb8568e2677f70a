package com.quavoro.qyngcom.utils;

import android.net.Uri;

import java.io.File;

/**
 * File helpers of the log upload, the update and the camera.
 */
public class FileUtils {

    /**
     * Deletes the folder with everything in it.
     */
    public static void deleteDir(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    /**
     * Deletes everything in the folder and keeps the folder.
     */
    public static void deletfileall(String path) {
        if (path == null) {
            return;
        }
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    delete(child);
                }
            }
        }
        file.delete();
    }

    public static Uri getUri(File file) {
        return Uri.fromFile(file);
    }
}
