/*
 * Serializable reply record holding its id, the question id, content, a like count and like flag,
 * sort number, delete flag, creation details, a ReplyId, and the author's nick name and head
 * picture. All fields are public Strings with plain getters and setters. Unlike in
 * ProQuestionModel, no getter substitutes "" or "0" for a missing value, so unset fields come back
 * as null.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

/**
 * 问题回复
 */
public class ProQuestionReplyModel implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -2838668455839817216L;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getProQuestionId() {
		return ProQuestionId;
	}

	public void setProQuestionId(String proQuestionId) {
		ProQuestionId = proQuestionId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getZanNum() {
		return ZanNum;
	}

	public void setZanNum(String zanNum) {
		ZanNum = zanNum;
	}

	public String getSortNo() {
		return SortNo;
	}

	public void setSortNo(String sortNo) {
		SortNo = sortNo;
	}

	public String getDelFlag() {
		return DelFlag;
	}

	public void setDelFlag(String delFlag) {
		DelFlag = delFlag;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCreateMan() {
		return CreateMan;
	}

	public void setCreateMan(String createMan) {
		CreateMan = createMan;
	}

	/**
	 * IsZan is a String here, while ProQuestionModel holds its IsZan as an Integer, so values
	 * moved between the two need converting.
	 */
	public String getIsZan() {
		return IsZan;
	}

	public void setIsZan(String isZan) {
		IsZan = isZan;
	}

	public String getReplyId() {
		return ReplyId;
	}

	public void setReplyId(String replyId) {
		ReplyId = replyId;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getHeadPic() {
		return HeadPic;
	}

	public void setHeadPic(String headPic) {
		HeadPic = headPic;
	}

	/**
	 * Returns serialVersionUID as text, which must be kept equal to the constant by hand.
	 */
	public static String getSerialversionuid() {
		return "-2838668455839817216";
	}

	public String Id;
	public String ProQuestionId;
	public String Content;
	public String ZanNum;
	public String SortNo;
	public String DelFlag;
	public String CreateTime;
	public String CreateMan;
	public String IsZan;
	public String ReplyId;
	public String NickName;
	public String HeadPic;


}
