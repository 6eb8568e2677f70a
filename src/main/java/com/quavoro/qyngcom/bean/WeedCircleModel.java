/*
 * Represents one weed circle post. It holds the text, author nick name and head picture, province,
 * city and district names, advert flag, delete flag and creator, plus lists of WeedCirclePicModel
 * pictures, WeedCircleZanModel likes and WeedCircleCommentModel comments. getNickName and
 * getMtContent return "" whenever MTextUtils.isEmpty judges the stored value empty. Every other
 * getter hands back the stored value as is, null included.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;
import java.util.List;

public class WeedCircleModel implements Serializable {

	/**
	 * IsZan is an int rather than a boolean, so it reads 0 until setIsZan is called.
	 */
	private int IsZan;

	public int getIsZan() {
		return IsZan;
	}

	public void setIsZan(int isZan) {
		IsZan = isZan;
	}

	/**
	 * "CommentList": [ { "NickName ": "小明", “CreateTime”: "2011-12-12T12:04:32.173Z", "ReplyNickName ": "小明2", “MtContent”:"str“ } ],
	 * "HeadPic": "http://localhost:25145/Image_Qyng/ImageOther/2015/2015120320583957807.jpg",
	 * "ImgData ": [ { "Id": "1", "WeedCircleId": "1", "ImgPic": "str", "DelFlag": "0", "CreateTime": "2011-12-12T12:04:32.173Z", "CreateMan": "5",
	 * "ThumbnailImgPic": "str", // 缩略图地址 } ], "Id": "1", "MtContent": "str", "IsAdv": "10", "ProvinceCode ": "11", "ProvinceName": "北京市", "CityCode": "1",
	 * "CityName": "北京市", "DistrictCode ": "1", "DistrictName": "朝阳区", "DelFlag": 0, "CreateMan": "5", "CreateTime": "2011-12-12T12:04:32.173Z"
	 * <p>
	 * }
	 */

	String MtContent, DistrictName, CityName, ProvinceName, CreateTime;
	String Id, HeadPic;
	/**
	 * IsAdv, CreateMan and DelFlag are int here although the sample above quotes IsAdv and
	 * CreateMan as strings. An unset one reads as 0.
	 */
	int IsAdv, CreateMan, DelFlag;
	String NickName;
	/**
	 * The three lists stay null until set. Their getters return the field itself, so a caller that
	 * changes the returned list changes the list held by this post.
	 */
	List<WeedCirclePicModel> PicList;
	List<WeedCircleZanModel> ZanList;
	List<WeedCircleCommentModel> CommentList;
	/**
	 * commentData is a separate string beside CommentList, and nothing in this class derives one
	 * from the other.
	 */
	String commentData;

	public String getNickName() {
		// Example: with NickName set to "" this returns "", while a name such as "abc" comes back
		// unchanged.
		if (MTextUtils.isEmpty(NickName)) {
			return "";
		}
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public List<WeedCircleCommentModel> getCommentList() {
		return CommentList;
	}

	public void setCommentList(List<WeedCircleCommentModel> commentList) {
		CommentList = commentList;
	}

	public String getHeadPic() {
		return HeadPic;
	}

	public void setHeadPic(String headPic) {
		HeadPic = headPic;
	}

	public List<WeedCirclePicModel> getPicList() {
		return PicList;
	}

	public void setPicList(List<WeedCirclePicModel> picList) {
		PicList = picList;
	}

	public List<WeedCircleZanModel> getZanList() {
		return ZanList;
	}

	public void setZanList(List<WeedCircleZanModel> zanList) {
		ZanList = zanList;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getMtContent() {
		// Same rule as getNickName: an empty MtContent becomes "", so text views receive a string
		// rather than the raw stored value.
		if (MTextUtils.isEmpty(MtContent)) {
			return "";
		}
		return MtContent;
	}

	public void setMtContent(String mtContent) {
		MtContent = mtContent;
	}

	public int getIsAdv() {
		return IsAdv;
	}

	public void setIsAdv(int isAdv) {
		IsAdv = isAdv;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String getDistrictName() {
		return DistrictName;
	}

	public void setDistrictName(String districtName) {
		DistrictName = districtName;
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

	public String getCommentData() {
		return commentData;
	}

	public void setCommentData(String commentData) {
		this.commentData = commentData;
	}
}
