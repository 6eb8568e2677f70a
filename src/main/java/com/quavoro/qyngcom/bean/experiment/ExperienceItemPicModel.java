/*
 * Holds one photo attached to a trial item, keeping its path, caption and category as Strings;
 * ExperienceItemModel collects these in PicList. It is Serializable with no declared
 * serialVersionUID, so the JVM computes one from the class shape, and adding or renaming members
 * changes it and breaks reading older serialized photos.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

/**
 * 试验项目照片
 */
public class ExperienceItemPicModel implements Serializable {


    /**
     * Id
     */
    private String Id;
    /**
     * 试验项目ID
     */
    private Integer ExperienceItemId;
    /**
     * 图片路径
     */
    private String PicUrl;
    /**
     * 图片标注
     */
    private String PicText;
    /**
     * 类别
     */
    private String PicType;
    /**
     * 删除标识
     */
    private Integer DelFlag;
    /**
     * 创建人
     */
    private Integer CreateMan;
    /**
     * 创建时间
     */
    private String CreateTime;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * Integer link to an item whose Id is a String, so a conversion is needed to match them.
     */
    public Integer getExperienceItemId() {
        return ExperienceItemId;
    }

    public void setExperienceItemId(Integer experienceItemId) {
        ExperienceItemId = experienceItemId;
    }

    /**
     * PicUrl stores the path only; this class neither loads nor checks the image.
     */
    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getPicText() {
        return PicText;
    }

    public void setPicText(String picText) {
        PicText = picText;
    }

    /**
     * PicType is free text, so no set of categories is enforced.
     */
    public String getPicType() {
        return PicType;
    }

    public void setPicType(String picType) {
        PicType = picType;
    }

    public Integer getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(Integer delFlag) {
        DelFlag = delFlag;
    }

    public Integer getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(Integer createMan) {
        CreateMan = createMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
