/*
 * Holds one product's stock record within a store as a serializable xUtils bean in the
 * InventoryStoreProductModel table, with a list of InventoryStoreProductDetailModel rows under it.
 * Quantities are doubles, so fractional amounts are kept as given. Every method reads or writes
 * one field, and none derives or checks a value.
 */
package com.quavoro.qyngcom.bean;

import com.quavoro.qyngcom.utils.annotation.SelectModelId;
import com.quavoro.qyngcom.utils.annotation.SelectModelSubtitle;
import com.quavoro.qyngcom.utils.annotation.SelectModelTitle;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "InventoryStoreProductModel")
public class InventoryStoreProductModel implements Serializable {

    @Id
    @NoAutoIncrement
    @SelectModelId
    private int Id;
    //仓库编码(Id)
    private int StoreId;
    //仓库名称
    @SelectModelTitle
    private String StoreName;
    //创建人名称
    private String CreateManName;
    //商品数量
    @SelectModelSubtitle
    private double Num;
    //修改商品数量
    private double ModifyNum;
    /**
     * ScanNum and RealNum sit beside Num and ModifyNum, with no rule here tying the four together;
     * each setter stores its value alone, so callers must keep them consistent.
     */
    private double ScanNum;
    private double RealNum;
    //商品编码
    private String ProCode;
    //商品名称
    private String ProductName;
    /**
     * PageIndex is held as text, not as a number, and nothing here parses it.
     */
    private String PageIndex;
    //商品规格
    private String ProSpecifications;

    /**
     * ModifyTime is kept as a String in whatever format the caller gives.
     */
    private String ModifyTime;

    /**
     * The getter returns this same list, so changes made through it affect the record; it is null
     * until setStoreProductDetailList is called.
     */
    private List<InventoryStoreProductDetailModel> StoreProductDetailList;

    /**
     * updateTime is a primitive long, unlike the boxed Long in InventoryPrevSaleOrderModel, so it
     * reads 0 rather than null when never set.
     */
    private long updateTime;
    private int cusDataId;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int storeId) {
        StoreId = storeId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getCreateManName() {
        return CreateManName;
    }

    public void setCreateManName(String createManName) {
        CreateManName = createManName;
    }

    public double getNum() {
        return Num;
    }

    public void setNum(double num) {
        Num = num;
    }

    public double getModifyNum() {
        return ModifyNum;
    }

    public void setModifyNum(double modifyNum) {
        ModifyNum = modifyNum;
    }

    public double getScanNum() {
        return ScanNum;
    }

    public void setScanNum(double scanNum) {
        ScanNum = scanNum;
    }

    public double getRealNum() {
        return RealNum;
    }

    public void setRealNum(double realNum) {
        RealNum = realNum;
    }

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String name) {
        ProductName = name;
    }

    public String getProSpecifications() {
        return ProSpecifications;
    }

    public void setProSpecifications(String proSpecifications) {
        ProSpecifications = proSpecifications;
    }

    public String getModifyTime() {
        return ModifyTime;
    }

    public void setModifyTime(String modifyTime) {
        ModifyTime = modifyTime;
    }

    public List<InventoryStoreProductDetailModel> getStoreProductDetailList() {
        return StoreProductDetailList;
    }

    public void setStoreProductDetailList(List<InventoryStoreProductDetailModel> storeProductDetailList) {
        StoreProductDetailList = storeProductDetailList;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCusDataId() {
        return cusDataId;
    }

    public void setCusDataId(int cusDataId) {
        this.cusDataId = cusDataId;
    }

    public String getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(String pageIndex) {
        PageIndex = pageIndex;
    }
}
