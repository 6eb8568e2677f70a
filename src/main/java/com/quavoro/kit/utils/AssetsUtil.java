/*
 * Copies one bundled asset into a file under savePath, but only when that file does not exist yet.
 * A copy that fails partway is deleted, so a later call starts over.
 */
package com.quavoro.kit.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * assets目录工具类
 */
public class AssetsUtil {
    /**
     * Throwing here keeps this static-only helper from being instantiated, even through
     * reflection.
     */
    private AssetsUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * @param context   上下文
     * @param assetName 文件名
     * @param savePath  在sd卡中保存的路径  （如：Environment.getExternalStorageDirectory().getAbsolutePath()）
     * @param saveName  保存的文件名
     */
    public static void copyAssetFile(Context context,String assetName, String savePath, String saveName) {
        String filename = savePath + "/" + saveName;
        File dir = new File(savePath);
        // 如果目录不存在，创建这个目录
        if (!dir.exists())
            dir.mkdirs();
        try {
            // An existing file with this name is kept as it is, so a changed asset is not copied
            // again until the old file is removed.
            if (!(new File(filename)).exists()) {
                InputStream is = null;
                FileOutputStream fos = null;
                // done becomes true only after the whole stream is written and closed. The finally
                // block uses it to delete a partial file after any failure.
                boolean done = false;
                try {
                    is = context.getResources().getAssets()
                            .open(assetName);
                    fos = new FileOutputStream(filename);
                    byte[] buffer = new byte[1024];
                    int count = 0;
                    // read returns -1 at the end of the stream, which ends the loop. Each pass
                    // moves up to 1024 bytes.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.flush();
                    fos.close();
                    // Setting fos to null after a successful close stops the finally block from
                    // closing it a second time.
                    fos = null;
                    done = true;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (!done) {
                        new File(filename).delete();
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed and the caller gets no signal. Whether the file exists
            // afterwards is the only sign of success.
            e.printStackTrace();
        }
    }

}
