/*
 * Handles stock orders with raw SQL that joins InventoryPrevSaleOrderModel headers with scan rows
 * or detail rows. checkBarCode rejects codes of the wrong type and codes already scanned into any
 * order of the same order type. The count and list methods cover orders that have at least one
 * detail row with ScanQuantity above zero for the inherited cusDataId. When no such order exists
 * but StockProSelectDBImpl holds selected products for the current customer, both methods treat
 * the type as having one order.
 */
package com.quavoro.qyngcom.interfaces.impl;

import android.database.Cursor;
import android.util.Log;

import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.StockProSelectModel;
import com.quavoro.qyngcom.model.entity.OrderScanEntity;
import com.quavoro.qyngcom.model.entity.ScanOperateStatus;
import com.quavoro.qyngcom.utils.BarCheck.CodeTypeEnum;
import com.quavoro.qyngcom.utils.barcode.BarCodeCheckResult;
import com.lidroid.xutils.db.sqlite.CursorUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class StockOrderDBImpl extends TraceOrderDBImpl {

    @Override
    public ScanOperateStatus checkBarCode(String billCode, BarCodeCheckResult checkResult) {
        try {
            // Only codes whose type equals CodeTypeEnum.箱码.code pass; any other type returns
            // CHECK_ERROR01 before the database is queried.
            if (checkResult.getCodeTypeEnum() != CodeTypeEnum.箱码.code) {

                return ScanOperateStatus.CHECK_ERROR01;

            }

            // The bill's order row supplies the order type that limits the duplicate check below.
            InventoryPrevSaleOrderModel cusPreSaleOrderDBO = dbUtils
                    .findFirst(Selector
                            .from(InventoryPrevSaleOrderModel.class)
                            .where("OrderNumber", "=", billCode));

            String code = checkResult.getStandCode();

            // Creates the scan table if needed, so the join can run on a fresh database.
            dbUtils.createTableIfNotExist(OrderScanEntity.class);
            // the bar code is bound as a parameter
            String sql = "SELECT COUNT(1) FROM OrderScanEntity s LEFT JOIN InventoryPrevSaleOrderModel o ON o.OrderNumber=s.OrderNumber" +
                    " WHERE s.BarCodeNumber=? AND o.OrderType=" + cusPreSaleOrderDBO.getOrderType();
            // The count covers scans on any order of the same type, not only this bill, so a code
            // already scanned into another order of that type also yields CHECK_ERROR04.
            Cursor cursor = dbUtils.execQuery(new SqlInfo(sql, code));
            cursor.moveToFirst();
            int count = cursor.getInt(0);
            cursor.close();
            if (count > 0) {
                return ScanOperateStatus.CHECK_ERROR04;
            }

        } catch (Exception e) {
            // Any exception in the block, including one caused by a bill with no stored order row,
            // is logged and the method falls through to SUCCESS.
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return ScanOperateStatus.SUCCESS;
    }

    @Override
    public long getOrderScanCount(OrderType type) {
        long allCount = 0;
        try {

            // The inner query gives one row per distinct order number that has a detail with
            // ScanQuantity above zero, and the outer query counts those rows; for example, two
            // orders with three scanned details each count as 2.
            String sql = "SELECT count(1) FROM (SELECT DISTINCT o.OrderNumber FROM InventoryPrevSaleOrderModel o "
                    + "LEFT JOIN InventoryOrderDetailModel d ON d.OrderNumber=o.OrderNumber WHERE d.ScanQuantity>0 "
                    + " AND  cusDataId=\"" + cusDataId + "\" AND o.OrderType=\""
                    + type.getCode() + "\" GROUP BY o.OrderNumber)";
            Cursor cursor = dbUtils.execQuery(sql);
            if (cursor != null) {
                int count = 0;
                cursor.moveToFirst();
                count = cursor.getInt(0);
                cursor.close();
                allCount += count;
            }

            // With no scanned order but at least one selected product, the count is set to 1,
            // never to the number of products; for example, zero orders and five products give 1.
            if (allCount <= 0) {
                List<StockProSelectModel> products = new StockProSelectDBImpl().getProducts();
                if (products != null && products.size() > 0) {
                    allCount = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return allCount;
    }


    @Override
    public List<InventoryPrevSaleOrderModel> getOrderScanedList(OrderType type) {
        List<InventoryPrevSaleOrderModel> saleOrderDBOList = null;

        try {
            int orderType = type.getCode();
            // Rows are deduplicated across all order columns and ordered by updateTime, latest
            // first; CursorUtils.getEntity maps each cursor row back to a model.
            String buildSql = "SELECT DISTINCT o.* FROM InventoryPrevSaleOrderModel o"
                    + " LEFT JOIN InventoryOrderDetailModel d ON d.OrderNumber=o.OrderNumber WHERE d.ScanQuantity>0"
                    + " AND o.OrderType=" + orderType + " AND  cusDataId=\"" + cusDataId + "\""
                    + " ORDER BY o.updateTime desc";

            Cursor cursor = dbUtils.execQuery(buildSql);
            if (cursor != null) {
                saleOrderDBOList = new ArrayList<InventoryPrevSaleOrderModel>();
                try {
                    while (cursor.moveToNext()) {
                        InventoryPrevSaleOrderModel saleOrderDBO = CursorUtils.getEntity(
                                dbUtils, cursor, InventoryPrevSaleOrderModel.class, -1);
                        saleOrderDBOList.add(saleOrderDBO);
                    }
                } finally {
                    cursor.close();
                }
            }

            // Matches the count fallback: when selected products exist, the first stored order of
            // this type is returned on its own, so the list agrees with a count of 1.
            if (saleOrderDBOList == null || saleOrderDBOList.size() == 0) {
                List<StockProSelectModel> products = new StockProSelectDBImpl().getProducts();
                InventoryPrevSaleOrderModel model = null;
                if (products != null && products.size() > 0) {
                    model = dbUtils.findFirst(
                            Selector
                                    .from(InventoryPrevSaleOrderModel.class)
                                    .where("OrderType", "=", orderType));
                    if (model != null) {
                        saleOrderDBOList.add(model);
                    }
                }
            }

        } catch (DbException e) {
            // On DbException the method returns whatever list has been built, which is null if the
            // query itself failed.
            Log.e("QYNGAPP", e.getMessage(), e);
        }
        return saleOrderDBOList;
    }
}
