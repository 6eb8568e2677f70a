/*
 * Describes one product as a serializable bean saved by xUtils in the InventoryProductModel table,
 * with most fields mapped to a column of the same name. Identity rests solely on the String Id:
 * equals and hashCode both read only Id, so two instances with the same Id count as the same
 * product however much their other fields differ.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "InventoryProductModel")
public class InventoryProductModel implements Serializable {
    @Id
    @NoAutoIncrement
    @SelectModelId
    private String Id;
    //商品名称
    @SelectModelTitle
    @Column(column = "ProName")
    private String ProName;
    //英文商品名称
    @Column(column = "ProNameEn")
    private String ProNameEn;
    //商品编码
    @Column(column = "ProCode")
    private String ProCode;
    //分类
    @Column(column = "ProCategory")
    private String ProCategory;
    //规格
    @Column(column = "ProSpecifications")
    private String ProSpecifications;
    //剂型
    @Column(column = "Formulation")
    private String Formulation;
    //单位编码
    @Column(column = "ProUnit")
    private String ProUnit;
    //单位名称
    @Column(column = "UnitName")
    private String UnitName;
    //商品描述
    @Column(column = "ProShow")
    private String ProShow;
    //商品图
    @Column(column = "ProPicid")
    private String ProPicid;
    //商品价格
    private double ProPrice;
    //是否扫码
    @Column(column = "NeedScan")
    private int NeedScan;
    /**
     * Time is stored as text in the Time column, and nothing here parses or checks its format.
     */
    @Column(column = "Time")
    private String Time;

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public String getProNameEn() {
        return ProNameEn;
    }

    public void setProNameEn(String proNameEn) {
        ProNameEn = proNameEn;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    public String getProCategory() {
        return ProCategory;
    }

    public void setProCategory(String proCategory) {
        ProCategory = proCategory;
    }

    public String getProSpecifications() {
        return ProSpecifications;
    }

    public void setProSpecifications(String proSpecifications) {
        ProSpecifications = proSpecifications;
    }

    public String getFormulation() {
        return Formulation;
    }

    public void setFormulation(String formulation) {
        Formulation = formulation;
    }

    public String getProUnit() {
        return ProUnit;
    }

    public void setProUnit(String proUnit) {
        ProUnit = proUnit;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public String getProShow() {
        return ProShow;
    }

    public void setProShow(String proShow) {
        ProShow = proShow;
    }

    public String getProPicid() {
        return ProPicid;
    }

    public void setProPicid(String proPicid) {
        ProPicid = proPicid;
    }

    public double getProPrice() {
        return ProPrice;
    }

    public void setProPrice(double proPrice) {
        ProPrice = proPrice;
    }

    public int getNeedScan() {
        return NeedScan;
    }

    public void setNeedScan(int needScan) {
        NeedScan = needScan;
    }

    /**
     * Compares only Id. getClass() is used instead of instanceof, so an
     * InventoryProductFilterModel never equals an InventoryProductModel, even with the same Id,
     * and two null Ids compare equal. For example, products with Id "P1" and names "A" and "B" are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InventoryProductModel that = (InventoryProductModel) o;
        return Id != null ? Id.equals(that.Id) : that.Id == null;
    }

    /**
     * Matches equals by hashing only Id, with 0 for a null Id, so equal products land in the same
     * bucket of a HashSet or HashMap. Changing Id while the object sits in such a collection makes
     * it unfindable there.
     */
    @Override
    public int hashCode() {
        return Id != null ? Id.hashCode() : 0;
    }
}
