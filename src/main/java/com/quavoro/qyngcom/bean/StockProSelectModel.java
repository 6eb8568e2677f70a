/*
 * Same fields and annotations as StockProModel, but mapped to its own table StockProSelectModel,
 * so rows saved here are kept apart from that table. Name, specification, code and checked flag
 * are columns and id is the key. cusDataId and sortLetter carry no @Column.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "StockProSelectModel")
public class StockProSelectModel implements Serializable {
    private static final long serialVersionUID = -6794939547679694861L;
    /**
     * 客户的ID
     */
    private int cusDataId;

    public int getCusDataId() {
        return cusDataId;
    }

    public void setCusDataId(int cusDataId) {
        this.cusDataId = cusDataId;
    }

    @Column(column = "id")
    @Id
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Column(column = "ProName")
    private String ProName;

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public String getProSpec() {
        return ProSpec;
    }

    public void setProSpec(String proSpec) {
        ProSpec = proSpec;
    }

    @Column(column = "ProSpec")
    private String ProSpec;


    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    @Column(column = "ProCode")
    private String ProCode;


    private String sortLetter;

    public String getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * The checked flag is stored as a column, so the selection is saved with each row.
     */
    @Column(column = "isChecked")
    private boolean isChecked;

    /**
     * Static accessor returning the serialization id as a long.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
