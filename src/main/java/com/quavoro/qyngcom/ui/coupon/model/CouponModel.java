/*
 * Serializable record of one coupon ticket: ids, name, Code and LCode, a float price and face
 * value, state and state option with display text and colour, several time strings, and Lss and
 * Farmer contact fields. Most members are plain accessors. The two floats have setters but are
 * read only as formatted strings, through getPriceFromat and getFaceValueFormat. Instances travel
 * in CouponBillModel's ticket list and in CouponCheckModel's Ticket field.
 */
package com.quavoro.qyngcom.ui.coupon.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class CouponModel implements Serializable {

    private int Id;
    /**
     * There is no float getter for this field; callers read it through getPriceFromat.
     */
    private float Price;
    private String Saler_Id;
    private String Name;
    private String Code;
    /**
     * Readable only through getFaceValueFormat, which returns text.
     */
    private float Face_Value;
    private String Intro;
    private int State;
    private int State_Option;
    private String Expire_Time;
    private String Bind_Time;
    private String Next_Time;
    private String Lss_Name;
    private String Lss_Mobile;
    private String Lss_Address;
    private String Farmer_Name;
    private String Farmer_Mobile;
    private String Farmer_Address;
    private String State_Option_Text;
    private String State_Option_Color;
    /**
     * Held separately from Code; both are stored and returned unchanged as plain strings.
     */
    private String LCode;


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        this.Code = code;
    }

    public String getLCode() {
        return LCode;
    }

    public void setLCode(String LCode) {
        this.LCode = LCode;
    }

    public void setPrice(float price) {
        Price = price;
    }

    public void setFace_Value(float face_Value) {
        Face_Value = face_Value;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String Intro) {
        this.Intro = Intro;
    }

    public String getExpire_Time() {
        return Expire_Time;
    }

    public void setExpire_Time(String Expire_Time) {
        this.Expire_Time = Expire_Time;
    }

    public String getBind_Time() {
        return Bind_Time;
    }

    public void setBind_Time(String Bind_Time) {
        this.Bind_Time = Bind_Time;
    }

    public String getNext_Time() {
        return Next_Time;
    }

    public void setNext_Time(String Next_Time) {
        this.Next_Time = Next_Time;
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

    public String getState_Option_Text() {
        return State_Option_Text;
    }

    public void setState_Option_Text(String State_Option_Text) {
        this.State_Option_Text = State_Option_Text;
    }

    public String getState_Option_Color() {
        return State_Option_Color;
    }

    public void setState_Option_Color(String State_Option_Color) {
        this.State_Option_Color = State_Option_Color;
    }

    public String getLss_Name() {
        return Lss_Name;
    }

    public void setLss_Name(String Lss_Name) {
        this.Lss_Name = Lss_Name;
    }

    public String getLss_Mobile() {
        return Lss_Mobile;
    }

    public void setLss_Mobile(String Lss_Mobile) {
        this.Lss_Mobile = Lss_Mobile;
    }

    public String getLss_Address() {
        return Lss_Address;
    }

    public void setLss_Address(String Lss_Address) {
        this.Lss_Address = Lss_Address;
    }

    public String getFarmer_Name() {
        return Farmer_Name;
    }

    public void setFarmer_Name(String Farmer_Name) {
        this.Farmer_Name = Farmer_Name;
    }

    public String getFarmer_Mobile() {
        return Farmer_Mobile;
    }

    public void setFarmer_Mobile(String Farmer_Mobile) {
        this.Farmer_Mobile = Farmer_Mobile;
    }

    public String getFarmer_Address() {
        return Farmer_Address;
    }

    public void setFarmer_Address(String Farmer_Address) {
        this.Farmer_Address = Farmer_Address;
    }

    public String getSaler_Id() {
        return Saler_Id;
    }

    public void setSaler_Id(String Saler_Id) {
        this.Saler_Id = Saler_Id;
    }


    /**
     * Turns Price into text with Float.toString, parses that into a BigDecimal, strips trailing
     * zeros and prints without an exponent. So 9.90f gives "9.9" and 20.0f gives "20". 500.0f
     * gives "500", even though stripping alone would leave 5E+2.
     */
    public String getPriceFromat() {

        return (new BigDecimal("" + Price)).stripTrailingZeros().toPlainString();


    }


    /**
     * Uses the same steps as getPriceFromat, applied to Face_Value: 50.0f reads "50" and 0.5f
     * reads "0.5".
     */
    public String getFaceValueFormat() {
        return (new BigDecimal("" + Face_Value)).stripTrailingZeros().toPlainString();
    }
}
