package com.quavoro.kit.utils.phone.data;

/**
 * A call log entry: calltype 1 incoming, 2 outgoing, 3 missed; date as "MM-dd hh:mm".
 */
public class MCallInfo {

    private int calltype;
    private String phoneNum;
    private String name;
    private String date;

    public int getCalltype() {
        return calltype;
    }

    public void setCalltype(int calltype) {
        this.calltype = calltype;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
