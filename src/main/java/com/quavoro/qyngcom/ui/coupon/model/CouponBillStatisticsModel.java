/*
 * Holds a user name, a company name, an int count, a float total and a tip string. The total is
 * read back as a trimmed display string.
 */
package com.quavoro.qyngcom.ui.coupon.model;

public class CouponBillStatisticsModel {

    private String UserName;
    private String CompanyName;
    private int Num;
    private float TotalPrice;
    private String Tip;

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    /**
     * 199.0f prints as "199.0" and is returned as "199". 199.9f has a non-zero fraction and comes
     * back as "199.9".
     */
    public String getTotalPrice() {
        String pricestr = String.format("%s",TotalPrice);

        if (pricestr.endsWith(".0") || pricestr.endsWith(".00")) {
            return pricestr.split("\\.")[0];
        } else {
            return pricestr;
        }
    }

    public void setTotalPrice(float totalPrice) {
        TotalPrice = totalPrice;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getTip() {
        return Tip;
    }

    public void setTip(String tip) {
        Tip = tip;
    }
}
