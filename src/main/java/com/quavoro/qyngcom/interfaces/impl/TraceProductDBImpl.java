/*
 * Caches the trace product catalogue with no per-customer scoping and answers lookups by product
 * code. syncProduct replaces the whole table, getProductByCode returns the first row with the
 * given code, and isNeedScan reduces that row to a flag.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.interfaces.TraceProductDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class TraceProductDBImpl extends BaseDaoImpl implements TraceProductDBI {

    @Override
    public InventoryProductModel getProductByCode(String productCode) {
        try {
            return dbUtils.findFirst(
                    Selector.from(InventoryProductModel.class)
                            .where("ProCode", "=", productCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean syncProduct(List<InventoryProductModel> products) {
        try {
            // All rows are removed in a separate call before the save; if saveAll then throws, the
            // method returns false with the table already cleared.
            dbUtils.deleteAll(InventoryProductModel.class);
            dbUtils.saveAll(products);
            return true;
        } catch (DbException e) {
            e.printStackTrace();

        }
        return false;

    }

    @Override
    public boolean isNeedScan(String code) {
        boolean isNeedScan = false;
        try {
            InventoryProductModel product = dbUtils.findFirst(
                    Selector.from(InventoryProductModel.class)
                            .where("ProCode", "=", code));
            // Only a stored flag of exactly 1 means scanning is required; an unknown code, any
            // other value or a DbException gives false.
            if (product != null && product.getNeedScan() == 1) {
                isNeedScan = true;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return isNeedScan;
    }


}
