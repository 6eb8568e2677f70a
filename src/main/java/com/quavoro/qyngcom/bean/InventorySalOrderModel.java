/*
 * Carries one sale order as a serializable bean of header fields and a list of
 * InventoryOrderDetailModel lines. Unlike InventoryPrevSaleOrderModel, it has an int Id, no xUtils
 * annotations, no default values and no store helpers, so every unset String reads as null and
 * every unset int as 0. All methods except getMarkTypeEnum only read or write a single field.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;
import java.util.List;

public class InventorySalOrderModel implements Serializable {
    /**
     * The fields have package-private access, so other classes in com.quavoro.qyngcom.bean can
     * read and change them directly, skipping the setters.
     */
    int Id;
    String OrderNumber;
    int SalesMan;
    //同意单号
    String ApproveNo;
    String OrderDatetime;
    int MechanismId;
    //渠道名称
    String Mechanism;
    /**
     * The group type Strings are kept as given; this class has no check against the department or
     * warehouse values that InventoryPrevSaleOrderModel tests.
     */
    String MechanismCircleGroupType;
    int ReceiverId;
    String Receiver;
    String ReceiverCircleGroupType;
    String Contact;
    String ContactTel;
    String Payment;
    String BillInfo;
    String BillHeader;
    String DeliveryMode;
    String ReceiptAddress;
    String Resume;
    String CreateManName;
    int MarkType;
    /**
     * PrevSaleId is kept as a String, the same type as InventoryPrevSaleOrderModel's Id, rather
     * than the int used for this class's own Id.
     */
    String PrevSaleId;
    //商品对象集合
    List<InventoryOrderDetailModel> DetailList;
    String OrderStyle;
    /**
     * ReceiverUserId is a String while ReceiverId is an int; the two are set separately, and
     * nothing here keeps them in step.
     */
    String ReceiverUserId;
    /**
     * CreateTime has no "" default here, unlike in InventoryPrevSaleOrderModel, so getCreateTime
     * returns null until it is set.
     */
    String CreateTime;


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getApproveNo() {
        return ApproveNo;
    }

    public void setApproveNo(String approveNo) {
        ApproveNo = approveNo;
    }

    public String getOrderDatetime() {
        return OrderDatetime;
    }

    public void setOrderDatetime(String orderDatetime) {
        OrderDatetime = orderDatetime;
    }

    public int getMechanismId() {
        return MechanismId;
    }

    public void setMechanismId(int mechanismId) {
        MechanismId = mechanismId;
    }

    public int getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(int receiverId) {
        ReceiverId = receiverId;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String contactTel) {
        ContactTel = contactTel;
    }

    public String getBillInfo() {
        return BillInfo;
    }

    public void setBillInfo(String billInfo) {
        BillInfo = billInfo;
    }

    public String getBillHeader() {
        return BillHeader;
    }

    public void setBillHeader(String billHeader) {
        BillHeader = billHeader;
    }

    public String getOrderStyle() {
        return OrderStyle;
    }

    public void setOrderStyle(String orderStyle) {
        OrderStyle = orderStyle;
    }

    public String getDeliveryMode() {
        return DeliveryMode;
    }

    public void setDeliveryMode(String deliveryMode) {
        DeliveryMode = deliveryMode;
    }

    public String getReceiptAddress() {
        return ReceiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        ReceiptAddress = receiptAddress;
    }

    public int getSalesMan() {
        return SalesMan;
    }

    public void setSalesMan(int salesMan) {
        SalesMan = salesMan;
    }

    public String getResume() {
        return Resume;
    }

    public void setResume(String resume) {
        Resume = resume;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public String getMechanism() {
        return Mechanism;
    }

    public void setMechanism(String mechanism) {
        Mechanism = mechanism;
    }

    public String getMechanismCircleGroupType() {
        return MechanismCircleGroupType;
    }

    public void setMechanismCircleGroupType(String mechanismCircleGroupType) {
        MechanismCircleGroupType = mechanismCircleGroupType;
    }

    public String getReceiverCircleGroupType() {
        return ReceiverCircleGroupType;
    }

    public void setReceiverCircleGroupType(String receiverCircleGroupType) {
        ReceiverCircleGroupType = receiverCircleGroupType;
    }

    public int getMarkType() {
        return MarkType;
    }

    public void setMarkType(int markType) {
        MarkType = markType;
    }

    public String getCreateManName() {
        return CreateManName;
    }

    public void setCreateManName(String createManName) {
        CreateManName = createManName;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing lines through the result
     * changes this order; it is null until setDetailList is called.
     */
    public List<InventoryOrderDetailModel> getDetailList() {
        return DetailList;
    }

    public void setDetailList(List<InventoryOrderDetailModel> detailList) {
        DetailList = detailList;
    }

    public String getPrevSaleId() {
        return PrevSaleId;
    }

    public void setPrevSaleId(String prevSaleId) {
        PrevSaleId = prevSaleId;
    }

    public String getReceiverUserId() {
        return ReceiverUserId;
    }

    public void setReceiverUserId(String receiverUserId) {
        ReceiverUserId = receiverUserId;
    }

    /**
     * Converts MarkType with MarkTypeEnum's valueOf(int) on every call, so it always reflects the
     * latest setMarkType; an order whose MarkType was never set passes 0.
     */
    public MarkTypeEnum getMarkTypeEnum() {
        return MarkTypeEnum.valueOf(MarkType);
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
