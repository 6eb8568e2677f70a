/*
 * Mutable holder of five string fields for a bank record; each starts null, and its getter returns
 * it unchanged. Unlike CustomerBankAddModel, it is not Serializable, it carries Pic_Id where that
 * class carries Remark, and it has no comparison method.
 */
package com.quavoro.qyngcom.bean.crm;

public class BankModel{

    private String Open_Bank;
    private String Bank_Account;
    private String Account_Name;
    private String Bank_Name;
    private String Pic_Id;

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

    public String getPic_Id() {
        return Pic_Id;
    }

    public void setPic_Id(String pic_Id) {
        Pic_Id = pic_Id;
    }
}
