/*
 * Describes one drug used in an experience report, with product details, application settings and
 * a list of locations where it was used. Every field is set and read through plain accessors
 * without validation. LocationList ties the drug to ExperienceLocationModel entries, which point
 * back through their DrugId. The class is Serializable with a fixed version id.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;
import java.util.List;

public class ExperienceDrugModel implements Serializable {


    /**
     * Pins the serialization version; changing it makes previously serialized drug records
     * unreadable.
     */
    private static final long serialVersionUID = 831483802797364280L;
    /**
     * Id
     */
    private String Id;
    /**
     * ExperienceId
     */
    private Integer ExperienceId;
    /**
     * 药剂名称
     */
    private String Name;
    /**
     * 药剂通用名称
     */
    private String CommonName;
    /**
     * 规格型号
     */
    private String SpecModel;
    /**
     * 生产厂家
     */
    private String Factory;
    /**
     * 防病虫治草剂设置
     */
    private String JlSet;
    /**
     * 防控对象施行剂次
     */
    private String SlSet;
    /**
     * 施药区域
     */
    private String PsArea;
    /**
     * 施药工具
     */
    private String SyTool;
    /**
     * 备注
     */
    private String Remark;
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
     * 喷头类型
     */
    private String BlowNum;

    /**
     * 展示使用位置
     */
    private List<ExperienceLocationModel> LocationList;

    /**
     * Id is a String, whereas ExperienceLocationModel.DrugId is an Integer, so matching a location
     * to its drug requires converting one side.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public Integer getExperienceId() {
        return ExperienceId;
    }

    public void setExperienceId(Integer experienceId) {
        ExperienceId = experienceId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCommonName() {
        return CommonName;
    }

    public void setCommonName(String commonName) {
        CommonName = commonName;
    }

    public String getSpecModel() {
        return SpecModel;
    }

    public void setSpecModel(String specModel) {
        SpecModel = specModel;
    }

    public String getFactory() {
        return Factory;
    }

    public void setFactory(String factory) {
        Factory = factory;
    }

    /**
     * JlSet, SlSet, PsArea and SyTool are all free-form Strings; no format or allowed values are
     * imposed here.
     */
    public String getJlSet() {
        return JlSet;
    }

    public void setJlSet(String jlSet) {
        JlSet = jlSet;
    }

    public String getSlSet() {
        return SlSet;
    }

    public void setSlSet(String slSet) {
        SlSet = slSet;
    }

    public String getPsArea() {
        return PsArea;
    }

    public void setPsArea(String psArea) {
        PsArea = psArea;
    }

    public String getSyTool() {
        return SyTool;
    }

    public void setSyTool(String syTool) {
        SyTool = syTool;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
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

    /**
     * Returns the live list reference, or null if it was never set; edits made through it change
     * this model.
     */
    public List<ExperienceLocationModel> getLocationList() {
        return LocationList;
    }

    /**
     * Keeps the given list by reference. For this object to serialize, the concrete List
     * implementation must itself be serializable; ExperienceLocationModel already is.
     */
    public void setLocationList(List<ExperienceLocationModel> locationList) {
        LocationList = locationList;
    }

    public String getBlowNum() {
        return BlowNum;
    }

    public void setBlowNum(String blowNum) {
        BlowNum = blowNum;
    }

    /**
     * Returns the version digits as an independent String literal, not read from the long field.
     * Its lowercase spelling differs from the getSerialVersionUID in ExperienceAssistModel and
     * ExperienceGrassModel.
     */
    public static String getSerialversionuid() {
        return "831483802797364280";
    }
}
