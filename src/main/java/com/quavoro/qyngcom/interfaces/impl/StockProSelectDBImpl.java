/*
 * Holds the selected products for each customer, following the same pattern as the stock product
 * store. The customer id is read at construction, or left at 0 when nobody is logged in, and it is
 * used to stamp writes and to filter reads and deletes. StockOrderDBImpl relies on getProducts to
 * decide whether an order type counts as having an order without any scans.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.StockProSelectModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.interfaces.StockProSelectDBI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class StockProSelectDBImpl extends BaseDaoImpl implements StockProSelectDBI {
    private int cusDataId;
    public StockProSelectDBImpl(){
        CustomerModel customerModel = MApplication.getCircleUser();
        if (customerModel!=null){
            cusDataId = customerModel.getCustomerId();
        }
    }

    @Override
    public boolean syncProduct(List<StockProSelectModel> products) {
        try {
            if (products!=null){
                for (StockProSelectModel product:products){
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
    public List<StockProSelectModel> getProducts() {
        // The result is never null: a failed query leaves list null, the method returns the empty
        // products list, and callers' size checks treat that as no selection.
        List<StockProSelectModel> list = null;
        List<StockProSelectModel> products = new ArrayList<>();
        try {
            list = dbUtils.findAll(
                    Selector.from(StockProSelectModel.class)
                    .where("cusDataId", "=", cusDataId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (list!=null&&list.size()>0){
            products.addAll(list);
        }
        return products;
    }

    @Override
    public void cleanAllData() {
        try {
            dbUtils.delete(StockProSelectModel.class, WhereBuilder.b("cusDataId","=",cusDataId));
        }catch (DbException e){
            e.printStackTrace();
        }
    }
}
