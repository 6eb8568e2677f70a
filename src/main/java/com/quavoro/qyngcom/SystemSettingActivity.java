/*
 * Settings screen that routes all row clicks through one onClick switch: change password, guide,
 * update check, cache clearing, sign-out, and web pages for the user agreement and privacy policy.
 * At startup the size of the image directory is shown in tv_clear. clearCache reads that label to
 * decide whether anything needs clearing, deletes the image directory tree and the external cache
 * after confirmation, then sends a message to handler, which reports completion and empties the
 * label.
 */
package com.quavoro.qyngcom;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AppUtil;
import com.quavoro.qyngcom.utils.ClearCacheUtils;
import com.quavoro.qyngcom.utils.FileSizeUTIL;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.utils.UpdateUtil;
import com.quavoro.uihelper.window.Alert;

import java.io.File;

public class SystemSettingActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * This instance, set in onCreate and used as the context in click handlers.
     */
    private SystemSettingActivity me;
    UpdateUtil updateUtil;
    String TAG = null;
    LinearLayout ll_change_passwd = null;
    LinearLayout ll_guide = null;
    LinearLayout ll_update = null;
    TextView tv_version = null;
    LinearLayout ll_clear = null;
    TextView tv_clear = null;
    Button btn_cancel = null;
    long size_long = 0;
    String size;
    LinearLayout ll_yhxy, ll_yszc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        me = SystemSettingActivity.this;
        TAG = getCurrentAtyName(this);
        initView();
        updateUtil = new UpdateUtil(this);
        String versionName = AppUtil.getVersionName(this);
        tv_version.setText("v" + versionName);
    }

    private void initView() {
        ll_change_passwd = (LinearLayout) findViewById(R.id.ll_change_passwd);
        ll_guide = (LinearLayout) findViewById(R.id.ll_guide);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        tv_version = (TextView) findViewById(R.id.tv_version);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        tv_clear = (TextView) findViewById(R.id.tv_clear);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        ll_yszc = (LinearLayout) findViewById(R.id.ll_yszc);
        ll_yhxy = (LinearLayout) findViewById(R.id.ll_yhxy);

        // The size is shown with an MB suffix; zero or less leaves the label empty, which
        // clearCache later treats as nothing to clear.
        double fileOrFilesSize = FileSizeUTIL.getFileOrFilesSize(AppConfig.getImagePath(), 3);
        if (fileOrFilesSize > 0.0) {
            tv_clear.setText(fileOrFilesSize + "MB");
        } else {
            tv_clear.setText("");
        }



        /*
         * 注册监听
		 */
        ll_change_passwd.setOnClickListener(this);
        ll_guide.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        ll_yszc.setOnClickListener(this);
        ll_yhxy.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_change_passwd:
                // 修改密码
                startActivity(new Intent(me, ChangePasswdActivity.class));
                break;
            case R.id.ll_guide:
                // 新手指引
                startActivity(new Intent(me, FreshGuideActivity.class));
                break;
            case R.id.ll_update:
                // 检查更新
                updateUtil.checkVersion(true);
                break;
            case R.id.ll_clear:
                //清理缓存
                clearCache();
                break;
            case R.id.btn_cancel:
                // Sign-out also changes MainActivity's static radio group and dot view, so those
                // static fields must already be set when this runs.
                LogInUtils.signOut(me);
                MainActivity.radioGroup_home.setWeightSum(4);
                MainActivity.tv_dot.setVisibility(View.GONE);
                Intent intent = new Intent(me, LoginActivity.class);
                me.startActivity(intent);
                me.finish();
                break;

            case R.id.ll_yhxy:
                Intent intent1 = new Intent(this, AppWebViewActiviry.class);
                intent1.putExtra("LinkUrl", API.APPPROTECT());
                intent1.putExtra("TYPE", "PROTOCOL");
                startActivity(intent1);
                break;

            case R.id.ll_yszc:
                Intent intent2 = new Intent(this, AppWebViewActiviry.class);
                // The privacy page opened depends on whether AppUtil reports the basic app
                // variant.
                if (AppUtil.isBasicApp(this)) {
                    intent2.putExtra("LinkUrl", "http://doc.vendor.example/Privacy/basic_privacy.html");
                } else {
                    intent2.putExtra("LinkUrl", "http://doc.vendor.example/Privacy/full_privacy.html");
                }

                intent2.putExtra("TYPE", "PROTOCOL");
                startActivity(intent2);
                break;
        }

    }


    private void clearCache() {
        // A throwaway WebView clears the WebView cache on every call, before the confirmation and
        // even when the label shows no cache.
        WebView webView = new WebView(SystemSettingActivity.this);
        webView.clearCache(true);
        webView.destroy();
        String cache = tv_clear.getText().toString();
        // Relies on the label text: initView sets it empty for zero size and the handler empties
        // it after clearing, so a second click only shows the no-cache toast.
        if (cache.equals("")) {
            ToastUtil.showShort("暂无缓存");
        } else {
            new AlertDialog.Builder(SystemSettingActivity.this)
                    .setMessage("确定清除" + cache + "缓存？")
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    String path = AppConfig.getImagePath();
                                    File file = new File(path);
                                    // DeleteFile removes everything under the image path but keeps
                                    // the non-empty root directory itself.
                                    DeleteFile(file);
                                    ClearCacheUtils.cleanExternalCache(me.getApplicationContext());
                                    // Completion is reported through handler with what set to 1,
                                    // the only value it reacts to.
                                    Message msg = new Message();
                                    msg.what = 1;
                                    handler.sendMessage(msg);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel deletes nothing.
                }
            }).show();
        }
    }

    /**
     * 删除本地数据
     */
    public void DeleteFile(File file) {
        //递归求解
        if (!file.exists()) {
            // A missing path, including the image root itself, only shows the no-data alert; a
            // plain file is deleted directly.
            Alert.ShowInfo(me, "无数据");
        } else if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            // An empty directory is deleted at once, even if it is the image root. Otherwise
            // children are deleted recursively and then the directory, unless it is the root. For
            // example, root/a/x.jpg loses x.jpg and a, but root stays.
            File[] f = file.listFiles();
            if (f == null || f.length == 0) {
                file.delete();
                return;
            } else {
                for (File c : f) {
                    DeleteFile(c);
                }
            }
            // The root is recognised by comparing path strings with AppConfig.getImagePath().
            if (!file.getPath().equals(AppConfig.getImagePath())) {
                file.delete();
            }
        } else {
            return;
        }
    }

    /**
     * Created as a field, so it is bound to the thread that builds the activity and updates the
     * label there when a message with what equal to 1 arrives.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                ToastUtil.showShort("清理完毕");
                tv_clear.setText("");
            }
        }
    };


}
