package com.quavoro.qyngcom.ui.devoptions;

import java.io.Serializable;

/**
 * 类描述：开发调试用户（存放在 "DEV_DB" 中）
 * isTest is stored as 1/0; DevUsersActivity lists the rows of one value.
 */
public class DevUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String phoneNum;
    private String pwd;
    private boolean isTest;

    public DevUser() {
    }

    public DevUser(String name, String phoneNum, String pwd, boolean isTest) {
        this.name = name;
        this.phoneNum = phoneNum;
        this.pwd = pwd;
        this.isTest = isTest;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    /**
     * The row text of the user list.
     */
    @Override
    public String toString() {
        return name + "  " + phoneNum;
    }
}
