/*
 * Declares a product store on BaseDaoI. It syncs a product list (which may throw DbException),
 * finds a product by code, clears all rows and reads them all back.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public interface VipProductListenerI extends BaseDaoI {

    /**
     * 保存数据
     */
    void syncProduct(List<InventoryProductModel> list) throws DbException;


    /**
     * 根据商品编码查找数据
     */
    InventoryProductModel findProductByCode(String productCode);

    /**
     *清空数据
     */
    void deleteAlldates();

    /**
     *获取数据
     */
    List<InventoryProductModel> getAllDates();
}
