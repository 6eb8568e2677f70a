/*
 * Serializable holder for a user's circle id, name, address and phone, with a plain getter and
 * setter for each field. Being Serializable lets it be stored in a Bundle or Intent extra, and no
 * setter checks its input.
 */
package com.quavoro.qyngcom.ui.coupon.usercoupon;

import java.io.Serializable;

public class LssUserInfoModel implements Serializable {
    private int circleId;
    private String Name;
    private String Address;
    private String phone;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getCircleId() {
        return circleId;
    }

    public void setCircleId(int circleId) {
        this.circleId = circleId;
    }
}
