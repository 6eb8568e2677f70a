/*
 * Holds one serializable customer bank account: the opening bank, account number, account name and
 * the id of a card picture. The getters and setters store and return values unchanged, with no
 * checks, so any field can be null.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

/**
 * 客户银行账户的model
 */

public class CircleBankModel implements Serializable {
    String OpenBank;//开户行
    String BankAccount;//银行账号
    String AccountName;//账户名称
    String PicId;//银行卡图片Id

    public String getOpenBank() {
        return OpenBank;
    }

    public void setOpenBank(String openBank) {
        OpenBank = openBank;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getAccountName() {
        return AccountName;
    }

    public void setAccountName(String accountName) {
        AccountName = accountName;
    }

    public String getPicId() {
        return PicId;
    }

    public void setPicId(String picId) {
        PicId = picId;
    }
}
