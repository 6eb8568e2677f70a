/*
 * Aggregates one trial item within an experience report. It holds crop, observation type, people,
 * weather, effect and safety notes for the tested product and a contrast product, a location, and
 * four child lists of people, photos, followers and comments. The child models point back to this
 * item through an Integer ExperienceItemId, while this Id is a String, so loading and assembling
 * the tree needs conversion between them. Every field starts as null, and the accessors store and
 * return values as given, with no validation or copying.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;
import java.util.List;

/**
 * 试验项目实体
 */
public class ExperienceItemModel implements Serializable {
    /**
     * ID
     */
    private String Id;
    /**
     * 试验报道ID
     */
    private String ExperienceId;
    /**
     * 施用作物
     */
    private String Crop;
    /**
     * 观测类型
     */
    private String WatchType;
    /**
     * 负责人员
     */
    private String DutyPerson;
    /**
     * 协助人员
     */
    private String AssistPerson;
    /**
     * 参与人员 线下服务-农场主信息
     */
    private String ParticipatePerson;
    /**
     * 施药时天气
     */
    private String Weather;
    /**
     * 内容
     */
    private String Content;
    /**
     * 本品除草效果
     */
    private String ExperienceWeedEffect;
    /**
     * 本品作物安全
     */
    private String ExperienceCropSafety;
    /**
     * 本品差异性
     */
    private String ExperienceDiffence;
    /**
     * 对照品除草效果
     */
    private String ContrastWeedEffect;
    /**
     * 对照品作物安全
     */
    private String ContrastCropSafety;
    /**
     * 对照品差异性
     */
    private String ContrastDiffence;
    /**
     * 客户名称
     */
    private String CustomerName;
    /**
     * 类型
     */
    private String Type;
    /**
     * 经度位置
     */
    private String Longitude;
    /**
     * 纬度位置
     */
    private String Latitude;
    /**
     * 地址描述
     */
    private String Address;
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
    /**
     * 试验项目第几页
     */
    private String NumberText;


    /**
     * 人员
     */
    private List<ExperienceItemPersonModel> PersonList;
    /**
     * 图片
     */
    private List<ExperienceItemPicModel> PicList;
    /**
     * 代表
     */
    private List<ExperienceItemFollowModel> FollowList;
    /**
     * 评论
     */
    private List<ExperienceItemCommentModel> CommentList;

    /**
     * Id is a String here, though each child model refers to it through an Integer
     * ExperienceItemId.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * ExperienceId is a String, whereas other report child models such as ExperienceDrugModel use
     * an Integer ExperienceId.
     */
    public String getExperienceId() {
        return ExperienceId;
    }

    public void setExperienceId(String experienceId) {
        ExperienceId = experienceId;
    }

    public String getCrop() {
        return Crop;
    }

    public void setCrop(String crop) {
        Crop = crop;
    }

    public String getWatchType() {
        return WatchType;
    }

    public void setWatchType(String watchType) {
        WatchType = watchType;
    }

    /**
     * DutyPerson, AssistPerson and ParticipatePerson are single free-text Strings, separate from
     * the structured PersonList; nothing here keeps them in step.
     */
    public String getDutyPerson() {
        return DutyPerson;
    }

    public void setDutyPerson(String dutyPerson) {
        DutyPerson = dutyPerson;
    }

    public String getAssistPerson() {
        return AssistPerson;
    }

    public void setAssistPerson(String assistPerson) {
        AssistPerson = assistPerson;
    }

    public String getParticipatePerson() {
        return ParticipatePerson;
    }

    public void setParticipatePerson(String participatePerson) {
        ParticipatePerson = participatePerson;
    }

    public String getWeather() {
        return Weather;
    }

    public void setWeather(String weather) {
        Weather = weather;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * The three Experience* fields mirror the three Contrast* fields one to one; all six are
     * free-text Strings with no scale enforced.
     */
    public String getExperienceWeedEffect() {
        return ExperienceWeedEffect;
    }

    public void setExperienceWeedEffect(String experienceWeedEffect) {
        ExperienceWeedEffect = experienceWeedEffect;
    }

    public String getExperienceCropSafety() {
        return ExperienceCropSafety;
    }

    public void setExperienceCropSafety(String experienceCropSafety) {
        ExperienceCropSafety = experienceCropSafety;
    }

    public String getExperienceDiffence() {
        return ExperienceDiffence;
    }

    public void setExperienceDiffence(String experienceDiffence) {
        ExperienceDiffence = experienceDiffence;
    }

    public String getContrastWeedEffect() {
        return ContrastWeedEffect;
    }

    public void setContrastWeedEffect(String contrastWeedEffect) {
        ContrastWeedEffect = contrastWeedEffect;
    }

    public String getContrastCropSafety() {
        return ContrastCropSafety;
    }

    public void setContrastCropSafety(String contrastCropSafety) {
        ContrastCropSafety = contrastCropSafety;
    }

    public String getContrastDiffence() {
        return ContrastDiffence;
    }

    public void setContrastDiffence(String contrastDiffence) {
        ContrastDiffence = contrastDiffence;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    /**
     * Type is free text; no set of allowed values is checked here.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * Longitude and Latitude are Strings here, unlike the Double coordinates in
     * ExperienceLocationModel, so they must be parsed before numeric use and may hold non-numeric
     * text.
     */
    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * DelFlag is a nullable Integer with no default assigned, so an item that was never set holds
     * null rather than any flag value.
     */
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

    /**
     * Returns the stored list reference, or null if it was never set; adding to it changes this
     * item directly.
     */
    public List<ExperienceItemPersonModel> getPersonList() {
        return PersonList;
    }

    /**
     * Stores the list by reference. The class declares no serialVersionUID, so Java derives one
     * from its structure. Serializing also requires the concrete list to be serializable; all four
     * element types implement Serializable.
     */
    public void setPersonList(List<ExperienceItemPersonModel> personList) {
        PersonList = personList;
    }

    public List<ExperienceItemPicModel> getPicList() {
        return PicList;
    }

    public void setPicList(List<ExperienceItemPicModel> picList) {
        PicList = picList;
    }

    /**
     * FollowList and CommentList behave like PersonList: they are live references and stay null
     * until set.
     */
    public List<ExperienceItemFollowModel> getFollowList() {
        return FollowList;
    }

    public void setFollowList(List<ExperienceItemFollowModel> followList) {
        FollowList = followList;
    }

    public List<ExperienceItemCommentModel> getCommentList() {
        return CommentList;
    }

    public void setCommentList(List<ExperienceItemCommentModel> commentList) {
        CommentList = commentList;
    }

    /**
     * NumberText is kept as a String, so any numeric use needs parsing; compared as text, "10"
     * orders before "2".
     */
    public String getNumberText() {
        return NumberText;
    }

    public void setNumberText(String numberText) {
        NumberText = numberText;
    }
}
