/*
 * Mutable data holder with no logic. Each getter and setter reads or writes its field directly,
 * with nothing checked or converted.
 */
package com.quavoro.qyngcom.model.entity;

public class BillEntity {

    private String CircleId;
    private String Receiver;
    private String Mechanism;
    private String ProCode;
    private String ProName;
    /**
     * Times are kept as plain strings, so nothing here enforces a format or that begin comes
     * before end.
     */
    private String BeginTime;
    private String EndTime;
    private String LastTime;
    /**
     * ExceptionType is a primitive int, so it reads 0 until set, while every String field reads
     * null.
     */
    private int ExceptionType;

    public int getExceptionType() {
        return ExceptionType;
    }

    public void setExceptionType(int exceptionType) {
        ExceptionType = exceptionType;
    }

    public String getCircleId() {
        return CircleId;
    }

    /**
     * The parameter shares the field's name, so the this. prefix is what makes the assignment
     * reach the field.
     */
    public void setCircleId(String CircleId) {
        this.CircleId = CircleId;
    }

    public String getReceiver() {
        return Receiver;
    }

    public void setReceiver(String Receiver) {
        this.Receiver = Receiver;
    }

    public String getMechanism() {
        return Mechanism;
    }

    public void setMechanism(String Mechanism) {
        this.Mechanism = Mechanism;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String ProCode) {
        this.ProCode = ProCode;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String ProName) {
        this.ProName = ProName;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String BeginTime) {
        this.BeginTime = BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public String getLastTime() {
        return LastTime;
    }

    public void setLastTime(String LastTime) {
        this.LastTime = LastTime;
    }
}
