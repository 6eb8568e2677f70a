/*
 * Plain record of one trace-back entry that ties a user id and nickname to an address, a carton
 * code, an enable flag and a creation time, with a getter and setter for each field.
 */
package com.quavoro.qyngcom.bean;

/**
 * It does not implement Serializable, so it cannot be passed through Java serialization.
 */
public class TraceBackUserModel {
    String Id;
    /**
     * UserId and Enable are ints that read 0 until set, while Id is a string.
     */
    int UserId;
    String Address;
    String CartonCode;//箱条形码
    int Enable;
    String CreateTime;
    String NickName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCartonCode() {
        return CartonCode;
    }

    public void setCartonCode(String cartonCode) {
        CartonCode = cartonCode;
    }

    public int getEnable() {
        return Enable;
    }

    public void setEnable(int enable) {
        Enable = enable;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
