/*
 * Serializable record of a user's company details (name, company name, full name, position, phone
 * and business area). It also holds review fields IsValid and RefuseReason and bookkeeping fields
 * DelFlag, CreateTime and CreateMan, all strings with a setter and getter each.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class UserAgricultureModel implements Serializable {

    private static final long serialVersionUID = -8256891867248228992L;

    /**
     * Explicit no-argument constructor; every data field is a reference type, so all start null.
     */
    public UserAgricultureModel() {
    }
    public String Id;
    public String Name;
    public String CompanyName;
    public String FullName;
    public String CompanyPosition;
    /**
     * Tel is the only private data field; the rest are public and can be read or written without
     * the accessors, while Tel is reached only through getTel and setTel.
     */
    private String Tel;
    public String BusinessArea;
    /**
     * IsValid is text, not a boolean, and no set of values is defined here, so compare it with
     * equals.
     */
    public String IsValid;
    /**
     * RefuseReason is independent of IsValid; changing one leaves the other as it was.
     */
    public String RefuseReason;
    public String DelFlag;
    public String CreateTime;
    public String CreateMan;

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getName() {
        return Name;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }

    public String getFullName() {
        return FullName;
    }

    public void setCompanyPosition(String companyPosition) {
        CompanyPosition = companyPosition;
    }

    public String getCompanyPosition() {
        return CompanyPosition;
    }

    public void setBusinessArea(String businessArea) {
        BusinessArea = businessArea;
    }

    public String getBusinessArea() {
        return BusinessArea;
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
