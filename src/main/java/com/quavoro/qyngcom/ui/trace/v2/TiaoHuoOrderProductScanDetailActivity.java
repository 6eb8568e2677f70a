/*
 * Shows, for one product of an allocation order, the ordered quantity in boxes and the scan count
 * held in the local trace database for this order and product code, and it can hand over to the
 * scanner.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.Intent;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.NumberUtil;

/**
 * 调货单
 */
public class TiaoHuoOrderProductScanDetailActivity extends OrderProductScanDetailActivity {
    OrderType orderType = OrderType.调货单;

    @Override
    protected void setScanStatistics() {
        String orderQua = NumberUtil.beautify(DetailModel.getOrderQuantity());
        pvScanCount.addItemViewByData(getString(R.string.yingtiaoshuliang), orderQua , "箱");
        // The count is read from the local database by order number and product code, not from the
        // detail model's own scan quantity.
        long scanCount = traceOrderDBI.getScanEntityCount(orderNumber,ProCode);
        pvScanCount.addItemViewByData(getString(R.string.saomashuliang), scanCount + "" , "个");
    }

    @Override
    protected void onScan() {
        Intent intent = new Intent(this, QrScanNormalActivity.class);
        intent.putExtra(QrScanNormalActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(QrScanNormalActivity.ORDER_ID, orderNumber);
        startActivity(intent);
        // finish() removes this screen after the scanner starts, so pressing back from the scanner
        // does not return to it.
        finish();
    }
}
