/*
 * Links a picture id to a customer id under the record's own Id, all stored as plain strings. It
 * is the element type of CircleBaseInfo's image list.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class CircleBaseInfoPic implements Serializable {
    String PicId;
    String CircleId;
    String Id;

    public String getPicId() {
        return PicId;
    }

    public void setPicId(String picId) {
        PicId = picId;
    }

    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }
}
