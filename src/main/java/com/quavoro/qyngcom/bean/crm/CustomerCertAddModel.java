/*
 * Serializable certificate block of a new customer. It holds an ID card number with two picture
 * ids and a remark, and for the business and permit licences each a number, a picture id and a
 * remark. isNull demands every number and picture id, while isNullRetailer demands only the
 * business-licence pair. isSame compares all ten fields.
 */
package com.quavoro.qyngcom.bean.crm;

import com.quavoro.kit.utils.util.MTextUtils;

import java.io.Serializable;

public class CustomerCertAddModel implements Serializable {
    private static final long serialVersionUID = -943317867661141916L;
    private String IDCardNo;
    /**
     * isNull requires both ZIDCardPicId and FIDCardPicId, while isNullRetailer requires neither.
     */
    private String ZIDCardPicId;
    private String FIDCardPicId;
    private String IDCardRemark;
    /**
     * CertModel holds the matching value under the name BusinessLicenseNo, and PermitLicenseNo
     * likewise. Copying between the classes must therefore map these names explicitly.
     */
    private String BusinessLicenseIDCardNo;
    private String BusinessLicensePicId;
    private String BusinessLicenseRemark;
    private String PermitLicenseIDCardNo;
    private String PermitLicensePicId;
    private String PermitLicenseRemark;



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

    public String getBusinessLicenseIDCardNo() {
        return BusinessLicenseIDCardNo;
    }

    public void setBusinessLicenseIDCardNo(String businessLicenseIDCardNo) {
        BusinessLicenseIDCardNo = businessLicenseIDCardNo;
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

    public String getPermitLicenseIDCardNo() {
        return PermitLicenseIDCardNo;
    }

    public void setPermitLicenseIDCardNo(String permitLicenseIDCardNo) {
        PermitLicenseIDCardNo = permitLicenseIDCardNo;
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

    /**
     * True when any one of the seven number and picture fields is empty; the three remarks are
     * optional. For example, an instance with everything set except PermitLicensePicId returns
     * true. Evaluation stops at the first empty field.
     */
    public boolean isNull(){
        return  MTextUtils.isEmpty(getIDCardNo()) ||
                MTextUtils.isEmpty(getZIDCardPicId()) ||
                MTextUtils.isEmpty(getFIDCardPicId()) ||
                MTextUtils.isEmpty(getBusinessLicenseIDCardNo()) ||
                MTextUtils.isEmpty(getBusinessLicensePicId()) ||
                MTextUtils.isEmpty(getPermitLicenseIDCardNo()) ||
                MTextUtils.isEmpty(getPermitLicensePicId());
    }

    /**
     * A looser test that reads only BusinessLicenseIDCardNo and BusinessLicensePicId, ignoring the
     * ID card and permit fields. An instance with just those two set returns false.
     */
    public boolean isNullRetailer(){
        return  MTextUtils.isEmpty(getBusinessLicenseIDCardNo()) ||
                MTextUtils.isEmpty(getBusinessLicensePicId());
    }

    /**
     * Compares all ten fields, remarks included, with String.equals. Each field on this object
     * must be non-null, so every remark must be set, even to an empty string, before calling. A
     * null on model's side gives false.
     */
    public boolean isSame(CustomerCertAddModel model) {
        return getIDCardNo().equals(model.getIDCardNo())
                && getZIDCardPicId().equals(model.getZIDCardPicId())
                && getFIDCardPicId().equals(model.getFIDCardPicId())
                && getIDCardRemark().equals(model.getIDCardRemark())
                && getBusinessLicenseIDCardNo().equals(model.getBusinessLicenseIDCardNo())
                && getBusinessLicensePicId().equals(model.getBusinessLicensePicId())
                && getBusinessLicenseRemark().equals(model.getBusinessLicenseRemark())
                && getPermitLicenseIDCardNo().equals(model.getPermitLicenseIDCardNo())
                && getPermitLicensePicId().equals(model.getPermitLicensePicId())
                && getPermitLicenseRemark().equals(model.getPermitLicenseRemark());
    }
}
