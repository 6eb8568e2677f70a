/*
 * Holds one assisting person attached to an experience report as plain fields with getters and
 * setters. No value is checked, so null or any text is stored as given, and the class is
 * Serializable with a fixed version id.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

public class ExperienceAssistModel implements Serializable {

    /**
     * Fixes the serialization version so stored instances stay readable after compatible changes;
     * changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = -6874004354244537463L;
    /**
     * Id
     */
    private String Id;
    /**
     * 经验报道id
     */
    private Integer ExperienceId;
    /**
     * 姓名
     */
    private String Name;
    /**
     * 联系方式
     */
    private String Contact;
    /**
     * 地址描述
     */
    private String Remark;
    /**
     * 种植结构
     */
    private String PlantStruct;
    /**
     * 类型
     */
    private String Type;
    /**
     * 删除标志
     */
    private Integer DelFlag;
    /**
     * 创建人员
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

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

    public String getPlantStruct() {
        return PlantStruct;
    }

    public void setPlantStruct(String plantStruct) {
        PlantStruct = plantStruct;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /**
     * ExperienceId is an Integer here, while ExperienceItemModel keeps its report id as a String,
     * so joining the two needs a conversion.
     */
    public Integer getExperienceId() {
        return ExperienceId;
    }

    public void setExperienceId(Integer experienceId) {
        ExperienceId = experienceId;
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
     * Returns the version digits as a separate String literal rather than reading the long field,
     * so both must be edited together.
     */
    public static String getSerialVersionUID() {
        return "-6874004354244537463";
    }


}
