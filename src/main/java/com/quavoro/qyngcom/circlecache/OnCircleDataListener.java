/*
 * Receives circle lists, errors and completion from a loader; BaseCircleLoader may call onResult
 * and onFinish more than once per getData.
 */
package com.quavoro.qyngcom.circlecache;

import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.List;

/**
 * 监听接口
 */
public interface OnCircleDataListener {
    void onResult(List<CircleCommonModel> circleDatas);
    void onError();
    void onFinish();
}
