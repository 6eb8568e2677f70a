/*
 * Sends social requests about a question through HttpManagerS and reports each outcome to one
 * listener, tagged with an AskFlags value. Every request method puts its arguments into body
 * parameters, sends them to an endpoint taken from API, and in the callback passes the decoded
 * data to Onsucces or routes failures through E to OnFail. All requests share the listener field,
 * which setAskListener must fill before any response arrives. Which non-ok responses reach OnFail
 * differs from method to method, so a caller cannot count on a failure callback for every
 * unsuccessful request.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;
import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.ProQuestionReplyModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

/**
 * 社交工具类
 */

public class AskUtils {
    Context context;

    public AskUtils(Context context) {
        this.context = context;
    }

    /**
     * The single receiver of every request's outcome. Callbacks read this field when they fire, so
     * a later setAskListener also redirects the responses of requests still in flight.
     */
    AskUtilListener askListener;

    /**
     * Tags passed with each callback so one listener can tell which request finished.
     * submitcomment marks a new comment, replay a reply to a comment, and comment the comment
     * list.
     */
    public enum AskFlags {
        support, // 点赞
        addCollect, // 收藏
        deleteCollect, // 取消收藏
        submitcomment, // 评论
        replay, // 回复
        datas, // 列表数据
        data, // 单条数据
        zan, // 赞列表
        collect, // 收藏列表
        comment, // 评论

    }

    /**
     * The data's type depends on the flag: a ProQuestionModel for support, addCollect,
     * deleteCollect and data; an ArrayList for datas (ProQuestionModel), zan and collect
     * (UserModel) and comment (ProQuestionReplyModel); and null for submitcomment and replay.
     * OnFail receives only the flag.
     */
    public interface AskUtilListener {
        /**
         * 成功的回调
         *
         * @param action   请求的事件类型
         * @param response 响应内容
         */
        void Onsucces(AskFlags action, Object response);

        /**
         * 失败的回调
         *
         * @param action 请求的事件类型
         */
        void OnFail(AskFlags action);
    }

    /**
     * 任何一个请求失败都会调用该方法，用于处理同一个失败的回调
     *
     * @param action 请求的事件类型
     */
    public void E(AskFlags action) {
        // Every transport failure, and some server-side failures, pass through here to OnFail. The
        // listener must be set by then, since it is called directly.
        askListener.OnFail(action);
    }


