/*
 * Holds one row of the xUtils table named ActivationOrderModel. It is Serializable, so a row can
 * also travel in an Intent or Bundle. It has only fields with getters and setters and no logic of
 * its own; the @Id field is the row's key. Customer data (circle, contact, channel) and two
 * salesman id/name pairs sit side by side, with a flag for local orders.
 */
package com.quavoro.qyngcom.ui.activation.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * The customer and salesman of a local activation scan order (one row per order number and
 * customer), stored when the scan starts and sent with the upload.
 */
@Table(name = "ActivationOrderModel")
public class ActivationOrderModel implements Serializable {

    /**
     * Key column for xUtils. A freshly created object holds 0 until the key is set or assigned.
     */
    @Id
    private int id;
    /**
     * The field starts with a capital O, unlike the others. The accessors are still getOrderNumber
     * and setOrderNumber.
     */
    private String OrderNumber;
    /**
     * The customer's circle, as an id and a display name, both kept as text.
     */
    private String circleId;
    private String circleName;
    private String contactName;
    private String contactMobile;
    /**
     * Kept as free text; no value is checked here.
     */
    private String channelType;
    /**
     * The first of two salesman pairs, each an id and a name. duty* and saler* are stored
     * separately and never derived from each other.
     */
    private String dutySalerId;
    private String dutySalerName;
    private String salerId;
    private String salerName;
    /**
     * false for a freshly created object until setLocalOrder is called.
     */
    private boolean localOrder;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.OrderNumber = orderNumber;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getDutySalerId() {
        return dutySalerId;
    }

    public void setDutySalerId(String dutySalerId) {
        this.dutySalerId = dutySalerId;
    }

    public String getDutySalerName() {
        return dutySalerName;
    }

    public void setDutySalerName(String dutySalerName) {
        this.dutySalerName = dutySalerName;
    }

    public String getSalerId() {
        return salerId;
    }

    public void setSalerId(String salerId) {
        this.salerId = salerId;
    }

    public String getSalerName() {
        return salerName;
    }

    public void setSalerName(String salerName) {
        this.salerName = salerName;
    }

    public boolean isLocalOrder() {
        return localOrder;
    }

    public void setLocalOrder(boolean localOrder) {
        this.localOrder = localOrder;
    }
}
