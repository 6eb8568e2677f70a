/*
 * Push message payload that carries who it is for, its title and body, the kind of information it
 * points to, and a set of mute flags. Two getters replace empty text with defaults: getInfoType
 * gives "" for a missing info type, and getIsSlient gives "0" (not muted) for a missing general
 * mute flag. The five section-specific flags are plain ints, so they read as 0 when never set.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;

public class JpushModel implements Serializable {

	private static final long serialVersionUID = -7892130031870273500L;
	/**
	 * Fields are public, so code that reads them directly skips the defaults that getInfoType and
	 * getIsSlient apply.
	 */
	public String Alias; // 用户名
	public String Id; // 主键
	public String Title; // 标题
	public String Content; // 消息
	public String InfoType;// :信息类型（0 系统公告， 1 招聘，2 挂售，3 求购，4 新闻 5 抗药，6 种子，7 病虫害，8经验，9 一周特价，10客服消息）
	public String InfoId;// ：当信息类型为系列公告时，类型id可以为空，其它对应信息类型相应id
	
	public String IsSlient; //:是否启用静音模式（0 不静音, 1 静音）
	public int IsResistanceSlient; //:是否启用静音模式（0 不静音, 1 静音）---抗药性
	public int IsProQuestionSlient; //:是否启用静音模式（0 不静音, 1 静音）---农资问答
	public int IsDiscoverSlient; //:是否启用静音模式（0 不静音, 1 静音）---发现
	public int IsSeedSlient; //:是否启用静音模式（0 不静音, 1 静音）---种子
	public int IsExperienceSlient;//是否启用静音模式（0 不静音, 1 静音）----经验

	public String getAlias() {
		return Alias;
	}

	public void setAlias(String alias) {
		Alias = alias;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setTitle(String title) {
		this.Title = title;
	}

	public String getTitle() {
		return Title;
	}

	public void setContent(String content) {
		this.Content = content;
	}

	public String getContent() {
		return Content;
	}
	
	public void setInfoType(String infoType) {
		InfoType = infoType;
	}
	
	public String getInfoType() {
		// Returns "" whenever MTextUtils.isEmpty reports the stored value empty. Otherwise it
		// returns the stored text unchanged, so a stored "2" comes back as "2".
		if(MTextUtils.isEmpty(InfoType)){
			return "";
		}else {
			return InfoType;
		}
	}
	
	public void setInfoId(String infoId) {
		InfoId = infoId;
	}
	
	public String getInfoId() {
		return InfoId;
	}
	public String getIsSlient() {
		// Follows the same pattern as getInfoType, but the fallback is "0", which is the not-muted
		// value.
		if(MTextUtils.isEmpty(IsSlient)){
			return "0";
		}else {
			return IsSlient;
		}
	}

	public void setIsSlient(String isSlient) {
		IsSlient = isSlient;
	}

	public int getIsResistanceSlient() {
		return IsResistanceSlient;
	}

	public void setIsResistanceSlient(int isResistanceSlient) {
		IsResistanceSlient = isResistanceSlient;
	}

	public int getIsProQuestionSlient() {
		return IsProQuestionSlient;
	}

	public void setIsProQuestionSlient(int isProQuestionSlient) {
		IsProQuestionSlient = isProQuestionSlient;
	}

	public int getIsDiscoverSlient() {
		return IsDiscoverSlient;
	}

	public void setIsDiscoverSlient(int isDiscoverSlient) {
		IsDiscoverSlient = isDiscoverSlient;
	}

	public int getIsSeedSlient() {
		return IsSeedSlient;
	}

	public void setIsSeedSlient(int isSeedSlient) {
		IsSeedSlient = isSeedSlient;
	}

	public int getIsExperienceSlient() {
		return IsExperienceSlient;
	}

	public void setIsExperienceSlient(int isExperienceSlient) {
		IsExperienceSlient = isExperienceSlient;
	}

	public static String getSerialversionuid() {
		// Returns the serialVersionUID digits as a String literal rather than the long field, so
		// the literal has to be edited by hand whenever the field changes.
		return "-7892130031870273500";
	}
	
}
