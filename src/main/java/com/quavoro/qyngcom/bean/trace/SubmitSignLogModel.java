/*
 * Carries a sign log submission: the order number, a remark, an app id, a login IP, an OssId
 * string and an optional file, matching the field list in the comment below. It has no logic, and
 * file stays null until setFile is called.
 */
package com.quavoro.qyngcom.bean.trace;

import java.io.File;

public class SubmitSignLogModel {


    /**
     * OrderNumber : string
     * Remark : string
     * AppId : string
     * LoginIP : string
     * OssId : string
     * file : null
     */

    private String OrderNumber;
    private String Remark;
    private String AppId;
    private String LoginIP;
    private String OssId;
    /**
     * Only a reference to the file is kept. This class never reads, checks or uploads it.
     */
    private File file;

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getLoginIP() {
        return LoginIP;
    }

    public void setLoginIP(String loginIP) {
        LoginIP = loginIP;
    }

    public String getOssId() {
        return OssId;
    }

    public void setOssId(String ossId) {
        OssId = ossId;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }
}
