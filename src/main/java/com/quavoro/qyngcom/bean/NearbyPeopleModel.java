/*
 * Holds one nearby user: place names, coordinates, distance, nickname, avatar and role, all kept
 * as text in public fields. Only getRoleType adds behavior, turning an empty role into "". Every
 * other getter returns the field as stored, null included.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;

public class NearbyPeopleModel implements Serializable{

	public String Id; // 主键	
	public String ProvinceName; // ：省
	public String CityName; // ：市
	public String DistrictName; // ：区
	/**
	 * Longitude, Latitude and Distance are strings, so any arithmetic needs a parse first. Sorting
	 * by the raw text would put "10" before "9".
	 */
	public String Longitude; // ：经度
	public String Latitude; // ：纬度
	public String DelFlag; // ：删除标记
	public String CreateTime; // ：创建时间
	public String CreateMan; // ：创建人
	public String Distance; // ：距离
	public String NickName;//昵称
	public String HeadPic;//头像
	public String RoleType;//身份
	/**
	 * UserType has no empty-text fallback, unlike RoleType, so a field that was never set comes
	 * back as null.
	 */
	public String UserType;//身份（经销商） 3 零售商，4 农场主, 0是其它
	
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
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
	public String getDistance() {
		return Distance;
	}
	public void setDistance(String distance) {
		Distance = distance;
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
	public String getRoleType() {
		// Reading the public field directly bypasses this default, so it can still yield an empty
		// or null value.
		if(MTextUtils.isEmpty(RoleType)){
			return "";
		}else {
			return RoleType;
		}
	}
	public void setRoleType(String roleType) {
		RoleType = roleType;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
	}
	
	
	
}
