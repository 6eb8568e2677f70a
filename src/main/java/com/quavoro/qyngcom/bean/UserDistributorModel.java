/*
 * Serializable record of a distributor user. It holds phone and real name; province, city and
 * district ids; company name, full name, address, parent company, business area and post; a
 * ProductModel list; a view permission and two mode fields; review fields; three photo URLs; and
 * bookkeeping fields. Every data field is a String except productList, and every data field is
 * public except Tel, which only its getter and setter reach. Each data field has a matching setter
 * and getter that store or return it unchanged.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;
import java.util.List;

public class UserDistributorModel implements Serializable {
    private static final long serialVersionUID = 7981367251235014983L;

    /**
     * Explicit no-argument constructor; no field is initialised, so all of them, the product list
     * included, start null.
     */
    public UserDistributorModel() {
    }

    public String Id;
    private String Tel;
    public String TrueName;
    /**
     * The three region ids are set one by one; nothing here checks that they fit together.
     */
    public String ProvinceId;
    public String CityId;
    public String DistrictId;
    public String CompanyName;
    public String FullName;
    /**
     * setProductList stores the caller's list itself, not a copy, so later changes to it show
     * here. Serializing this object also needs the list and each ProductModel to be serializable.
     */
    public List<ProductModel> productList;  //正在经营的商品
    public String CompanyAddress;
    public String ParentCompany;
    public String BusinessArea;
    public String CompanyPost;
    public String ViewPermissiion;

    /**
     * IsHighMode and HighMode are separate strings; setting one leaves the other unchanged.
     */
    public String IsHighMode;
    public String HighMode;
    /**
     * IsValid and RefuseReason are plain strings with no values defined here; neither is cleared
     * when the other changes.
     */
    public String IsValid;
    public String RefuseReason;
    /**
     * Photo URLs are stored as given, with no check of their form or that all three are present;
     * LicensePhotoUrl, declared below, is the third.
     */
    public String PositivePhotoUrl;
    public String DoorPhotoUrl;

    public String getIsHighMode() {
        return IsHighMode;
    }

    public void setIsHighMode(String isHighMode) {
        IsHighMode = isHighMode;
    }

    public String LicensePhotoUrl;
    /**
     * DelFlag is only stored; nothing here hides or removes a record because of it.
     */
    public String DelFlag;
    public String CreateTime;
    public String CreateMan;

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }
    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }
    public void setTrueName(String trueName) {
        TrueName = trueName;
    }

    public String getTrueName() {
        return TrueName;
    }

    public void setProvinceId(String provinceId) {
        ProvinceId = provinceId;
    }

    public String getProvinceId() {
        return ProvinceId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setDistrictId(String districtId) {
        DistrictId = districtId;
    }

    public String getDistrictId() {
        return DistrictId;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyName() {
        return CompanyName;
    }




    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    /**
     * Returns null until setProductList is called, since the field has no default list.
     */
    public List<ProductModel> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductModel> productList) {
        this.productList = productList;
    }

    public void setCompanyAddress(String companyAddress) {
        CompanyAddress = companyAddress;
    }

    public String getCompanyAddress() {
        return CompanyAddress;
    }

    public void setParentCompany(String parentCompany) {
        ParentCompany = parentCompany;
    }

    public String getParentCompany() {
        return ParentCompany;
    }

    public void setBusinessArea(String businessArea) {
        BusinessArea = businessArea;
    }

    public String getBusinessArea() {
        return BusinessArea;
    }

    public void setCompanyPost(String companyPost) {
        CompanyPost = companyPost;
    }

    public String getCompanyPost() {
        return CompanyPost;
    }

    public void setViewPermissiion(String viewPermissiion) {
        ViewPermissiion = viewPermissiion;
    }

    public String getViewPermissiion() {
        return ViewPermissiion;
    }

    public void setHighMode(String highMode) {
        HighMode = highMode;
    }

    public String getHighMode() {
        return HighMode;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setRefuseReason(String refuseReason) {
        RefuseReason = refuseReason;
    }

    public String getRefuseReason() {
        return RefuseReason;
    }

    public void setPositivePhotoUrl(String positivePhotoUrl) {
        PositivePhotoUrl = positivePhotoUrl;
    }

    public String getPositivePhotoUrl() {
        return PositivePhotoUrl;
    }

    public void setDoorPhotoUrl(String doorPhotoUrl) {
        DoorPhotoUrl = doorPhotoUrl;
    }

    public String getDoorPhotoUrl() {
        return DoorPhotoUrl;
    }

    public void setLicensePhotoUrl(String licensePhotoUrl) {
        LicensePhotoUrl = licensePhotoUrl;
    }

    public String getLicensePhotoUrl() {
        return LicensePhotoUrl;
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


}
