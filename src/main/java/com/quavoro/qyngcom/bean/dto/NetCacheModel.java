package com.quavoro.qyngcom.bean.dto;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A cached reply or JS-bridge storage entry (NetCacheDataDBImpl): the key, the JSON text, its data
 * version and when it was saved.
 */
@Table(name = "NetCacheModel")
public class NetCacheModel {

    @Id
    @NoAutoIncrement
    private String id;

    private String content;

    private int version;

    private long createTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
