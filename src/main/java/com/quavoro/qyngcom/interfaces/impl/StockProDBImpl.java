/*
 * Stores the stock product list for each customer. The constructor reads the current customer's id
 * once; every write stamps that id on the rows, and every read and delete filters on it. If no
 * customer is logged in when the object is built, cusDataId stays at its default of 0, and all
 * calls then work on rows stamped 0. An instance therefore keeps the customer it saw when it was
 * constructed.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.StockProModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.StockProDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class StockProDBImpl extends BaseDaoImpl implements StockProDBI {
    private int cusDataId;
    public StockProDBImpl(){
        CustomerModel customerModel = MApplication.getCircleUser();
        if (customerModel!=null){
            cusDataId = customerModel.getCustomerId();
        }
    }

    @Override
    public boolean syncProduct(List<StockProModel> products) {
        try {
            if (products!=null){
                for (StockProModel product:products){
                    // Stamping the rows before saveOrUpdateAll is what lets getProducts find them
                    // and cleanAllData remove them.
                    product.setCusDataId(cusDataId);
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
    public List<StockProModel> getProducts() {
        // Returns a new list that is empty rather than null when nothing matches or the query
        // fails, so callers can iterate over it without a null check.
        List<StockProModel> products = new ArrayList<>();
        try {
            List<StockProModel> list = dbUtils.findAll(
                    Selector.from(StockProModel.class)
                    .where("cusDataId", "=", cusDataId));
            if (list!=null&&list.size()>0){
                products.clear();
                products.addAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return products;
    }

    @Override
    public StockProModel searchProduct(String proCode) {
        StockProModel product = null;
        try {
            product = dbUtils.findFirst(
                    Selector.from(StockProModel.class)
                            .where("ProCode", "=", proCode)
                            .and("cusDataId", "=", cusDataId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return product;
    }

    @Override
    public void cleanAllData() {
        try {
            dbUtils.delete(StockProModel.class, WhereBuilder.b("cusDataId","=",cusDataId));
        }catch (DbException e){
            e.printStackTrace();
        }
    }
}
