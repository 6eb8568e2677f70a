/*
 * Serializable bank entry for a new customer: five strings that start null, plus isSame for
 * comparing two entries.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;

public class CustomerBankAddModel implements Serializable {
    private static final long serialVersionUID = -5854669447636607215L;
    private String Open_Bank;
    private String Bank_Account;
    private String Account_Name;
    private String Bank_Name;
    private String Remark;


    public String getOpen_Bank() {
        return Open_Bank;
    }

    public void setOpen_Bank(String open_Bank) {
        Open_Bank = open_Bank;
    }

    public String getBank_Account() {
        return Bank_Account;
    }

    public void setBank_Account(String bank_Account) {
        Bank_Account = bank_Account;
    }

    public String getAccount_Name() {
        return Account_Name;
    }

    public void setAccount_Name(String account_Name) {
        Account_Name = account_Name;
    }

    public String getBank_Name() {
        return Bank_Name;
    }

    public void setBank_Name(String bank_Name) {
        Bank_Name = bank_Name;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Compares all five fields with String.equals, so a difference in Remark alone makes two
     * entries differ. Every field on this object and model itself must be non-null, or the call
     * throws NullPointerException. A null field on model's side only yields false.
     */
    public boolean isSame(CustomerBankAddModel model) {
        return getAccount_Name().equals(model.getAccount_Name())
                && getBank_Account().equals(model.getBank_Account())
                && getBank_Name().equals(model.getBank_Name())
                && getOpen_Bank().equals(model.getOpen_Bank())
                && getRemark().equals(model.getRemark());
    }
}
