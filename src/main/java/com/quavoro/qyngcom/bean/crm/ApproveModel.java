/*
 * Holder for an integer Id and two strings, Name and PicId. The fields are public, so callers can
 * set them directly as well as through the accessors.
 */
package com.quavoro.qyngcom.bean.crm;

public class ApproveModel {
    public int Id;
    public String Name;
    public String PicId;


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public String getPicId() {
        return PicId;
    }

    public void setPicId(String picId) {
        PicId = picId;
    }
}
