/*
 * Holds four integer counts: sale, refund, allocation and in-store. Each is read and written
 * through a plain getter and setter with no checks, and a count that is never set reads as 0, the
 * int default.
 */
package com.quavoro.qyngcom.bean;

/**
 * 代办数量
 */

public class WaitForNumModel {
    /**
     * The fields are package-private and start with a capital letter, so code that reads fields by
     * name sees SaleNum and not saleNum.
     */
    int SaleNum;
    int RefundNum;
    int AllocationNum;
    int InStoreNum;

    public int getSaleNum() {
        return SaleNum;
    }

    public void setSaleNum(int saleNum) {
        SaleNum = saleNum;
    }

    public int getRefundNum() {
        return RefundNum;
    }

    public void setRefundNum(int refundNum) {
        RefundNum = refundNum;
    }

    public int getAllocationNum() {
        return AllocationNum;
    }

    public void setAllocationNum(int allocationNum) {
        AllocationNum = allocationNum;
    }

    public int getInStoreNum() {
        return InStoreNum;
    }

    public void setInStoreNum(int inStoreNum) {
        InStoreNum = inStoreNum;
    }
}
