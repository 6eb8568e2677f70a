/*
 * Wraps the xUtils HttpUtils client for app requests. A Builder collects timeout, charset, HTTP
 * method and thread pool size, plus an optional context for the RootActivity refresh indicator and
 * an optional empty-layout host for network-error views; build() fixes these into an instance.
 * send() checks connectivity, relays progress, turns the string response into the callback's
 * declared type with Gson, and routes every failure through one handler that stops the indicator
 * and shows an error view or a toast. download() only relays the library callbacks. Static helpers
 * build request parameters and GET URLs that carry the token, an Android flag and the app version
 * code.
 */
package com.quavoro.qyngcom.http;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.quavoro.jsbridge.utils.L;
import com.quavoro.kit.utils.util.MSysUtils;
import com.quavoro.kit.utils.util.ModelUtil;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.dialog.HyLoadingDialog;
import com.quavoro.qyngcom.interfaces.EmptyLayoutContex;
import com.quavoro.qyngcom.utils.AppUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.client.HttpRequest;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.io.File;
import java.util.Map;

public class HttpManagerS {

    /**
     * Public and not final, so any code can reassign it; params(), paramsNoVersion() and
     * paramsStock() read it as the body charset, and it is the Builder's default response charset.
     */
    public static String CHART_UTF8 = "UTF-8";

    public static String CHART_GB2312 = "GB2312";

    /**
     * Kept after construction because onError and the progress methods read emptyLayoutContex,
     * refArea and context from the builder rather than from copied fields.
     */
    private Builder builder;

    private int connectTimeOut;

    private String textCharset;

    private HttpRequest.HttpMethod httpMethod;

    private int threadpoolsize;

    /**
     * Checked against RootActivity in showProgress and stopProgress; a null context or any other
     * kind of Context leaves the refresh indicator untouched.
     */
    private final Context context;

    /**
     * Each send() overwrites this with its handler, so with several requests in flight it refers
     * only to the last one.
     */
    private HttpHandler<String> httpHandler;

    private HyLoadingDialog hyLoadingDialog;


    /**
     * Copies the values that http() needs to configure the client, and keeps the builder itself
     * for the error-view settings.
     */
    private HttpManagerS(Builder builder) {
        this.context = builder.context;
        this.connectTimeOut = builder.connectTimeOut;
        this.textCharset = builder.textCharset;
        this.httpMethod = builder.httpMethod;
        this.threadpoolsize = builder.threadpoolsize;
        this.builder = builder;
    }

    /**
     * Defaults are a 120000 ms (120 s) timeout, UTF-8 response text, POST, a pool of 5 request
     * threads, no context and no error view.
     */
    public static class Builder {
        public Context context;
        public View refArea;
        private int connectTimeOut = 120000;
        private String textCharset = CHART_UTF8;
        private HttpRequest.HttpMethod httpMethod = HttpRequest.HttpMethod.POST;
        private int threadpoolsize = 5;
        public EmptyLayoutContex emptyLayoutContex;
        public boolean emptyViewEnable;

        public boolean progressEnable;


        /**
         * Stores the same context field that setProgressEnable sets.
         */
        @Deprecated
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setConnectTimeOut(int connectTimeOut) {
            this.connectTimeOut = connectTimeOut;
            return this;
        }

        public Builder setTextCharset(String textCharset) {
            this.textCharset = textCharset;
            return this;
        }

        public Builder setHttpMethod(HttpRequest.HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder setThreadpoolsize(int threadpoolsize) {
            this.threadpoolsize = threadpoolsize;
            return this;
        }

        /**
         * Turns on the network-error empty view; when a request fails, refArea is passed to
         * showEmptyView.
         */
        public Builder supportNetErrorView(EmptyLayoutContex emptyLayout, View refArea) {
            this.emptyLayoutContex = emptyLayout;
            this.refArea = refArea;
            this.emptyViewEnable = true;
            return this;
        }

        /**
         * Works like the two-argument form but leaves refArea as it was, which is null unless it
         * was set earlier, and that value is passed on failure.
         */
        public Builder supportNetErrorView(EmptyLayoutContex emptyLayout) {
            this.emptyLayoutContex = emptyLayout;
            this.emptyViewEnable = true;
            return this;
        }

        /**
         * Only stores the context; showProgress and stopProgress toggle refreshing when this
         * context is a RootActivity.
         */
        public Builder setProgressEnable(Context activity) {
            this.context = activity;
            return this;
        }

        public HttpManagerS build() {
            return new HttpManagerS(this);
        }
    }

