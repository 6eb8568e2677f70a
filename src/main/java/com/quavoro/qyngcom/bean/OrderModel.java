/*
 * Carries one order with its number, quantity, status, sender and receiver, and the list of its
 * cartons. Status holds the same numeric codes as MarkTypeEnum but as text, so showing its label
 * and color means parsing it and calling MarkTypeEnum.valueOf(int). For example, "11" parses to 11
 * and maps to 未上传 with mark_blue.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;
import java.util.List;

public class OrderModel implements Serializable {
    private static final long serialVersionUID = 1040363952571558573L;

    /**
     * 主键id
     */
    String Id;

    /**
     * 订单编号
     */
    String OrderNo;
    /**
     * 数量
     */
    int Num;

    /**
     * 发货申请单的状态（-1 订单取消 0 未提交 1 审批中，2 审批通过 3 审批拒绝 4 等待复核 5复核拒绝 10未扫描 11未上传）
     */
    String Status;

    /**
     * 创建
     */
    int CreateMan;
    /**
     * 创建时间
     */
    String CreateTime;

    /**
     * 收货人
     */
    String ToNickName;

    /**
     * 收货人id
     */
    String ToUserId;
    /**
     * 发货人
     */
    String NickName;

    /**
     * Not initialised here, so it stays null when never set. Its name starts lower-case, unlike
     * the other fields, which matters to any mapper that matches field names exactly.
     */
    List<OrderCartonDetailModel> orderCartonDetailList;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    /**
     * Parsing a non-numeric status with Integer.parseInt throws NumberFormatException. An unknown
     * code such as 12 makes MarkTypeEnum.valueOf return null.
     */
    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getToUserId() {
        return ToUserId;
    }

    public void setToUserId(String toUserId) {
        ToUserId = toUserId;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getCreateMan() {
        return CreateMan;
    }

    public void setCreateMan(int createMan) {
        CreateMan = createMan;
    }

    public String getToNickName() {
        return ToNickName;
    }

    public void setToNickName(String toNickName) {
        ToNickName = toNickName;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public List<OrderCartonDetailModel> getOrderCartonDetailList() {
        return orderCartonDetailList;
    }

    public void setOrderCartonDetailList(List<OrderCartonDetailModel> orderCartonDetailList) {
        this.orderCartonDetailList = orderCartonDetailList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
