/*
 * Stock version of the per-product scan detail screen: the header shows the product's name and
 * specification plus its scan count, each row shows a box number and scan time, and rescanning
 * goes to the stock scanner.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.model.entity.OrderScanEntity;
import com.quavoro.qyngcom.ui.trace.v2.OrderProductScanDetailActivity;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.widget.ProductItemView;

import java.util.Date;
import java.util.List;

public class StockScanDetailActivity extends OrderProductScanDetailActivity {
    OrderType orderType = OrderType.库存管理;

    @Override
    protected void setScanStatistics() {
        // Count and rows both come from traceOrderDBI for this order and product; the list query
        // also gets the current time in milliseconds.
        long scanCount = traceOrderDBI.getScanEntityCount(orderNumber, ProCode);
        long time = new Date().getTime();
        List<OrderScanEntity> scanEntities = traceOrderDBI.getScanEntityList(orderNumber, ProCode, time);
        // Name and specification are taken from the first row and only when rows exist; the count
        // row is always added, so with no scans the header holds only a count of "0".
        if (scanEntities.size() > 0) {
            OrderScanEntity scanEntity = scanEntities.get(0);
            pvScanCount.addItemViewByData(getString(R.string.changpingmingcheng), scanEntity.getProName());
            pvScanCount.addItemViewByData(getString(R.string.guigexinghao), scanEntity.getProSpecifications());
        }
        pvScanCount.addItemViewByData(getString(R.string.saomashuliang), "" + scanCount, "个");
    }

    @Override
    protected void setAdapterData(ProductItemView itemView, OrderScanEntity entity) {
        Resources r = getResources();

        itemView.setBackgroundColor(Color.WHITE);
        itemView.addItemViewByData(r.getString(R.string.xianghao), "" + entity.getBarCodeNumber());
        // Scan time is shown to the second in the "yyyy-MM-dd HH:mm:ss" pattern.
        itemView.addItemViewByData(r.getString(R.string.saomashijian), MyTimeUtils.toString(entity.getSpecificationsTime(), "yyyy-MM-dd HH:mm:ss"));
        itemView.setIsExtend(false);
    }

    @Override
    protected void onScan() {
        Intent intent = new Intent(this, StockQrScanActivity.class);
        intent.putExtra(StockQrScanActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(StockQrScanActivity.ORDER_ID, orderNumber);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the scanner does not
        // return to this screen's earlier list.
        finish();
    }
}
