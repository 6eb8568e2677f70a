/*
 * Serializable record of seven string values (id, name, picture URL, sort number, deletion flag,
 * creation time and creator), each with a setter and getter.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class StartPptModel implements Serializable {

    /**
     * Fixed serialization id; changing it stops earlier serialized forms from being read back.
     */
    private static final long serialVersionUID = 8904190990479487901L;

    public StartPptModel() {
    }

    /**
     * The data fields are public as well as wrapped by accessors, so they can be written directly
     * without the setters.
     */
    public String Id;
    public String Name;
    public String PicUrl;
    /**
     * SortNo is text, so ordering on it compares characters: "10" comes before "9" unless it is
     * converted to a number first.
     */
    public String SortNo;
    public String DelFlag;
    public String CreateTime;
    public String CreateMan;

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setSortNo(String sortNo) {
        SortNo = sortNo;
    }

    public String getSortNo() {
        return SortNo;
    }

    public void setDelFlag(String delFlag) {
        DelFlag = delFlag;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getCreateMan() {
        return CreateMan;
    }
}
