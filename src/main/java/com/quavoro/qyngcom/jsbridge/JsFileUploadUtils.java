/*
 * Uploads local images for web pages. It compresses them in a background task, posts the results
 * as one multipart request, and reports success to a JsFileUploadListener. A progress message is
 * shown at the start and stopped either directly, when compression yields a null list, or in the
 * request's onFinished callback.
 */
package com.quavoro.qyngcom.jsbridge;

import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.ImageCompressTask;
import com.quavoro.qyngcom.utils.ProgressDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

public class JsFileUploadUtils {


    public static void UploadPicture(List<String> paths, final JsFileUploadListener listener) {
        ProgressDialogUtil.setMessage("文件上传中...");

        ImageCompressTask task = new ImageCompressTask();
        task.setOnImageCompressListener(new ImageCompressTask.OnImageCompressListener() {
            @Override
            public void onPostExecute(List<String> pathList) {
                // 添加图片
                // 提交
                RequestParams params = HttpManagerS.params();
                if (pathList == null) {
                    ProgressDialogUtil.stop();
                    ToastUtil.showShort("没有可上传的文件");
                    return;
                }
                int size = pathList.size();
                for (int i = 0; i < size; i++) {
                    String path = pathList.get(i);
                    // Fields are numbered from zero, so three images are sent as file0, file1 and
                    // file2.
                    params.addBodyParameter("file" + i, new File(path));
                }

                // The timeout grows with the file count at 60 seconds per file. For 3 files, 60 *
                // 1000 * 3 = 180000 ms.
                new HttpManagerS.Builder().setConnectTimeOut(60 * 1000 * size).build().send(API.UploadController.mt_Index(), params, new RequestCallBack<NetBean<String, ?>>() {
                    @Override
                    public void onSuccess(NetBean<String, ?> bean) {
                        if (bean.isOk()) {
                            // Success passes null rather than file paths, so listeners must not
                            // rely on the argument.
                            listener.onSuccess(null);
                        } else {
                            String info = bean.getInfo();
                            // On a failed result, only a non-empty server message is shown as a
                            // toast, and the listener is not called.
                            if (!TextUtils.isEmpty(info)) ToastUtil.showShort(info);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        ProgressDialogUtil.stop();
                    }
                });
            }
        });
        task.execute(paths);

    }

    public interface JsFileUploadListener {
        void onSuccess(List<String> paths);
    }
}
