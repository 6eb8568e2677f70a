/*
 * Bundles one FarmerAuthModel with a list of FarmerCollectInfoReplyModel rows; both start null
 * until set, and setList keeps the caller's list rather than a copy.
 */
package com.quavoro.qyngcom.bean;

import java.util.List;

public class FarmerCollecViewModel {
    private FarmerAuthModel Authority;
    private List<FarmerCollectInfoReplyModel> List;

    public FarmerAuthModel getAuthority() {
        return Authority;
    }

    public void setAuthority(FarmerAuthModel authority) {
        this.Authority = authority;
    }

    public java.util.List<FarmerCollectInfoReplyModel> getList() {
        return List;
    }

    public void setList(java.util.List<FarmerCollectInfoReplyModel> list) {
        this.List = list;
    }
}
