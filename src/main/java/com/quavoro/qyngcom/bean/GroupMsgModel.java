/*
 * Serializable value holder for one message entry: title, content, type, creator, timestamps, a
 * read flag and an unread count, each reached through its getter and setter. Every String field
 * starts null and UnReadNum starts at 0. No setter checks its input.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class GroupMsgModel implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible edits to the
     * class. Changing the value makes older streams fail to deserialize.
     */
    private static final long serialVersionUID = -3344541098160136198L;
    private String ModifyTime;
    private String Id;
    private String Title;
    private String MtContent;
    private String MsgType;
    private String CreateMan;
    private String CreateTime;
    /**
     * Read state is kept as a String rather than a boolean, so callers compare text, and it is
     * null until set.
     */
    private String IsRead;
    private int UnReadNum;

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMtContent() {
        return MtContent;
    }

    public void setMtContent(String mtContent) {
        MtContent = mtContent;
    }

    public String getMsgType() {
        return MsgType;
    }

    public void setMsgType(String msgType) {
        MsgType = msgType;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getIsRead() {
        return IsRead;
    }

    public void setIsRead(String isRead) {
        IsRead = isRead;
    }

    public int getUnReadNum() {
        return UnReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        UnReadNum = unReadNum;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
