/*
 * Row of a local database table, declared through xUtils annotations, that records one scanned bar
 * code against its order, its upload state and its exception kind. Two rows count as equal when
 * both carry the same non-null bar code, and hashCode follows the same key, so a HashSet keeps one
 * row per bar code.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "InventoryVipLogModel")
public class InventoryVipLogModel implements Serializable {
    /**
     * Primary key column of the InventoryVipLogModel table, marked with the xUtils Id annotation.
     */
    @Id
    private int Id;
    private String Guid;//唯一性值
    private String OrderNumber;//关联订单号
    private String BarCodeNumber;//唯一条码值
    private String Proname;//货品名称
    private String Specifications;//规格
    private String SpecificationsTime;//规格时长
    private int SuccessState; //上传状态
    private String Resume;//备注
    private String OrderType;//关联订单单据类型

    private int ExceptionType;//异常状态（1=数据未上传 2=时效过期）

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getOrderNumber() {
        return OrderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        OrderNumber = orderNumber;
    }

    public String getBarCodeNumber() {
        return BarCodeNumber;
    }

    public void setBarCodeNumber(String barCodeNumber) {
        BarCodeNumber = barCodeNumber;
    }

    public String getProname() {
        return Proname;
    }

    public void setProname(String proname) {
        Proname = proname;
    }

    public String getSpecifications() {
        return Specifications;
    }

    public void setSpecifications(String specifications) {
        Specifications = specifications;
    }

    public String getSpecificationsTime() {
        return SpecificationsTime;
    }

    public void setSpecificationsTime(String specificationsTime) {
        SpecificationsTime = specificationsTime;
    }

    public int getSuccessState() {
        return SuccessState;
    }

    public void setSuccessState(int successState) {
        SuccessState = successState;
    }

    public String getResume() {
        return Resume;
    }

    public void setResume(String resume) {
        Resume = resume;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public int getExceptionType() {
        return ExceptionType;
    }

    public void setExceptionType(int exceptionType) {
        ExceptionType = exceptionType;
    }

    @Override
    public boolean equals(Object o) {
        // Equality keys on the bar code alone, so two rows with the same BarCodeNumber are equal
        // even when Id, OrderNumber or SuccessState differ. When this bar code is null or the
        // codes differ, the call falls through to Object identity, so two rows with null bar codes
        // are equal only if they are the same instance.
        if (o != null && o.getClass().equals(getClass())) {
            InventoryVipLogModel model = (InventoryVipLogModel) o;
            if (getBarCodeNumber() != null && getBarCodeNumber().equals(model.getBarCodeNumber())) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: rows with equal bar codes share a hash, and a row without a bar code
        // uses its identity hash, so in a hash set it only ever matches itself.
        return getBarCodeNumber() != null ? getBarCodeNumber().hashCode() : super.hashCode();
    }
}
