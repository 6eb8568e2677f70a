/*
 * Search history per SearchHisDataType: list, add a key string, delete one by int id, or delete
 * all of a type.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.bean.dto.SearchHisModel;

import java.util.List;

/**
 * 搜索记录
 */
public interface SearchHisDBI extends BaseDaoI {
    List<SearchHisModel> findAllHis(SearchHisDataType type);

    boolean addHis(SearchHisDataType type, String key);

    boolean delete(int id);

    boolean deleteAll(SearchHisDataType type);
}
