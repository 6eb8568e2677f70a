/*
 * Local product store: read all, sync a list, clear, and look up one by a pId string.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.StockProModel;

import java.util.List;

public interface StockProDBI extends BaseDaoI {
    List<StockProModel> getProducts();

    boolean syncProduct(List<StockProModel> products);

    void cleanAllData();

    StockProModel searchProduct(String pId);
}
