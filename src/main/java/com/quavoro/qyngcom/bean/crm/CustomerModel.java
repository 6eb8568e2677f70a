/*
 * Describes one customer row for list display, and through the xUtils annotations maps to a local
 * database table named CustomerModel. It stores text the client shows as is (name, channel type,
 * contact, address, colour, share time, salesperson, creation time, product) alongside status
 * codes and separate province, city and district strings. Apart from the key field, every field
 * has a pass-through getter and setter.
 */
package com.quavoro.qyngcom.bean.crm;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "CustomerModel")
public class CustomerModel implements Serializable {

	@Id
	private int Id;
	/**
	 * 客户ID
	 */
	private int CustomerId;
	/**
	 * 主联系人Id
	 */
	private int ContactId;
	/**
	 * 客户名称
	 */
	private String CustomerName;
	/**
	 * 渠道类型
	 */
	private String ChannelType;
	/**
	 * 联系人名称
	 */
	private String ContactName;
	/**
	 * 联系方式
	 */
	private String ContactMobile;
	/**
	 * 客户地址
	 */
	private String CustomerAddress;
	/**
	 * 渠道分类颜色
	 */
	private String ChannelTypeColor;
	/**
	 * 已负责 16天前（或分散中 16天后）
	 */
	private String ShareTime;
	/**
	 * 负责人姓名
	 */
	private String SalerName;
	/**
	 * 创建时间
	 */
	private String CreateTime;
	/**
	 * 停用标识 0为启用1为停用
	 */
	private int StopFlag;
	/**
	 * 品类
	 */
	private String ProName;
	/**
	 * 信息状态，0正常 1异常数据 2警告数据
	 */
	private int ExceptionState;
	/**
	 * 异常消息
	 */
	private String ExceptionMessage;

    /**
     * Province, city and district are held separately from CustomerAddress. Nothing here keeps
     * them consistent with it.
     */
    private String CustomerProvince;
    private String CustomerCity;
    private String CustomerDistrict;

	public int getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(int customerId) {
		CustomerId = customerId;
	}

	public int getContactId() {
		return ContactId;
	}

	public void setContactId(int contactId) {
		ContactId = contactId;
	}

	public String getCustomerName() {
		return CustomerName;
	}

	public void setCustomerName(String customerName) {
		CustomerName = customerName;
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

	public String getShareTime() {
		return ShareTime;
	}

	public void setShareTime(String shareTime) {
		ShareTime = shareTime;
	}

	public String getSalerName() {
		return SalerName;
	}

	public void setSalerName(String salerName) {
		SalerName = salerName;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	/**
	 * The 0 and 1 values given for StopFlag are the same as the codes of CustomerStatusEnum.启用 and
	 * CustomerStatusEnum.停用.
	 */
	public int getStopFlag() {
		return StopFlag;
	}

	public void setStopFlag(int stopFlag) {
		StopFlag = stopFlag;
	}

	public String getProName() {
		return ProName;
	}

	public void setProName(String proName) {
		ProName = proName;
	}

	/**
	 * The 0, 1 and 2 values given for ExceptionState are the same as the codes of
	 * CustomerInfoStatusEnum 正常, 异常 and 警告.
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

	public String getCustomerProvince() {
		return CustomerProvince;
	}

	public void setCustomerProvince(String customerProvince) {
		CustomerProvince = customerProvince;
	}

	public String getCustomerCity() {
		return CustomerCity;
	}

	public void setCustomerCity(String customerCity) {
		CustomerCity = customerCity;
	}

	public String getCustomerDistrict() {
		return CustomerDistrict;
	}

	public void setCustomerDistrict(String customerDistrict) {
		CustomerDistrict = customerDistrict;
	}
}
