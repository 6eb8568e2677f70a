/*
 * Wraps the exam network calls used by the paper screens: loading a paper's questions, submitting
 * all locally stored answers, and fetching the remaining time. Each request reports to one shared
 * OnNetBack listener and tags the call with a NETFLAG, so a single listener can tell the calls
 * apart. onSuccess carries the data, onFail signals a non-ok response, and onEerro signals an
 * exception or a cancellation. The listener must be set with setOnNetBack before any request,
 * because every callback calls it without a null check. Only the question-list request keeps its
 * handler, so onDestroy can cancel that request alone.
 */
package com.quavoro.qyngcom.test;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.TestListModel;
import com.quavoro.qyngcom.bean.TestModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.TestModleDB;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class TestNetUtils {

    /**
     * Tags each listener call with the request it belongs to.
     */
    public enum NETFLAG {
        PAPERLIST, GETALL,SUBMITONE,SUBMITALL,GETLASTTIMER,GETLASTTIMER_BEGIN_TEST;
    }

    Context context;
    /**
     * Non-null only while the question-list request is running. Each of that request's callbacks
     * sets it back to null.
     */
    HttpHandler AllTestHttpHandler;

    public TestNetUtils(Context context) {
        this.context = context;
    }

    /**
     * Tells the listener before showing the alert, so the listener must already be set.
     */
    public void notifyNetError(NETFLAG flag) {
        onNetBack.onFail(flag);
        Alert.ShowInfo(context,"网络连接失败!");
    }

    public interface OnNetBack {
        /**
         * 网络请求成功回调
         *
         * @param flag
         * @param obj
         */
        void onSuccess(NETFLAG flag, Object obj);

        /**
         * 网络请求失败回调
         *
         * @param flag
         */
        void onFail(NETFLAG flag);

        /**
         * 错误的回调
         */
        void onEerro(NETFLAG flag);
    }

    /**
     * Null until setOnNetBack is called, and shared by every request of this instance.
     */
    OnNetBack onNetBack = null;

    public void setOnNetBack(OnNetBack onNetBack) {
        this.onNetBack = onNetBack;
    }

    public void getAllTest(String id) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("paperId", id);
        String url = API.TestAPI.GetPaperExamList();
        // Starting a second question-list request overwrites the stored handler, so onDestroy can
        // cancel only the latest one.
        AllTestHttpHandler = new HttpManagerS.Builder().build().send(url, params,
                new RequestCallBack<NetBean<TestModel, TestModel>>() {
                    @Override
                    public void onSuccess(NetBean<TestModel, TestModel> bean) {
                        AllTestHttpHandler = null;
                        // An ok reply with null data is treated as a failure: the listener gets
                        // onFail and the server's info text is shown as a toast.
                        if (bean.isOk() && bean.getDatas() != null) {
                            onNetBack.onSuccess(NETFLAG.GETALL, bean.getDatas());
                        } else {
                            onNetBack.onFail(NETFLAG.GETALL);
                            ToastUtil.showShort(bean.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String msg) {
                        super.onFailure(e, msg);
                        onNetBack.onEerro(NETFLAG.GETALL);
                        AllTestHttpHandler = null;
                    }


                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        onNetBack.onEerro(NETFLAG.GETALL);
                        AllTestHttpHandler = null;
                    }
                });
    }

    public void onDestroy() {
        // Only the question-list request can be cancelled here. Submit and timer requests are left
        // running.
        if (AllTestHttpHandler != null) {
            AllTestHttpHandler.cancel();
        }
    }



    public void submitAll(String id) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("paperId", id);
        // Answers are read from the database when this is called, so anything saved afterwards is
        // not sent.
        params.addBodyParameter("userAnswers", getMyAnswer(id));
        String url = API.TestAPI.PostAllDetail();
        new HttpManagerS.Builder()
                .setConnectTimeOut(50000)//提交试卷50秒超时
                .build().send(url, params, new RequestCallBack<NetBean<TestModel, TestModel>>() {

            @Override
            public void onSuccess(NetBean<TestModel, TestModel> bean) {
                if (bean.isOk()) {
                    // On success the listener gets only the data list. A non-ok reply instead
                    // shows the server info and reports onFail.
                    onNetBack.onSuccess(NETFLAG.SUBMITALL,bean.getDatas());
                } else {
                    ToastUtil.showLong(bean.getInfo());
                    onNetBack.onFail(NETFLAG.SUBMITALL);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                onNetBack.onEerro(NETFLAG.SUBMITALL);
            }
        });

    }

    /**
     * beginTest only decides which flag the listener receives, GETLASTTIMER_BEGIN_TEST or
     * GETLASTTIMER. The request itself is the same either way.
     */
    public void getLastTimer(String paperId, final boolean beginTest) {
        RequestParams params = HttpManagerS.params();
        String url = API.TestAPI.GetLastTime();
        params.addBodyParameter("paperId", paperId);
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<TestListModel, TestListModel>>() {
            @Override
            public void onSuccess(NetBean<TestListModel, TestListModel> bean) {
                // A non-ok response calls onFail. The listener gets the
                // whole NetBean, not just its data.
                if (bean.isOk()) {
                    //开始考试
                    if(beginTest){
                        onNetBack.onSuccess(NETFLAG.GETLASTTIMER_BEGIN_TEST, bean);
                    }else{
                        onNetBack.onSuccess(NETFLAG.GETLASTTIMER, bean);
                    }
                } else {
                    onNetBack.onFail(beginTest ? NETFLAG.GETLASTTIMER_BEGIN_TEST : NETFLAG.GETLASTTIMER);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if(beginTest){
                    onNetBack.onEerro(NETFLAG.GETLASTTIMER_BEGIN_TEST);
                }else{
                    onNetBack.onEerro(NETFLAG.GETLASTTIMER);
                }
            }
        });
    }

    /**
     * 从数据库中拿出所有试题，获取答案
     */
    private String getMyAnswer(String paperId) {
        // A new database helper is created on each call.
        TestModleDB db = new TestModleDB(context);
        List<TestModel> listModels = db.getAllModels(paperId);
        String answers = "";
        if (listModels == null) {
            return "";
        }
        // Joins every stored answer in the order the database returns them, each followed by ';',
        // e.g. answers A and BC give "A;BC;". An empty list also gives "".
        for (TestModel model : listModels) {
            answers = answers + model.getMyAnswer() + ";";
        }
        return answers;
    }
}
