/*
 * Serializable product record that also implements ChoosePersonBaseActivity.SortModeInterface, so
 * a product can be passed to code written against that interface. The interface methods answer
 * from product data: getName returns Name and getUserId returns Id. getPass and getPhone return a
 * constant empty string whatever the fields hold. Selection annotations mark Id with
 * SelectModelId, Name with SelectModelTitle and a SelectColumn of idName "tv_title", and letter
 * with idName "tv_letter".
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.base.ChoosePersonBaseActivity;
import com.quavoro.qyngcom.utils.annotation.SelectColumn;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;

public class ProductModel implements Serializable,ChoosePersonBaseActivity.SortModeInterface{

	private static final long serialVersionUID = -1791916220210109682L;


	@SelectModelId
	public String Id;
	@SelectColumn(idName = "tv_title")
	@SelectModelTitle
	public String Name;
	public String ProductTypeId;
	public String PicUrl;
	public String Element;
	public String Format;
	public String SortNo;
	public String DelFlag;
	public String CreateTime;
	public String CreateMan;

	/**
	 * letter is private and has no getter or setter here, so outside this class only reflection
	 * can read or set it.
	 */
	@SelectLetter(idName = "tv_letter")
	private String letter;


	public void setId(String id) {
		Id = id;
	}

	public String getId() {
		return Id;
	}




	public void setName(String name) {
		Name = name;
	}

	@Override
	public String getName() {
		return Name;
	}

	public void setProductTypeId(String productTypeId) {
		ProductTypeId = productTypeId;
	}

	public String getProductTypeId() {
		return ProductTypeId;
	}

	public void setPicUrl(String picUrl) {
		PicUrl = picUrl;
	}

	public String getPicUrl() {
		return PicUrl;
	}

	public void setElement(String element) {
		Element = element;
	}

	public String getElement() {
		return Element;
	}

	public void setFormat(String format) {
		Format = format;
	}

	public String getFormat() {
		return Format;
	}

	public void setSortNo(String sortNo) {
		SortNo = sortNo;
	}

	public String getSortNo() {
		return SortNo;
	}

	public void setDelFlag(String delFlag) {
		DelFlag = delFlag;
	}

	public String getDelFlag() {
		return DelFlag;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateMan(String createMan) {
		CreateMan = createMan;
	}

	public String getCreateMan() {
		return CreateMan;
	}
	public String Other;

	/**
	 * Returns Id, so the interface's user id and getId always agree.
	 */
	@Override
	public String getUserId() {
		return Id;
	}

	@Override
	public String getPass() {
		return "";
	}

	@Override
	public String getPhone() {
		return "";
	}

	public String getOther() {
		return Other;
	}

	public void setOther(String other) {
		Other = other;
	}

	/**
	 * String copy of serialVersionUID that must be changed along with the constant.
	 */
	public static String getSerialversionuid() {
		return "-1791916220210109682";
	}
}
