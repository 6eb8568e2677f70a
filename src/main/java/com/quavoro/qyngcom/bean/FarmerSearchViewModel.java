/*
 * Holds search criteria: a time range, creator name, circle code, farmer name and address, a last
 * time, a base-info Id, a code and an int Type. Every String starts as an empty string, not null,
 * so an untouched criterion reads as ""; setters store whatever they get, null included. It is
 * Serializable with a fixed UID.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class FarmerSearchViewModel implements Serializable {
    /**
     * getSerialVersionUID returns these digits as a String; the two are not linked, so edit both
     * together.
     */
    private static final long serialVersionUID = 1330279638225527276L;
    private String BeginTime = "";
    private String EndTime = "";
    private String CreateManName = "";
    private String CircleCode = "";
    private String FarmerName = "";
    private String FarmerAddress = "";
    /**
     * LastTime is one more text criterion with no format check, like BeginTime and EndTime.
     */
    private String LastTime = "";
    private String FarmerBaseInfoId = "";
    private String Code = "";
    /**
     * Type is a package-private int left at 0 until setType runs.
     */
    int Type;

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        this.BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        this.EndTime = endTime;
    }

    public String getCreateManName() {
        return CreateManName;
    }

    public void setCreateManName(String createManName) {
        this.CreateManName = createManName;
    }

    public String getCircleCode() {
        return CircleCode;
    }

    public void setCircleCode(String circleCode) {
        this.CircleCode = circleCode;
    }

    public String getFarmerName() {
        return FarmerName;
    }

    public void setFarmerName(String farmerName) {
        this.FarmerName = farmerName;
    }

    public String getFarmerAddress() {
        return FarmerAddress;
    }

    public void setFarmerAddress(String farmerAddress) {
        this.FarmerAddress = farmerAddress;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String lastTime) {
        this.LastTime = lastTime;
    }

    public String getFarmerBaseInfoId() {
        return FarmerBaseInfoId;
    }

    public void setFarmerBaseInfoId(String farmerBaseInfoId) {
        this.FarmerBaseInfoId = farmerBaseInfoId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public static String getSerialVersionUID() {
        return "1330279638225527276";
    }
}
