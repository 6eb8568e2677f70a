/*
 * Serializable list item for a bank entry whose identity is its Name alone. equals and hashCode
 * read only Name, so Pic, sortLetter and the isCheck flag never affect equality or hashing. As a
 * result, hash-based collections treat two entries with the same name as one, whatever their check
 * state.
 */
package com.quavoro.qyngcom.bean.crm;

import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;

public class BankAllModel implements Serializable {
    private static final long serialVersionUID = -4472570700923319386L;
    @SelectModelTitle
    private String Name;
    private String Pic;
    @SelectLetter
    private String sortLetter;
    private boolean isCheck;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPic() {
        return Pic;
    }

    public void setPic(String pic) {
        Pic = pic;
    }

    /**
     * 显示数据拼音的首字母^
     */
    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * True when MTextUtils.isEmpty reports the name as empty; no other field is consulted.
     */
    public boolean isNull() {
        return MTextUtils.isEmpty(getName());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        BankAllModel that = (BankAllModel) o;

        // Both names must be non-null. Two entries whose names are both null are unequal unless
        // they are the same object, which the identity check above catches.
        if (Name != null && that.getName() != null && Name.equals(that.getName())) {
            return true;
        }


        return false;

    }
    @Override
    public int hashCode() {
        // Hashes the name only, matching equals. A null name hashes to 0; since such entries equal
        // only themselves, sharing 0 breaks no rule.
        return Name == null ? 0 : Name.hashCode();
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
