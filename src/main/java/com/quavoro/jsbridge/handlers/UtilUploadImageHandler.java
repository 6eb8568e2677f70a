/*
 * Lets the page pick images, upload them and receive the upload result. handler stores the
 * callback and the multiple/max limits, shows a picture-source dialog and re-registers a
 * local-broadcast receiver. The receiver reacts to camera or photo-wall results by passing file
 * paths to UpLoadPhoto and then unregistering. backData takes a JSON string with isOk, datas and
 * info. It forwards datas to the page on success or shows info as a toast on failure.
 */
package com.quavoro.jsbridge.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.utils.ToastUtils;
import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.dialog.JsBridgeSelectPictureDialog;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.utils.L;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 上传多张图片
 */

public class UtilUploadImageHandler extends BridgeHandler {

    public UtilUploadImageHandler(Context context) {
        super(context);
    }

    public CallBackFunction backFunction;
    public String photoPath;
    /**
     * multiple and max are overwritten by each accepted request and keep their last values between
     * calls; these defaults hold only before the first one.
     */
    public boolean multiple = false;
    public int max = 1;
    public boolean OnlyCameraUpload = false;
    /**
     * While true, handler rejects new requests with a toast and keeps the earlier callback.
     */
    public boolean isSubmiting;

    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent bridgeIntent) {
            if (bridgeIntent == null) {
                return;
            }
            Bundle extras = bridgeIntent.getExtras();
            int requestcode = extras.getInt(RequestCode, 0);
            // 1: camera result, 2: photo wall result
            if (requestcode == RequestCodeConfig.REQUESTCODE_CAMERA) {
                ArrayList<String> list = new ArrayList<>();
                // The camera branch uploads the single file at photoPath, and only if that file
                // exists on disk.
                list.add(photoPath);
                File newUploadPhoto = new File(photoPath);
                if (newUploadPhoto.exists()) {
                    UpLoadPhoto("", list);
                }
                // Unregistering after each result means later result broadcasts are ignored until
                // handler registers again.
                UtilUploadImageHandler.this.onUnRegister();
            } else if (requestcode == RequestCodeConfig.REQUESTCODE_PHOTO) {
                Bundle bundle = extras.getBundle(Bundle);
                if (bundle != null) {
                    // The photo-wall branch reads the paths from the "photopath" key of the nested
                    // bundle; a missing bundle skips the upload but still unregisters.
                    ArrayList<String> photoAllPath = bundle.getStringArrayList("photopath");
                    UpLoadPhoto("", photoAllPath);
                }
                UtilUploadImageHandler.this.onUnRegister();
            }
        }
    };

    @Override
    public void handler(String data, CallBackFunction function) {
        L.i(data);
        if (isSubmiting) {
            ToastUtils.showShortToast(context, "有图片正在上传，请稍后操作");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getBoolean and getInt throw when "multiple" or "max" is missing, jumping to the
            // catch before the callback is stored or any dialog opens; a value already parsed
            // stays set.
            multiple = jsonObject.getBoolean("multiple");
            max = jsonObject.getInt("max");
            backFunction = function;
            openDialog();
            // Registers again on every accepted request, dropping any earlier registration first.
            // Only the results for codes 1 and 2 unregister, so cancelling the dialog leaves the
            // receiver listening until the next request.
            onUnRegister();
            registerReceiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void backData(Object data) {
        try {
            // data must be a String holding JSON, since it is cast and parsed here; a failed cast
            // or parse is caught and printed.
            JSONObject jsonObject = new JSONObject((String) data);
            boolean isOk = jsonObject.getBoolean("isOk");
            if (isOk) {
                // datas is spliced in as raw text and must already be valid JSON; for example
                // datas "[1,2]" yields {"result":[1,2], "errorCode":"0"}.
                String backdata = "{\"result\":" + jsonObject.getString("datas") + ", \"errorCode\":\"0\"}";
                if (backFunction != null) {
                    backFunction.onCallBack(backdata);
                }
            } else {
                // On failure the page gets no reply, only a short toast showing info.
                ToastUtils.showShortToast(context, jsonObject.getString("info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The photo button opens the photo wall and then closes the dialog; cancel only closes it.
     */
    public void openDialog() {
        final JsBridgeSelectPictureDialog dialog = new JsBridgeSelectPictureDialog(
                context);
        dialog.setSelectPictreListener(new JsBridgeSelectPictureDialog.SelectPictreListener() {
            @Override
            public void CameraOnclick() {
            }

            @Override
            public void PhotoOnclick() {
                openPhotoWall();
                dialog.dismiss();
            }

            @Override
            public void CancelOnclick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    protected void UpLoadPhoto(String imageType, ArrayList<String> paths) {

    }

    /**
     * 打开相册
     */
    protected void openPhotoWall() {

    }

    @Override
    protected void registerReceiver() {
        super.registerReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BridgeReceiver.Bridge_Action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        if (receiver != null) {
            // LocalBroadcastManager ignores a receiver that is not registered, which is why
            // handler can call onUnRegister before every registration.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

}
