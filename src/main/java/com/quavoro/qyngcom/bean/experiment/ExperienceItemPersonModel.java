/*
 * Records one person tied to a trial item, with contact details, areas and planting structure, and
 * is the element type ExperienceItemModel gathers in PersonList. The accessors store values
 * unchanged, and the class is Serializable with a fixed version id.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

/**
 * 试验项目人员
 */
public class ExperienceItemPersonModel implements Serializable {

    /**
     * Fixed serialization version; changing it stops earlier serialized person records from being
     * read back.
     */
    private static final long serialVersionUID = -7597067149602723321L;
    /**
     * Id
     */
    private String Id;
    /**
     * 试验项目ID
     */
    private Integer ExperienceItemId;
    /**
     * 姓名
     */
    private String Name;
    /**
     * 地址
     */
    private String Address;
    /**
     * 联系方式
     */
    private String Contact;
    /**
     * 备注信息
     */
    private String Remark;
    /**
     * 种植面积
     */
    private String FsArea;
    /**
     * 种植结构
     */
    private String PlantStruct;
    /**
     * ZzArea is a free-text String like FsArea; no unit or numeric form is checked.
     */
    private String ZzArea;
    /**
     * 类别
     */
    private String Type;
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
     * Integer back-reference to an item whose Id is a String, so matching the two needs a
     * conversion.
     */
    public Integer getExperienceItemId() {
        return ExperienceItemId;
    }

    public void setExperienceItemId(Integer experienceItemId) {
        ExperienceItemId = experienceItemId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Contact is a String, so any phone or other format is kept exactly as entered.
     */
    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * FsArea and ZzArea are separate fields with separate accessors; setting one never affects the
     * other.
     */
    public String getFsArea() {
        return FsArea;
    }

    public void setFsArea(String fsArea) {
        FsArea = fsArea;
    }

    public String getZzArea() {
        return ZzArea;
    }

    public void setZzArea(String zzArea) {
        ZzArea = zzArea;
    }

    /**
     * Type is free text; no allowed values are checked here.
     */
    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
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

    public String getPlantStruct() {
        return PlantStruct;
    }

    public void setPlantStruct(String plantStruct) {
        PlantStruct = plantStruct;
    }

    /**
     * Returns the version digits as a String literal independent of the long field, so both must
     * be updated together.
     */
    public static String getSerialversionuid() {
        return "-7597067149602723321";
    }


}
