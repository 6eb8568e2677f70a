/*
 * Takes a photo with the device camera at the web page's request, uploads it, and returns the
 * server's data to the page. handler() asks for the camera permission, then the storage
 * permission. Only when both are granted does it open the camera, keep the callback and register a
 * receiver. The camera result arrives as a local broadcast; the receiver uploads the file and
 * unregisters itself. UpLoadPhoto compresses and posts the image, backData() turns the response
 * into the reply, and isSubmiting blocks new requests until the upload finishes.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.utils.ToastUtils;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.core.BrigdeFileConfig;
import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.DeviceSizeUtil;
import com.quavoro.jsbridge.utils.L;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.ui.BaseActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.FileUtils;
import com.quavoro.qyngcom.utils.ImageCompressTask;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * h5:拍照
 */

public class UploadImageFormCameraHandler extends BridgeHandler {


    public UploadImageFormCameraHandler(Context context) {
        super(context);
    }

    //图片路径
    public CallBackFunction backFunction;
    /**
     * Absolute path of the file the camera is told to write; the receiver reads it to find the
     * captured image.
     */
    public String photoPath;

    @Override
    public void handler(String data, final CallBackFunction function) {
        L.i(data);
        // isSubmiting is only cleared in the upload's onFinished, so until that runs every request
        // is refused with a toast and gets no reply.
        if (isSubmiting) {
            ToastUtils.showShortToast(context, "有图片正在上传，请稍后操作");
            return;
        }
        try {
            // context must be a BaseActivity; a failed cast is caught below and the request is
            // dropped.
            final BaseActivity activity = (BaseActivity) context;
            EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
            easyParam.openSetting = true;
            easyParam.onResumeCheck = false;
            easyParam.permission = Manifest.permission.CAMERA;
            activity.checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                @Override
                public void onRequestResult(String permission, boolean granted) {
                    // A denied permission at either step ends the request silently: no camera, no
                    // receiver and no reply.
                    if (granted) {
                        EasyPermissions.EasyParam easyParam = new EasyPermissions.EasyParam();
                        easyParam.openSetting = true;
                        easyParam.onResumeCheck = false;
                        easyParam.permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        activity.checkPermission(easyParam, new EasyPermissions.RequestPermissionsCallBack() {
                            @Override
                            public void onRequestResult(String permission, boolean granted) {
                                if (granted) {
                                    // backFunction is only replaced here, after both grants, so a
                                    // denied request leaves the previous callback in place.
                                    openCamera();
                                    backFunction = function;
                                    registerReceiver();
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void backData(Object data) {
        try {
            JSONObject object = new JSONObject((String) data);
            boolean isOk = object.getBoolean("isOk");
            if (isOk) {
                // datas is spliced into the reply as raw text. If it is the array ["a1"], the page
                // receives {"result":["a1"], "errorCode":"0"}.
                String backJs = "{\"result\":" + object.getString("datas") + ", \"errorCode\":\"0\"}";
                if (backFunction != null)
                    backFunction.onCallBack(backJs);
            } else {
                // When isOk is false, the server's info is shown as a toast and the page gets no
                // reply; unparsable responses are only logged.
                String error = object.getString("info");
                ToastUtils.showShortToast(context, error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openCamera() {
        try {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            final String rootPath = BrigdeFileConfig.getPhoneRootPath(context);
            File rootFile = new File(rootPath);
            if (!rootFile.exists()) {
                rootFile.mkdirs();
            }
            // rootPath is joined without a separator, so it must end with one. For example, "/r/"
            // and time 12345 give "/r/12345.JPEG".
            File saveFile = new File(rootPath + System.currentTimeMillis() + ".JPEG");
            long availableMemory = DeviceSizeUtil.getAvailableMemory(context);
            // When DeviceSizeUtil reports less available memory than this threshold, it is asked
            // to free some before the camera starts.
            if (availableMemory < 157440000L) {
                DeviceSizeUtil.clearMomery(context);
            }
            photoPath = saveFile.getPath();
            // EXTRA_OUTPUT makes the camera app write the full image to saveFile, whose path was
            // kept in photoPath for the receiver.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUri(saveFile));
            ((Activity) context).startActivityForResult(intent, RequestCodeConfig.REQUESTCODE_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isSubmiting = false;

    protected void UpLoadPhoto(final ArrayList<String> photoUrls) {
        // A null or empty list returns before the flag is set, so later requests are not blocked.
        if (photoUrls == null || photoUrls.size() == 0) {
            return;
        }
        isSubmiting = true;
        ProgressDialogUtil.show(context, "文件上传中...");

        ImageCompressTask imageCompressTask = new ImageCompressTask();

        //开始压缩图片
        imageCompressTask.execute(photoUrls);

        //图片压缩完成回调接口
        imageCompressTask.setOnImageCompressListener(new ImageCompressTask.OnImageCompressListener() {
            @Override
            public void onPostExecute(List<String> srcPaths) {//压缩完成回调
                String url = API.URL_UPLOAD_PHOTO();
                int n = srcPaths.size();
                RequestParams params = HttpManagerS.params();
                for (int i = 0; i < srcPaths.size(); i++) {
                    // Files are added in reverse: with compressed paths [p0, p1, p2], pic0 is p2,
                    // pic1 is p1 and pic2 is p0.
                    params.addBodyParameter("pic" + i, new File(srcPaths.get(n - (i + 1))));
                }
                new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(String response) {
                        backData(response);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Clearing the flag and closing the dialog here lets the next handler()
                        // call through.
                        isSubmiting = false;
                        ProgressDialogUtil.stop();
                    }

                });
            }
        });

    }

    @Override
    protected void registerReceiver() {
        super.registerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BridgeReceiver.Bridge_Action);
        // Registered only after both permissions are granted, and removed in onUnRegister().
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent intent) {
            if (intent == null)
                return;
            Bundle extras = intent.getExtras();
            int requestCode = extras.getInt(BridgeReceiver.RequestCode, 0);
            if (requestCode == RequestCodeConfig.REQUESTCODE_CAMERA) {//拍照
                ArrayList<String> paths = new ArrayList<>();
                paths.add(photoPath);
                // The upload runs only if the camera wrote the file. Either way the receiver is
                // removed after the first camera result, so each granted request serves one
                // capture.
                if (new File(photoPath).exists()) {
                    UpLoadPhoto(paths);
                }
                onUnRegister();
            }

        }
    };

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        if (receiver != null)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