    /**
     * Sends with the configured method on a fresh client from http(). On success the callbacks run
     * as onStart, any onLoading, onFinished, then onSuccess. On failure they run as onFailure then
     * onFinished, and on cancel as onCancelled then onFinished. Returns the library handler, which
     * the caller can use to cancel the request.
     */
    public <T> HttpHandler send(final String url, final RequestParams params, final RequestCallBack<T> callBack) {
        // One-slot array, so the anonymous callback can reach the handler that send() assigns and
        // cancel the request from onStart.
        final HttpHandler<String>[] handler = new HttpHandler[1];
        httpHandler = handler[0] =
                http().send(
                        httpMethod, url, params, new com.lidroid.xutils.http.callback.RequestCallBack<String>() {


                            @Override
                            public void onStart() {
                                // Logs the URL and parameters under the QYNGAPP tag before the
                                // connectivity check.
                                Log.i("QYNGAPP", url + "：" + params.toString());
                                Context context = MApplication.getContext();
                                // Checks connectivity through the application context. When
                                // offline, the request is cancelled and reported as a failure with
                                // the network error string, and callBack.onStart and the indicator
                                // are skipped.
                                if (!MSysUtils.isNetworkConnected(context)) {
                                    handler[0].cancel();
                                    onError(null, context.getString(R.string.net_connect_error));
                                } else {
                                    callBack.onStart();
                                    showProgress(HttpManagerS.this.context);
                                }

                            }

                            @Override
                            public void onLoading(long total, long current, boolean isUploading) {
                                super.onLoading(total, current, isUploading);
                                callBack.onLoading(total, current, isUploading);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                try {
                                    Log.i("QYNGAPP", " " + responseInfo.result);
                                    String result = responseInfo.result;
                                    T t = null;
                                    // When the callback declares String, the raw body is passed
                                    // through unparsed. Any other type is parsed by Gson, and a
                                    // null result, as for an empty body, is reported as a failure
                                    // with the message response null.
                                    if (String.class != callBack.mType) {
                                        t = new Gson().fromJson(result, callBack.mType);
                                        if (t == null) {
                                            onError(null, "response null");
                                            return;
                                        }
                                        // onFinished runs before onSuccess on this path.
                                        callBack.onFinished();
                                        callBack.onSuccess(t);
                                    } else {
                                        callBack.onFinished();
                                        callBack.onSuccess((T) result);
                                    }
                                } catch (Exception e) {
                                    // A Gson parse error, or an exception thrown from the
                                    // callback's own onSuccess, lands here and is reported through
                                    // onError.
                                    e.printStackTrace();
                                    onError(e, e.getMessage());
                                    Log.e("QYNGAPP", e.getMessage(), e);
                                }
                                // Reached after a success and after a caught exception; the
                                // null-result path returns earlier, but onError has already
                                // stopped the indicator.
                                stopProgress();
                            }

                            @Override
                            public void onCancelled() {
                                callBack.onCancelled();
                                callBack.onFinished();
                                stopProgress();
                            }

                            @Override
                            public void onFailure(HttpException e, String error) {
                                onError(e, error);
                            }


                            // Shared failure path for offline, HTTP failure, null parse and
                            // exceptions. It logs, notifies the callback, stops the indicator, and
                            // then shows the network-error empty view if one was registered and
                            // enabled, or a short toast otherwise. Every failure is shown as a
                            // network error, whatever its cause. e is null in the offline and
                            // null-result cases, so the log message falls back to an empty string.
                            private void onError(Exception e, String error) {
                                Log.e("QYNGAPP", e == null ? "" : e.getMessage(), e);
                                callBack.onFailure(e, error);
                                callBack.onFinished();
                                stopProgress();
                                if (builder.emptyLayoutContex != null && builder.emptyViewEnable) {
                                    builder.emptyLayoutContex.showEmptyView(EmptyLayout.TYPE_NETWORK_ERROR,
                                            builder.refArea);
                                } else {
                                    ToastUtil.showShort(R.string.net_connect_error);
                                }
                            }
                        }

                );

        return httpHandler;

    }

