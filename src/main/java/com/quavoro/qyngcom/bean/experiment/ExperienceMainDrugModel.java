/*
 * Holds one main-drug record of an experiment as a serializable bean. It has plain private fields
 * with public getters and setters, and no validation or derived values. Each instance can carry a
 * nested list of ExperienceLocationModel entries, so serializing it also serializes that list and
 * each of its elements.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;
import java.util.List;

public class ExperienceMainDrugModel implements Serializable {
    /**
     * Fixed serialization id. Keeping it unchanged lets instances serialized earlier still
     * deserialize after fields are added.
     */
    private static final long serialVersionUID = 8288270997197614597L;

    /**
     * Id : string
     * ExperienceId : integer
     * Name : string
     * SampleNumber : string
     * JlSet : string
     * SlSet : string
     * PsArea : string
     * SyTool : string
     * Remark : string
     * DelFlag : integer
     * CreateMan : integer
     * CreateTime
     * BlowNum
     * LocationList
     */

    private String Id;
    /**
     * Numeric link to the owning experiment, while Id itself is text. Both are object types, so
     * either may be null until set.
     */
    private Integer ExperienceId;
    private String Name;
    private String SampleNumber;
    private String JlSet;
    private String SlSet;
    private String PsArea;
    private String SyTool;
    private String Remark;
    private Integer DelFlag;
    private Integer CreateMan;
    private String CreateTime;
    private String BlowNum;
    /**
     * Nested children, null until setLocationList is called. Every element must be serializable,
     * or writing this object throws NotSerializableException.
     */
    private List<ExperienceLocationModel> LocationList;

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

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSampleNumber() {
        return SampleNumber;
    }

    public void setSampleNumber(String SampleNumber) {
        this.SampleNumber = SampleNumber;
    }

    public String getJlSet() {
        return JlSet;
    }

    public void setJlSet(String JlSet) {
        this.JlSet = JlSet;
    }

    public String getSlSet() {
        return SlSet;
    }

    public void setSlSet(String SlSet) {
        this.SlSet = SlSet;
    }

    public String getPsArea() {
        return PsArea;
    }

    public void setPsArea(String PsArea) {
        this.PsArea = PsArea;
    }

    public String getSyTool() {
        return SyTool;
    }

    public void setSyTool(String SyTool) {
        this.SyTool = SyTool;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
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

    public List<ExperienceLocationModel> getLocationList() {
        return LocationList;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getLocationList.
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
     * Returns the serialization id as decimal text. It matches the constant above only while both
     * are edited together.
     */
    public static String getSerialVersionUID() {
        return "8288270997197614597";
    }

}
