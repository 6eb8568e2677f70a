/*
 * Lets a web page have the user choose any file and upload it. handler refuses while an upload is
 * running, checks that the data is JSON, opens the system file chooser for
 * REQUEST_CODE_ATTACHMENT, stores the callback and registers a receiver. The receiver takes the
 * returned Uri and makes it a local file path. It starts uploadFile and then unregisters. The
 * server reply's datas go to backData, which wraps them with errorCode "0" through Gson for the
 * page. The isSubmiting flag and the progress dialog are shared between the start of an upload and
 * its finish callback.
 */
package com.quavoro.qyngcom.jsbridge.bridgehandler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.jsbridge.core.RequestCodeConfig;
import com.quavoro.jsbridge.jsbridge.BridgeHandler;
import com.quavoro.jsbridge.jsbridge.CallBackFunction;
import com.quavoro.jsbridge.model.JSCallBackEntity;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.UriUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class mUploadAttachment extends BridgeHandler {
    /**
     * This field hides the parent's context. The constructor sets only this one and does not pass
     * the value to a parent constructor, so every method here reads it.
     */
    Context context;

    public mUploadAttachment(Context context) {
        this.context = context;
    }

    @Override
    public void handler(String data, CallBackFunction backFunction) {
        // The flag is raised only when the upload starts, so a request made while the chooser is
        // still open passes this check.
        if (isSubmiting) {
            ToastUtil.showShort("有文件正在上传，请稍后");
            return;
        }
        try {
            // Parsed only to reject malformed input
            new JSONObject(data);
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                // Any MIME type is offered. CATEGORY_OPENABLE limits the results to URIs that can
                // be opened as a stream, which toLocalPath needs in order to copy them.
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                ((Activity) context).startActivityForResult(Intent.createChooser(intent, "选择文件"), RequestCodeConfig.REQUEST_CODE_ATTACHMENT);
                // These steps follow the start call, so when the chooser cannot start, neither the
                // callback nor the receiver is set up.
                this.backFunction = backFunction;
                registerReceiver();
            } catch (ActivityNotFoundException ex) {
                ToastUtil.showShort("没有文件管理器工具");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Callback of the latest request; each call to handler overwrites it.
     */
    CallBackFunction backFunction;

    @Override
    protected void backData(Object o) {
        // o is expected to be the ArrayList from the server reply. A wrong type throws inside the
        // try, so the page is not called back.
        super.backData(o);

        try {
            ArrayList datas = (ArrayList) o;
            JSCallBackEntity jsCallBackEntity = new JSCallBackEntity();
            jsCallBackEntity.result = datas;
            jsCallBackEntity.errorCode = "0";
            String jsdatas = GsonUtils.toJSON(jsCallBackEntity);
            if (backFunction != null) {
                backFunction.onCallBack(jsdatas);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    BridgeReceiver receiver = new BridgeReceiver() {
        @Override
        protected void getBridgeMsg(Intent intent) {
            if (intent == null) return;
            Bundle data = intent.getExtras();
            int requestCode = data.getInt(BridgeReceiver.RequestCode, 0);
            // All bridge handlers share the broadcast action; only the attachment request code is
            // handled here.
            if (requestCode == RequestCodeConfig.REQUEST_CODE_ATTACHMENT) {
                Bundle bundle = data.getBundle(BridgeReceiver.Bundle);
                if (bundle != null) {
                    Uri uri = (Uri) bundle.getParcelable("Uri");
                    // A content URI is copied to the cache dir; the upload uses that local path.
                    uploadFile(toLocalPath(uri));
                }
                // The upload runs asynchronously, so the receiver is removed while the upload may
                // still be running. With a null bundle it is removed as well, and the page gets no
                // answer.
                onUnRegister();
            }
        }
    };

    @Override
    protected void registerReceiver() {
        // Adds a registration on the app-local broadcast manager for the shared bridge action.
        // onUnRegister removes it.
        super.registerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BridgeReceiver.Bridge_Action);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onUnRegister() {
        super.onUnRegister();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
    private String toLocalPath(Uri uri) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "upload_" + System.currentTimeMillis();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            // An empty cursor or a blank name keeps the default name.
            if (cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                name = new File(cursor.getString(0)).getName();
            }
            cursor.close();
        }
        String path = UriUtil.copyToCache(context.getContentResolver(), uri, name);
        return path != null ? path : uri.getPath();
    }

    /**
     * Shared by handler and the upload callback. It is set when an upload begins and cleared in
     * onFinished, and it blocks new requests in between.
     */
    boolean isSubmiting;

    private void uploadFile(String path) {

        isSubmiting = true;
        ProgressDialogUtil.show(context, "文件上传中...");

        String upLoadUrl = API.URL_UPLOAD_PHOTO();

        RequestParams params = HttpManagerS.params();
        // The file is sent as the multipart part "pic0" to the photo upload URL, whatever its
        // type.
        params.addBodyParameter("pic0", new File(path));

        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        HttpManagerS upLoadHttp = builder.build();
        upLoadHttp.send(upLoadUrl, params, new RequestCallBack<NetBean<String, String>>() {
            @Override
            public void onSuccess(NetBean<String, String> bean) {
                // A reply that is not ok only shows its info text, if it has any; the page's
                // callback is not called.
                if (bean.isOk()) {
                    backData(bean.getDatas());
                } else {
                    if (!TextUtils.isEmpty(bean.getInfo())) {
                        ToastUtil.showShort(bean.getInfo());
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the flag and closes the dialog, so the next request is accepted.
                isSubmiting = false;
                ProgressDialogUtil.stop();
            }
        });


    }

    /**
     * Plain holders with getters and setters and no logic of their own.
     */
    class backModel {

        String type;
        Object[] data;

        String spaceId;
        String fileId;
        String fileName;
        String fileType;
        long fileSize;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Object[] getData() {
            return data;
        }

        public void setData(Object[] data) {
            this.data = data;
        }

        public String getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(String spaceId) {
            this.spaceId = spaceId;
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }
    }

    class FileModel {
        String spaceId;
        int max;

        public String getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(String spaceId) {
            this.spaceId = spaceId;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }

    class SpaceModel {

        String corpId;
        String spaceId;
        int isCopy;
        int max;

        public String getCorpId() {
            return corpId;
        }

        public void setCorpId(String corpId) {
            this.corpId = corpId;
        }

        public String getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(String spaceId) {
            this.spaceId = spaceId;
        }

        public int getIsCopy() {
            return isCopy;
        }

        public void setIsCopy(int isCopy) {
            this.isCopy = isCopy;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }

    class ImageModel {
        boolean multiple;
        boolean compress;
        int max;
        String spaceId;

        public boolean isMultiple() {
            return multiple;
        }

        public void setMultiple(boolean multiple) {
            this.multiple = multiple;
        }

        public boolean isCompress() {
            return compress;
        }

        public void setCompress(boolean compress) {
            this.compress = compress;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getSpaceId() {
            return spaceId;
        }

        public void setSpaceId(String spaceId) {
            this.spaceId = spaceId;
        }
    }
}
