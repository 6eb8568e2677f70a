package com.quavoro.kit.utils.util;

import java.io.File;

/**
 * File helpers of the kit.
 */
public class FileUtil {

    /**
     * Deletes a file, or a folder with everything in it. A path that does not exist is left alone.
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    deleteFile(f);
                }
            }
        }
        file.delete();
    }
}
