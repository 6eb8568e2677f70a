/*
 * Stores one coordinate pair tied to a drug through DrugId, and is the element type collected in
 * ExperienceDrugModel's LocationList. It is Serializable with no declared serialVersionUID, so its
 * version is derived from the class shape.
 */
package com.quavoro.qyngcom.bean.experiment;

import java.io.Serializable;

public class ExperienceLocationModel implements Serializable {


    /**
     * id
     */
    private String Id;
    /**
     * 药剂ID
     */
    private Integer DrugId;
    /**
     * 使用地址
     */
    private Integer Type;
    /**
     * 经度
     */
    private Double Longitude;
    /**
     * 纬度
     */
    private Double Latitude;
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
     * DrugId is an Integer while ExperienceDrugModel.Id is a String, so one side must be converted
     * to match them.
     */
    public Integer getDrugId() {
        return DrugId;
    }

    public void setDrugId(Integer drugId) {
        DrugId = drugId;
    }

    /**
     * Type is an Integer here, unlike the String Type fields in the item models.
     */
    public Integer getType() {
        return Type;
    }

    public void setType(Integer type) {
        Type = type;
    }

    /**
     * Longitude and Latitude are boxed Doubles that may be null; unboxing null into a double
     * throws NullPointerException, so callers must check before doing arithmetic.
     */
    public Double getLongitude() {
        return Longitude;
    }

    public void setLongitude(Double longitude) {
        Longitude = longitude;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public void setLatitude(Double latitude) {
        Latitude = latitude;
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
