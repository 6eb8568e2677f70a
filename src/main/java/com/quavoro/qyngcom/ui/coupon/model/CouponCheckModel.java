/*
 * Carries the result of a code check: the code, flags for detail, operation and ticket-info
 * display, a tip, and the matched CouponModel. isError looks only at Code, not at the flags or the
 * Ticket.
 */
package com.quavoro.qyngcom.ui.coupon.model;

import android.text.TextUtils;

/***
 *@Description:校验券码的防伪码
 */
public class CouponCheckModel {

    private String Code;
    private boolean DetailEnable;
    private String Tip;
    private boolean CanOp;
    private boolean ShowTicketInfo;
    /**
     * Null until set. ShowTicketInfo is a separate flag and is not tied to whether this field is
     * filled.
     */
    private CouponModel Ticket;

    public boolean isCanOp() {
        return CanOp;
    }

    public void setCanOp(boolean canOp) {
        this.CanOp = canOp;
    }

    public boolean isShowTicketInfo() {
        return ShowTicketInfo;
    }

    public void setShowTicketInfo(boolean showTicketInfo) {
        ShowTicketInfo = showTicketInfo;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        this.Tip = tip;
    }

    public CouponModel getTicket() {
        return Ticket;
    }

    public void setTicket(CouponModel ticket) {
        this.Ticket = ticket;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public boolean isDetailEnable() {
        return DetailEnable;
    }

    // 空码或以"1"开头的码视为错误
    public boolean isError(){
        // TextUtils.isEmpty treats null and "" alike, so both give true. "0123" passes both checks
        // and gives false, while "1abc" gives true.
        if (!TextUtils.isEmpty(Code)){
            if (Code.startsWith("1")){
                return true;
            }else {
                return false;
            }
        }else {
            return true;
        }

    }

    public void setDetailEnable(boolean DetailEnable) {
        this.DetailEnable = DetailEnable;
    }
}
