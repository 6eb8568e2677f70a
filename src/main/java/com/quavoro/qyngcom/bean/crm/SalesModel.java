/*
 * Data holder for one salesperson entry: id, head picture, name, mobile and share time, all stored
 * as given with no checks.
 */
package com.quavoro.qyngcom.bean.crm;

/**
 * 添加客户时选择共享人
 */

public class SalesModel {

    /**
     * Unlike the other fields this one has package-private access, so code in the same package can
     * read or write it without the accessors.
     */
    int SalerId;
    private String HeadPic;
    private String SalerName;
    private String SalerMobile;
    /**
     * Kept as a plain String; nothing here parses or checks its format.
     */
    private String ShareTime;

    public int getSalerId() {
        return SalerId;
    }

    public void setSalerId(int salerId) {
        SalerId = salerId;
    }

    public String getHeadPic() {
        return HeadPic;
    }

    public void setHeadPic(String headPic) {
        HeadPic = headPic;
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

    public String getShareTime() {
        return ShareTime;
    }

    public void setShareTime(String shareTime) {
        ShareTime = shareTime;
    }
}
