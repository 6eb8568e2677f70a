package com.quavoro.qyngcom.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.MApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Between picture files and their Uris.
 */
public class UriUtil {

    /**
     * The file path of a file: or content: Uri. A content Uri without a file path is copied into
     * the app's cache folder first. Null when it cannot be read.
     */
    public static String Uri2File(Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        ContentResolver resolver = MApplication.getContext().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = index >= 0 ? cursor.getString(index) : null;
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return copyToCache(resolver, uri, "uri_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * Copies what the Uri holds into the app's cache folder under the given name. The copy's
     * path, or null when it cannot be read.
     */
    public static String copyToCache(ContentResolver resolver, Uri uri, String name) {
        File file = new File(AppConfig.getCachePath(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public static Uri File2Uri(File file) {
        return Uri.fromFile(file);
    }

    public static Uri File2Uri(String path) {
        return Uri.fromFile(new File(path));
    }

    /**
     * True for a Uri text (content:// or file://) rather than a plain path.
     */
    public static boolean isUriPath(String path) {
        return path != null && (path.startsWith("content://") || path.startsWith("file://"));
    }
}
