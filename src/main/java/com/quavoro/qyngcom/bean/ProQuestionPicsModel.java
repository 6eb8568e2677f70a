/*
 * Serializable record of one picture attached to a question, linked back by ProQuestionId. It
 * carries a full picture url, a thumbnail url, a sort number, a delete flag and creator details.
 * ProQuestionModel keeps a list of these in PicList. Every getter returns its public field as is,
 * without the empty-value fallbacks ProQuestionModel applies.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class ProQuestionPicsModel implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 5658539463202453113L;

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

	public String getPicUrl() {
		return PicUrl;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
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

	public String getThumbnailPicUrl() {
		return ThumbnailPicUrl;
	}

	public void setThumbnailPicUrl(String thumbnailPicUrl) {
		ThumbnailPicUrl = thumbnailPicUrl;
	}

	public String Id;
	public String ProQuestionId;

	public String PicUrl;
	public String ThumbnailPicUrl;
	public String SortNo;
	public String DelFlag;
	public String CreateTime;
	public String CreateMan;

}
