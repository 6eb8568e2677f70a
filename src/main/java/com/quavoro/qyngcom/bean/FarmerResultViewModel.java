/*
 * Bundles a list of FarmerBaseInfoModel rows with two counts and a FarmerAuthModel; nothing is
 * computed, so the counts need not match the list size.
 */
package com.quavoro.qyngcom.bean;

import java.util.List;

public class FarmerResultViewModel {
    /**
     * TotalCount and ContainCount are Strings, so numeric use needs a parse that throws on empty
     * or non-numeric text.
     */
    private String TotalCount;
    private String ContainCount;
    private List<FarmerBaseInfoModel> List;
    private FarmerAuthModel Authority;

    public String getTotalCount() {
        return TotalCount;
    }

    public void setTotalCount(String totalCount) {
        this.TotalCount = totalCount;
    }

    public String getContainCount() {
        return ContainCount;
    }

    public void setContainCount(String containCount) {
        this.ContainCount = containCount;
    }

    public java.util.List<FarmerBaseInfoModel> getList() {
        return List;
    }

    public void setList(java.util.List<FarmerBaseInfoModel> list) {
        this.List = list;
    }

    public FarmerAuthModel getAuthority() {
        return Authority;
    }

    public void setAuthority(FarmerAuthModel authority) {
        this.Authority = authority;
    }
}
