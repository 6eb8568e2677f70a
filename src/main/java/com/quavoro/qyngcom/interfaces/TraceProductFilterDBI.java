/*
 * Declares storage for filter products: sync a list, read them all, and find them by exact name or
 * by a like-match on text.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.InventoryProductFilterModel;

import java.util.List;

public interface TraceProductFilterDBI {


    boolean syncProduct(List<InventoryProductFilterModel> models);

    List<InventoryProductFilterModel> getProducts();

    List<InventoryProductFilterModel> getProductByName(String productName);

    List<InventoryProductFilterModel> getProductByNameLike(String text);
}
