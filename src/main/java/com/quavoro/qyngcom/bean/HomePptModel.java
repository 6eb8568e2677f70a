/*
 * Serializable record for one picture entry that carries a link URL and a linked product id
 * alongside sort, delete and creation fields. The fields are public and each also has a getter and
 * setter, so direct writes bypass the setters.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class HomePptModel implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized instances loadable as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -4905606265586588827L;
    public String Id;
    public String PicUrl;
    public String LinkUrl;
    public String LinkProductId; //  产品Id
    /**
     * SortNo is a String, so any ordering on it is textual, and "10" comes before "2".
     */
    public String SortNo;
    public String DelFlag;
    public String CreateTime;
    public String CreateMan;

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    public void setLinkProductId(String linkProductId) {
        LinkProductId = linkProductId;
    }

    public String getLinkProductId() {
        return LinkProductId;
    }

    public void setSortNo(String sortNo) {
        SortNo = sortNo;
    }

    public String getSortNo() {
        return SortNo;
    }

    public void setDelFlag(String delFlag) {
        DelFlag = delFlag;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getCreateMan() {
        return CreateMan;
    }
}
