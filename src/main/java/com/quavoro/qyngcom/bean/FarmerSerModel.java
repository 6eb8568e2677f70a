/*
 * Holds a name, a picture URL and a link URL as three Strings, each stored and returned unchanged
 * with no check that it is a valid URL.
 */
package com.quavoro.qyngcom.bean;

public class FarmerSerModel {

    private String Name;
    private String PicUrl;
    private String LinkUrl;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        this.PicUrl = picUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.LinkUrl = linkUrl;
    }
}
