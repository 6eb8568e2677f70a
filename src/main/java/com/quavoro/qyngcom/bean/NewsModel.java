/*
 * Carries one news item with its title, picture path, content, collect count and flags, all stored
 * as text in public fields with a fixed serialVersionUID. getIsCollect turns an empty collect flag
 * into "0", the not-collected value, so a missing flag reads as not collected.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;

public class NewsModel implements Serializable {

	private static final long serialVersionUID = -5087982351651985908L;
	public String Id; // 资讯id
	public String Title; // 标题
	public String PicUrl; // 图片路径
	public String Content; // 内容
	/**
	 * CollectNum is text, so any change to the count means parsing it and writing the new number
	 * back as a string.
	 */
	public String CollectNum; // 收藏数
	public String IsCollect; //是否收藏 0表示未收藏，1表示已收藏
	public String SortNo; // 排序
	public String DelFlag; // "0":“未删除，1，已删除”
	public String CreateTime; // 创建时间
	public String CreateMan; // 创建人 userId
	
	public void setId(String id) {
		this.Id = id;
	}

	public String getId() {
		return Id;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getTitle() {
		return Title;
	}
	
	public void setPicUrl(String picUrl) {
		this.PicUrl = picUrl;
	}

	public String getPicUrl() {
		return PicUrl;
	}
	
	public void setContent(String content) {
		this.Content = content;
	}

	public String getContent() {
		return Content;
	}
	
	public void setCollectNum(String collectNum) {
		this.CollectNum = collectNum;
	}

	public String getCollectNum() {
		return CollectNum;
	}
	
	public String getIsCollect() {
		if(MTextUtils.isEmpty(IsCollect)){
			return "0";
		}else {
			return IsCollect;
		}
	}

	public void setIsCollect(String isCollect) {
		IsCollect = isCollect;
	}

	public void setSortNo(String sortNo) {
		this.SortNo = sortNo;
	}

	public String getSortNo() {
		return SortNo;
	}
	
	public void setDelFlag(String delFlag) {
		this.DelFlag = delFlag;
	}

	public String getDelFlag() {
		return DelFlag;
	}
	
	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}
	
	public void setCreateMan(String createMan) {
		this.CreateMan = createMan;
	}

	public String getCreateMan() {
		return CreateMan;
	}

	public static String getSerialversionuid() {
		// Returns the serialVersionUID digits as a String literal that is separate from the long
		// field, so the two have to be changed together.
		return "-5087982351651985908";
	}
}
