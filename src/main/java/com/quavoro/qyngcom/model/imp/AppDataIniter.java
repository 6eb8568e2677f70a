/*
 * Loads area data and form options from the server at startup and calls a listener once, when
 * loading is done. start arms a countdown of three tasks: the 2.5-second minimum delay, the area
 * load and the form-option load. Each task calls taskFinish once, and the call that brings the
 * count to zero fires onFinish. When a cached version already exists, that load counts down
 * immediately and its network reply is saved without counting. A 20-second timer forces onFinish
 * if it has not fired yet, and cancel stops both paths from firing it.
 */
package com.quavoro.qyngcom.model.imp;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.AssetsUtil;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.base.ShareData;
import com.quavoro.qyngcom.bean.AreaModel;
import com.quavoro.qyngcom.bean.VersionExtModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.FormOptionDBI;
import com.quavoro.qyngcom.interfaces.impl.AreaDBImpl;
import com.quavoro.qyngcom.interfaces.impl.FormOptionDBImpl;
import com.lidroid.xutils.http.RequestParams;

public class AppDataIniter {

    long time;
    private Context context;



    /**
     * True only while the area load still owes its countdown, which happens when no cached area
     * version exists.
     */
    private boolean isloadAreaData;
    /**
     * True only while the form-option load still owes its countdown, which happens when no cached
     * config version exists.
     */
    private boolean isLoadFormOptions;
    /**
     * Tasks still pending; it is set to 3 by taskStart and lowered by taskFinish.
     */
    private int taskCount;
    private AppDataIniterLisener appDataIniterLisener;
    /**
     * onFinish fires only while the state is RUNNING, and firing moves it to FINISHED, so it fires
     * at most once per start unless cancel intervenes.
     */
    private TaskState taskState = TaskState.RUNNING;


    public AppDataIniter(Context context) {
        this.context = context;

    }


    /**
     * A stored area version other than 0 counts this task done at once. The request is still sent
     * with that version so newer data can be saved in the background.
     */
    public void loadAreaData() {
        int version = (Integer) ShareData.getData(ShareData.AREA_VERSION_KEY(), 0);
        if (version != 0) {
            taskFinish();
            isloadAreaData = false;
        } else {
            isloadAreaData = true;
        }
        time = System.currentTimeMillis();
        HttpManagerS manager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.paramsNoVersion();
        params.addBodyParameter("version", version + "");
        manager.send(API.URL_ALLAREA(), params, new RequestCallBack<NetBean<?,AreaModel>>() {
            @Override
            public void onSuccess(NetBean<?,AreaModel> data) {
                if (data.isOk()) {
                    try {
                        AreaDBImpl areaDB = new AreaDBImpl();
                        boolean isSuccess = areaDB.save(data.getDatas());
                        if (isSuccess) {
                            // The server version arrives as the info text. A parse error is
                            // caught, and the finally block still counts the task down.
                            int serverVersion = Integer.valueOf(data.getInfo());
                            ShareData.saveData(ShareData.AREA_VERSION_KEY(), serverVersion);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Counting down only when isloadAreaData is set keeps this task from being
                        // counted twice after the early countdown above.
                        if (isloadAreaData) {
                            taskFinish();
                        }
                    }
                } else {
                    if (isloadAreaData) {
                        taskFinish();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                if (isloadAreaData) {
                    taskFinish();
                }
            }
        });
    }

    /**
     * 更新表单配置
     */
    private void getFormOptions() {

        final FormOptionDBI formOptionDBI = FormOptionDBImpl.getInstance();
        // A non-empty stored config version means cached options exist, so this task counts down
        // immediately.
        String oldVersion = formOptionDBI.getVersion();

        if (!TextUtils.isEmpty(oldVersion)) {
            taskFinish();
            isLoadFormOptions = false;
        } else {
            isLoadFormOptions = true;
        }

        String url = API.GET_FORM_OPTION_BY_VERSION();
        RequestParams params = HttpManagerS.params();
        // The old version, possibly empty, is sent so the server can reply with newer options.
        params.addBodyParameter("configVersion", oldVersion);
        HttpManagerS service = new HttpManagerS.Builder().build();

        service.send(url, params, new RequestCallBack<NetBean<VersionExtModel,?>>() {
            @Override
            public void onSuccess(NetBean<VersionExtModel,?> netData) {
                if (netData.isOk()) {
                    VersionExtModel versionExtModel = netData.getData();
                    // The reply's options are saved whether or not this task still owes its
                    // countdown.
                    formOptionDBI.saveVersionExtModel(versionExtModel);
                    if (isLoadFormOptions) {
                        taskFinish();
                    }
                } else {
                    if (isLoadFormOptions) {
                        taskFinish();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                if (isLoadFormOptions) {
                    taskFinish();
                }
            }


        });

    }


    private void minDeylayTask() {
        // Sets the count to 3; the load methods called after this in start depend on that.
        taskStart();
        // 最短2.5秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                taskFinish();
                // If other tasks are still pending after 2.5 s and the context is a RootActivity,
                // setRefreshing(true) is called on it.
                if (taskCount != 0 && context instanceof RootActivity) {
                    ((RootActivity) context).setRefreshing(true);
                }
            }
        }, 2500);
    }

    private void maxDeylayTask() {
        // 最长二十秒
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Forces onFinish after 20 s only if nothing has finished it and it has not been
                // cancelled.
                if (taskState == TaskState.RUNNING) {
                    appDataIniterLisener.onFinish();
                    taskState = TaskState.FINISHED;
                }

            }
        }, 1000 * 20);
    }

    private synchronized void taskStart() {
        taskCount = 3;
    }


    /**
     * Call order matters. minDeylayTask must set the count before the loads can decrement it. For
     * example, with both versions cached, the count goes 3, 2, 1, and the 2.5 s timer brings it to
     * 0.
     */
    public void start(AppDataIniterLisener lisener) {
        taskState = TaskState.RUNNING;
        this.appDataIniterLisener = lisener;

        minDeylayTask();
        loadAreaData();
        // 同步表单配置
        getFormOptions();
        // Copies the asset file named ProvinceAre into the app's external files directory.
        AssetsUtil.copyAssetFile(
                context,
                "ProvinceAre",
                context.getExternalFilesDir("").getAbsolutePath(),
                "ProvinceAre");

        maxDeylayTask();

    }


    /**
     * Leaves the timers and requests running, but stops either path from calling onFinish.
     */
    public void cancel() {
        taskState = TaskState.CANCELED;
    }

    /**
     * Synchronized with taskStart. The listener is called only on reaching exactly zero while
     * RUNNING with a listener set.
     */
    private synchronized void taskFinish() {
        taskCount--;
        if (taskCount == 0 && appDataIniterLisener != null && taskState == TaskState.RUNNING) {
            appDataIniterLisener.onFinish();
            taskState = TaskState.FINISHED;
        }

    }

    enum TaskState {
        RUNNING,
        CANCELED,
        FINISHED
    }

    public interface AppDataIniterLisener {
        void onFinish();
    }

}
