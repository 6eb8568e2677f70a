/*
 * Holds one picture record of an experiment as a serializable bean: URL, caption text, type,
 * owning experiment id and bookkeeping fields. ImageListModel copies five of these fields into
 * ExperienceItemPicModel objects and leaves DelFlag, CreateMan and CreateTime behind. No
 * serialVersionUID is declared, so the JVM derives one from the class structure, and changing the
 * fields changes that id for previously serialized pictures.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

/**
 * 试验图片表
 */
public class ExperiencePicModel implements Serializable {
    /**
     * Id : string
     * ExperienceId : integer
     * PicUrl : string
     * PicText : string
     * PicType : string
     * DelFlag : integer
     * CreateMan : integer
     * CreateTime
     */

    private String Id;
    private Integer ExperienceId;
    private String PicUrl;
    private String PicText;
    private String PicType;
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
     * The URL is stored exactly as given; nothing here checks its format or loads it.
     */
    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getPicText() {
        return PicText;
    }

    public void setPicText(String PicText) {
        this.PicText = PicText;
    }

    public String getPicType() {
        return PicType;
    }

    public void setPicType(String PicType) {
        this.PicType = PicType;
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
