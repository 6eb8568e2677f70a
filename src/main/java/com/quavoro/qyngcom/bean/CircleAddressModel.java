/*
 * Holds one serializable customer address entry: a contact name, two phone numbers and the address
 * text. The getters and setters store and return values unchanged, with no defaulting and no
 * checks.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

/**
 * 地址的model
 */

public class CircleAddressModel implements Serializable {
    String Name;
    String Tel;
    String Address;
    String Tel2;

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

    public String getTel2() {
        return Tel2;
    }

    public void setTel2(String tel2) {
        Tel2 = tel2;
    }
}
