package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A feedback or trial form saved on the phone to be sent later: the user, the form as JSON and
 * its save time in the "/Date(millis)/" form, by which a later save finds and replaces it.
 */
@Table(name = "SaveTrialModel")
public class SaveTrialModel {

    @Id
    private int id;

    private String UserId;

    private String Trail;

    private String CreateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getTrail() {
        return Trail;
    }

    public void setTrail(String trail) {
        Trail = trail;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
