/*
 * Plain mutable holder for one address entry: a name, a phone number, the address text, and two
 * more strings, DefaultText and DefaultTextColor. Every field starts null, and each getter returns
 * exactly what its setter last stored, with no validation or formatting.
 */
package com.quavoro.qyngcom.bean.crm;

public class AddressModel {
    private String Name;
    private String Tel;
    private String Address;
    private String DefaultText;
    private String DefaultTextColor;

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

    public String getDefaultText() {
        return DefaultText;
    }

    public void setDefaultText(String defaultText) {
        DefaultText = defaultText;
    }

    public String getDefaultTextColor() {
        return DefaultTextColor;
    }

    public void setDefaultTextColor(String defaultTextColor) {
        DefaultTextColor = defaultTextColor;
    }
}
