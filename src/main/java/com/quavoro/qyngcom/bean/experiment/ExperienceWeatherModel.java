/*
 * Holds one weather entry for an experiment as a serializable bean: content text, a city and
 * bookkeeping fields, with no logic beyond getters and setters. Instances are collected in
 * ExperienceModel's WeatherList.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

/**
 * 试验-天气表
 */
public class ExperienceWeatherModel implements Serializable {
    /**
     * Id : string
     * ExperienceId : integer
     * Content : string
     * City : string
     * DelFlag : integer
     * CreateMan : integer
     * CreateTime
     */

    private String Id;
    /**
     * Integer reference to the owning experiment, whose Id is held as a String in ExperienceModel.
     */
    private Integer ExperienceId;
    private String Content;
    private String City;
    private Integer DelFlag;
    private Integer CreateMan;
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public Integer getExperienceId() {
        return ExperienceId;
    }

    public void setExperienceId(Integer ExperienceId) {
        this.ExperienceId = ExperienceId;
    }

    /**
     * Content is free text returned as stored; no structure is parsed out of it here.
     */
    public String getContent() {
        return Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public Integer getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(Integer DelFlag) {
        this.DelFlag = DelFlag;
    }

    public Integer getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(Integer CreateMan) {
        this.CreateMan = CreateMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
}
