/*
 * Serializable entry for one Lss record: id, name, mobile, address and a ticket count, all kept as
 * plain fields with matching accessors and no derived values.
 */
package com.quavoro.qyngcom.ui.coupon.model;

import java.io.Serializable;

public class CouponManagerModel implements Serializable{

    private int Lss_Id;
    private String Lss_Name;
    private String Lss_Mobile;
    private String Lss_Address;
    /**
     * Stored as given; nothing here ties it to an actual list of tickets.
     */
    private int Ticket_Count;

    public int getLss_Id() {
        return Lss_Id;
    }

    public void setLss_Id(int lss_id) {
        this.Lss_Id = lss_id;
    }

    public String getLss_Name() {
        return Lss_Name;
    }

    public void setLss_Name(String lss_name) {
        this.Lss_Name = lss_name;
    }

    public String getLss_Mobile() {
        return Lss_Mobile;
    }

    public void setLss_Mobile(String lss_mobile) {
        this.Lss_Mobile = lss_mobile;
    }

    public String getLss_Address() {
        return Lss_Address;
    }

    public void setLss_Address(String lss_address) {
        this.Lss_Address = lss_address;
    }

    public int getTicket_Count() {
        return Ticket_Count;
    }

    public void setTicket_Count(int ticket_count) {
        this.Ticket_Count = ticket_count;
    }
}
