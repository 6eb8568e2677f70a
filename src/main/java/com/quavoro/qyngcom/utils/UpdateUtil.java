/*
 * Checks a server for a newer build of the app and reacts to the reply: it offers the update,
 * shows a one-time "what's new" dialog after an upgrade, or reports that the build is current.
 * checkVersion posts the local version code, and its callback routes to ifUpdateDialog or
 * showNewVersionDialog. The download buttons call update, which replaces any earlier APK of the
 * same name, downloads the file behind a progress dialog and hands it to the installer. The
 * progress dialog and the download handle live in fields so that stopUpdateCheck, reached from the
 * back key, can dismiss the one and cancel the other. A forced update ends the process after
 * install starts, after a failed download, or when the user confirms stopping.
 */
package com.quavoro.qyngcom.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.WebViewActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.VersionModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

public class UpdateUtil {
    /**
     * Every dialog and activity start uses this context, so it has to be one that can show
     * windows, such as an Activity.
     */
    private Context context;
    /**
     * Each call to update creates this again; the download callbacks and stopUpdateCheck read the
     * field, so they act on the latest download's dialog.
     */
    ProgressDialog updateProgressDialog;
    /**
     * Stays null until update reaches the download call; stopUpdateCheck checks for null before
     * cancelling.
     */
    private HttpHandler cancelable;


    public UpdateUtil(Context context) {
        this.context = context;
    }


    /**
     * 跟新APP
     */
    public void checkVersion() {
        // Silent check: no toast for "already latest" or for a server error.
        checkVersion(false);
    }

    /**
     * 跟新APP
     *
     * @param isShowState 是否提示 取消或暂无更新
     */
    public void checkVersion(final boolean isShowState) {

        // Installed version code, compared both with the server's code and with the stored
        // last-seen version.
        final int localVersion = AppUtil.getVersionCode(MApplication.getContext());
        final HttpManagerS build = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("version", localVersion + "");
        // Whether AppUtil reports the basic app decides which version endpoint is queried.
        build.send(AppUtil.isBasicApp(context) ?
                        API.UpdateController.BASIC_VERSION() : API.UpdateController.mt_Index(),
                params,
                new RequestCallBack<NetBean<VersionModel, ?>>() {

                    @Override
                    public void onSuccess(NetBean<VersionModel, ?> bean) {
                        // If the reply is not OK, the only feedback is the server's info text, and
                        // only when isShowState is set.
                        if (bean.isOk()) {
                            VersionModel data = bean.getData();
                            int versionCode = data.getVersionCode();

                            // Example: local 12 and server 13 give the update dialog and store
                            // NEW_VERSION as true; local 13 and server 13 fall to the else branch.
                            if (localVersion < versionCode) {//已有最新版本
                                ifUpdateDialog(data);//显示更新对话框
                                ShareData.saveData(ShareData.NEW_VERSION, true);
                            } else {

                                // The last version is saved only when a button in the "what's new"
                                // dialog is pressed, so the dialog comes back on every check until
                                // then. Example: local 13 and stored 12 show it once; pressing
                                // either button stores 13.
                                int lastVersion = ShareData.getLastVersion();
                                if (localVersion > lastVersion) {
                                    //更新后首次运行 显示更新对话框
                                    showNewVersionDialog(data);
                                }

                                //没有最新版本
                                ShareData.saveData(ShareData.NEW_VERSION, false);
                            }

                            // Covers equal and newer-than-server builds; this toast can appear
                            // together with the "what's new" dialog.
                            if (localVersion >= versionCode) {
                                if (isShowState) ToastUtil.showShort("已经是最新版本");
                            }

                        } else {
                            if (isShowState) ToastUtil.showShort(bean.getInfo());
                        }
                    }
                });
    }

