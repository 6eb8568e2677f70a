/*
 * Records one like on a weed circle post: its id, the post id, a delete flag, the creator id, the
 * creation time and the liker's nick name. All are stored and returned through plain getters and
 * setters without checks.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class WeedCircleZanModel implements Serializable {

	/**
	 * "Id": "str", // 杂草Id "WeedCircleId": "1", // 杂草技术Id "DelFlag": 0, "CreateTime":
	 * "2011-12-12T12:04:32.173Z", "CreateMan": "5"
	 */
	String Id, CreateTime;
	/**
	 * The post and creator ids are int, so a missing value reads as 0 rather than null.
	 */
	int WeedCircleId, DelFlag, CreateMan;
	/**
	 * Unlike WeedCircleModel.getNickName, this getter has no empty check and may return null.
	 */
	String NickName;
	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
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

}
