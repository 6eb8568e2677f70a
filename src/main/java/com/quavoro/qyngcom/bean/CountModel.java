/*
 * Carries two int counters with plain accessors and no logic; both read 0 until set, and nothing
 * ties one to the other.
 */
package com.quavoro.qyngcom.bean;

public class CountModel {

    private int Signedcount;//已签到

    public int getSignedcount() {
        return Signedcount;
    }

    public void setSignedcount(int signedcount) {
        Signedcount = signedcount;
    }

    public int getAlloCount() {
        return AlloCount;
    }

    public void setAlloCount(int alloCount) {
        AlloCount = alloCount;
    }

    private int AlloCount;//分配总数
}
