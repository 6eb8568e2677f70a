/*
 * Satisfies HttpPresenterI without any network access. requestData parses a fixed JSON literal
 * into the Type the view supplies and passes the result straight to the view's onSuccess on the
 * calling thread.
 */
package com.quavoro.qyngcom.presenter.impl;

import com.quavoro.qyngcom.presenter.HttpPresenterI;
import com.quavoro.qyngcom.ui.view.HttpBaseView;
import com.google.gson.Gson;
import com.lidroid.xutils.http.RequestParams;

import java.lang.reflect.Type;

public class HttpPresenterImpl implements HttpPresenterI {

    /**
     * The view both chooses the target Type and receives the parsed object.
     */
    private HttpBaseView httpBaseView;

    public HttpPresenterImpl(HttpBaseView httpBaseView) {
        this.httpBaseView = httpBaseView;
    }

    @Override
    public void requestData(String url, RequestParams params) {

        // 请求到的Json动态转换成相应的对象之前，获取的调用类中需要转换的Type
        Type type = httpBaseView.getType();

        String json = "{\"name\":\"demo_user\"}";

        // 测试使用
        // 用Gson把Json转换成Type对应的实体
        Gson gson = new Gson();
        Object data = gson.fromJson(json, type);


        httpBaseView.onSuccess(data);
    }

}