    /**
     * Fills the shared dialog_update layout with the server's title and intro, then wires the
     * buttons to update.
     */
    private void ifUpdateDialog(final VersionModel versionModel) {
        // 更新
        final Dialog dialog = new Dialog(context, R.style.mystyle_dialog);
        // 加载弹出框界面
        View view = View.inflate(context, R.layout.dialog_update, null);
        // 将界面加载到dialog中
        dialog.setContentView(view);
        // 显示弹出框
        dialog.show();

        TextView tvTitle = (TextView) view.findViewById(R.id.title_tv);
        TextView tvContent = (TextView) view.findViewById(R.id.intro_tv);
        tvTitle.setText(versionModel.getTitle());
        tvContent.setText(versionModel.getIntro());
        Button btnOk = (Button) view.findViewById(R.id.confirm_btn);
        Button btnCancle = (Button) view.findViewById(R.id.cancel_btn);
        LinearLayout llChoose = (LinearLayout) view.findViewById(R.id.ll_button);
        Button btnDownload = (Button) view.findViewById(R.id.btn_download);

        btnCancle.setText("取消");
        btnOk.setText("去下载");

        // A forced update cannot be closed by back or an outside tap, and the two-button row is
        // swapped for the single download button, so the user has no cancel.
        if (versionModel.isFoce()) {//强制下载
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            btnDownload.setVisibility(View.VISIBLE);
            llChoose.setVisibility(View.GONE);
        }

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(versionModel);// 更新ing
                // Offline, the forced dialog stays open while update only shows a toast and
                // returns, so the user can press again after reconnecting.
                if (MSysUtils.isNetworkConnected(context)) {
                    dialog.dismiss();
                }
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The optional path closes the prompt whether or not a download could start.
                update(versionModel);// 更新ing
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void showNewVersionDialog(VersionModel model) {

        // Read when the dialog is built, then stored by either button as the last version seen.
        final int localVersion = AppUtil.getVersionCode(MApplication.getContext());
        // 首次运行显示新版本更新信息
        final Dialog dialog = new Dialog(context, R.style.mystyle_dialog);
        // 加载弹出框界面
        View view = View.inflate(context, R.layout.dialog_update, null);
        // 将界面加载到dialog中
        dialog.setContentView(view);
        // 显示弹出框
        dialog.show();

        TextView tvTitle = (TextView) view.findViewById(R.id.title_tv);
        TextView tvContent = (TextView) view.findViewById(R.id.intro_tv);
        tvTitle.setText(model.getTitle());
        tvContent.setText(model.getIntro());
        Button btnOk = (Button) view.findViewById(R.id.confirm_btn);
        Button btnCancle = (Button) view.findViewById(R.id.cancel_btn);

        btnCancle.setText("知道了");
        btnOk.setText("了解更多");

        // Only these two buttons record the version; closing the dialog another way leaves it
        // unsaved, so it is shown again on the next check.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareData.saveLastVersion(localVersion);
                //查看更新
                Intent intent = new Intent(context, WebViewActivity.class);
                // The URL comes from HttpManagerS.getUrl with no parameters, with the page chosen
                // by app variant.
                intent.putExtra("URL", AppUtil.isBasicApp(context) ?
                        HttpManagerS.getUrl(API.UpdateController.ANDROID_BASIC_WEB_VIEW(), null) :
                        HttpManagerS.getUrl(API.UpdateController.ANDROID_WEB_VIEW(), null));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareData.saveLastVersion(localVersion);
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets up the progress dialog, prepares the target path, and starts the download whose
     * callbacks drive progress, install and exit.
     */
    private void update(final VersionModel versionModel) {
        // 更新应用
        updateProgressDialog = new ProgressDialog(context);
        updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        updateProgressDialog.setCanceledOnTouchOutside(false);
        updateProgressDialog.setCancelable(false);
        // Both numbers are whole megabytes, as supplied by onLoading.
        updateProgressDialog.setProgressNumberFormat("%1d M/%2d M");
        updateProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // keycode holds the action, unlike keyCode. Only the first, non-repeated back
                // press asks for confirmation, and returning true consumes it.
                int keycode = event.getAction();
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
                        && keycode == KeyEvent.ACTION_DOWN) {
                    // 返回键：确认是否停止更新，true表示事件已处理
                    stopUpdateCheck(versionModel.isFoce());
                    return true;
                }
                return false;
            }
        });

        int versionCode = versionModel.getVersionCode();

        // The update directory is created if it does not exist.
        String saveFileLocal = AppConfig.getUpdatePath();
        File file = new File(saveFileLocal);
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name carries the variant and target version; a non-basic app updating to 14 gets
        // qyngPremium_14.apk.
        String fileName = AppUtil.isBasicApp(context) ?
                "qyngBasic_" + versionCode + ".apk" :
                "qyngPremium_" + versionCode + ".apk";
        saveFileLocal = saveFileLocal + "/" + fileName;
        File file1 = new File(saveFileLocal);
        // Any earlier file with this name is removed before the new download writes to it.
        if (file1.exists()) {
            file1.delete();
        }
        //下载路由
        HttpUtils http = new HttpUtils();
        String downUrl = versionModel.getFileUrl();

        boolean networkConnected = MSysUtils.isNetworkConnected(context);
        // A forced update while offline stops here, before any dialog or download; a non-forced
        // one goes on to the download.
        if (versionModel.isFoce() && !networkConnected) {
            ToastUtil.showShort("软件必须更新后才能正常使用！\n请检查该设备的网络以完成更新。");
            return;
        }


        cancelable = http.download(downUrl, saveFileLocal, true,
                new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // The progress dialog only appears once the transfer actually starts.
                        updateProgressDialog.show();
                    }

                    @Override
                    public void onLoading(long total, long current,
                                          boolean isUploading) {
                        // Integer division truncates to whole megabytes (1,048,576 bytes):
                        // 5,500,000 of 12,000,000 bytes shows as 5 of 11, and a file under 1 MB
                        // shows 0 of 0.
                        long speed = current / (1024 * 1024);
                        long ftotal = total / (1024 * 1024);
                        updateProgressDialog.setProgress((int) speed);
                        updateProgressDialog.setMax((int) ftotal);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        updateProgressDialog.dismiss();

                        try {
                            String path = responseInfo.result.getPath();

                            // After handing the file to the installer, a forced update ends the
                            // process so the old build does not keep running.
                            AppUtil.installApk(context, path);

                            if (versionModel.isFoce()) {
                                System.exit(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        try {
                            updateProgressDialog.dismiss();
                            // Shows the error message; a forced update then exits, since the app
                            // cannot continue without the new build.
                            ToastUtil.showShort(error.getMessage());

                            if (versionModel.isFoce()) {
                                System.exit(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 停止下载
     *
     * @param isFoce 是否强制更新
     */
    private void stopUpdateCheck(final boolean isFoce) {

        // Asks whether to stop; the negative button only closes this question and the download
        // goes on.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("正在更新应用，确定退出？");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When the update is forced, confirming deletes the whole update directory and
                // exits. Otherwise it closes the progress dialog and cancels the download, and the
                // app keeps running.
                if (isFoce) {
                    FileUtils.deletfileall(AppConfig.getUpdatePath());
                    System.exit(0);
                } else {
                    updateProgressDialog.dismiss();
                    if (cancelable != null) {
                        cancelable.cancel();
                    }
                }
            }
        });
        builder.create().show();
    }
}
