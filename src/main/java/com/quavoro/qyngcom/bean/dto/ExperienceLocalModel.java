package com.quavoro.qyngcom.bean.dto;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A trial saved on the device (ExperimentDBImpl): the ExperienceModel as JSON text under its id,
 * the ExperienceType's name it is listed under, and when it was saved.
 */
@Table(name = "ExperienceLocalModel")
public class ExperienceLocalModel {

    @Id
    @NoAutoIncrement
    private String id;

    private String experienceType;

    private long createTime;

    private String jsonData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExperienceType() {
        return experienceType;
    }

    public void setExperienceType(String experienceType) {
        this.experienceType = experienceType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
