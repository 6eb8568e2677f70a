package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 同伴选择的搜索历史。action is the PartnerEnum code of the picker mode, so each mode keeps its
 * own history; data is the search text.
 */
@Table(name = "PartnerSearchHisModel")
public class PartnerSearchHisModel {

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