    /**
     * Always downloads with GET to the target path and ignores the configured method; false is the
     * library's auto-resume flag. Unlike send, there is no connectivity check, no refresh
     * indicator, and no error view or toast, so failures only reach the callback.
     */
    public <T> void download(String url, String target, RequestParams params, final RequestCallBack<File> callBack) {

        http().download(HttpRequest.HttpMethod.GET,
                url,
                target,
                params,
                false,
                new com.lidroid.xutils.http.callback.RequestCallBack<File>() {

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        try {
                            // onSuccess runs before onFinished here, the reverse of send(); an
                            // exception thrown from it is reported through onError.
                            callBack.onSuccess(responseInfo.result);
                            callBack.onFinished();
                        } catch (Exception e) {
                            onError(e, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String error) {
                        onError(e, error);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                        callBack.onStart();
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        callBack.onCancelled();
                        callBack.onFinished();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                        callBack.onLoading(total, current, isUploading);
                    }

                    private void onError(Exception e, String error) {
                        Log.e("QYNGAPP", e == null ? "" : e.getMessage(), e);
                        callBack.onFailure(e, error);
                        callBack.onFinished();
                    }
                }
        );
    }

    /**
     * Checks the instance context but calls setRefreshing on builder.context, the object the
     * constructor copied into context. Any exception is printed and swallowed.
     */
    private void showProgress(Context context) {
        try {
            if(context != null && context instanceof RootActivity){
                ((RootActivity) builder.context).setRefreshing(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so callers can clear the indicator themselves; unlike showProgress, it does not
     * catch exceptions.
     */
    public void stopProgress() {
        if(context != null && context instanceof RootActivity){
            ((RootActivity) builder.context).setRefreshing(false);
        }
    }

    /**
     * Builds a new HttpUtils on every call from the instance's timeout, pool size and charset, and
     * sets the current cache expiry to 1000 ms.
     */
    public HttpUtils http() {
        HttpUtils httpUtils = new HttpUtils(connectTimeOut);
        httpUtils.configRequestThreadPoolSize(threadpoolsize);
        httpUtils.configResponseTextCharset(textCharset);
        httpUtils.configCurrentHttpCacheExpiry(1000L);
        return httpUtils;
    }


    /**
     * Standard body parameters: the token from MApplication, isAndroid=1, the version code as a
     * string, and an AppId from MSysUtils.getUUID. Each call builds a new set.
     */
    public static RequestParams params() {
        RequestParams params = new RequestParams(CHART_UTF8);
        params.addBodyParameter("token", MApplication.getToken());
        params.addBodyParameter("isAndroid", "1");
        params.addBodyParameter("version", AppUtil.getVersionCode(MApplication.getContext()) + "");
        params.addBodyParameter("AppId", MSysUtils.getUUID(MApplication.getContext()));
        return params;
    }

    /**
     * Same as params() but without version and AppId.
     */
    public static RequestParams paramsNoVersion() {
        RequestParams params = new RequestParams(CHART_UTF8);
        params.addBodyParameter("token", MApplication.getToken());
        params.addBodyParameter("isAndroid", "1");
        return params;
    }

    /**
     * An empty UTF-8 parameter set with no token or app fields.
     */
    public static RequestParams paramsStock() {
        RequestParams params = new RequestParams(CHART_UTF8);

        return params;
    }

    /**
     * Hands the model and a fresh params() set to ModelUtil.RequestParamsReflect and returns what
     * it gives back.
     */
    public static RequestParams params(Object model) {
        return ModelUtil.RequestParamsReflect(model, params());
    }

    /**
     * Builds a GET URL. After the isAndroid marker it appends token (only when a user model is
     * present), then version, then each map entry in the map's iteration order. Everything is
     * appended exactly as given, without encoding, and a null map adds nothing.
     */
    public static String getUrl(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        builder.append(url);

        UserModel userModel = MApplication.getUsermodel();
        // Chooses the separator from the URL: /api/list becomes /api/list?isAndroid=1, /api/list?
        // becomes /api/list?isAndroid=1, and /api/list?p=2 becomes /api/list?p=2&isAndroid=1.
        builder.append(url.endsWith("?") ? "isAndroid=1" : url.contains("?") ? "&isAndroid=1" : "?isAndroid=1");
        if (userModel != null) {
            builder.append("&token=" + userModel.getToken());
        }

        builder.append("&version=" + AppUtil.getVersionCode(MApplication.getContext()));

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append("&" + entry.getKey() + "=" + entry.getValue());
            }
        }
        String urlStr = builder.toString();
        // Logs the finished URL, including the token.
        L.i(urlStr);
        return urlStr;
    }

}
