/*
 * Plain holder for one logistics trace entry: its time, the sending organization and the receiver,
 * each with a name and an id kept as text, plus an int that selects how the entry is shown.
 */
package com.quavoro.qyngcom.bean;

public class LogisticsInformation {
	/**
	 * This is a primitive int, so it reads as 0 when never set.
	 */
	private int OrderType;//物流信息显示类型
	private String CreateTime;//物流遍历时间
	private String Mechanism;//机构
	private String Receiver;//接收方
    private String MechanismId;//机构id
	private String ReceiverId;//接收方id
	
	
	public int getOrderType() {
		return OrderType;
	}
	public void setOrderType(int orderType) {
		OrderType = orderType;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getMechanism() {
		return Mechanism;
	}
	public void setMechanism(String mechanism) {
		Mechanism = mechanism;
	}
	public String getReceiver() {
		return Receiver;
	}
	public void setReceiver(String receiver) {
		Receiver = receiver;
	}
    public String getMechanismId() {
        return MechanismId;
    }
    public void setMechanismId(String mechanismId) {
        MechanismId = mechanismId;
    }
    public String getReceiverId() {
        return ReceiverId;
    }
    public void setReceiverId(String receiverId) {
        ReceiverId = receiverId;
    }
	
	
}
