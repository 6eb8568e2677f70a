/*
 * Decides whether to jump straight to MainActivity or run launch setup. When MApplication.appIsRun
 * is already set it forwards at once; otherwise it shows the privacy policy dialog until accepted,
 * records acceptance in ShareData, initializes the push, map and crash-report libraries and calls
 * initData. initData fires background requests that cache base data and customer configuration in
 * mSPUtils, uploads error logs, logs in with stored credentials and starts AppDataIniter, whose
 * finish callback opens MainActivity. GoMain sets appIsRun, so a later onCreate skips setup, and
 * onDestroy cancels the initer.
 */
package com.quavoro.qyngcom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Button;

import com.baidu.mapapi.SDKInitializer;
import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.EasyPermissions;
import com.quavoro.kit.utils.util.FileUtil;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.AppConfig;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.CustomerConfigModel;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.dialog.PrivacyPolicyDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.jpush.MJPushInterface;
import com.quavoro.qyngcom.model.imp.AppDataIniter;
import com.quavoro.qyngcom.utils.FileUtils;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.lang.reflect.Type;

import org.json.JSONArray;

public class SplashActivity extends RootActivity {
    /**
     * Preference key for the data version string that loadData sends and then replaces with the
     * server's info field.
     */
    public final static String data_version = "data_version";
    /**
     * Preference key for the raw base-data response, stored only when it contains at least one
     * item.
     */
    public final static String data_data = "data_data";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        //清理mdap缓存数据
        File file = new File(getExternalFilesDir("").getPath() + "/mdap");
        FileUtil.deleteFile(file);

