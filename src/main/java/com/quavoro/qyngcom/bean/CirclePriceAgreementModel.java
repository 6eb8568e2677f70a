/*
 * Holds one price agreement record with plain accessors and no validation or logic. Ids are ints
 * here, while other beans in this package keep CircleId as a String, so values moving between them
 * need converting.
 */
package com.quavoro.qyngcom.bean;

public class CirclePriceAgreementModel {

    int Id;
    int CircleId;
    String ProCode;
    /**
     * Stored as a double, so decimal prices such as 0.1 are binary approximations; formatting or
     * summing has to allow for that.
     */
    double Price;
    String AttachOssId;
    String AttachName;
    /**
     * BeginTime, EndTime and CreateTime are kept as raw strings; nothing here parses them or
     * checks that BeginTime comes before EndTime.
     */
    String BeginTime;
    String EndTime;
    String CreateTime;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCircleId() {
        return CircleId;
    }

    public void setCircleId(int circleId) {
        CircleId = circleId;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public String getAttachOssId() {
        return AttachOssId;
    }

    public void setAttachOssId(String attachOssId) {
        AttachOssId = attachOssId;
    }

    public String getAttachName() {
        return AttachName;
    }

    public void setAttachName(String attachName) {
        AttachName = attachName;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
