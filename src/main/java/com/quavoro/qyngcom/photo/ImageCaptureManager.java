/*
 * Prepares a camera capture intent whose output goes to a newly created image location, then
 * remembers that location so it can be handed to the media scanner. On API 29 and above the
 * location is a MediaStore content URI. Below that it is a timestamped file in the public Pictures
 * directory. The location is kept in mCurrentPhotoPath, which getCurrentPhotoPath reads after the
 * camera returns, and the save and restore methods carry it across activity re-creation.
 */
package com.quavoro.qyngcom.photo;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.quavoro.qyngcom.utils.UriUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片拍照相关
 */
public class ImageCaptureManager {
    /**
     * Request code that callers pass to startActivityForResult and match when the result comes
     * back.
     */
    public static final int REQUEST_TAKE_PHOTO = 1;

    /**
     * Holds either an absolute file path or a content URI string, depending on which branch of
     * dispatchTakePictureIntent ran.
     */
    private String mCurrentPhotoPath;
    private static final String CAPTURED_PHOTO_PATH_KEY = "mCurrentPhotoPath";

    private Context mContext;

    public ImageCaptureManager(Context context) {
        mContext = context;
    }

    /**
     * 创建临时文件
     *
     * @throws IOException
     */
    private File createImageFile() throws IOException {
        // The name has one-second resolution, so two calls within the same second produce the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + ".jpg";
        File path;
        path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!path.exists()) {
            // mkdir creates only the last directory level. If it fails the method throws, and
            // dispatchTakePictureIntent passes the exception on.
            if (!path.mkdir()) {
                Log.e("TAG", "Throwing Errors....");
                throw new IOException();
            }
        }
        return new File(path, imageFileName);
    }

    /**
     * 创建uri
     */
    private Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + timeStamp);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_TAKEN gets the same millisecond timestamp string that forms the display name.
        values.put(MediaStore.Images.Media.DATE_TAKEN, timeStamp);
        // With external storage mounted, the row goes to the external collection under
        // DCIM/Camera. Otherwise it goes to the internal collection without a relative path.
        if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            values.put(MediaStore.Images.Media.RELATIVE_PATH,
                    "DCIM/Camera");
            return mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        } else {
            return mContext.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);// 存入机内存
        }
    }

    /**
     * 跳转到拍照界面去拍照
     *
     * @throws IOException
     */
    public Intent dispatchTakePictureIntent() throws IOException {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // When no activity handles the capture action, the intent is returned without an output
        // URI and mCurrentPhotoPath is left unchanged.
        if (takePictureIntent.resolveActivity(mContext.getPackageManager()) != null) {
            Uri photoUri = null;
            if (Build.VERSION.SDK_INT >= 29) {
                photoUri = createImageUri();
                // insert returns null when the provider refuses the row, and that case becomes an
                // IOException for the caller.
                if (photoUri == null) {
                    throw new IOException();
                }
                mCurrentPhotoPath = photoUri.toString();
            } else {
                File photoFile = createImageFile();
                mCurrentPhotoPath = photoFile.getAbsolutePath();
                photoUri = UriUtil.File2Uri(photoFile);
            }
            if (photoUri != null) {
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoUri);
            }
        }

        return takePictureIntent;
    }

    /**
     * 添加图片到相册
     *
     * @param imagePath 图片路径
     */
    public void galleryAddPic(String imagePath) {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // Returns without broadcasting when the path is null or empty.
        if (TextUtils.isEmpty(imagePath))
            return;
        File f = new File(imagePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        mContext.sendBroadcast(mediaScanIntent);
    }


    public String getCurrentPhotoPath() {
        return mCurrentPhotoPath;
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing is saved until a path exists, so a later restore finds no key and keeps the
        // current value.
        if (savedInstanceState != null && null != mCurrentPhotoPath) {
            savedInstanceState.putString(CAPTURED_PHOTO_PATH_KEY, mCurrentPhotoPath);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(CAPTURED_PHOTO_PATH_KEY)) {
            mCurrentPhotoPath = savedInstanceState.getString(CAPTURED_PHOTO_PATH_KEY);
        }
    }

}
