/*
 * Holds a retailer record as a serializable set of public string fields with plain accessors, plus
 * a product list kept by reference. Setters store values unchecked and getters return them
 * unchanged, so codes such as the validity and delete flags stay strings that the caller compares.
 * An instance is held in a field of UserModel.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 零售商信息
 */
public class UserRetailerModel implements Serializable {

    /**
     * Keep this fixed while fields change so that older serialized retailers still load. A
     * different value makes reading them throw InvalidClassException.
     */
    private static final long serialVersionUID = -2963742050764155602L;

    /**
     * 主键
     */

    public String Id;

    /**
     * 姓名
     */
    public String FullName;

    /**
     * 负责人
     */
    public String TrueName;

    /**
     * Tel is public here, unlike in the farmer model where it is private, so it can be read
     * through this getter or directly.
     */
    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String Tel;

    /*
     * 植保建议处方商品列表
     */

    public List<ProductModel> productList;

    /**
     * 省份
     */

    public String ProvinceId;

    /**
     * 地区
     */
    public String CityId;

    /**
     * 地区
     */
    public String DistrictId;

    /**
     * 详细地址
     */
    public String Address;

    /**
     * 线下门店名称
     */

    public String StoreName;

    /**
     * 经营区域
     */
    public String BusinessArea;


    /**
     * 经营面积（亩）
     */
    public String BusinessAcreage;

    /**
     * 联系人
     */
    public String Name;

    /**
     * 手机
     */
    public String Mobile;

    /**
     * 业务区域
     */
    public String ViewPermission;

    /**
     * 储存商
     */
    public String ParentCompany;

    /**
     * 是否高端 0否，1是
     */
    public String HighMode;

    /**
     * 是否有效 0未审核，1审核通过，-1审核未通过
     */
    public String IsValid;

    /**
     * 拒绝原因
     */
    public String RefuseReason;

    /**
     * 删除标识  0删除，1启用
     */
    public String DelFlag;

    /**
     * 创建时间
     */
    public String CreateTime;

    /**
     * 创建人
     */
    public String CreateMan;

    /**
     * 零售商是否为高端模式0否  1是
     */
    public String IsHighMode;

    /**
     * StorePost and CompanyName carry no description. Both are plain public strings with their own
     * accessors below.
     */
    public String StorePost;
    public String CompanyName;

    public void setId(String value) {
        this.Id = value;
    }

    public String getId() {
        return Id;
    }

    public void setTrueName(String value) {
        this.TrueName = value;
    }

    public String getTrueName() {
        return TrueName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    /**
     * Returns the held list itself rather than a copy, so changes made through it show up in this
     * object. It is null until a list is set.
     */
    public List<ProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductModel> productList) {
        this.productList = productList;
    }

    public void setStoreName(String value) {
        this.StoreName = value;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setProvinceId(String value) {
        this.ProvinceId = value;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setCityId(String value) {
        this.CityId = value;
    }

    public String getCityId() {
        return CityId;
    }

    public void setDistrictId(String value) {
        this.DistrictId = value;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setAddress(String value) {
        this.Address = value;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * BusinessArea and BusinessAcreage are separate fields. Per their comments, the first names a
     * business region and the second an area in mu, and both are kept as strings.
     */
    public void setBusinessArea(String value) {
        this.BusinessArea = value;
    }

    public String getBusinessArea() {
        return BusinessArea;
    }

    public void setBusinessAcreage(String value) {
        this.BusinessAcreage = value;
    }

    public String getBusinessAcreage() {
        return BusinessAcreage;
    }

    public void setStorePost(String value) {
        this.StorePost = value;
    }

    public String getStorePost() {
        return StorePost;
    }

    public void setParentCompany(String value) {
        this.ParentCompany = value;
    }

    public String getParentCompany() {
        return ParentCompany;
    }

    public void setCompanyName(String value) {
        this.CompanyName = value;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public String getName() {
        return Name;
    }

    public void setMobile(String value) {
        this.Mobile = value;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setViewPermission(String value) {
        this.ViewPermission = value;
    }

    public String getViewPermission() {
        return ViewPermission;
    }

    /**
     * HighMode and IsHighMode are independent, so updating one does not change the other.
     */
    public void setHighMode(String value) {
        this.HighMode = value;
    }

    public String getHighMode() {
        return HighMode;
    }

    /**
     * The field's comment lists "0", "1" and "-1", but nothing enforces that, so any string, null
     * included, can be stored.
     */
    public void setIsValid(String value) {
        this.IsValid = value;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setRefuseReason(String value) {
        this.RefuseReason = value;
    }

    public String getRefuseReason() {
        return RefuseReason;
    }

    /**
     * Per the field's comment, "0" marks deleted and "1" enabled. Compare with String.equals.
     */
    public void setDelFlag(String value) {
        this.DelFlag = value;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String value) {
        this.CreateTime = value;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String value) {
        this.CreateMan = value;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public String getIsHighMode() {
        return IsHighMode;
    }

    public void setIsHighMode(String isHighMode) {
        IsHighMode = isHighMode;
    }

}
