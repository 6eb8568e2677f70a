/*
 * Serializable pair of a name and an approval number, both strings that stay null until set.
 */
package com.quavoro.qyngcom.model.entity;

import java.io.Serializable;

public class RelateApproveModel implements Serializable {

    private String Name;
    private String ApproveNo;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getApproveNo() {
        return ApproveNo;
    }

    public void setApproveNo(String ApproveNo) {
        this.ApproveNo = ApproveNo;
    }
}
