package com.quavoro.qyngcom.photo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's MediaStore (authority "media") for the tests: picture rows with a file path, MIME
 * type and date; insert gives a new row whose file the camera writes into its file.
 */
public class HostAlbums extends ContentProvider {

    private final List<Object[]> rows = new ArrayList<>();

    /**
     * The host for a test: storage mounted, camera and storage granted, these albums as "media"
     * and a camera app that answers ACTION_IMAGE_CAPTURE.
     */
    public static HostAlbums install() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HostAlbums albums = Robolectric.setupContentProvider(HostAlbums.class, "media");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "host.camera";
        camera.activityInfo.name = "host.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        return albums;
    }

    /** The camera the activity started writes a w by h picture into its file and hands it back. */
    public void shoot(Activity activity, int w, int h) throws IOException {
        ShadowActivity.IntentForResult cam = shadowOf(activity).getNextStartedActivityForResult();
        File file = file((Uri) cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(activity).receiveResult(cam.intent, Activity.RESULT_OK, null);
    }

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
