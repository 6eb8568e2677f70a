/*
 * Serializable address entry for a new customer. It holds name, phone, province, city, district,
 * street text and an int IsDefault. isNull flags incomplete entries, and isSame compares two
 * entries field by field.
 */
package com.quavoro.qyngcom.bean.crm;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;

public class CustomerAddressAddModel implements Serializable {
    private static final long serialVersionUID = -9144868571032211024L;
    private String Name;
    private String Tel;
    private String Province;
    private String City;
    private String District;
    private String Address;
    private int IsDefault;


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

    public String getProvince() {
        return Province;
    }

    public void setProvince(String province) {
        Province = province;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getDistrict() {
        return District;
    }

    public void setDistrict(String district) {
        District = district;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public int getIsDefault() {
        return IsDefault;
    }

    public void setIsDefault(int isDefault) {
        IsDefault = isDefault;
    }

    /**
     * Counts as empty if any one of province, city, name or tel is empty; district and address
     * text are optional. For example, an entry that is filled except for an empty city returns
     * true.
     */
    public boolean isNull(){
        return MTextUtils.isEmpty(getProvince())||
                MTextUtils.isEmpty(getCity())||
                MTextUtils.isEmpty(getName())||
                MTextUtils.isEmpty(getTel());
    }

    /**
     * Compares every field except IsDefault, so two entries that differ only in IsDefault count as
     * the same. Each string on this object must be non-null, or String.equals throws
     * NullPointerException. A null on model's side just yields false.
     */
    public boolean isSame(CustomerAddressAddModel model) {
        return getProvince().equals(model.getProvince())
                && getCity().equals(model.getCity())
                && getDistrict().equals(model.getDistrict())
                && getAddress().equals(model.getAddress())
                && getName().equals(model.getName())
                && getTel().equals(model.getTel());
    }
}
