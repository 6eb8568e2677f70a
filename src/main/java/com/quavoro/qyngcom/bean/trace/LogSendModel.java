package com.quavoro.qyngcom.bean.trace;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One queued upload of a scanned order (LogSendDBImpl): the order, its type code as text, the
 * circle customer it belongs to, and whether LogSendService has taken it.
 */
@Table(name = "LogSendModel")
public class LogSendModel {

    @Id
    private int id;

    private String orderNumber;

    /**
     * OrderType code as text.
     */
    private String orderType;

    private int cusDataId;

    private boolean isUploading;

    /**
     * A transfer order made from an application.
     */
    private boolean applyOrder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public int getCusDataId() {
        return cusDataId;
    }

    public void setCusDataId(int cusDataId) {
        this.cusDataId = cusDataId;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public boolean isApplyOrder() {
        return applyOrder;
    }

    public void setApplyOrder(boolean applyOrder) {
        this.applyOrder = applyOrder;
    }
}
