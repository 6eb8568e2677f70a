/*
 * Holds one follower entry for a trial item, linked by ExperienceItemId and collected in
 * ExperienceItemModel's FollowList. It is Serializable without a declared serialVersionUID, so the
 * version is computed from the class shape and changes with any edit to its members.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

/**
 * 试验项目代表人
 */
public class ExperienceItemFollowModel implements Serializable {

    /**
     * ID
     */
    private String Id;
    /**
     * 试验项目ID
     */
    private Integer ExperienceItemId;
    /**
     * 用户ID
     */
    private String Contact;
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
     * Integer link to the item, whose own Id is a String.
     */
    public Integer getExperienceItemId() {
        return ExperienceItemId;
    }

    public void setExperienceItemId(Integer experienceItemId) {
        ExperienceItemId = experienceItemId;
    }

    /**
     * Contact is typed String, unlike Integer ids such as CreateMan, so matching it to a numeric
     * user id needs a conversion.
     */
    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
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
