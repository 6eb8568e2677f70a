/*
 * Holds one slide entry: a picture address, a linked product id or link URL, a sort number, a
 * delete flag, a creation time and a creator, all as strings. The fields are public and also have
 * getters and setters. Code may read or write either way, and both touch the same value.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class WeedPptModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible class
     * changes. Changing the number makes that old data fail to deserialize.
     */
    private static final long serialVersionUID = 5138356473731324508L;
    public String Id;
    public String PicUrl;
    public String LinkProductId;
    public String LinkUrl;
    /**
     * SortNo is a string, so ordering it directly compares text: "10" sorts before "9". Numeric
     * order needs parsing first.
     */
    public String SortNo;
    public String DelFlag;
    public String CreateTime;
    public String CreateMan;


    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return this.Id;
    }

    public void setPicUrl(String PicUrl) {
        this.PicUrl = PicUrl;
    }

    public String getPicUrl() {
        return this.PicUrl;
    }

    public String getLinkUrl() {
        return this.LinkUrl;
    }

    public void setLinkUrl(String LinkUrl) {
        this.LinkUrl = LinkUrl;
    }

    public void setLinkProductId(String LinkProductId) {
        this.LinkProductId = LinkProductId;
    }

    public String getLinkProductId() {
        return this.LinkProductId;
    }

    public void setSortNo(String SortNo) {
        this.SortNo = SortNo;
    }

    public String getSortNo() {
        return this.SortNo;
    }

    public void setDelFlag(String DelFlag) {
        this.DelFlag = DelFlag;
    }

    public String getDelFlag() {
        return this.DelFlag;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setCreateMan(String CreateMan) {
        this.CreateMan = CreateMan;
    }

    public String getCreateMan() {
        return this.CreateMan;
    }

    /**
     * Returns the same number as serialVersionUID written as text, so the two must be edited
     * together.
     */
    public static String getSerialversionuid() {
        return "5138356473731324508";
    }
}
