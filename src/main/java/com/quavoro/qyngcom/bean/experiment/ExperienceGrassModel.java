/*
 * Records one weed observed in an experience report, with its name, leaf age and plant height, as
 * Serializable mutable fields without validation.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

public class ExperienceGrassModel implements Serializable {

    /**
     * Fixed stream version; keep it unchanged so earlier serialized weed records still
     * deserialize.
     */
    private static final long serialVersionUID = 8068019151856001137L;
    /**
     * Id
     */
    private String Id;
    /**
     * ExperienceId
     */
    private Integer ExperienceId;
    /**
     * 杂草名称
     */
    private String Name;
    /**
     * 杂草叶龄
     */
    private String LeafAge;
    /**
     * 杂草株高
     */
    private String PlantHeight;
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
     * ExperienceId is an Integer link to the report; nothing here checks that the report exists.
     */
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

    /**
     * LeafAge and PlantHeight are Strings, so units and numeric form are not enforced, and
     * comparisons are textual unless the values are parsed.
     */
    public String getLeafAge() {
        return LeafAge;
    }

    public void setLeafAge(String leafAge) {
        LeafAge = leafAge;
    }

    public String getPlantHeight() {
        return PlantHeight;
    }

    public void setPlantHeight(String plantHeight) {
        PlantHeight = plantHeight;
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
     * Supplies the version as a String literal separate from the long constant; the two must be
     * changed together.
     */
    public static String getSerialVersionUID() {
        return "8068019151856001137";
    }

}
