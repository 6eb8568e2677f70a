/*
 * Callback for a cache lookup; DBCircleCache reports only through onResult, passing null on a
 * miss.
 */
package com.quavoro.qyngcom.circlecache;

/**
 * 获取数据
 */
public interface  OnCircleCacheDataListener {
    void onResult(CircleCacheModel cacheModel);
    void onError();
    void onFinish();

}
