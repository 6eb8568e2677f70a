/*
 * Holds one located visit entry: coordinates, region names, address, content text, start and end
 * times, and creator. Three getters (full address, content and nickname) replace a value that
 * MTextUtils.isEmpty reports as empty with "". Every other getter returns its field unchanged.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the JVM derives one from the class shape.
 * Adding or renaming a field changes it and makes previously serialized instances unreadable.
 */
public class VisitRecordBean implements Serializable {

    /**
     * Coordinates are kept as strings. Turning them into numbers, and handling null or malformed
     * text, is up to the caller.
     */
    private String Longitude;

    private String Latitude;

    private String ProvinceName;

    private String CityName;

    private String DistrictName;

    private String FullAddress;

    private String MtContent;

    private String Id;

    /**
     * Id is a string while VisitRecordId is an int that reads 0 when never set, so a real 0 cannot
     * be told apart from an unset value.
     */
    private int VisitRecordId;

    /**
     * DelFlag is an int that also reads 0 when never set.
     */
    private int DelFlag;

    private String CreateTime;

    private String CreateMan;

    private String NickName;

    /**
     * BeginTime and EndTime are free-form strings. Nothing checks their format or that the end
     * comes after the start.
     */
    private String BeginTime;// 开始定位时间
    private String EndTime;// 结束定位时间

    public void setLongitude(String value) {
        this.Longitude = value;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLatitude(String value) {
        this.Latitude = value;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setProvinceName(String value) {
        this.ProvinceName = value;
    }

    public String getProvinceName() {
        return ProvinceName;
    }

    public void setCityName(String value) {
        this.CityName = value;
    }

    public String getCityName() {
        return CityName;
    }

    public void setDistrictName(String value) {
        this.DistrictName = value;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setFullAddress(String value) {
        this.FullAddress = value;
    }

    /**
     * Returns "" in place of an empty address as judged by MTextUtils.isEmpty, so text views and
     * string joins get an empty string. For example, an entry built without an address yields ""
     * here.
     */
    public String getFullAddress() {
        if (MTextUtils.isEmpty(FullAddress))
            return "";
        return FullAddress;
    }

    public void setMtContent(String value) {
        this.MtContent = value;
    }

    public String getMtContent() {
        if (MTextUtils.isEmpty(MtContent))
            return "";
        return MtContent;
    }

    public void setId(String value) {
        this.Id = value;
    }

    public String getId() {
        return Id;
    }

    public void setVisitRecordId(int value) {
        this.VisitRecordId = value;
    }

    public int getVisitRecordId() {
        return VisitRecordId;
    }

    public void setDelFlag(int value) {
        this.DelFlag = value;
    }

    public int getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String value) {
        this.CreateTime = value;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String value) {
        this.CreateMan = value;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public String getNickName() {
        if (MTextUtils.isEmpty(NickName))
            return "";
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
