/*
 * Search history row stored by xUtils in table SearchHisModel, with an int id key, search key,
 * creation time and a type kept both as an enum and as its name.
 */
package com.quavoro.qyngcom.bean.dto;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * <pre>
 *     desc   : 搜索历史
 * </pre>
 */
@Table(name = "SearchHisModel")
public class SearchHisModel {

    @Id
    private int id;
    private String searchKey;
    private long createTime;
    private SearchHisDataType dataType;
    private String dataTypeStr;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public SearchHisDataType getDataType() {
        // the enum is persisted by its name and restored lazily
        if (dataType == null && !TextUtils.isEmpty(dataTypeStr)) {
            // valueOf throws IllegalArgumentException when the stored name matches no constant of
            // SearchHisDataType.
            dataType = SearchHisDataType.valueOf(dataTypeStr);
        }
        return dataType;
    }

    /**
     * dataType must not be null, since toString is called on it; the name is copied into
     * dataTypeStr so getDataType can rebuild the enum when only the string is set.
     */
    public void setDataType(SearchHisDataType dataType) {
        this.dataType = dataType;
        dataTypeStr = dataType.toString();
    }
}
