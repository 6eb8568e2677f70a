/*
 * Cache contract: store a circle list with its change code under a key, and fetch it by key
 * through a callback.
 */
package com.quavoro.qyngcom.circlecache;

import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.List;

/**
 * 缓存接口
 */
public interface CircleCacheInterface {
    void addOrUpdataCache(String key, String ChangeCode, List<CircleCommonModel> list);

    void getData(String key, OnCircleCacheDataListener circleCacheData);

}
