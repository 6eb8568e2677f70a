package com.quavoro.qyngcom.photo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's MediaStore (authority "media") for the tests: picture rows with a file path, MIME
 * type and date; insert gives a new row whose file the camera writes into its file.
 */
public class HostAlbums extends ContentProvider {

    private final List<Object[]> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Adds a row for a picture file already on the phone. */
    public void add(File file, String mime, long dateModified) {
        rows.add(new Object[]{(long) rows.size() + 1, file.getPath(), mime, dateModified});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_MODIFIED};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<Object[]> sorted = new ArrayList<>(rows);
        java.util.Collections.sort(sorted, new java.util.Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return Long.compare((Long) a[3], (Long) b[3]);
            }
        });
        for (Object[] row : sorted) {
            boolean byId = uri.getPathSegments().size() > 3;
            if (byId ? row[0].equals(ContentUris.parseId(uri))
                    : args == null || java.util.Arrays.asList(args).contains(row[2])) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File dir = new File(Environment.getExternalStorageDirectory(), values.getAsString(MediaStore.Images.Media.RELATIVE_PATH));
        dir.mkdirs();
        add(new File(dir, values.getAsString(MediaStore.Images.Media.DISPLAY_NAME) + ".jpg"),
                values.getAsString(MediaStore.Images.Media.MIME_TYPE), System.currentTimeMillis());
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /** The file of a row, where the camera writes the picture. */
    public File file(Uri uri) {
        return new File((String) rows.get((int) ContentUris.parseId(uri) - 1)[1]);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
