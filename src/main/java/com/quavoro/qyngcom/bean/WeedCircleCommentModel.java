/*
 * Carries one comment on a weed circle post: its id, text and creation time, the post id, the
 * reply-user id, a delete flag, the creator id, and the nick names of the commenter and of the
 * user replied to. Each field has a plain getter and setter with no conversion. Being
 * Serializable, an instance can be passed whole wherever Java serialization is used.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class WeedCircleCommentModel implements Serializable {

    /*
	 * "Id": "str", "WeedCircleId": "1", "ReplyUserId": "1", "DelFlag": 0,
	 * "CreateTime": "2011-12-12T12:04:32.173Z", "CreateMan": "5", "MtContent":
	 * "str"
	 */

    String Id, MtContent, CreateTime;
    /**
     * The sample above writes these values as quoted strings, but they are stored here as int. A
     * missing value therefore reads as 0 and cannot be told apart from a real 0.
     */
    int WeedCircleId, ReplyUserId, DelFlag, CreateMan;
    String NickName;
    /**
     * ReplyNickName is absent from the sample above and stays null until setReplyNickName is
     * called.
     */
    String ReplyNickName;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getReplyNickName() {
        return ReplyNickName;
    }

    public void setReplyNickName(String replyNickName) {
        ReplyNickName = replyNickName;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getWeedCircleId() {
        return WeedCircleId;
    }

    public void setWeedCircleId(int weedCircleId) {
        WeedCircleId = weedCircleId;
    }

    public int getReplyUserId() {
        return ReplyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        ReplyUserId = replyUserId;
    }

    public int getDelFlag() {
        return DelFlag;
    }

    public void setDelFlag(int delFlag) {
        DelFlag = delFlag;
    }

    public int getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(int createMan) {
        CreateMan = createMan;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getMtContent() {
        return MtContent;
    }

    public void setMtContent(String mtContent) {
        MtContent = mtContent;
    }

}
