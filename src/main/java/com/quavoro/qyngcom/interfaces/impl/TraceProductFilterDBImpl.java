/*
 * Stores a per-customer product list used for name searches. The customer id is read once at
 * construction, or left at 0 when no customer is logged in, and every query and every replacement
 * done by syncProduct filters on it. Searches can match a substring or the exact value of ProName,
 * and syncProduct replaces the customer's rows with a new batch.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryProductFilterModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.TraceProductFilterDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;
import java.util.UUID;

public class TraceProductFilterDBImpl extends BaseDaoImpl implements TraceProductFilterDBI {
    private int cusDataId;
    public TraceProductFilterDBImpl(){
        CustomerModel customerModel = MApplication.getCircleUser();
        if (customerModel!=null){
            cusDataId = customerModel.getCustomerId();
        }
    }
    @Override
    public List<InventoryProductFilterModel> getProductByNameLike(String searchKey) {
        List<InventoryProductFilterModel> products = null;
        try {
            // The key is wrapped in % wildcards to match substrings, so "ab" finds both "cab" and
            // "abc"; a % or _ inside the key also acts as a wildcard, and a null key is
            // concatenated as the text "null".
            products = dbUtils.findAll(
                    Selector.from(InventoryProductFilterModel.class)
                            .where("cusDataId","=",cusDataId)
                            .and("ProName", "LIKE", "%" + searchKey + "%"));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return products;
    }

    @Override
    public List<InventoryProductFilterModel> getProductByName(String name) {
        List<InventoryProductFilterModel> products = null;
        try {
            products = dbUtils.findAll(
                    Selector.from(InventoryProductFilterModel.class)
                            .where("cusDataId","=",cusDataId)
                            .and("ProName", "=", name));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return products;
    }

    @Override
    public boolean syncProduct(List<InventoryProductFilterModel> products) {
        try {
            // Only this customer's rows are cleared, so other customers' cached products survive
            // the sync.
            dbUtils.delete(InventoryProductFilterModel.class,WhereBuilder.b("cusDataId","=",cusDataId) );
            if (products!=null){
                for (InventoryProductFilterModel model:products){
                    model.setCusDataId(cusDataId);
                    // A fresh random id for each row makes saveOrUpdateAll insert every row as new
                    // instead of matching an earlier id.
                    model.setId(UUID.randomUUID().toString());
                }
            }
            dbUtils.saveOrUpdateAll(products);
            return true;
        } catch (DbException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public List<InventoryProductFilterModel> getProducts() {
        try {
            return dbUtils.findAll(Selector.from(InventoryProductFilterModel.class).where("cusDataId","=",cusDataId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}
