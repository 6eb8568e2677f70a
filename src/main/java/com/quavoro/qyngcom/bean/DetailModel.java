/*
 * Holds one detail record as a row mapped by xUtils DbUtils annotations: the class maps to table
 * DetailModel, the int Id is the key, and most fields carry an explicit column name. Every value
 * except Id and the selection flag is a String, so numbers such as boxCount reach callers as text.
 * Plain getters and setters are the only behaviour, and nothing is validated or derived. The class
 * is Serializable, so whole instances can be passed where a Serializable is expected.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "DetailModel")
public class DetailModel implements Serializable {
    @Id
    private int Id;
    @Column(column = "firstLetter")
    private String firstLetter;
    @Column(column = "LeaderMobile")
    private String LeaderMobile;//领导人电话
    @Column(column = "Receiver")
    private String Receiver;
    /**
     * boxCount is held as text, so arithmetic on box counts needs a parse, which fails on an empty
     * or non-numeric value.
     */
    @Column(column = "boxCount")
    private String boxCount;
    @Column(column = "OrderType")
    private String OrderType;

    @Column(column = "ReceiverID")
    private String ReceiverID;
    @Column(column = "Specifications")
    private String Specifications;//规格
    private Boolean ischeck=false;//选中状态
    /**
     * Field Proname is mapped to column name ProName, so database queries use that spelling while
     * Java code uses getProname and setProname.
     */
    @Column(column = "ProName")
    private String Proname;//产品名
    @Column(column = "BarCodeNumber")
    private String BarCodeNumber;
    @Column(column = "MechanismID")
    private String MechanismID;

    @Column(column = "Mechanism")
    private String Mechanism;

    @Column(column = "MechanismCircleGroupType")
    private String MechanismCircleGroupType;
    private String ReceiverCircleGroupType;

    @Column(column = "ReceiverAddress")
    private String ReceiverAddress;
    @Column(column = "SpecificationsTime")
    private String SpecificationsTime;

    /**
     * The accessors keep the lower-case f of getfirstLetter and setfirstLetter, so any lookup by
     * the name getFirstLetter will not find them.
     */
    public String getfirstLetter() {
        return firstLetter;
    }

    public void setfirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getLeaderMobile() {
        return LeaderMobile;
    }

    public void setLeaderMobile(String leaderMobile) {
        LeaderMobile = leaderMobile;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String receiver) {
        Receiver = receiver;
    }

    public String getBoxCount() {
        return boxCount;
    }

    public void setBoxCount(String boxCount) {
        this.boxCount = boxCount;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public String getReceiverCircleGroupType() {
        return ReceiverCircleGroupType;
    }

    public void setReceiverCircleGroupType(String receiverCircleGroupType) {
        ReceiverCircleGroupType = receiverCircleGroupType;
    }

    public String getMechanismCircleGroupType() {
        return MechanismCircleGroupType;
    }

    public void setMechanismCircleGroupType(String mechanismCircleGroupType) {
        MechanismCircleGroupType = mechanismCircleGroupType;
    }

    public String getMechanism() {
        return Mechanism;
    }

    public void setMechanism(String mechanism) {
        Mechanism = mechanism;
    }

    public String getReceiverAddress() {
        return ReceiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        ReceiverAddress = receiverAddress;
    }

    public String getMechanismID() {
        return MechanismID;
    }

    public void setMechanismID(String mechanismID) {
        MechanismID = mechanismID;
    }

    public String getReceiverID() {
        return ReceiverID;
    }

    public void setReceiverID(String receiverID) {
        ReceiverID = receiverID;
    }


    public Boolean getIscheck() {
        return ischeck;
    }

    public void setIscheck(Boolean ischeck) {
        this.ischeck = ischeck;
    }

    public String getProname() {
        return Proname;
    }

    public void setProname(String proname) {
        Proname = proname;
    }

    public String getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(String specifications) {
        Specifications = specifications;
    }

    public String getSpecificationsTime() {
        return SpecificationsTime;
    }

    public void setSpecificationsTime(String specificationsTime) {
        SpecificationsTime = specificationsTime;
    }

    public String getBarCodeNumber() {
        return BarCodeNumber;
    }

    public void setBarCodeNumber(String barCodeNumber) {
        BarCodeNumber = barCodeNumber;
    }

}
