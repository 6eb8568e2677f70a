/*
 * Describes one carton inside an order: its carton code and picture, the product it holds and how
 * many, plus the creator and the creation time. OrderModel keeps a list of these, so each carton
 * points back to its order only through OrderId.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class OrderCartonDetailModel implements Serializable {
    /**
     * Fixed version id for Java serialization. Objects serialized under one value cannot be read
     * back by a class that declares a different value.
     */
    private static final long serialVersionUID = 1040363952571558573L;

    /**
     * 主键id
     */
    String Id;
    /**
     * 云发货单id
     */
    int OrderId;
    /**
     * 箱码
     */
    String CartonCode;
    /**
     * 产品id ProductColId
     */
    int IsProductId;
    /**
     * 产品名称
     */
    String IsProductName;
    /**
     * 数量
     */
    int Num;
    /**
     * 创建
     */
    int CreateMan;
    /**
     * 创建时间
     */
    String CreateTime;
    /**
     * 箱码图片路径
     */
    String PicUrl;

    public String getIsProductName() {
        return IsProductName;
    }

    public void setIsProductName(String isProductName) {
        IsProductName = isProductName;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    /**
     * OrderId is an int while OrderModel's Id is a String, so matching a carton to its order needs
     * a conversion on one side.
     */
    public int getOrderId() {
        return OrderId;
    }

    public void setOrderId(int orderId) {
        OrderId = orderId;
    }

    public String getCartonCode() {
        return CartonCode;
    }

    public void setCartonCode(String cartonCode) {
        CartonCode = cartonCode;
    }

    public int getIsProductId() {
        return IsProductId;
    }

    public void setIsProductId(int isProductId) {
        IsProductId = isProductId;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public int getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(int createMan) {
        CreateMan = createMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns the long field itself, unlike the String-returning versions in JpushModel and
     * NewsModel.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