        // GoMain sets this flag, so once MainActivity has been opened a new splash screen skips
        // the dialog and setup.
        if (MApplication.appIsRun) {
            GoMain();
        } else {

            // Defaults to false, so a fresh install always sees the privacy policy dialog.
            boolean shownLicense = (Boolean) ShareData.getData("sp_key_is_show_privacy_policy", false);

            if (!shownLicense) {//第一次
                final PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(SplashActivity.this);
                // Not cancelable, so the user must answer agree or refuse before setup can
                // continue.
                privacyPolicyDialog.setCancelable(false);
                privacyPolicyDialog.setOnPrivacyPolicyDialogListner(new PrivacyPolicyDialog.OnPrivacyPolicyDialogListner() {
                    @Override
                    public void onAgree() {
                        ShareData.saveData("sp_key_is_show_privacy_policy", true);
                        privacyPolicyDialog.dismiss();
                        initLib();
                        checkPermission();
                    }

                    @Override
                    public void onRefuse() {
                        // Refusing opens a second confirmation: its positive button behaves like
                        // agree, while its negative button closes the app without saving the flag,
                        // so the policy dialog appears again next time.
                        privacyPolicyDialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
                        builder.setTitle(getString(R.string.second_title));
                        builder.setMessage(getString(R.string.second_message));
                        builder.setPositiveButton(getString(R.string.second_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ShareData.saveData("sp_key_is_show_privacy_policy", true);
                                initLib();
                                checkPermission();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.second_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SplashActivity.this.finish();
                            }
                        });
                        builder.setCancelable(false);
                        AlertDialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                });
                privacyPolicyDialog.show();
            } else {//非第一次
                // Acceptance was saved earlier, so setup runs without asking again.
                initLib();
                checkPermission();
            }
        }
    }

    /**
     * Package-private so PermissionResultCallback can call it as well as checkPermission. The
     * error-log upload, data load and config request are fire-and-forget; moving to MainActivity
     * waits only for AppDataIniter to finish, not for them.
     */
    final void initData() {
        submitErrorLog();
        loadData();
        getMyResponsibleCustomer();

        String mobile = MApplication.getMobile();
        String pass = MApplication.getPass();
        // Automatic login runs only when both a stored mobile number and password are present.
        if (MTextUtils.notEmpty(mobile) && MTextUtils.notEmpty(pass)) {
            LogInUtils logInUtils = new LogInUtils(SplashActivity.this);
            logInUtils.loginAction(mobile, pass);
        }

        MApplication.clearCircleUser();
        appDataIniter = new AppDataIniter(this);
        appDataIniter.start(new AppDataIniter.AppDataIniterLisener() {
            @Override
            public void onFinish() {
                // Skips navigation if the activity is already finishing, for example after the
                // user backed out while data was loading.
                if (!isFinishing())
                    GoMain();
            }
        });
    }

    /**
     * Kept as a field so onDestroy can cancel it. It stays null until initData runs.
     */
    private AppDataIniter appDataIniter;

    private void checkPermission() {
        String imei = MSysUtils.findShareImie(SplashActivity.this);
        if (!TextUtils.isEmpty(imei)) {
            initData();
        } else {
            initData();
        }
    }

    /**
     * Runs only after the privacy policy has been accepted, whether on this launch or an earlier
     * one, and gives each library the application context.
     */
    private void initLib() {
        //极光初始化
        MJPushInterface.init(getApplicationContext());
        //百度地图初始化
        SDKInitializer.initialize(getApplicationContext());
        //bugly统计
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Both buttons finish the splash screen; the positive one first opens the app's detail page in
     * system settings so the user can grant the permission.
     */
    final void showPermissionWarn() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(com.quavoro.kit.R.string.perimission_title_hint)
                .setMessage("请打开应用的手机状态权限，否则应用无法正常使用！")
                .setPositiveButton(com.quavoro.kit.R.string.perimission_go_setting, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EasyPermissions.getAppDetailSettingIntent(SplashActivity.this);
                        SplashActivity.this.finish();
                    }
                })
                .setNegativeButton(com.quavoro.kit.R.string.perimission_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SplashActivity.this.finish();
                    }
                });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
        // Dialog buttons exist only after show(), which is why the colors are set after showing
        // and each lookup is null-checked.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null)
            positiveButton.setTextColor(0xFFE13E3F);
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeButton != null)
            negativeButton.setTextColor(0xFFE13E3F);
    }

    private void GoMain() {
        Intent intent = getIntent();
        // Reuses the launching intent, so any extras or data it carried are passed on to
        // MainActivity.
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
        MApplication.appIsRun = true;
    }


    /**
     * 取数据
     */
    private void loadData() {
        // Sends the last stored data version with the request; it is empty-or-missing on first run
        // as far as mSPUtils returns for an unset key.
        String mt_data_version = mSPUtils.getString(data_version);
        String smtQueryAll = API.BaseData.mt_data();
        RequestParams requestParams = HttpManagerS.params();
        requestParams.addBodyParameter("version", mt_data_version);
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        httpManager.send(smtQueryAll, requestParams, new RequestCallBack<String>() {

            @Override
            public void onSuccess(String responseInfo) {
                //填充数据
                Type type = new TypeToken<NetBean<PptModel, PptModel>>() {
                }.getType();
                // The callback receives the raw string so the same text can be cached; it is
                // parsed here only to check the status and item count.
                NetBean netBean = (NetBean) GsonUtils.parseJson(responseInfo, type);
                if (netBean.isOk()) {
                    // The info field is saved as the new version whenever the response is ok, but
                    // the cached data is replaced only when the list is non-empty, so an empty
                    // reply keeps the earlier cache.
                    mSPUtils.setString(data_version, netBean.getInfo());
                    if (netBean.getDatas() != null && netBean.getDatas().size() > 0)
                        mSPUtils.setString(data_data, responseInfo);
                }
            }
        });
    }



    /**
     * 获取客户配置数据（渠道类型、产品名称、客户状态）并缓存
     */
    private void getMyResponsibleCustomer() {
        String smtQueryAll = API.Customer.configData();
        RequestParams requestParams = HttpManagerS.params();
        HttpManagerS build = new HttpManagerS.Builder().build();
        build.send(smtQueryAll, requestParams, new RequestCallBack<NetBean<CustomerConfigModel, CustomerConfigModel>>() {
            @Override
            public void onSuccess(NetBean<CustomerConfigModel, CustomerConfigModel> result) {
                if (result.isOk()) {
                    // Each list is saved as a JSON array string under its own key; a null list is
                    // stored as an empty array. For example, ChannelTypes of A and B becomes
                    // ["A","B"], and for StopFlags only each status Name is kept.
                    CustomerConfigModel data = result.getData();
                    if (data != null) {
                        JSONArray jsonArrayChannel = new JSONArray();
                        if (data.ChannelTypes != null) {
                            for (String str : data.ChannelTypes) {
                                jsonArrayChannel.put(str);
                            }
                        }
                        mSPUtils.setString("CUSTOMER_CONFIG_CHANNEL", jsonArrayChannel.toString());
                        JSONArray jsonArrayProduct = new JSONArray();
                        if (data.ProNames != null) {
                            for (String str : data.ProNames) {
                                jsonArrayProduct.put(str);
                            }
                        }
                        mSPUtils.setString("CUSTOMER_CONFIG_PRODUCT", jsonArrayProduct.toString());

                        JSONArray jsonArrayStatus = new JSONArray();
                        if (data.StopFlags != null) {
                            for (CustomerConfigModel.CustomerStatus str : data.StopFlags) {
                                jsonArrayStatus.put(str.Name);
                            }
                        }
                        mSPUtils.setString("CUSTOMER_CONFIG_STATUS", jsonArrayStatus.toString());
                    }
                } else {
                    // A non-ok reply shows the server's info text as a short toast and leaves the
                    // cached config untouched.
                    ToastUtil.showShort(result.getInfo());
                }

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }


    /**
     * Every file in the log directory is attached as a separate part named content0, content1 and
     * so on, and after a successful upload the whole directory is deleted.
     */
    private void submitErrorLog() {
        final String pathLog = AppConfig.getLogPath();
        File log = new File(pathLog);
        RequestParams params = HttpManagerS.params();
        if (log.exists()) {
            File[] files = log.listFiles();
            // listFiles returns null when the path is not a readable directory, in which case
            // nothing is sent.
            if (files == null)
                return;
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                params.addBodyParameter("content" + i, file);
            }
            // An existing but empty log directory sends no request.
            if (files.length > 0) {
                HttpManagerS build = new HttpManagerS.Builder().build();
                build.send(API.ErrorLog(), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(String responseInfo) {
                        FileUtils.deleteDir(pathLog);
                    }
                });
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending data init when the screen is destroyed.
        if (appDataIniter != null)
            appDataIniter.cancel();
    }
}
