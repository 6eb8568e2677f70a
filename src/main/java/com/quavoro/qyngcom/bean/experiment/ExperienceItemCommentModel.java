/*
 * Holds one scored comment on a trial item, linked by ExperienceItemId and gathered in
 * ExperienceItemModel's CommentList. It implements Serializable but declares no serialVersionUID,
 * so the JVM derives one from the class structure, and changing any field or method can stop
 * earlier serialized data from being read back.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

/**
 * 试验项目评论
 */
public class ExperienceItemCommentModel implements Serializable {

    /**
     * Id
     */
    private String Id;
    /**
     * 试验项目ID
     */
    private Integer ExperienceItemId;
    /**
     * 评分人
     */
    private String Name;
    /**
     * 评分
     */
    private Integer Score;
    /**
     * 评论内容
     */
    private String Content;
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
     * ExperienceItemId is an Integer while ExperienceItemModel.Id is a String, so linking comments
     * to their item needs a conversion.
     */
    public Integer getExperienceItemId() {
        return ExperienceItemId;
    }

    public void setExperienceItemId(Integer experienceItemId) {
        ExperienceItemId = experienceItemId;
    }

    /**
     * Name holds the scorer as text, separate from the Integer CreateMan; nothing ties the two
     * together.
     */
    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Score is stored without range checks, and null is allowed.
     */
    public Integer getScore() {
        return Score;
    }

    public void setScore(Integer score) {
        Score = score;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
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
