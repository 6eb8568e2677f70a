package com.quavoro.qyngcom.bean.crm;

import com.quavoro.qyngcom.utils.annotation.SelectLetter;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;

import java.io.Serializable;

/**
 * 经销产品选择model: a product name with its pinyin letter for the letter side bar. Equality and
 * hash code depend only on the name, so a selection passed through an Intent is still found among
 * the choices.
 */
public class ProChooseModel implements Serializable {
    @SelectModelTitle
    private String proName;
    @SelectLetter
    private String sortLetter;

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ProChooseModel that = (ProChooseModel) o;
        return proName != null && proName.equals(that.proName);
    }

    @Override
    public int hashCode() {
        return proName == null ? 0 : proName.hashCode();
    }
}
