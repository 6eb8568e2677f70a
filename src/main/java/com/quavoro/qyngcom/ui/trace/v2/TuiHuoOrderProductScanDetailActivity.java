/*
 * Product-level scan detail screen for OrderType.退货单 orders: it shows the scan count stored for
 * this order and product, and hands off to the scanner.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;

public class TuiHuoOrderProductScanDetailActivity extends OrderProductScanDetailActivity {


    OrderType orderType = OrderType.退货单;


    @Override
    protected void setScanStatistics() {
      // The count is keyed by both orderNumber and ProCode, so it covers only this product within
      // the order.
      long  scanCount = traceOrderDBI.getScanEntityCount(orderNumber, ProCode);
        pvScanCount.addItemViewByData(getString(R.string.saomashuliang), scanCount + "","个");
    }

    @Override
    protected void onScan() {
        Intent intent = new Intent(this, QrScanNormalActivity.class);
        intent.putExtra(QrScanNormalActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(QrScanNormalActivity.ORDER_ID, orderNumber);
        startActivity(intent);
        // This screen is closed after the scanner starts, so going back from the scanner skips it.
        finish();
    }

}
