/*
 * Keeps products in their own xUtils table, inheriting every InventoryProductModel field and
 * adding cusDataId, which reads 0 until set.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "InventoryProductFilterModel")
public class InventoryProductFilterModel extends InventoryProductModel {
    
    private int cusDataId;
    
    public int getCusDataId() {
        return cusDataId;
    }
    
    public void setCusDataId(int cusDataId) {
        this.cusDataId = cusDataId;
    }
}
