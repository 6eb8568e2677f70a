/*
 * Serializable bean recording one scan log entry as strings: box code, product code, name and
 * specification, a state, a reason and a state color. Each field has a plain getter and setter and
 * stays null until set.
 */
package com.quavoro.qyngcom.ui.activation.model;

import java.io.Serializable;

public class ScanLogModel implements Serializable{
    private String Box_Code;
    private String Pro_Code;
    private String Pro_Name;
    private String Pro_Spec;
    private String State;
    private String Reason;

    public String getBox_Code() {
        return Box_Code;
    }

    public void setBox_Code(String box_Code) {
        Box_Code = box_Code;
    }

    public String getPro_Code() {
        return Pro_Code;
    }

    public void setPro_Code(String pro_Code) {
        Pro_Code = pro_Code;
    }

    public String getPro_Name() {
        return Pro_Name;
    }

    public void setPro_Name(String pro_Name) {
        Pro_Name = pro_Name;
    }

    public String getPro_Spec() {
        return Pro_Spec;
    }

    public void setPro_Spec(String pro_Spec) {
        Pro_Spec = pro_Spec;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String reason) {
        Reason = reason;
    }

    public String getStateColor() {
        return StateColor;
    }

    public void setStateColor(String stateColor) {
        StateColor = stateColor;
    }

    /**
     * The field is declared below its accessors, which Java allows anywhere in the class body, so
     * getStateColor and setStateColor still read and write it.
     */
    private String StateColor;


}
