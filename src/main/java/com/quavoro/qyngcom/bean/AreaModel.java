/*
 * Holds one region record with its code, parent code, names, creation data and child count. The
 * class is serializable, and xUtils can store it in the AreaModel table keyed by Id. Equality and
 * hashing use Code alone, so sets and maps treat two records with the same Code as one region,
 * whatever their Id or Name.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 自定义的地区model
 */
@Table(name = "AreaModel")
public class AreaModel implements Serializable {
    /**
     * Fixing the serialVersionUID keeps serialized instances readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 5752883746893859152L;
    public int ChildrenCount;
    public String Code;//地区编码
    public String CreateMan;//创建人
    public String CreateTime;//创建时间
    public String DelFlag;
    public String Fullname;//层级名称
    /**
     * xUtils uses this String field as the primary key of the AreaModel table.
     */
    @Id
    public String Id;
    @SelectModelTitle
    public String Name;//地区名称
    public String Parentcode;//父级编码

    private String detailAddress;

    public void setId(String id) {
        Id = id;
    }

    public String getId() {
        return Id;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getCode() {
        return Code;
    }

    public void setParentcode(String Parentcode) {
        this.Parentcode = Parentcode;
    }

    public String getParentcode() {
        return Parentcode;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public void setFullname(String Fullname) {
        this.Fullname = Fullname;
    }

    public String getFullname() {
        return Fullname;
    }

    public void setDelFlag(String DelFlag) {
        this.DelFlag = DelFlag;
    }

    public String getDelFlag() {
        return DelFlag;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateMan(String CreateMan) {
        this.CreateMan = CreateMan;
    }

    public String getCreateMan() {
        return CreateMan;
    }

    public int getChildrenCount() {
        return ChildrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        ChildrenCount = childrenCount;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    /**
     * 重写equals
     * 当 code 相同的时候返回 true
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // plain AreaModel.
        if (o == null || getClass() != o.getClass()) return false;

        AreaModel areaModel = (AreaModel) o;
        // If either Code is null the result is false, so two distinct instances without a Code
        // never match. For example, two records with Code "510100" are equal even when their Id
        // and Name differ.
        if (Code != null && areaModel.Code != null) {
            return Code.equals(areaModel.Code);
        } else {
            return false;
        }
    }

    /**
     * 直接返回当前 code 的  hash
     */
    @Override
    public int hashCode() {
        // The hash comes from Code only, which matches equals. A null Code hashes to 0.
        return Code == null ? 0 : Code.hashCode();
    }

    /**
     * Returns the digits of serialVersionUID as text. They are hard-coded here, so both values
     * must change together.
     */
    public static String getSerialversionuid() {
        return "5752883746893859152";
    }
}
