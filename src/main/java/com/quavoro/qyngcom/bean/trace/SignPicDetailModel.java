/*
 * Holds the signing details of one delivery: a mark type, a sign state, the receiver's names and
 * mobile, and the sign time as text. It also holds a SignOssId string and two remarks, one for
 * signing and one for refusal. It is a plain holder with no checks or conversions.
 */
package com.quavoro.qyngcom.bean.trace;

public class SignPicDetailModel {

    // 1：代收货，2：收货失败，3：用户（本人）签收
    private int MarkType;
    /**
     * No codes are listed for SignState, unlike MarkType above. Both default to 0 when unset, and
     * 0 is not one of MarkType's codes 1 to 3.
     */
    private int SignState;
    private String ReceiverName;
    private String ReceiverUserName;
    private String ReceiverUserMobile;
    /**
     * Kept as a string and never parsed here, so its format is whatever the sender used.
     */
    private String ReceiverSignTime;
    private String SignOssId;
    private String SignRemark;
    private String RefuseRemark;
    public int getMarkType() {
        return MarkType;
    }

    public void setMarkType(int markType) {
        MarkType = markType;
    }

    public int getSignState() {
        return SignState;
    }

    public void setSignState(int signState) {
        SignState = signState;
    }

    public String getReceiverName() {
        return ReceiverName;
    }

    public void setReceiverName(String receiverName) {
        ReceiverName = receiverName;
    }

    public String getReceiverUserName() {
        return ReceiverUserName;
    }

    public void setReceiverUserName(String receiverUserName) {
        ReceiverUserName = receiverUserName;
    }

    public String getReceiverUserMobile() {
        return ReceiverUserMobile;
    }

    public void setReceiverUserMobile(String receiverUserMobile) {
        ReceiverUserMobile = receiverUserMobile;
    }

    public String getReceiverSignTime() {
        return ReceiverSignTime;
    }

    public void setReceiverSignTime(String receiverSignTime) {
        ReceiverSignTime = receiverSignTime;
    }

    public String getSignOssId() {
        return SignOssId;
    }

    public void setSignOssId(String signOssId) {
        SignOssId = signOssId;
    }

    public String getSignRemark() {
        return SignRemark;
    }

    public void setSignRemark(String signRemark) {
        SignRemark = signRemark;
    }

    public String getRefuseRemark() {
        return RefuseRemark;
    }

    public void setRefuseRemark(String refuseRemark) {
        RefuseRemark = refuseRemark;
    }
}
