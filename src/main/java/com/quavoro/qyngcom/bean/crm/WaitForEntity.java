/*
 * Holds one int count, public and also exposed through a getter and setter.
 */
package com.quavoro.qyngcom.bean.crm;

/**
 * 待审批的数量
 */

public class WaitForEntity {
    public int waitForNum;

    public int getWaitForNum() {
        return waitForNum;
    }

    public void setWaitForNum(int waitForNum) {
        this.waitForNum = waitForNum;
    }
}
