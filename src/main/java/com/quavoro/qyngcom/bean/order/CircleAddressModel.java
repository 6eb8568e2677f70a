/*
 * Holds one delivery address record (name, phone and address) with an integer id and a circle id.
 * The annotations mark Id as the model's id. They also attach a view-id name to each of the three
 * text fields, for code that reads those annotations.
 */
package com.quavoro.qyngcom.bean.order;

import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;

import java.io.Serializable;

/**
 * 发起人通知的收货信息
 *
 */
public class CircleAddressModel implements Serializable {
    @SelectModelId
    private int Id;
    /**
     * CircleId is the only field here with no annotation, so it gets neither the id marker nor a
     * view-id name.
     */
    private int CircleId;
    @SelectColumn(idName = "tv_name")
    private String Name;
    @SelectColumn(idName = "tv_tel")
    private String Tel;
    @SelectColumn(idName = "tv_address")
    private String Address;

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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
