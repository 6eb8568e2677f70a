/*
 * Wraps one customer's certificate info with an operation type and customer id for submission.
 */
package com.quavoro.qyngcom.bean.crm;

/**
 * 编辑上传提交证件数据类
 */

public class CustomerEditCertModel {
    private int OperationType;

    private int CustomerId;

    /**
     * The certificate is a single object rather than a list, and this class offers no isSame check
     * for it.
     */
    private CustomerCertAddModel CertInfo;

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public CustomerCertAddModel getCertInfo() {
        return CertInfo;
    }

    public void setCertInfo(CustomerCertAddModel certInfo) {
        CertInfo = certInfo;
    }
}
