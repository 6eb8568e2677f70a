package com.quavoro.qyngcom.ui.view;

import java.lang.reflect.Type;

/**
 * The view side of HttpPresenterImpl: it names the type the reply is read into and receives the
 * object read.
 */
public interface HttpBaseView {

    /**
     * 返回数据需要转换成的Type
     */
    Type getType();

    /**
     * 请求成功, data is an object of getType()
     */
    void onSuccess(Object data);
}
