/*
 * Lets the web page pick photos and uploads them. openPhotoWall asks the hosting BaseActivity for
 * external storage write permission and, once it is granted, opens the photo wall with the max
 * count for a result under REQUESTCODE_PHOTO. UpLoadPhoto shows a progress dialog and compresses
 * the chosen files in an ImageCompressTask. It then posts the compressed files as one multipart
 * request and hands the response text to backData. isSubmiting is true from the start of an upload
 * until the request reports it has finished.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.handlers.UtilUploadImageHandler;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.ui.BaseActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photo.PhotoWallActivity;
import com.quavoro.qyngcom.utils.ImageCompressTask;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class mUtilUploadImageHandler extends UtilUploadImageHandler {

    public mUtilUploadImageHandler(Context context) {
        super(context);
    }

    @Override
    protected void openPhotoWall() {

        // context must be a BaseActivity, since both the permission check and the result launch go
        // through it.
        final BaseActivity activity = ((BaseActivity) context);
        EasyPermissions.EasyParam param = new EasyPermissions.EasyParam();
        param.openSetting = true;
        param.onResumeCheck = false;
        param.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        activity.checkPermission(param,new EasyPermissions.RequestPermissionsCallBack(){
            @Override
            public void onRequestResult(String permission, boolean isSuccess) {
                // A refused permission opens nothing, and nothing is sent back to the page.
                if (isSuccess) {
                    Intent intent = new Intent(context, PhotoWallActivity.class);
                    intent.putExtra("max", max);
                    activity.startActivityForResult(intent, RequestCodeConfig.REQUESTCODE_PHOTO);
                }
            }
        });

    }

    @Override
    protected void UpLoadPhoto(String url, ArrayList<String> photoList) {
        // An empty or null list returns before isSubmiting is set and before the dialog is shown.
        if (photoList == null || photoList.size() == 0) return;

        isSubmiting = true;

        ProgressDialogUtil.show(context, "文件上传中...");

        ImageCompressTask task = new ImageCompressTask();
        task.execute(photoList);
        task.setOnImageCompressListener(new ImageCompressTask.OnImageCompressListener() {
            @Override
            public void onPostExecute(List<String> strings) {
                String finalUrl = API.URL_UPLOAD_PHOTO();
                int totalOldPics = strings.size();
                RequestParams requestParams = HttpManagerS.params();
                // pictures are added in reverse order
                for (int i = 0; i < strings.size(); i++) {
                    // Each form field name is "pic" plus its index, taken from the reversed list.
                    // With compressed paths [a, b, c], pic0 gets c, pic1 gets b and pic2 gets a.
                    requestParams.addBodyParameter("pic" + i, new File(strings.get(totalOldPics - i - 1)));
                }
                new HttpManagerS.Builder().build().send(finalUrl, requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The raw response string goes back unchanged; no parsing happens here.
                        backData(response);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Clears the submitting flag and closes the dialog that was opened before
                        // compression started.
                        isSubmiting = false;
                        ProgressDialogUtil.stop();
                    }
                });
            }
        });

    }
}
