/*
 * Carries four String values with plain getters and setters and no logic. The fields have package
 * access, so code in this package can also read and write them without the accessors.
 */
package com.quavoro.qyngcom.bean;

public class CircleExtendModel {

    String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    String PicId;

    public String getPicId() {
        return PicId;
    }

    public void setPicId(String picId) {
        PicId = picId;
    }


    String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }


    String CircleId;

    public String getCircleId() {
        return CircleId;
    }

    public void setCircleId(String circleId) {
        CircleId = circleId;
    }
}
