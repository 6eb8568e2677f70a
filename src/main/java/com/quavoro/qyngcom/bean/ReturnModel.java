/*
 * Holds one cached receiving record for xUtils in the table named "DetailModel" rather than one
 * named after the class. Every field is private, with a plain getter and setter that store and
 * return the value unchanged, so the bean carries no logic of its own; it is also Serializable.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 描述：收货记录缓存
 */
@Table(name = "DetailModel")
public class ReturnModel implements Serializable {
    @Id
    private int Id;
    private String ShouHuoPID;
    private String FaHuoPID;
    @Column(column = "SpecificationsTime")
    private String SpecificationsTime;
    private String ReceiverAddress;
    private String Receiver;
    private String Mechanism;
    /**
     * Kept as a String, so any numeric parsing is left to callers.
     */
    private String boxCount;//箱数

    /**
     * Sender and receiver group types are both free text, with no check against a fixed set.
     */
    private String senderGroupType;
    private String receiverGroupType;

    public String getReceiverGroupType() {
        return receiverGroupType;
    }

    public void setReceiverGroupType(String receiverGroupType) {
        this.receiverGroupType = receiverGroupType;
    }

    public String getSenderGroupType() {
        return senderGroupType;
    }

    public void setSenderGroupType(String senderGroupType) {
        this.senderGroupType = senderGroupType;
    }

    private String LeaderMobile;//领导人电话

    public String getLeaderMobile() {
        return LeaderMobile;
    }

    public void setLeaderMobile(String leaderMobile) {
        LeaderMobile = leaderMobile;
    }

    public String getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(String boxCount) {
        this.boxCount = boxCount;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getShouHuoPID() {
        return ShouHuoPID;
    }

    public void setShouHuoPID(String shouHuoPID) {
        ShouHuoPID = shouHuoPID;
    }

    public String getFaHuoPID() {
        return FaHuoPID;
    }

    public void setFaHuoPID(String faHuoPID) {
        FaHuoPID = faHuoPID;
    }

    public String getSpecificationsTime() {
        return SpecificationsTime;
    }

    public void setSpecificationsTime(String specificationsTime) {
        SpecificationsTime = specificationsTime;
    }

    public String getReceiverAddress() {
        return ReceiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        ReceiverAddress = receiverAddress;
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

}
