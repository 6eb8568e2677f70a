/*
 * Holds one line of warehouse product detail as a serializable bean that xUtils stores in its own
 * table. StoreId and ProCode tie the line to a store and a product code, and the line also carries
 * a LogisticsCode and a CreateTime. Every method reads or writes exactly one field.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "InventoryStoreProductDetailModel")
public class InventoryStoreProductDetailModel implements Serializable {

    @Id
    private int Id;
    //仓库编码(Id)
    private int StoreId;
    //商品规格编码
    private String ProCode;
    //商品名称
    private String ProName;
    //商品规格
    private String ProSpecifications;
    //物流码
    private String LogisticsCode;
    //创建时间
    private String CreateTime;
    /**
     * storeProId has no annotation or comment of its own; as an int, it reads 0 until
     * setStoreProId is called.
     */
    private int storeProId;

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

    public String getProCode() {
        return ProCode;
    }

    public void setProCode(String proCode) {
        ProCode = proCode;
    }

    public String getProName() {
        return ProName;
    }

    public void setProName(String proName) {
        ProName = proName;
    }

    public String getProSpecifications() {
        return ProSpecifications;
    }

    public void setProSpecifications(String proSpecifications) {
        ProSpecifications = proSpecifications;
    }

    public String getLogisticsCode() {
        return LogisticsCode;
    }

    public void setLogisticsCode(String logisticsCode) {
        LogisticsCode = logisticsCode;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getStoreProId() {
        return storeProId;
    }

    public void setStoreProId(int storeProId) {
        this.storeProId = storeProId;
    }
}
