/*
 * Serializable holder of a contact's name, mobile, position and an int IsDirector. Unlike
 * CustomerContactAddModel, its getters return null for unset fields. It declares no
 * serialVersionUID, so the JVM derives one from the class shape.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;

public class ContactModel implements Serializable {
    private String ContactName;
    private String ContactMobile;
    private String Position;
    private int IsDirector;

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }
    public String getContactMobile() {
        return ContactMobile;
    }

    public void setContactMobile(String contactMobile) {
        ContactMobile = contactMobile;
    }
    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }
    public int getIsDirector() {
        return IsDirector;
    }

    public void setIsDirector(int isDirector) {
        IsDirector = isDirector;
    }
}
