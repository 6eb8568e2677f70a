/*
 * Describes one product by name, pinyin name, type code and type name, plus a checked flag and a
 * sort letter. It is a serializable bean whose isSame compares products by name alone.
 */
package com.quavoro.qyngcom.bean.crm;

import java.io.Serializable;

/**
 * 客户产品实体类
 */

public class CustomerProductModel implements Serializable {

    private static final long serialVersionUID = -6489202991263637085L;
    /**
     * 产品名称
     */
    private String Pro_Name;
    /**
     * 产品名称拼音
     */
    private String Pro_Name_Py;
    /**
     * 产品类型编码
     */
    private int Pro_Type;
    /**
     * 产品类型名称
     */
    private String Pro_Type_Name;

    /**
     * The checked flag and sort letter have no effect on isSame, so toggling them never makes two
     * products differ.
     */
    private boolean isChecked;

    private String sortLetter;

    public String getPro_Name() {
        return Pro_Name;
    }

    public void setPro_Name(String pro_Name) {
        Pro_Name = pro_Name;
    }

    public String getPro_Name_Py() {
        return Pro_Name_Py;
    }

    public void setPro_Name_Py(String pro_Name_Py) {
        Pro_Name_Py = pro_Name_Py;
    }

    public int getPro_Type() {
        return Pro_Type;
    }

    public void setPro_Type(int pro_Type) {
        Pro_Type = pro_Type;
    }

    public String getPro_Type_Name() {
        return Pro_Type_Name;
    }

    public void setPro_Type_Name(String pro_Type_Name) {
        Pro_Type_Name = pro_Type_Name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    /**
     * Returns false when Pro_Name differs, otherwise false when Pro_Name_Py differs, otherwise
     * true. Pro_Type and Pro_Type_Name are never compared. Both names on this side must be
     * non-null, because equals is called on them.
     */
    public boolean isSame(CustomerProductModel model) {
        boolean flag = true;
        if(!getPro_Name().equals(model.getPro_Name())){
            flag = false;
            return flag;
        }
        if (!getPro_Name_Py().equals(model.getPro_Name_Py())) {
            flag = false;
            return flag;
        }
        return flag;
    }
}
