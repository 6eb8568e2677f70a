package com.quavoro.qyngcom.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * 计算文件或文件夹的大小
 */
public class FileSizeUTIL {

    /**
     * The size of a file, or of everything inside a folder, in the unit sizeType names: 1 B,
     * 2 KB, 3 MB, 4 GB, rounded to two decimals. A missing path gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long size = file.isDirectory() ? getFolderSize(file) : file.length();
        double value = size;
        for (int i = 1; i < sizeType && i < 4; i++) {
            value = value / 1024;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFolderSize(f) : f.length();
        }
        return size;
    }
}
