/*
 * Holds one weed type: a name, an introduction, a picture address, a sort number, a delete flag, a
 * creation time and a creator. All are public strings with matching getters and setters. Being
 * Serializable with a fixed serialVersionUID, instances keep a stable serialized form across
 * compatible class changes.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class WeedTypeModel implements Serializable {
    private static final long serialVersionUID = 5923262186956843314L;
    public String Id;
    public String Name;
    public String Intro;
    public String PicUrl;
    /**
     * SortNo is text, so direct ordering puts "10" before "2". Parse it to sort numerically.
     */
    public String SortNo;
    /**
     * DelFlag is a string here but an int in the weed circle models, so code handling both
     * compares them differently.
     */
    public String DelFlag;
    public String CreateTime;
    public String CreateMan;


    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return this.Id;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return this.Name;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    public String getIntro() {
        return this.Intro;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getPicUrl() {
        return this.PicUrl;
    }

    public void setSortNo(String SortNo) {
        this.SortNo = SortNo;
    }

    public String getSortNo() {
        return this.SortNo;
    }

    public void setDelFlag(String DelFlag) {
        this.DelFlag = DelFlag;
    }

    public String getDelFlag() {
        return this.DelFlag;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setCreateMan(String CreateMan) {
        this.CreateMan = CreateMan;
    }

    public String getCreateMan() {
        return this.CreateMan;
    }

    /**
     * Returns serialVersionUID's value as text, so both must be edited together.
     */
    public static String getSerialversionuid() {
        return "5923262186956843314";
    }
}
