/*
 * Activation-scan version of the order product detail screen. It keeps the parent's screen flow
 * but swaps in the activation order store, shows the scanned-code count for the current order and
 * product, and sends the scan action to the activation scanner.
 */
package com.quavoro.qyngcom.ui.activation;

import android.content.Intent;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.ui.activation.db.ActivactionOrderDBImpl;
import com.quavoro.qyngcom.ui.trace.v2.OrderProductScanDetailActivity;

/**
 * 激活扫描-信息细页
 */
public class ActivationProductScanDetailActivity extends OrderProductScanDetailActivity {
    OrderType orderType = OrderType.激活扫描;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        // Assigned after super.initData(), so the lookups this screen makes afterwards read
        // activation records.
        traceOrderDBI = new ActivactionOrderDBImpl();
    }


    @Override
    protected void setScanStatistics() {
        long scanCount = traceOrderDBI.getScanEntityCount(orderNumber, ProCode);
        pvScanCount.addItemViewByData(getString(R.string.saomashuliang), scanCount + "", "个");
    }

    @Override
    protected void onScan() {
        Intent intent = new Intent(this, ActivationQrScanActivity.class);
        intent.putExtra(ActivationQrScanActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(ActivationQrScanActivity.ORDER_ID, orderNumber);
        startActivity(intent);
        // The detail screen is finished, not kept underneath the scanner.
        finish();
    }

}
