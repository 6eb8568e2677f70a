/*
 * Declares product data access on top of BaseDaoI: bulk-syncing a product list, and finding or
 * testing products by barcode.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.InventoryProductModel;

import java.util.List;

/**
 * 产品操作接口
 */
public interface TraceProductDBI extends BaseDaoI {


    boolean syncProduct(List<InventoryProductModel> product);

    boolean isNeedScan(String barCode);

    InventoryProductModel getProductByCode(String barCode);
}
