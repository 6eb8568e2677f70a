/*
 * Shows one activation order's customer details, total scan count and per-product scan quantities,
 * and drives scanning and upload for it. initData points traceOrderDBI at the activation database
 * implementation before the order is loaded into prevSaleOrderModel. When the load succeeds, the
 * info block and the statistics are filled, and an order with no scans opens the scanner straight
 * away. Upload goes through ActivationOrderAdd behind a confirmation dialog. The screen closes
 * once the result dialog of a successful upload is dismissed.
 */
package com.quavoro.qyngcom.ui.activation;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.ui.activation.db.ActivactionOrderDBImpl;
import com.quavoro.qyngcom.ui.trace.v2.OrderScanDetailBaseActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;

public class ActivationOrderScanDetailActivity extends OrderScanDetailBaseActivity {

    /**
     * Its code is passed to the scanner together with the order number.
     */
    private OrderType orderType = OrderType.激活扫描;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_order_scan_detail);

        initView();
        initData();
    }


    @Override
    protected void initData() {
        super.initData();
        // Assigned after the parent's initData and before orderDataNotify, so the activation
        // implementation is in place when the order data is loaded.
        traceOrderDBI = new ActivactionOrderDBImpl();
        if (orderDataNotify()) {
            setOrderInfo(prevSaleOrderModel);
            //进来自动扫描
            ScanCountDto scanCountDto = prevSaleOrderModel.getScanCountDto();
            // A missing count or a total of zero or less means nothing has been scanned yet, so
            // the scanner opens automatically; orders that already have scans stay on this screen.
            if (scanCountDto == null || scanCountDto.getTotalScanQuantity() <= 0) {
                onScan();   //进来自动扫描
            }
        }
    }

    @Override
    protected void setOrderInfo(InventoryPrevSaleOrderModel prevSaleOrderModel) {
        Resources resources = getResources();
        pOrderInfo.addItemViewByData(resources.getString(R.string.activation_jihuokehu), prevSaleOrderModel.getReceiver());
        pOrderInfo.addItemViewByData(resources.getString(R.string.shouhuodizhi), prevSaleOrderModel.getReceiptAddress());
        pOrderInfo.addItemViewByData(resources.getString(R.string.lianxirenyuan), prevSaleOrderModel.getContact());
        pOrderInfo.addItemViewByData(resources.getString(R.string.lianxidianhua), prevSaleOrderModel.getContactTel());
        pOrderInfo.setIsExtend(false);
    }

    @Override
    protected void setOrderStatistics() {
        ScanCountDto scanCountDto = prevSaleOrderModel.getScanCountDto();
        // Defaults to 0 when the order has no count object, so the statistics row still shows a
        // number.
        long TotalScanQuantity = 0;
        if (scanCountDto != null) {
            TotalScanQuantity = scanCountDto.getTotalScanQuantity();
        }
        pOrderStatistics.addItemViewByData(getString(R.string.trace_totalscanquantity),
                TotalScanQuantity + "", "个");
    }

    @Override
    protected void setProductAdapter(ProductItemView ipv, InventoryOrderDetailModel m) {
        Resources resources = getResources();
        ipv.setBackgroundColor(Color.WHITE);
        ipv.addItemViewByData(resources.getString(R.string.changpingmingcheng), m.getProName());
        ipv.addItemViewByData(resources.getString(R.string.guigexinghao), m.getProSpecifications());
        ipv.addItemViewByData(resources.getString(R.string.saomashuliang), m.getScanQuantity() + "", "个");
    }

    @Override
    protected void onDataUp() {
        // Editing is turned off while the check runs; each path below either turns it back on or
        // leaves that to the upload listener's onFinish.
        setEditEnable(false);
        final OrderAdd orderAdd = new ActivationOrderAdd(this);
        // A new ActivationOrderAdd is built for each upload attempt with this activity as its
        // context; a result of 1 means the order has scans to send.
        int i = orderAdd.orderUploadCheck(orderNumber);
        if (i == 1) {
            //检查通过， 需确认
            String msg = "扫码数量:" + prevSaleOrderModel.getScanCountDto().getTotalScanQuantity() + "\n";
            msg += "是否确认上传？";
            // Neither the back key nor an outside touch can close the dialog, so only the two
            // buttons close it. Cancel re-enables editing, and confirm leaves that to the
            // listener.
            final AlertDialog dialog = new AlertDialog.Builder(ActivationOrderScanDetailActivity.this)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.trace_order_submit_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setEditEnable(false);
                            startUploading();
                            // The listener is attached right after the upload starts. Its
                            // onSuccess, fired when the result dialog is dismissed after a
                            // successful upload, closes this screen. Its onFinish ends the
                            // uploading state and re-enables editing.
                            orderAdd.orderUpload(orderNumber);
                            orderAdd.setOrderAddListner(new OrderAdd.OrderAddListner() {
                                @Override
                                public void onSuccess(String orderNo) {
                                    finish();
                                }

                                @Override
                                public void onFinish(String orderNo) {
                                    finishUploading();
                                    setEditEnable(true);
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setEditEnable(true);
                }
            }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            setEditEnable(true);
            // Reached when orderUploadCheck returns 0; editing is restored and a short message is
            // shown.
            ToastUtil.showShort("没有扫码数据不能上传！");
        }

    }

    @Override
    protected void onScan() {
        Intent intent = new Intent(this, ActivationQrScanActivity.class);
        intent.putExtra(ActivationQrScanActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(ActivationQrScanActivity.ORDER_ID, orderNumber);
        startActivity(intent);
    }

    @Override
    protected boolean orderDataNotify() {
        // Statistics are added only after the parent reports a successful load, since
        // setOrderStatistics reads prevSaleOrderModel; initData also relies on this result before
        // using the model.
        boolean loaded = super.orderDataNotify();
        if (loaded) {
            setOrderStatistics();
        }
        return loaded;
    }

    @Override
    protected void onProductScanDetail(InventoryOrderDetailModel m) {
        // Opens the scan detail screen for one product line, passing it under the key
        // intent_key_product_model.
        Intent intent = new Intent(this, ActivationProductScanDetailActivity.class);
        intent.putExtra("intent_key_product_model", m);
        startActivity(intent);
    }
}
