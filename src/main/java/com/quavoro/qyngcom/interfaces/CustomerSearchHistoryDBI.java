/*
 * Search history keyed by CustomerSearchTypeEnum: add one entry, delete one by int id, and clear
 * or list every entry of a search type. It does not extend BaseDaoI.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.crm.CustomerSearchHistoryModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;

import java.util.List;

/**
 * 搜索记录
 */
public interface CustomerSearchHistoryDBI {
    void add(CustomerSearchHistoryModel model);

    void clear(CustomerSearchTypeEnum searchType);

    void delete(int id);

    List<CustomerSearchHistoryModel> getAllHistory(CustomerSearchTypeEnum searchType);
}
