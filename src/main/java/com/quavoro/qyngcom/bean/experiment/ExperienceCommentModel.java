/*
 * Carries one scored comment on an experience report as mutable fields; unlike most sibling models
 * it does not implement Serializable.
 */
package com.quavoro.qyngcom.bean.experiment;

public class ExperienceCommentModel {

    /**
     * Id
     */
    private String Id;
    /**
     * 经验报道id
     */
    private Integer ExperienceId;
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
     * ExperienceId is the Integer link back to the report; nothing here checks that it refers to
     * an existing one.
     */
    public Integer getExperienceId() {
        return ExperienceId;
    }

    public void setExperienceId(Integer experienceId) {
        ExperienceId = experienceId;
    }

    public Integer getScore() {
        return Score;
    }

    /**
     * Score is stored unchecked, so no range is enforced and null is accepted.
     */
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

    /**
     * CreateTime is a plain String; no date format is parsed or checked, so every writer and
     * reader must use the same one.
     */
    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
