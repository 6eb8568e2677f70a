/*
 * Describes one coupon code inside an order: ids and codes, a numeric state and state option with
 * display text and colour, face value, price, description, name and several time strings. Only
 * getPrice changes what is stored, turning the float into a trimmed decimal string. getFace_Value
 * returns the raw float.
 */
package com.quavoro.qyngcom.ui.coupon.model;

import java.math.BigDecimal;

public class CouponBillStateModel {

    private String CodeId;
    private String LCode;
    private String Code;
    /**
     * State and State_Option are ints that default to 0. Their readable forms are held separately
     * in StateName and State_Option_Text, and nothing here maps one to the other.
     */
    private int State;
    private int State_Option;
    private String StateName;
    private float Face_Value;
    private String Intro;
    private String Name;
    private String Create_Time;
    private String Expire_Time;
    private String Bind_Time;
    private String Active_Time;
    private String State_Option_Text;//状态文本
    /**
     * Kept as an unparsed string; nothing here checks its format.
     */
    private String State_Option_Color;
    private float Price;

    /**
     * Builds a BigDecimal from the Float.toString text, strips trailing zeros and prints without
     * an exponent. So 12.0f gives "12" and 12.5f gives "12.5". 100.0f becomes 1E+2 after
     * stripping, and toPlainString turns it back into "100". 1.0E7f parses from "1.0E7" and prints
     * as "10000000".
     */
    public String getPrice() {
        return (new BigDecimal(""+Price)).stripTrailingZeros().toPlainString();

    }

    public void setPrice(float price) {
        Price = price;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getBind_Time() {
        return Bind_Time;
    }

    public void setBind_Time(String bind_Time) {
        Bind_Time = bind_Time;
    }

    public String getActive_Time() {
        return Active_Time;
    }

    public void setActive_Time(String active_Time) {
        Active_Time = active_Time;
    }

    public String getCodeId() {
        return CodeId;
    }

    public void setCodeId(String CodeId) {
        this.CodeId = CodeId;
    }

    public String getLCode() {
        return LCode;
    }

    public void setLCode(String LCode) {
        this.LCode = LCode;
    }

    public int getState() {
        return State;
    }

    public void setState(int State) {
        this.State = State;
    }

    public int getState_Option() {
        return State_Option;
    }

    public void setState_Option(int State_Option) {
        this.State_Option = State_Option;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    public String getCreate_Time() {
        return Create_Time;
    }

    public void setCreate_Time(String Create_Time) {
        this.Create_Time = Create_Time;
    }

    public String getExpire_Time() {
        return Expire_Time;
    }

    public void setExpire_Time(String Expire_Time) {
        this.Expire_Time = Expire_Time;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String StateName) {
        this.StateName = StateName;
    }

    public float getFace_Value() {
        return Face_Value;
    }

    public void setFace_Value(float Face_Value) {
        this.Face_Value = Face_Value;
    }

    public String getState_Option_Text() {
        return State_Option_Text;
    }

    public void setState_Option_Text(String state_Option_Text) {
        State_Option_Text = state_Option_Text;
    }

    public String getState_Option_Color() {
        return State_Option_Color;
    }

    public void setState_Option_Color(String state_Option_Color) {
        State_Option_Color = state_Option_Color;
    }
}
