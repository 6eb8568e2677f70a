/*
 * Holds one pre-sale inventory order as a serializable bean that xUtils stores in the
 * InventoryPrevSaleOrderModel table, keyed by the String Id. Fields cover the sending side (the
 * Mechanism fields), the receiving side, the agent, billing and delivery, creation, review and
 * finance check, plus the detail lines in DetailList and a ScanCountDto. Nearly every method is a
 * plain accessor. The few that derive values read only this object's own fields, so their results
 * follow whatever a setter or deserialization last stored. Several String fields start as empty
 * strings rather than null, so their getters return "" until a value is set.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "InventoryPrevSaleOrderModel")
public class InventoryPrevSaleOrderModel implements Serializable {

    /**
     * The fixed serialVersionUID keeps Java serialization compatible when fields are added, as
     * long as this value stays the same; changing it makes earlier serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4398504010767486549L;
    /**
     * Id is the xUtils primary key; being a String, it is supplied with the order rather than
     * counted up by the database.
     */
    @Id
    private String Id;
    private String OrderNumber;
    private String OrderType;
    private String ApproveNo;
    private String OrderDatetime;
    /**
     * MechanismId, ReceiverId and SalesMan are ints, so a missing value reads as 0 rather than
     * null, and 0 cannot be told apart from a real id of 0.
     */
    private int MechanismId;
    private String Mechanism;
    //渠道名称
    private String MechanismName;
    private String MechanismPhone;
    /**
     * MechanismCircleGroupType and ReceiverCircleGroupType are compared as exact strings by
     * isStoreSend and isStoreReceiv below, so the stored text must match those literals character
     * for character.
     */
    private String MechanismCircleGroupType;
    private int ReceiverId;
    private String Receiver;
    private String Contact;
    private String ContactTel;
    private String MemPlatType;
    private String ReceiverCircleGroupType;
    private String RevPlatType;
    private String ReceiverStoreName;

    private String AgentID;
    private String AgentName;
    /**
     * AgentMan and AgentPhone start as "", so their getters return an empty string, not null, for
     * orders that never set them; passing null to the setters removes that guarantee.
     */
    private String AgentMan = "";
    private String AgentPhone = "";
    private String Payment;
    private String BillInfo;
    private String BillHeader;
    private String DeliveryMode;
    private String ReceiptAddress;
    private int SalesMan;
    private String Resume;
    private int MarkType;
    private String CreateManName;
    private String CreateManPhone;
    /**
     * CreateTime, CheckMan and CheckTime default to "" for the same reason, while the other time
     * fields such as OrderDatetime and FinanceCheckTime have no default and read as null until
     * set.
     */
    private String CreateTime = "";
    private String CheckMan = "";
    private String CheckTime = "";
    private String RelatedApprovalTitle;
    private String RelatedApproval;
    private String FinanceCheckMan;
    private String FinanceCheckTime;
    private String MechanismLeaderId;
    private String ReceiverManName;
    private String ReceiverManTel;
    /**
     * The getter hands back this same list object, so adding or removing lines through it changes
     * the order itself.
     */
    private List<InventoryOrderDetailModel> DetailList;
    private int cusDataId;
    /**
     * updateTime is a boxed Long, so it is null until set, and unboxing the getter result into a
     * long before then throws NullPointerException.
     */
    private Long updateTime;
    /**
     * ExceptionType and SignState are plain ints with no derived helpers here; unset, they read as
     * 0.
     */
    private int ExceptionType;
    private int SignState;
    private ScanCountDto scanCountDto;
    /**
     * Starts true, so a freshly constructed order counts as an apply order until
     * setApplyOrder(false) is called.
     */
    private boolean isApplyOrder = true;
    /**
     * hasUpload has package-private access, so classes in this package can read or set it without
     * the accessors; it starts false.
     */
    boolean hasUpload;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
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

    public String getMechanism() {
        return Mechanism;
    }

    public void setMechanism(String mechanism) {
        Mechanism = mechanism;
    }

    public String getMechanismName() {
        return MechanismName;
    }

    public void setMechanismName(String mechanismName) {
        MechanismName = mechanismName;
    }

    public String getMechanismPhone() {
        return MechanismPhone;
    }

    public void setMechanismPhone(String mechanismPhone) {
        MechanismPhone = mechanismPhone;
    }

    public String getMechanismCircleGroupType() {
        return MechanismCircleGroupType;
    }

    public void setMechanismCircleGroupType(String mechanismCircleGroupType) {
        MechanismCircleGroupType = mechanismCircleGroupType;
    }

    public int getReceiverId() {
        return ReceiverId;
    }

    public void setReceiverId(int receiverId) {
        ReceiverId = receiverId;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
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

    public String getMemPlatType() {
        return MemPlatType;
    }

    public void setMemPlatType(String memPlatType) {
        MemPlatType = memPlatType;
    }

    public String getReceiverCircleGroupType() {
        return ReceiverCircleGroupType;
    }

    public void setReceiverCircleGroupType(String receiverCircleGroupType) {
        ReceiverCircleGroupType = receiverCircleGroupType;
    }

    public String getRevPlatType() {
        return RevPlatType;
    }

    public void setRevPlatType(String revPlatType) {
        RevPlatType = revPlatType;
    }

    public String getReceiverStoreName() {
        return ReceiverStoreName;
    }

    public void setReceiverStoreName(String receiverStoreName) {
        ReceiverStoreName = receiverStoreName;
    }

    public String getAgentID() {
        return AgentID;
    }

    public void setAgentID(String agentID) {
        AgentID = agentID;
    }

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public String getAgentMan() {
        return AgentMan;
    }

    public void setAgentMan(String agentMan) {
        AgentMan = agentMan;
    }

    public String getAgentPhone() {
        return AgentPhone;
    }

    public void setAgentPhone(String agentPhone) {
        AgentPhone = agentPhone;
    }

    public String getPayment() {
        return Payment;
    }

    public void setPayment(String payment) {
        Payment = payment;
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

    public String getCreateManPhone() {
        return CreateManPhone;
    }

    public void setCreateManPhone(String createManPhone) {
        CreateManPhone = createManPhone;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public String getCheckMan() {
        return CheckMan;
    }

    public void setCheckMan(String checkMan) {
        CheckMan = checkMan;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public String getRelatedApprovalTitle() {
        return RelatedApprovalTitle;
    }

    public void setRelatedApprovalTitle(String relatedApprovalTitle) {
        RelatedApprovalTitle = relatedApprovalTitle;
    }

    public String getRelatedApproval() {
        return RelatedApproval;
    }

    public void setRelatedApproval(String relatedApproval) {
        RelatedApproval = relatedApproval;
    }

    public String getFinanceCheckMan() {
        return FinanceCheckMan;
    }

    public void setFinanceCheckMan(String financeCheckMan) {
        FinanceCheckMan = financeCheckMan;
    }

    public String getFinanceCheckTime() {
        return FinanceCheckTime;
    }

    public void setFinanceCheckTime(String financeCheckTime) {
        FinanceCheckTime = financeCheckTime;
    }

    public List<InventoryOrderDetailModel> getDetailList() {
        return DetailList;
    }

    public void setDetailList(List<InventoryOrderDetailModel> detailList) {
        DetailList = detailList;
    }

    public String getMechanismLeaderId() {
        return MechanismLeaderId;
    }

    public void setMechanismLeaderId(String mechanismLeaderId) {
        MechanismLeaderId = mechanismLeaderId;
    }

    public ScanCountDto getScanCountDto() {
        return scanCountDto;
    }

    public void setScanCountDto(ScanCountDto scanCountDto) {
        this.scanCountDto = scanCountDto;
    }

    public boolean isApplyOrder() {
        return isApplyOrder;
    }

    public void setApplyOrder(boolean applyOrder) {
        isApplyOrder = applyOrder;
    }

    /**
     * Converts the stored int through MarkTypeEnum's own valueOf(int) on each call, with nothing
     * cached, so the result tracks the latest setMarkType; an order whose MarkType was never set
     * passes 0.
     */
    public MarkTypeEnum getMarkTypeEnum() {
        return MarkTypeEnum.valueOf(MarkType);
    }

    public int getCusDataId() {
        return cusDataId;
    }

    public void setCusDataId(int cusDataId) {
        this.cusDataId = cusDataId;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getReceiverManName() {
        return ReceiverManName;
    }

    public void setReceiverManName(String receiverManName) {
        ReceiverManName = receiverManName;
    }

    public String getReceiverManTel() {
        return ReceiverManTel;
    }

    public void setReceiverManTel(String receiverManTel) {
        ReceiverManTel = receiverManTel;
    }

    public int getExceptionType() {
        return ExceptionType;
    }

    public void setExceptionType(int exceptionType) {
        ExceptionType = exceptionType;
    }

    /**
     * True only when ReceiverCircleGroupType equals "部门" (department) or "仓库" (warehouse) exactly.
     * Each literal is the receiver of equals, so a null group type yields false instead of
     * throwing, and text such as "仓库 " with a trailing space also yields false.
     */
    public boolean isStoreReceiv() {
        return "部门".equals(ReceiverCircleGroupType) || "仓库".equals(ReceiverCircleGroupType);
    }

    /**
     * Applies the same test to the sending side's MechanismCircleGroupType: an order sent from a
     * department or warehouse returns true, while null or any other text returns false.
     */
    public boolean isStoreSend() {
        return "部门".equals(MechanismCircleGroupType) || "仓库".equals(MechanismCircleGroupType);
    }

    public int getSignState() {
        return SignState;
    }

    public void setSignState(int signState) {
        SignState = signState;
    }

    public boolean isHasUpload() {
        return hasUpload;
    }

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    /**
     * Returns the serialVersionUID as text with an "L" suffix. For the value above, the result is
     * "-4398504010767486549L". Because the method is static, it needs no instance.
     */
    public static String getSerialVersionUID() {
        return serialVersionUID + "L";
    }
}
