/*
 * Order-level scan detail screen for OrderType.退货单 orders. After the layout is set, initData
 * refreshes the order through orderDataNotify. When that succeeds, it fills the order panel and
 * the scan total, and opens the scanner at once if nothing has been scanned yet. onDataUp checks
 * the order with RefundsOrderAdd, asks for confirmation showing the total scan quantity, then
 * uploads it. Editing stays disabled from the start of onDataUp until the user cancels, the check
 * fails or the upload finishes. Tapping a product opens TuiHuoOrderProductScanDetailActivity for
 * that product.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.model.imp.RefundsOrderAdd;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;

public class TuiHuoOrderScanDetailActivity extends OrderScanDetailBaseActivity {


    OrderType orderType = OrderType.退货单;








    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_v2_fahuo_scan_detail);
        initView();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // The order panel and the scan check run only when the refresh reports success; the
        // overridden orderDataNotify has already added the statistics row by then.
        if (orderDataNotify()) {
            setOrderInfo(prevSaleOrderModel);
            ScanCountDto scan = prevSaleOrderModel.getScanCountDto();
            // A missing ScanCountDto counts as nothing scanned. For example, a new order with a
            // total of 0 goes straight to the scanner.
            if (scan ==null ||scan.getTotalScanQuantity() <= 0) {
                onScan();
            }
        }
    }



    /**
     * When the contact name or phone is null or empty, the row falls back to the receiver's name
     * or phone instead.
     */
    protected void setOrderInfo(InventoryPrevSaleOrderModel inventoryPrevSaleOrderBean) {

        Resources resources = getResources();
        pOrderInfo.addItemViewByData(resources.getString(R.string.shouhuojigou),inventoryPrevSaleOrderBean.getReceiver());
        pOrderInfo.addItemViewByData(resources.getString(R.string.shouhuodizhi),inventoryPrevSaleOrderBean.getReceiptAddress());
        pOrderInfo.addItemViewByData(resources.getString(R.string.lianxirenyuan),TextUtils.isEmpty( inventoryPrevSaleOrderBean.getContact())?inventoryPrevSaleOrderBean.getReceiverManName():inventoryPrevSaleOrderBean.getContact());
        pOrderInfo.addItemViewByData(resources.getString(R.string.lianxidianhua),TextUtils.isEmpty(inventoryPrevSaleOrderBean.getContactTel())?inventoryPrevSaleOrderBean.getReceiverManTel():inventoryPrevSaleOrderBean.getContactTel());
        pOrderInfo.setIsExtend(false);

}

    protected  void setOrderStatistics(){
        // A null ScanCountDto is shown as a total of 0.
        ScanCountDto scan = prevSaleOrderModel.getScanCountDto();
        int totalScanQuantity = 0;
        if(scan!=null){
            totalScanQuantity =scan.getTotalScanQuantity();
        }
        pOrderStatistics.addItemViewByData(getString(R.string.trace_totalscanquantity), totalScanQuantity + "","个");


    }

    @Override
    protected void setProductAdapter(ProductItemView view, InventoryOrderDetailModel model) {
        Resources resources = getResources();
        view.setBackgroundColor(Color.WHITE);
        view.addItemViewByData(resources.getString(R.string.changpingmingcheng), model.getProName());
        view.addItemViewByData(resources.getString(R.string.guigexinghao), model.getProSpecifications());
        view.addItemViewByData(resources.getString(R.string.saomashuliang),model.getScanQuantity()+"","个");


}

    @Override
    protected void onDataUp() {
        // Editing is switched off before the upload check. Each path below switches it back on:
        // the cancel button, a failed check, or onFinish after an upload.
        setEditEnable(false);
        final OrderAdd orderAdd = new RefundsOrderAdd(this);
        // Only a result of 1 allows the upload; any other value shows the warning toast.
        if (orderAdd.orderUploadCheck(orderNumber) == 1) {
            String content = "";
            ScanCountDto scan = prevSaleOrderModel.getScanCountDto();
            // The message is the total scan quantity, or 0 when there is no ScanCountDto, followed
            // by the confirmation question.
            content+="扫码数量:"+(scan != null ? scan.getTotalScanQuantity() : 0)+"\n";
            content += "是否确认上传？";

            // The dialog cannot be dismissed by back or by an outside touch, so one of the two
            // buttons always runs and restores the edit state.
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton(R.string.trace_order_submit_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setEditEnable(false);
                            // The uploading state started here is ended by finishUploading in
                            // onFinish.
                            startUploading();
                            orderAdd.orderUpload(orderNumber);
                            orderAdd.setOrderAddListner(new OrderAdd.OrderAddListner() {
                                @Override
                                public void onFinish(String result) {
                                    setEditEnable(true);
                                    finishUploading();

                                }

                                @Override
                                public void onSuccess(String result) {
                                    // Refreshing after success also redraws the scan statistics
                                    // through the override below.
                                    orderDataNotify();
                                }
                            });

                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setEditEnable(true);
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else {
            setEditEnable(true);
            ToastUtil.showShort(R.string.trace_order_up_waring);
        }
    }

    @Override
    protected void onScan() {
        Intent intent = new Intent(this, QrScanNormalActivity.class);
        intent.putExtra(QrScanNormalActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(QrScanNormalActivity.ORDER_ID, orderNumber);
        // Unlike the product-level screen, this one stays open under the scanner.
        startActivity(intent);
    }

    @Override
    protected boolean orderDataNotify() {
        boolean result = super.orderDataNotify();
        if(result) {
            setOrderStatistics();
        }
        return  result;
    }

    @Override
    protected void onProductScanDetail(InventoryOrderDetailModel model) {
        Intent intent = new Intent(this, TuiHuoOrderProductScanDetailActivity.class);
        // The tapped product is passed under the extra key intent_key_product_model.
        intent.putExtra("intent_key_product_model",model);
        startActivity(intent);    }


}
