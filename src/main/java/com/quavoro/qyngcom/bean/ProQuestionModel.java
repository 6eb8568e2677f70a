/*
 * Serializable question record with a description, counts held as text, location fields, creator
 * details, flags and attached pictures. Several getters substitute a fallback when
 * MTextUtils.isEmpty reports the field empty. Callers going through those getters see "" for text
 * fields and "0" for the collect and like counts instead of the raw value. The fields are public,
 * so reading them directly skips those fallbacks.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProQuestionModel implements Serializable {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -9118985145736307727L;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getDescription() {
		if(MTextUtils.isEmpty(Description)){
			return "";
		}
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	/**
	 * Falls back to "" rather than "0", unlike getCollectNum and getZanNum. A caller showing this
	 * as a count therefore gets empty text when it is unset.
	 */
	public String getReplyNum() {
		if(MTextUtils.isEmpty(ReplyNum)){
			return "";
		}
		return ReplyNum;
	}

	public void setReplyNum(String replyNum) {
		ReplyNum = replyNum;
	}

	public String getCollectNum() {
		if(MTextUtils.isEmpty(CollectNum)){
			return "0";
		}
		return CollectNum;
	}

	public void setCollectNum(String collectNum) {
		CollectNum = collectNum;
	}

	/**
	 * A ZanNum of "12" is returned unchanged, while one that MTextUtils.isEmpty flags comes back
	 * as "0".
	 */
	public String getZanNum() {
		if(MTextUtils.isEmpty(ZanNum)){
			return "0";
		}
		return ZanNum;
	}

	public void setZanNum(String zanNum) {
		ZanNum = zanNum;
	}

	/**
	 * Longitude and Latitude are returned raw, with no fallback and no numeric parsing, so they
	 * can still be null.
	 */
	public String getLongitude() {
		return Longitude;
	}

	public void setLongitude(String longitude) {
		Longitude = longitude;
	}

	public String getLatitude() {
		return Latitude;
	}

	public void setLatitude(String latitude) {
		Latitude = latitude;
	}

	public String getAddress() {
		if(MTextUtils.isEmpty(Address)){
			return "";
		}
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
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
	 * IsCollect and IsZan are boxed and start at 0. The setters accept null, after which these
	 * getters return null, and unboxing that value would throw.
	 */
	public Integer getIsCollect() {
		return IsCollect;
	}

	public void setIsCollect(Integer isCollect) {
		IsCollect = isCollect;
	}

	public Integer getIsZan() {
		return IsZan;
	}

	public void setIsZan(Integer isZan) {
		IsZan = isZan;
	}

	/**
	 * PicList starts as an empty ArrayList, so this returns a list rather than null unless
	 * setPicList was given null. The setter keeps the caller's list itself.
	 */
	public List<ProQuestionPicsModel> getPicList() {
		return PicList;
	}

	public void setPicList(List<ProQuestionPicsModel> picList) {
		PicList = picList;
	}


	public String   getNickName() {
		if(MTextUtils.isEmpty(NickName)){
			return "";
		}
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

	public String getUserType() {
		return UserType;
	}

	public void setUserType(String userType) {
		UserType = userType;
	}

	public String getIsSuggest() {
		return isSuggest;
	}

	public void setIsSuggest(String isSuggest) {
		this.isSuggest = isSuggest;
	}

	public static String getSerialversionuid() {
		return "-9118985145736307727";
	}

	public String Id;
	public String Description;
	public String ReplyNum;
	public String CollectNum;
	public String ZanNum;
	public String Longitude;
	public String Latitude;
	public String Address;
	public String SortNo;
	public String DelFlag;
	public String CreateTime;
	public String CreateMan;
	
	private Integer IsCollect = 0;
	private Integer IsZan = 0;
	public String NickName;
	public String HeadPic;
	public String UserType;
	public String isSuggest;

	public List<ProQuestionPicsModel> PicList = new ArrayList<ProQuestionPicsModel>();
}
