/*
 * Keeps InventoryProductModel rows in the local database: lookup by ProCode, bulk save on sync,
 * list all and delete all.
 */
package com.quavoro.qyngcom.interfaces.impl;

import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.interfaces.VipProductListenerI;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

//会员商品 关库
public class VipProductsImpl extends BaseDaoImpl implements VipProductListenerI{

    /**
     * Holds the last lookup result. A failed query clears it and returns null.
     */
    private InventoryProductModel product;
    /**
     * Holds the last getAllDates result; a failed query sets it to null.
     */
    private List<InventoryProductModel> all;


    /**
     * 通过商品编码查询本地商品
     */
    @Override
    public InventoryProductModel findProductByCode(String productCode) {
        try {
            // Only the first row whose ProCode matches is returned, so with duplicate codes the
            // other rows are never seen here.
            product = dbUtils.findFirst(Selector.from(InventoryProductModel.class).where("ProCode", "=", productCode));
        } catch (DbException e) {
            e.printStackTrace();
            product = null;
        }
        return product;
    }

    /**
     * 同步商品
     */
    @Override
    public void syncProduct(List<InventoryProductModel> products) {

        try {
            // Rows are saved one at a time with no transaction; a DbException ends the loop,
            // keeping earlier rows and skipping the rest.
            for (int i = 0; i < products.size(); i++) {
                InventoryProductModel item = products.get(i);
                dbUtils.save(item);
            }

        } catch (DbException e) {
            e.printStackTrace();
        }


    }

    @Override
    public List<InventoryProductModel> getAllDates() {

        try {
            all = dbUtils.findAll(Selector.from(InventoryProductModel.class));
        } catch (DbException e) {
            e.printStackTrace();
            all = null;
        }
        return all;


    }

    @Override
    public void deleteAlldates( ) {
     List<InventoryProductModel> findAll=null;
        try {
            // Rows are loaded, then deleted one by one; a failed delete is logged and the loop
            // moves on, leaving that row. A failed load or empty table deletes nothing.
            findAll = dbUtils.findAll(Selector.from(InventoryProductModel.class));
        } catch (DbException e) {
            e.printStackTrace();
        }
        if(findAll!=null&&findAll.size()!=0){
            for (int i = 0; i <findAll.size() ; i++) {
                try {
                    dbUtils.delete(findAll.get(i));
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }

        

    }


}
