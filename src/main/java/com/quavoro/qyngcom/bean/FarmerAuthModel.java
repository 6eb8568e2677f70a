/*
 * Holds a record Id and six int flags in Self and Other pairs for Add, Edit and Del; each starts
 * at 0 and no method reads them together.
 */
package com.quavoro.qyngcom.bean;

import java.io.Serializable;

public class FarmerAuthModel implements Serializable {
    /**
     * getSerialVersionUID returns this same number as a String literal, so changing one means
     * changing the other by hand.
     */
    private static final long serialVersionUID = 3151379792747074373L;
    String Id;
    int AddSelf;
    int EditSelf;
    int DelSelf;
    int AddOther;
    int EditOther;
    int DelOther;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public int getAddSelf() {
        return AddSelf;
    }

    public void setAddSelf(int addSelf) {
        this.AddSelf = addSelf;
    }

    public int getEditSelf() {
        return EditSelf;
    }

    public void setEditSelf(int editSelf) {
        this.EditSelf = editSelf;
    }

    public int getDelSelf() {
        return DelSelf;
    }

    public void setDelSelf(int delSelf) {
        this.DelSelf = delSelf;
    }

    public int getAddOther() {
        return AddOther;
    }

    public void setAddOther(int addOther) {
        this.AddOther = addOther;
    }

    public int getEditOther() {
        return EditOther;
    }

    public void setEditOther(int editOther) {
        this.EditOther = editOther;
    }

    public int getDelOther() {
        return DelOther;
    }

    public void setDelOther(int delOther) {
        this.DelOther = delOther;
    }

    /**
     * Static and separate from the long field; it does not read serialVersionUID.
     */
    public static String getSerialVersionUID() {
        return "3151379792747074373";
    }
}
