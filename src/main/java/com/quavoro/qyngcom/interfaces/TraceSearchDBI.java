/*
 * Declares search-history storage keyed by an integer type. It lists one type's history, saves a
 * text under a type, and deletes one entry by id or all entries.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.TraceSearchHisModel;

import java.util.List;

public interface TraceSearchDBI {
    /**
     * 获取搜索记录
     */
    List<TraceSearchHisModel> getSearchHis(int type);

    /**
     * 保存搜索记录
     */
    void saveSearchHis(int type, String text);

    /**
     * 删除搜索记录
     */
    void deleteSearchHis(int id);

    /**
     * 删除全部搜索记录
     */
    void deleteSearchHisAll();
}
