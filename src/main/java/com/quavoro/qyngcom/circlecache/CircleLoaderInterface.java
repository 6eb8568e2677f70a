/*
 * Loader contract: getData delivers circle lists for an action and parameter map, and refresh
 * forces a full load in BaseCircleLoader; addOrUpdataCache stores a list.
 */
package com.quavoro.qyngcom.circlecache;

import com.quavoro.qyngcom.bean.CircleCommonModel;

import java.util.List;
import java.util.Map;

/**
 * 加载器接口
 */
public interface CircleLoaderInterface {
     void addOrUpdataCache(String key, String ChangeCode, List<CircleCommonModel> list);
     void getData(boolean refresh, String action, Map<String, String> map, OnCircleDataListener onCircleDataListener);
}
