/*
 * Serializable order record that holds order number, status, picture URL, nickname, creation time,
 * product id and name, count, creator and a list of OrderCartonDetailModel entries, each with a
 * getter and setter. The list travels with the record, so serializing a StoreModel also serializes
 * every element of that list.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;
import java.util.List;

public class StoreModel implements Serializable {private static final long serialVersionUID = 3262332260562754376L;
    /**
     * Fields have default access, so classes in this package can read them without the getters.
     */
    String Id;
    String OrderNo;
    String Status;
    String PicUrl;
    String NickName;
    String CreateTime;
    /**
     * The int fields read 0 until set; CreateMan is an int here, not a string as in StartPptModel.
     */
    int IsProductId;
    String IsProductName;
    int Num;
    int CreateMan;

   /**
    * The setter stores the caller's list itself, not a copy, so later changes to that list show
    * here. Java serialization of this object needs the list and its elements to be serializable.
    */
   List<OrderCartonDetailModel> orderCartonDetailList;

    public List<OrderCartonDetailModel> getOrderCartonDetailList() {
        return orderCartonDetailList;
    }

    public void setOrderCartonDetailList(List<OrderCartonDetailModel> orderCartonDetailList) {
        this.orderCartonDetailList = orderCartonDetailList;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getIsProductName() {
        return IsProductName;
    }

    public void setIsProductName(String isProductName) {
        IsProductName = isProductName;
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

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(int createMan) {
        CreateMan = createMan;
    }
}
