/*
 * Mutable, non-Serializable holder of certificate data. It keeps an ID card number with two
 * picture ids and a remark, and for each of the business licence and permit licence a picture id,
 * a remark and a number. All ten fields are strings that start null. The class adds no validation
 * or comparison, unlike CustomerCertAddModel.
 */
package com.quavoro.qyngcom.bean.crm;

public class CertModel{
    private String IDCardNo;
    /**
     * ZIDCardPicId and FIDCardPicId are two independent fields, and nothing here requires both to
     * be set together.
     */
    private String ZIDCardPicId;
    private String FIDCardPicId;
    private String IDCardRemark;
    private String BusinessLicensePicId;
    private String BusinessLicenseRemark;
    private String PermitLicensePicId;
    private String PermitLicenseRemark;
    /**
     * CustomerCertAddModel has no fields with these two names; its licence number fields are
     * called BusinessLicenseIDCardNo and PermitLicenseIDCardNo. Any copy between the two classes
     * must therefore pair these fields explicitly rather than by name.
     */
    private String BusinessLicenseNo;
    private String PermitLicenseNo;


    
    public String getIDCardNo() {
        return IDCardNo;
    }

    public void setIDCardNo(String IDCardNo) {
        this.IDCardNo = IDCardNo;
    }


    public String getZIDCardPicId() {
        return ZIDCardPicId;
    }

    public void setZIDCardPicId(String ZIDCardPicId) {
        this.ZIDCardPicId = ZIDCardPicId;
    }

    public String getFIDCardPicId() {
        return FIDCardPicId;
    }

    public void setFIDCardPicId(String FIDCardPicId) {
        this.FIDCardPicId = FIDCardPicId;
    }

    public String getIDCardRemark() {
        return IDCardRemark;
    }

    public void setIDCardRemark(String IDCardRemark) {
        this.IDCardRemark = IDCardRemark;
    }



    public String getBusinessLicensePicId() {
        return BusinessLicensePicId;
    }

    public void setBusinessLicensePicId(String businessLicensePicId) {
        BusinessLicensePicId = businessLicensePicId;
    }

    public String getBusinessLicenseRemark() {
        return BusinessLicenseRemark;
    }

    public void setBusinessLicenseRemark(String businessLicenseRemark) {
        BusinessLicenseRemark = businessLicenseRemark;
    }

    public String getPermitLicensePicId() {
        return PermitLicensePicId;
    }

    public void setPermitLicensePicId(String permitLicensePicId) {
        PermitLicensePicId = permitLicensePicId;
    }

    public String getPermitLicenseRemark() {
        return PermitLicenseRemark;
    }

    public void setPermitLicenseRemark(String permitLicenseRemark) {
        PermitLicenseRemark = permitLicenseRemark;
    }

    public String getBusinessLicenseNo() {
        return BusinessLicenseNo;
    }

    public void setBusinessLicenseNo(String businessLicenseNo) {
        BusinessLicenseNo = businessLicenseNo;
    }

    public String getPermitLicenseNo() {
        return PermitLicenseNo;
    }

    public void setPermitLicenseNo(String permitLicenseNo) {
        PermitLicenseNo = permitLicenseNo;
    }
}
