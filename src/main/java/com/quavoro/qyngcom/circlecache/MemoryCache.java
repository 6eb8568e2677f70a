/*
 * Keeps an in-memory cache keyed by path, switched by isEnable; while it is false, no LruCache is
 * built, writes are dropped and reads report null.
 */
package com.quavoro.qyngcom.circlecache;

import android.support.v4.util.LruCache;

import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.List;

/**
 * 内存缓存方式
 */
public class MemoryCache implements CircleCacheInterface {

    private LruCache<String, List<CircleCommonModel>> LruCache;
    private boolean isEnable=false;

    public MemoryCache() {
        if (isEnable){
            int maxMemory = (int) Runtime.getRuntime().maxMemory();
            // The limit is an eighth of the maximum heap divided by 1024, so 268435456 bytes gives
            // 32768. sizeOf defers to LruCache's default of 1 per entry, so the limit counts
            // entries, not kilobytes.
            LruCache = new LruCache<String, List<CircleCommonModel>>(maxMemory / 8 / 1024) {
                @Override
                protected int sizeOf(String key, List<CircleCommonModel> value) {
                    return super.sizeOf(key, value);
                }
            };
        }

    }

    @Override
    public void addOrUpdataCache(String key, String ChangeCode, List<CircleCommonModel> list) {
        if (isEnable){
            LruCache.put(key, list);
        }

    }

    @Override
    public void getData(String key, OnCircleCacheDataListener circleCacheData) {
        if (isEnable){
            List<CircleCommonModel> circleCommonModels = LruCache.get(key);
        }else{
            if (circleCacheData!=null){
                circleCacheData.onResult(null);
            }
        }


    }
}
