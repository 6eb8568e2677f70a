package com.quavoro.qyngcom.utils;

import android.content.Intent;
import android.net.Uri;

import com.quavoro.qyngcom.base.MApplication;

import java.io.File;

/**
 * The phone's picture albums.
 */
public class AlbumHelper {

    /**
     * Asks the media scanner to add the file, so it shows in the albums.
     */
    public static void fileScan(String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        MApplication.getContext().sendBroadcast(intent);
    }
}
