/*
 * Sends HTTP requests through one shared xUtils HttpUtils client and reports each result to a
 * HttpCallInterface. The GET variants take a URL, plus optionally a model whose fields are merged
 * into RequestParams. The POST variants add token and isAndroid body fields. One POST variant can
 * attach a file; the other sends the model as a single Gson JSON field. Every failure reaches the
 * caller as state false with the same fixed message, and the library's error and msg are dropped.
 */
package com.quavoro.kit.net;

import android.text.TextUtils;

import com.quavoro.kit.utils.util.ModelUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

/**
 * 和Xutil 网络请求相关
 */
public class XutilHttpUtils {
    //xutil框架网络连接对象
    public static HttpUtils http = new HttpUtils();

    /**
     * Replaces the shared client, so only requests sent after this call use the new connection
     * timeout.
     */
    public static void setTimeout(int connTimeOut) {
        http = new HttpUtils(connTimeOut);
    }

    /**
     * Get请求
     */
    public static void InfoByHttpGet(String linkaddress, final HttpCallInterface httpCallInterface) {
        // Plain GET with no added parameters. The response is passed on unparsed, and the caller
        // must look at the body to tell what the server reported.
        http.send(HttpRequest.HttpMethod.GET, linkaddress, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            //访问成功的时候调用的方法
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                httpCallInterface.ShowHttpMessage(true, responseInfo, null);
            }

            //访问失败的时候 的方法   比如网络连接失败，当用户没有网络等等情况
            @Override
            public void onFailure(HttpException error, String msg) {
                httpCallInterface.ShowHttpMessage(false, null, "网络连接错误");
            }
        });
    }

    /**
     * Get请求
     *
     * @param linkaddress
     * @param httpCallInterface
     */
    public static void InfoByHttpGet(String linkaddress, Object requestModel, RequestParams requestParams, final HttpCallInterface httpCallInterface) {
        // A null params object is replaced so that the model fields and isAndroid always have
        // somewhere to go.
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams = ModelUtil.RequestParamsReflect(requestModel, requestParams);
        // The result of the reflection merge is the params object that gets sent; isAndroid=1 is
        // added to the query string, not the body.
        requestParams.addQueryStringParameter("isAndroid", "1");

        http.send(HttpRequest.HttpMethod.GET, linkaddress, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            //访问成功的时候调用的方法
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                httpCallInterface.ShowHttpMessage(true, responseInfo, null);
            }

            //访问失败的时候 的方法   比如网络连接失败，当用户没有网络等等情况
            @Override
            public void onFailure(HttpException error, String msg) {
                httpCallInterface.ShowHttpMessage(false, null, "网络连接错误");
            }
        });
    }

    /**
     * Post请求(含文件和序列化Model)
     *
     * @param linkaddress
     * @param requestModel
     * @param filepath
     * @param httpCallInterface
     */
    public static void InfoByHttpPost(String linkaddress, Object requestModel, RequestParams requestParams, String filepath, String token, final HttpCallInterface httpCallInterface) {
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        requestParams = ModelUtil.RequestParamsReflect(requestModel, requestParams);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("isAndroid", "1");
        // TextUtils.isEmpty treats both null and "" as empty, so a file part is added only for a
        // real path.
        if (!TextUtils.isEmpty(filepath)) {
            File file = new File(filepath);
            requestParams.addBodyParameter("file", file);
        }
        // Only success and failure are overridden here, unlike the GET variants.
        http.send(HttpRequest.HttpMethod.POST, linkaddress, requestParams, new RequestCallBack<String>() {
            //访问成功的时候调用的方法
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                httpCallInterface.ShowHttpMessage(true, responseInfo, null);
            }

            //访问失败的时候 的方法   比如网络连接失败，当用户没有网络等等情况
            @Override
            public void onFailure(HttpException error, String msg) {
                httpCallInterface.ShowHttpMessage(false, null, "网络连接错误");
            }
        });
    }


    /**
     * Post请求(含文件和序列化Model)For2.0
     *
     * @param linkaddress
     * @param requestModel
     */
    public static void InfoByHttpPostForVer2(String linkaddress, Object requestModel, RequestParams requestParams, String token, final HttpCallInterface httpCallInterface) {
        if (requestParams == null) {
            requestParams = new RequestParams();
        }
        // Unlike InfoByHttpPost, the model is not spread into fields by reflection; it is
        // serialized whole into one strJson body field. A null model omits that field.
        if (requestModel != null) {
            String requestmodel = new Gson().toJson(requestModel).toString();
            requestParams.addBodyParameter("strJson", requestmodel);
        }
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("isAndroid", "1");
        http.send(HttpRequest.HttpMethod.POST, linkaddress, requestParams, new RequestCallBack<String>() {
            //访问成功的时候调用的方法
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                httpCallInterface.ShowHttpMessage(true, responseInfo, null);
            }

            //访问失败的时候 的方法   比如网络连接失败，当用户没有网络等等情况
            @Override
            public void onFailure(HttpException error, String msg) {
                httpCallInterface.ShowHttpMessage(false, null, "网络连接错误");
            }
        });
    }

    /**
     * state true comes with a responseInfo and a null msg; state false comes with a null
     * responseInfo and the fixed network-error text.
     */
    public interface HttpCallInterface {
        public void ShowHttpMessage(boolean state, ResponseInfo<String> responseInfo, String msg);
    }
}