    /**
     * 点赞
     *
     * @param proQuestionId
     */
    public void Support(String proQuestionId) {
        // An ok response forwards getData() tagged support. A non-ok response only shows the
        // server's info as a toast, and only when that text is non-empty; it does not call OnFail.
        // A null response is ignored. Transport failures reach OnFail through E.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("proQuestionId", proQuestionId);
        new HttpManagerS.Builder().build()
                .send(API.ProQuestionController.mt_Zan(),
                        params, new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {
                            @Override
                            public void onSuccess(NetBean<ProQuestionModel, ProQuestionModel> response) {
                                if (response != null) {
                                    if (response.isOk()) {
                                        ProQuestionModel data = response.getData();
                                        askListener.Onsucces(AskFlags.support, data);
                                    } else {
                                        if (!TextUtils.isEmpty(response.getInfo()))
                                            ToastUtil.showShort(response.getInfo());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                // The base callback's handling runs first, then the listener is
                                // told.
                                super.onFailure(e, msg);
                                E(AskFlags.support);
                            }
                        });
    }

    // 收藏
    public void AddCollect(String proQuestionId) {
        // Same flow as Support, sent to the collect-add endpoint and tagged addCollect; a non-ok
        // response gives at most a toast.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("proQuestionId", proQuestionId);
        new HttpManagerS.Builder().build()
                .send(API.CollectController.mt_ProQuestionAdd(),
                        params, new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {
                            @Override
                            public void onSuccess(NetBean<ProQuestionModel, ProQuestionModel> response) {
                                if (response != null) {
                                    if (response.isOk()) {
                                        ProQuestionModel data = response.getData();
                                        askListener.Onsucces(AskFlags.addCollect, data);
                                    } else {
                                        if (!TextUtils.isEmpty(response.getInfo()))
                                            ToastUtil.showShort(response.getInfo());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.addCollect);
                            }
                        });
    }

    // 取消收藏
    public void deleteCollect(String proQuestionId) {
        // Same flow as Support, sent to the collect-delete endpoint and tagged deleteCollect.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("proQuestionId", proQuestionId);
        new HttpManagerS.Builder().build()
                .send(API.CollectController.mt_ProQuestionDelete(),
                        params, new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {
                            @Override
                            public void onSuccess(NetBean<ProQuestionModel, ProQuestionModel> response) {
                                if (response != null) {
                                    if (response.isOk()) {
                                        ProQuestionModel data = response.getData();
                                        askListener.Onsucces(AskFlags.deleteCollect, data);
                                    } else {
                                        if (!TextUtils.isEmpty(response.getInfo()))
                                            ToastUtil.showShort(response.getInfo());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.deleteCollect);
                            }
                        });
    }

    /**
     * 获取数据
     *
     * @param page      显示的第几页
     * @param keyword   搜索关键字
     * @param isSuggest 筛选类型
     */
    public void getDates(String page, String keyword, String isSuggest) {
        // All three values go into the request body as strings. Unlike the like and collect calls,
        // a non-ok response here also reports OnFail, so the caller hears of both transport and
        // server-side failures. The list from getDatas() is passed on as it is.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("isSuggest", isSuggest);
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("page", page);
        new HttpManagerS.Builder().build()
                .send(API.ProQuestionController.mt_Search(),
                        params, new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {
                            @Override
                            public void onSuccess(
                                    NetBean<ProQuestionModel, ProQuestionModel> response) {
                                if (response.isOk()) {
                                    ArrayList<ProQuestionModel> datas = response.getDatas();
                                    askListener.Onsucces(AskFlags.datas, datas);
                                } else {
                                    E(AskFlags.datas);
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.datas);
                            }
                        });
    }

    /**
     * 根据id获取数据
     *
     * @param id
     */
    public void getData(String id) {
        // Only an ok response produces a callback. A non-ok response triggers neither Onsucces nor
        // OnFail, so in that case a caller waiting on this id gets no signal; only transport
        // failures reach OnFail.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        String url = API.ProQuestionController.GetById();
        new HttpManagerS.Builder().build()
                .send(url, params,
                        new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {
                            @Override
                            public void onSuccess(
                                    NetBean<ProQuestionModel, ProQuestionModel> response) {
                                if (response.isOk()) {
                                    askListener.Onsucces(AskFlags.data, response.getData());

                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.data);
                            }
                        });
    }

    /**
     * 评论
     *
     * @param proQuestionId
     */
    public void SubmitComment(String proQuestionId, String content) {
        // A null or non-ok response reports OnFail. Success passes null as data, so the new
        // comment is not returned here; getCommentData fetches the list.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("Content", content);
        params.addBodyParameter("proQuestionId", proQuestionId);
        new HttpManagerS.Builder().build()
                .send(API.ProQuestionController.mt_Comment(),
                        params, new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {

                            @Override
                            public void onSuccess(NetBean<ProQuestionModel, ProQuestionModel> response) {
                                if (response != null && response.isOk()) {
                                    if (response.isOk()) {
                                        askListener.Onsucces(AskFlags.submitcomment, null);
                                    }
                                } else {
                                    E(AskFlags.submitcomment);
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.submitcomment);
                            }
                        });
    }

    /**
     * 回复评论
     *
     * @param proQuestionId
     * @param replyId
     * @param content
     */
    public void repComment(String proQuestionId, String replyId, String content) {
        // Posts to the same comment endpoint as SubmitComment and adds ReplyId to name the comment
        // being answered. The outcome is tagged replay rather than submitcomment, and as there, a
        // null or non-ok response reports OnFail and success carries null data.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("Content", content);
        params.addBodyParameter("proQuestionId", proQuestionId);
        params.addBodyParameter("ReplyId", replyId);
        new HttpManagerS.Builder().build()
                .send(API.ProQuestionController.mt_Comment(),
                        params, new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>() {
                            @Override
                            public void onSuccess(NetBean<ProQuestionModel, ProQuestionModel> response) {
                                if (response != null && response.isOk()) {
                                    askListener.Onsucces(AskFlags.replay, null);
                                } else {
                                    E(AskFlags.replay);
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.replay);
                            }
                        });
    }

    // 获得赞列表
    public void getZan(String proQuestionId) {
        // On an ok response, delivers the users who liked the question as an ArrayList of
        // UserModel. A non-ok response gives no callback at all.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("proQuestionId", proQuestionId);
        new HttpManagerS.Builder().build()
                .send(API.ProQuestionController.mt_zanList(),
                        params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
                            @Override
                            public void onSuccess(NetBean<UserModel, UserModel> response) {
                                if (response.isOk()) {
                                    ArrayList<UserModel> datas = response.getDatas();
                                    askListener.Onsucces(AskFlags.zan, datas);
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.zan);
                            }
                        });
    }

    // 获得收藏列表
    public void getCollect(String proQuestionId) {
        // Same as getZan, sent to the collect-list endpoint and tagged collect.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("proQuestionId", proQuestionId);
        new HttpManagerS.Builder().build()
                .send(API.ProQuestionController.mt_collectlist(),
                        params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
                            @Override
                            public void onSuccess(NetBean<UserModel, UserModel> response) {
                                if (response.isOk()) {
                                    ArrayList<UserModel> datas = response.getDatas();
                                    askListener.Onsucces(AskFlags.collect, datas);
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.collect);
                            }
                        });
    }

    /**
     * 获得评论列表
     *
     * @param proQuestionId 问题ID
     * @param page          页码数
     */
    public void getCommentData(String proQuestionId, String page) {
        // The id and page number go into the body as strings. An ok response delivers that page of
        // replies tagged comment. A null or non-ok response gives no callback, and only transport
        // failures reach OnFail.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("proQuestionId", proQuestionId);
        params.addBodyParameter("page", page);
        new HttpManagerS.Builder().build()
                .send(API.ProQuestionController.mt_CommentList(),
                        params,
                        new RequestCallBack<NetBean<ProQuestionReplyModel, ProQuestionReplyModel>>() {
                            @Override
                            public void onSuccess(
                                    NetBean<ProQuestionReplyModel, ProQuestionReplyModel> response) {
                                if (response != null && response.isOk()) {
                                    ArrayList<ProQuestionReplyModel> datas = response.getDatas();
                                    askListener.Onsucces(AskFlags.comment, datas);

                                }
                            }

                            @Override
                            public void onFailure(Exception e, String msg) {
                                super.onFailure(e, msg);
                                E(AskFlags.comment);
                            }
                        });
    }

    public AskUtilListener getAskListener() {
        return askListener;
    }

    /**
     * Call this before the first request's response can arrive: every success and failure path
     * calls the listener without checking it for null.
     */
    public void setAskListener(AskUtilListener askListener) {
        this.askListener = askListener;
    }

}
