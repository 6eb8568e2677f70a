/*
 * Serializable record for one picture entry with a name, picture URL, full image path, sort
 * number, delete flag and creation data. The fields are public, so code can read or write them
 * directly without going through the matching getters and setters.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class GuidePpt implements Serializable{
    private static final long serialVersionUID = -4804236405293941105L;

    public String Id;
    public String Name;
    public String PicUrl;
    /**
     * SortNo is text, so any ordering on it compares characters, and "10" sorts before "9".
     */
    public String SortNo;
    /**
     * DelFlag is stored as a raw String, with no check or conversion here.
     */
    public String DelFlag;
    public String CreateTime;
    public String CreateMan;
    public String ImageFullPath;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getSortNo() {
        return SortNo;
    }

    public void setSortNo(String sortNo) {
        SortNo = sortNo;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(String delFlag) {
        DelFlag = delFlag;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getImageFullPath() {
        return ImageFullPath;
    }

    public void setImageFullPath(String imageFullPath) {
        ImageFullPath = imageFullPath;
    }
}
