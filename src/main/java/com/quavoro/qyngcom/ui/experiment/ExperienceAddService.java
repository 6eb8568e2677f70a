/*
 * Foreground service that submits one trial in the background. onStartCommand shows a
 * notification, creating its channel on Android O and later. It then reads the ExperienceModel
 * from the intent and passes it to AddExperience. AddExperience broadcasts a start action and
 * posts the model as JSON with its existing picture files. Each response broadcasts a finish
 * action carrying a success flag and a message. On success it also clears the cached temporary
 * model in preferences and deletes the local database copy.
 */
package com.quavoro.qyngcom.ui.experiment;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MSPUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.bean.experiment.ExperienceModel;
import com.quavoro.qyngcom.bean.experiment.ExperiencePicModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.impl.ExperimentDBImpl;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.util.List;

/**
 * 在前台服务中提交试验数据
 */
public class ExperienceAddService extends Service {

    /**
     * Id of the foreground notification passed to startForeground.
     */
    private static final int notifyId = 12345678;
    private static final String NOTIFICATION_ID = "ExperienceAddService";
    private static final String NOTIFICATION_NAME = "试验提交";
    /**
     * Local broadcast actions and extra keys that screens in this app listen to for submission
     * progress.
     */
    public static final String ACTION_SUBMIT_STATUS_START = "action_submit_status_start";
    public static final String ACTION_SUBMIT_STATUS_FINISH = "action_submit_status_finish";
    public static final String INTENT_KEY_STATUS = "intent_key_status";
    public static final String INTENT_KEY_INFO = "intent_key_info";

    //试验对象
    private ExperienceModel experienceModel;
    private Notification notification;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel must exist before a notification that names it is posted on Android O
            // and later.
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_ID, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        notification = getNotification();
        startForeground(notifyId, notification);

        //获取试验对象
        experienceModel = (ExperienceModel) intent.getSerializableExtra(ExperienceModel.getSerialVersionUID());
        AddExperience(experienceModel);
        // Not restarted after the process is killed: a restart would come without the intent and
        // its trial.
        return START_NOT_STICKY;
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon_app)
                .setContentText("试验数据正在提交中，请稍后...");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_ID);
        }
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 添加试验
     *
     * @param services 试验实体
     */
    public void AddExperience(final ExperienceModel services) {
        // Sends the start broadcast before the request, so listeners see start and finish in that
        // order.
        submitStart();
        List<ExperiencePicModel> experiencePicModels = services.getPicList();
        RequestParams params = HttpManagerS.params();
        String json = GsonUtils.toJSON(services);//获取实体json
        params.addBodyParameter("strJson", json);
        // Base timeout of 40 s plus 60 s for each picture file that exists. Three listed pictures
        // with two on disk give 40000 + 2 × 60000 = 160000 ms. Missing files are skipped but names
        // keep the list index, so the parts can be profile_picture0 and profile_picture2.
        int timeout = 40 * 1000;
        if (experiencePicModels != null) {
            for (int i = 0; i < experiencePicModels.size(); i++) {
                File picFile = new File(experiencePicModels.get(i).getPicUrl());
                if (picFile.exists()) {
                    params.addBodyParameter("profile_picture" + i, picFile);
                    timeout += 60 * 1000;
                }
            }
        }

        HttpManagerS.Builder builder = new HttpManagerS.Builder().setConnectTimeOut(timeout);
        builder.build().send(API.ExperienceController.AddExperience(), params, new RequestCallBack<NetBean<PptModel, PptModel>>() {
            @Override
            public void onSuccess(NetBean<PptModel, PptModel> bean) {

                // Cached and local copies are removed only when the server accepts the trial, so a
                // failed submit can be retried from them.
                if (bean.isOk()) {
                    // 正确保存后需要对数据进行清空
                    clearTempData();
                    new ExperimentDBImpl().deleteExperienceLocalModels(services.getId());
                }
                // Sent for both accepted and rejected responses, carrying the server's info text.
                submitFinish(bean.isOk(), bean.getInfo());
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                // A cancelled request is reported like a network failure.
                submitFinish(false, getString(R.string.net_connect_error));
            }

            @Override
            public void onFailure(Exception exception, String msg) {
                submitFinish(false, getString(R.string.net_connect_error));
            }
        });
    }

    /**
     * 清空全局实验缓存数据
     */
    private void clearTempData() {
        // Overwrites the cached model under this key with an empty string.
        String key = "Temp_ExperienceModel";
        MSPUtils spUtils = new MSPUtils(this);
        spUtils.setString(key, "");
    }

    private void submitStart() {
        //广播拆线程通信
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction(ACTION_SUBMIT_STATUS_START);
        broadcastManager.sendBroadcast(intent);
    }

    private void submitFinish(boolean isSuccess, String info) {
        // Removes the notification before the finish broadcast; true also clears it from the
        // status bar.
        stopForeground(true);
        //广播拆线程通信
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        Intent intent = new Intent();
        intent.setAction(ACTION_SUBMIT_STATUS_FINISH);
        intent.putExtra(INTENT_KEY_STATUS, isSuccess);
        intent.putExtra(INTENT_KEY_INFO, info);
        broadcastManager.sendBroadcast(intent);
    }
}
