/*
 * Drives photo picking for an activity or a fragment host: camera capture, the in-app
 * PhotoWallActivity gallery, and system cropping. Each public start method stores the listener,
 * checks permissions through the host BaseActivity, then launches an activity for a result. The
 * host must forward onActivityResult, onSaveInstanceState and onRestoreInstanceState here.
 * onActivityResult builds SelectPhotoModel entries on a background thread, optionally compressing
 * each image, and delivers the list to the listener on the UI thread.
 */
package com.quavoro.qyngcom.photo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.ui.BaseActivity;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.utils.Bimp;
import com.quavoro.qyngcom.utils.UriUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoSelector {

    /**
     * Each factory sets exactly one of activity or fragment. Later code tests activity first and
     * falls back to fragment.
     */
    public static PhotoSelector form(BaseActivity baseActivity) {
        return new PhotoSelector(baseActivity);
    }

    public static PhotoSelector form(BaseFragment baseFragment) {
        return new PhotoSelector(baseFragment);
    }

    /**
     * Request codes for the photo wall and crop launches. The camera uses
     * ImageCaptureManager.REQUEST_TAKE_PHOTO, which is 1, so all three codes differ.
     */
    private final static int RESULT_LOAD_IMAGE = 2103;
    private final static int RESULT_CORP_IMAGE = 2104;
    private final static String SAVE_INSTANCE_KEY_PHOTOS = "PhotoSelector_select_photos";
    private BaseActivity activity;
    private BaseFragment fragment;

    private ImageCaptureManager imageCaptureManager;

    private SelectorParam selectorParam;
    private PhotoSelectorListener photoSelectorListener;

    /**
     * Output path of the current crop. It is set when cropping starts and read when the crop
     * result arrives.
     */
    private String cropPhotoPath;

    private PhotoSelector(BaseActivity baseActivity) {
        activity = baseActivity;
        selectorParam = new SelectorParam();
    }

    private PhotoSelector(BaseFragment baseFragment) {
        fragment = baseFragment;
        selectorParam = new SelectorParam();
    }

    public SelectorParam getSelectorParam() {
        return selectorParam;
    }

    public void setPhotoSelectorListener(PhotoSelectorListener photoSelectorListener) {
        this.photoSelectorListener = photoSelectorListener;
    }

    /**
     * Asks for CAMERA first, and only after that is granted asks for WRITE_EXTERNAL_STORAGE. A
     * denial at either step ends the flow without calling the listener.
     */
    public void startCamera(PhotoSelectorListener listener) {
        photoSelectorListener = listener;
        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
        easyParam.openSetting = true;
        easyParam.onResumeCheck = false;
        easyParam.permission = Manifest.permission.CAMERA;
        getActivity().checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean granted) {
                if (granted) {
                    EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
                    easyParam.openSetting = true;
                    easyParam.onResumeCheck = false;
                    easyParam.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                    getActivity().checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                        @Override
                        public void onRequestResult(String permission, boolean granted) {
                            if (granted) {
                                // A camera capture yields one photo, so the shared maxCount is
                                // reset to 1. This also applies to any later photo wall launch
                                // from the same selector.
                                selectorParam.maxCount = 1;
                                startCamera();
                            }
                        }
                    });
                }
            }
        });
    }

    private void startCamera() {
        try {
            if (null != activity) {
                // A new manager is made for each launch, replacing any earlier one together with
                // its remembered path.
                imageCaptureManager = new ImageCaptureManager(activity);
                Intent takePictureIntent = imageCaptureManager.dispatchTakePictureIntent();
                activity.startActivityForResult(takePictureIntent, ImageCaptureManager.REQUEST_TAKE_PHOTO);
            } else {
                imageCaptureManager = new ImageCaptureManager(fragment.getContext());
                Intent takePictureIntent = imageCaptureManager.dispatchTakePictureIntent();
                fragment.startActivityForResult(takePictureIntent, ImageCaptureManager.REQUEST_TAKE_PHOTO);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs only WRITE_EXTERNAL_STORAGE. Once it is granted, the photo wall opens with the current
     * maxCount.
     */
    public void startPhotoWall(PhotoSelectorListener listener) {
        photoSelectorListener = listener;
        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
        easyParam.openSetting = true;
        easyParam.onResumeCheck = false;
        easyParam.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        getActivity().checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
            @Override
            public void onRequestResult(String permission, boolean granted) {
                if (granted) {
                    startPhotoWall();
                }
            }
        });
    }

    private BaseActivity getActivity() {
        if (null != activity)
            return activity;
        else {
            // In fragment mode this casts the fragment's host activity, so that host must be a
            // BaseActivity.
            return (BaseActivity) fragment.getActivity();
        }
    }

    private void startPhotoWall() {
        if (null != activity) {
            Intent intent = new Intent(activity, PhotoWallActivity.class);
            // maxCount travels as the max extra, which PhotoWallActivity reads with a default of
            // 1.
            intent.putExtra("max", selectorParam.maxCount);
            activity.startActivityForResult(intent, RESULT_LOAD_IMAGE);
        } else {
            Intent intent = new Intent(fragment.getContext(), PhotoWallActivity.class);
            intent.putExtra("max", selectorParam.maxCount);
            fragment.startActivityForResult(intent, RESULT_LOAD_IMAGE);
        }
    }

    /**
     * 图片压缩
     *
     * @param path 原图路径
     * @return 压缩后的路径，失败时为空字符串
     */
    public static String imageCompress(String path) {
        // Returns the compressed file's absolute path, or an empty string when Bimp gives null or
        // a file that does not exist. getSelectPhotos treats the empty string as a failed image
        // and drops it.
        File file = Bimp.imageCompress(path);
        if (file != null && file.exists())
            return file.getAbsolutePath();
        else
            return "";
    }


    /**
     * 裁剪图片
     *
     * @param data 待裁剪图片路径
     */
    public void startCropPhoto(String data, PhotoSelectorListener listener) {
        photoSelectorListener = listener;
        try {
            // The crop output goes to a new temp file in the public Pictures directory.
            // createTempFile adds its own random part between the time-based prefix and the .JPEG
            // suffix.
            File file = File.createTempFile(System.currentTimeMillis() + "", ".JPEG",
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));

            Uri cropUri = Uri.fromFile(file);
            cropPhotoPath = file.getPath();
            getActivity().grantUriPermission(getActivity().getPackageName(), cropUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The source path becomes a URI through UriUtil.File2Uri, and the read grant flag lets
            // the crop activity open it.
            intent.setDataAndType(UriUtil.File2Uri(data), "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1); // 裁剪的宽比例
            intent.putExtra("aspectY", 1); // 裁剪的高比例
            // Requests a square 1:1 crop scaled to 360 by 360 pixels. Because return-data is
            // false, the result is written to cropUri instead of being returned in the intent.
            intent.putExtra("outputX", 360);// 输出图片大小
            intent.putExtra("outputY", 360);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", false); // no face detection
            intent.putExtra("return-data", false);
            intent.putExtra("RANK", "SELECTPICTURE"); //  标识符
            if (null != activity)
                activity.startActivityForResult(intent, RESULT_CORP_IMAGE);
            else
                fragment.startActivityForResult(intent, RESULT_CORP_IMAGE);
        } catch (Exception e) {
            // Any failure here, such as no crop app or no temp file, is only printed.
            e.printStackTrace();
        }
    }

    public class SelectPhotoModel {
        public String path, compressPath;
    }

    /**
     * Camera and crop results give at most one model, and photo wall results give one per returned
     * path. An unrecognized request code or a non-OK result gives an empty list. This runs off the
     * UI thread.
     */
    private List<SelectPhotoModel> getSelectPhotos(int requestCode, int resultCode, Intent data) {
        List<SelectPhotoModel> models = new ArrayList<>();
        if (requestCode == ImageCaptureManager.REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK && null != imageCaptureManager) {
                // The remembered location goes to the media scanner first. A content URI string is
                // then converted with UriUtil.Uri2File, so the model holds the converted path.
                imageCaptureManager.galleryAddPic(imageCaptureManager.getCurrentPhotoPath());
                String photoPath = imageCaptureManager.getCurrentPhotoPath();
                if (UriUtil.isUriPath(photoPath)) {
                    photoPath = UriUtil.Uri2File(Uri.parse(photoPath));
                }
                String compressPath = photoPath;
                // With compression on, a failed compression gives an empty string and the photo is
                // dropped. With compression off, compressPath equals the original path.
                if (selectorParam.compression) {
                    compressPath = imageCompress(photoPath);
                }
                if (!TextUtils.isEmpty(compressPath)) {
                    SelectPhotoModel model = new SelectPhotoModel();
                    model.path = photoPath;
                    model.compressPath = compressPath;
                    models.add(model);
                }
            }
        } else if (requestCode == RESULT_LOAD_IMAGE) {
            if (resultCode == Activity.RESULT_OK && null != data) {
                // Reads the photopath list that PhotoWallActivity returns. For example, three
                // selected paths with compression on yield up to three models, fewer if some fail
                // to compress.
                ArrayList<String> list = data.getStringArrayListExtra("photopath");
                if (null != list) {
                    for (String s : list) {
                        String compressPath = s;
                        if (selectorParam.compression)
                            compressPath = imageCompress(s);
                        if (!TextUtils.isEmpty(compressPath)) {
                            SelectPhotoModel model = new SelectPhotoModel();
                            model.path = s;
                            model.compressPath = compressPath;
                            models.add(model);
                        }
                    }
                }
            }
        } else if (requestCode == RESULT_CORP_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // Relies on cropPhotoPath from startCropPhoto, which is not part of the saved
                // instance state.
                String compressPath = cropPhotoPath;
                if (selectorParam.compression)
                    compressPath = imageCompress(cropPhotoPath);
                if (!TextUtils.isEmpty(compressPath)) {
                    SelectPhotoModel model = new SelectPhotoModel();
                    model.path = cropPhotoPath;
                    model.compressPath = compressPath;
                    models.add(model);
                }
            }
        }
        return models;
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Result handling, compression included, runs on a new thread, and the list is posted back
        // with runOnUiThread so the listener runs on the UI thread. In fragment mode nothing is
        // delivered if the fragment has no activity when the thread runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != activity) {
                    final List<SelectPhotoModel> list = getSelectPhotos(requestCode, resultCode, data);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCallBack(list);
                        }
                    });
                } else {
                    if (null != fragment) {
                        Activity a = fragment.getActivity();
                        if (a != null) {
                            final List<SelectPhotoModel> list = getSelectPhotos(requestCode, resultCode, data);
                            a.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onCallBack(list);
                                }
                            });
                        }
                    }
                }

            }
        }).start();
    }

    private void onCallBack(List<SelectPhotoModel> models) {
        // With no listener set, the result is dropped.
        if (null != photoSelectorListener)
            photoSelectorListener.onSelectPhoto(models);
    }


    public void onSaveInstanceState(Bundle bundle) {
        // Forwards only after a camera launch. Before that, imageCaptureManager is null, so
        // nothing is saved.
        if (null != imageCaptureManager)
            imageCaptureManager.onSaveInstanceState(bundle);
    }

    public void onRestoreInstanceState(Bundle bundle) {
        // Creates a manager if none exists, so a path saved before re-creation is restored in time
        // for the camera result.
        if (null == imageCaptureManager)
            imageCaptureManager = new ImageCaptureManager(null != activity ? activity : fragment.getContext());
        imageCaptureManager.onRestoreInstanceState(bundle);
    }

    /**
     * Settings shared by every launch from this selector: maxCount defaults to 1 and compression
     * to on. The setters return this so calls can be chained.
     */
    public class SelectorParam {
        int maxCount = 1;
        boolean compression = true;

        public SelectorParam setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public SelectorParam setCompression(boolean compression) {
            this.compression = compression;
            return this;
        }
    }

    /**
     * Returns the SelectorParam so further settings can be chained after this call.
     */
    public SelectorParam setMaxCount(int maxCount) {
        selectorParam.maxCount = maxCount;
        return selectorParam;
    }

    public interface PhotoSelectorListener {
        void onSelectPhoto(List<SelectPhotoModel> photos);
    }
}
