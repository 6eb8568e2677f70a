/*
 * One row of the xUtils-mapped trace search history table. Rows from different searches share this
 * table and are told apart only by action.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 溯源搜索历史：action 区分是哪一个搜索(TraceSearchDBI 的 type)，data 为搜索的文字。
 */
@Table(name = "TraceSearchHisModel")
public class TraceSearchHisModel {
    /**
     * This is the table key, and it has no NoAutoIncrement mark, so the database numbers new rows
     * itself.
     */
    @Id
    private int id;
    private int action;
    private String data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
