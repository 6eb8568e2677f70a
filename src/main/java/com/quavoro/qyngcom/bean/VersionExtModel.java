/*
 * Stores a named, versioned bundle of experiment configurations and weed strategies as a row of
 * the xUtils "VersionExtModel" table. Accessors store and return fields unchanged, with lists
 * passed by reference.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.bean.experiment.ExperimentConfigModel;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "VersionExtModel")
public class VersionExtModel {
    /**
     * With NoAutoIncrement the key is not generated on insert, so Id must be set before saving.
     * Being an Integer, it can be null.
     */
    @Id
    @NoAutoIncrement
    private Integer Id;

    //组合策略名称
    private String Name;

    private String Version;

    private List<ExperimentConfigModel> ExperimentConfigList;

    /**
     * Unlike the other fields, this list is package-private, so outside the package it is
     * reachable only through getWeedList and setWeedList.
     */
    List<WeedStrategyModel> WeedList;

    private String CreateMan;
    private String CreateTime;
    /**
     * DelFlag is an Integer here, so it can be null, and unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer DelFlag;

    public Integer getId() {
        return Id;
    }

    public void setId(Integer id) {
        Id = id;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public List<ExperimentConfigModel> getExperimentConfigList() {
        return ExperimentConfigList;
    }

    public void setExperimentConfigList(List<ExperimentConfigModel> experimentConfigList) {
        ExperimentConfigList = experimentConfigList;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public Integer getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(Integer delFlag) {
        DelFlag = delFlag;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public List<WeedStrategyModel> getWeedList() {
        return WeedList;
    }

    public void setWeedList(List<WeedStrategyModel> weedList) {
        WeedList = weedList;
    }
}
