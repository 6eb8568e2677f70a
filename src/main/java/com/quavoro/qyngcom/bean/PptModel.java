/*
 * Serializable record of a picture url, link url, linked product id, sort number, delete flag,
 * creation details and text. All of these are Strings, exposed both as public fields and through
 * plain getters and setters. A direct field write and a setter call therefore have the same
 * effect.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class PptModel implements Serializable{
	private static final long serialVersionUID = 5138356473731324508L;
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getPicUrl() {
		return PicUrl;
	}
	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}
	public String getLinkUrl() {
		return LinkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		LinkUrl = linkUrl;
	}
	public String getLinkProductId() {
		return LinkProductId;
	}
	public void setLinkProductId(String linkProductId) {
		LinkProductId = linkProductId;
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
	 * Returns serialVersionUID as a string literal rather than reading the constant, so the two
	 * must be edited together to stay equal.
	 */
	public static String getSerialversionuid() {
		return "5138356473731324508";
	}
	public String Id;
	public String PicUrl;
	public String LinkUrl;
	public String LinkProductId;
	public String SortNo;
	public String DelFlag;
	public String CreateTime;
	public String CreateMan;
	public String  Text;

	public String getText() {
		return Text;
	}

	public void setText(String text) {
		Text = text;
	}
}
