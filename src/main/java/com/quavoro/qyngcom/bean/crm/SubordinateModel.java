/*
 * Serializable entry for one subordinate salesperson: id, customer count, name with a separate
 * pinyin string, mobile, head picture and an array of department strings; NextNumberModel holds a
 * list of these.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;

public class SubordinateModel implements Serializable {

    private int SalerId;
    private int CustomerCount;
    /**
     * Kept apart from SalerName; nothing here derives it from the name, so it stays null unless
     * set.
     */
    private String SalerPinYin;
    private String SalerName;
    private String SalerMobile;
    private String SalerHeadPic;
    /**
     * The array is stored and returned by reference without copying, and is null when never set.
     */
    private String[] DeptList;

    public int getSalerId() {
        return SalerId;
    }

    public void setSalerId(int salerId) {
        SalerId = salerId;
    }

    public int getCustomerCount() {
        return CustomerCount;
    }

    public void setCustomerCount(int customerCount) {
        CustomerCount = customerCount;
    }

    public String getSalerPinYin() {
        return SalerPinYin;
    }

    public void setSalerPinYin(String salerPinYin) {
        SalerPinYin = salerPinYin;
    }

    public String getSalerName() {
        return SalerName;
    }

    public void setSalerName(String salerName) {
        SalerName = salerName;
    }

    public String getSalerMobile() {
        return SalerMobile;
    }

    public void setSalerMobile(String salerMobile) {
        SalerMobile = salerMobile;
    }

    public String getSalerHeadPic() {
        return SalerHeadPic;
    }

    public void setSalerHeadPic(String salerHeadPic) {
        SalerHeadPic = salerHeadPic;
    }

    public String[] getDeptList() {
        return DeptList;
    }

    public void setDeptList(String[] deptList) {
        DeptList = deptList;
    }
}
