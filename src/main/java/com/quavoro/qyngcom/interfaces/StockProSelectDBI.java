/*
 * Local store of selectable stock products: read all, sync a list, clear all.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.StockProSelectModel;

import java.util.List;

public interface StockProSelectDBI extends BaseDaoI {
    List<StockProSelectModel> getProducts();

    boolean syncProduct(List<StockProSelectModel> products);

    void cleanAllData();
}
