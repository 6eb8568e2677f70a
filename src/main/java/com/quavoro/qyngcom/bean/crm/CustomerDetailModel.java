/*
 * Holds the full detail of one customer as a serializable bean with plain getters and setters and
 * no other logic. A list of nested SaleProduct entries groups product names under a product type
 * name. Setters store the reference they are given and getters return it, so a list or array
 * handed in stays shared with the caller and is not copied. Unset reference fields stay null and
 * unset numbers stay 0.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that value, and instances serialized before the change can no longer
 * be read back.
 */
public class CustomerDetailModel implements Serializable {
	/**
	 * 客户头像
	 */
	private String HeadPicUrl;
	/**
	 * 客户名称
	 */
	private String CustomerName;
	/**
	 * 客户类型
	 */
	private String CustomerType;
	/**
	 * 渠道分类
	 */
	private String ChannelType;
	/**
	 * 渠道分类颜色
	 */
	private String ChannelTypeColor;
	/**
	 * 联系人
	 */
	private String ContactName;
	/**
	 * 联系方式
	 */
	private String ContactMobile;
	/**
	 * 纳税人识号
	 */
	private String TaxCode;
	/**
	 * 客户地址
	 */
	private String CustomerAddress;
	/**
	 * 维护产品集合
	 */
	private List<SaleProduct> SaleProducts;
	/**
	 * 创建人
	 */
	private String CreateManName;
	/**
	 * 创建时间
	 */
	private String CreateTime;
	/**
	 * 门店照片
	 */
	private String[] StorePhotoList;
	/**
	 * 负责类型
	 */
	private int DutyType;
	/**
	 * 负责人ID
	 */
	private int SalerId;
	/**
	 * 负责人姓名
	 */
	private String SalerName;
	/**
	 * 是否停用
	 */
	private int StopFlag;

	/**
	 * 是否删除
	 */

	private int IsDeleting;

	/**
	 * 异常状态 0正常 1异常 2警告
	 */
	private int ExceptionState;
	/**
	 * 异常消息
	 */
	private String ExceptionMessage;

	/**
	 * Latitude and longitude are kept as float. Near 31 degrees the gap between neighbouring float
	 * values is about 0.0000019, so a value such as 31.2304567 is held only to roughly six decimal
	 * places.
	 */
	private float CustomerLat;
	private float CustomerLng;

	public float getCustomerLat() {
		return CustomerLat;
	}

	public void setCustomerLat(float customerLat) {
		CustomerLat = customerLat;
	}

	public float getCustomerLng() {
		return CustomerLng;
	}

	public void setCustomerLng(float customerLng) {
		CustomerLng = customerLng;
	}

	public String getHeadPicUrl() {
		return HeadPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		HeadPicUrl = headPicUrl;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
	}

	public String getCustomerType() {
		return CustomerType;
	}

	public void setCustomerType(String customerType) {
		CustomerType = customerType;
	}

	public String getChannelType() {
		return ChannelType;
	}

	public void setChannelType(String channelType) {
		ChannelType = channelType;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactMobile() {
		return ContactMobile;
	}

	public void setContactMobile(String contactMobile) {
		ContactMobile = contactMobile;
	}

	public String getTaxCode() {
		return TaxCode;
	}

	public void setTaxCode(String taxCode) {
		TaxCode = taxCode;
	}

	public String getCustomerAddress() {
		return CustomerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		CustomerAddress = customerAddress;
	}

	public String getChannelTypeColor() {
		return ChannelTypeColor;
	}

	public void setChannelTypeColor(String channelTypeColor) {
		ChannelTypeColor = channelTypeColor;
	}

	/**
	 * Nothing here creates the list, so it stays null until setSaleProducts is called.
	 */
	public List<SaleProduct> getSaleProducts() {
		return SaleProducts;
	}

	public void setSaleProducts(List<SaleProduct> saleProducts) {
		SaleProducts = saleProducts;
	}

	public String getCreateManName() {
		return CreateManName;
	}

	public void setCreateManName(String createManName) {
		CreateManName = createManName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * Returns the stored array itself, so writing into it changes this model's photos as well.
	 */
	public String[] getStorePhotoList() {
		return StorePhotoList;
	}

	public void setStorePhotoList(String[] storePhotoList) {
		StorePhotoList = storePhotoList;
	}

	public int getStopFlag() {
		return StopFlag;
	}

	public void setStopFlag(int stopFlag) {
		StopFlag = stopFlag;
	}

	public int getDutyType() {
		return DutyType;
	}

	public void setDutyType(int dutyType) {
		DutyType = dutyType;
	}

	public int getSalerId() {
		return SalerId;
	}

	public void setSalerId(int salerId) {
		SalerId = salerId;
	}

	public String getSalerName() {
		return SalerName;
	}

	public void setSalerName(String salerName) {
		SalerName = salerName;
	}


	public int getIsDeleting() {
		return IsDeleting;
	}

	public void setIsDeleting(int isDeleting) {
		IsDeleting = isDeleting;
	}

	/**
	 * The values match the codes of CustomerInfoStatusEnum: 正常 is 0, 异常 is 1 and 警告 is 2. That
	 * enum's extra 全部(-1) is not among the values listed for this field.
	 */
	public int getExceptionState() {
		return ExceptionState;
	}

	public void setExceptionState(int exceptionState) {
		ExceptionState = exceptionState;
	}

	public String getExceptionMessage() {
		return ExceptionMessage;
	}

	public void setExceptionMessage(String exceptionMessage) {
		ExceptionMessage = exceptionMessage;
	}

	/**
	 * This is a non-static inner class, so each instance is tied to an enclosing
	 * CustomerDetailModel and cannot be created without one. Serializing a SaleProduct therefore
	 * also serializes that enclosing instance.
	 */
	public class SaleProduct implements Serializable {
		private String ProTypeName;
		/**
		 * Each type name carries an array of product names, which the getter returns without
		 * copying.
		 */
		private String[] ProNames;

		public String getProTypeName() {
			return ProTypeName;
		}

		public void setProTypeName(String proTypeName) {
			ProTypeName = proTypeName;
		}

		public String[] getProNames() {
			return ProNames;
		}

		public void setProNames(String[] proNames) {
			ProNames = proNames;
		}
	}

}
