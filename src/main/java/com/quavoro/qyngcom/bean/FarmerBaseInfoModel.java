/*
 * Carries one farmer's base record: identity, contact details, area, circle name, code and id, who
 * created it and when, a plant count and a status label. Most values are Strings; Area is a float
 * and PlantNum an int, both 0 until set. It is Serializable with a fixed serialVersionUID, and
 * FarmerResultViewModel holds a list of these.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class FarmerBaseInfoModel implements Serializable {
    /**
     * Mirrored as a String by getSerialVersionUID; keep both in step when the class changes shape.
     */
    private static final long serialVersionUID = 1638046824355352449L;
    private String Id;
    private String Code;

    private String Name;
    private String UserName;
    private String Tel;
    private String Address;
    /**
     * Area is a float here while FarmerCollectInfoReplyModel keeps its Area as a String, so values
     * moved between them need a conversion.
     */
    private float Area;

    private String CircleName;
    private String CircleCode;

    /**
     * CreateManCircleId and CreateManCircleCode are kept apart from CircleId and CircleCode, and
     * each pair is set independently.
     */
    private String CreateManCircleId;
    private String CreateManCircleCode;
    /**
     * CreateTime is stored as text with no format check, so any ordering by time needs a parse.
     */
    private String CreateTime;

    private String CreateMan;
    private String CreateManName;
    /**
     * PlantNum is 0 until set, so an unset count reads the same as a count of zero.
     */
    private int PlantNum;
    private String CircleId;
    private String StatusLabel;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }


    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        this.Tel = tel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public float getArea() {
        return Area;
    }

    public void setArea(float area) {
        this.Area = area;
    }

    public String getCircleName() {
        return CircleName;
    }

    public void setCircleName(String circleName) {
        this.CircleName = circleName;
    }

    public String getCircleCode() {
        return CircleCode;
    }

    public void setCircleCode(String circleCode) {
        this.CircleCode = circleCode;
    }

    public String getCreateManCircleId() {
        return CreateManCircleId;
    }

    public void setCreateManCircleId(String createManCircleId) {
        this.CreateManCircleId = createManCircleId;
    }

    public String getCreateManCircleCode() {
        return CreateManCircleCode;
    }

    public void setCreateManCircleCode(String createManCircleCode) {
        this.CreateManCircleCode = createManCircleCode;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        this.CreateTime = createTime;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        this.CreateMan = createMan;
    }

    public String getCreateManName() {
        return CreateManName;
    }

    public void setCreateManName(String createManName) {
        this.CreateManName = createManName;
    }

    public int getPlantNum() {
        return PlantNum;
    }

    public void setPlantNum(int plantNum) {
        this.PlantNum = plantNum;
    }

    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }

    public String getStatusLabel() {
        return StatusLabel;
    }

    public void setStatusLabel(String statusLabel) {
        StatusLabel = statusLabel;
    }

    /**
     * Returns the UID digits as a literal string; it does not read the long field.
     */
    public static String getSerialVersionUID() {
        return "1638046824355352449";
    }
}
