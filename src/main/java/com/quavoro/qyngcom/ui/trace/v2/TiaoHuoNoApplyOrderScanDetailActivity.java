/*
 * Shows a non-application allocation order's receiving-side contact details, its total scan count
 * and one row per product, and lets the user scan and then sign for the order. onCreate sets the
 * layout, builds the views and then runs initData. initData fills the panels only when
 * orderDataNotify succeeds, and it opens the scanner at once if nothing has been scanned yet.
 * onDataUp checks the order through AllocationNoApplyOrderAdd, asks for confirmation, uploads, and
 * closes the screen on success.
 */
package com.quavoro.qyngcom.ui.trace.v2;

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
import com.quavoro.qyngcom.model.imp.AllocationNoApplyOrderAdd;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;

/**
 * 调货单(非申请)
 */
public class TiaoHuoNoApplyOrderScanDetailActivity extends OrderScanDetailBaseActivity {
    /**
     * Sent to the scanner as ORDER_CODE in onScan, so the scanner knows which kind of order the
     * scanned codes belong to.
     */
    OrderType orderType = OrderType.调货单;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_v2_fahuo_scan_detail);
        // initView must run before initData, because initData writes into views such as
        // teOrderEdit and pOrderInfo.
        initView();
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        teOrderEdit.setUploadText(getString(R.string.Signing));
        // Order info and the auto-scan check run only when the notify step reports success;
        // otherwise the panels stay empty.
        if (orderDataNotify()) {
            setOrderInfo(prevSaleOrderModel);
            ScanCountDto dto = prevSaleOrderModel.getScanCountDto();
            // A null DTO and a zero total are treated alike, so either one sends the user straight
            // to the scanner; a total of 3 leaves the user on this screen.
            if (dto==null || dto.getTotalScanQuantity()<=0){
                //如果没有扫描过则会直接扫描
                onScan();
            }
        }
    }

    @Override
    protected boolean orderDataNotify() {
        boolean success = super.orderDataNotify();
        // Statistics are added only after a successful refresh, so a failed refresh leaves the
        // statistics panel untouched.
        if (success){
            setOrderStatistics();
        }
        return success;
    }

    @Override
    protected void setOrderInfo(InventoryPrevSaleOrderModel data) {
        Resources res = getResources();
        pOrderInfo.addItemViewByData(res.getString(R.string.tiaorujigou), data.getReceiver());
        pOrderInfo.addItemViewByData(res.getString(R.string.lianxirenyuan),data.getContact());
        pOrderInfo.addItemViewByData(res.getString(R.string.lianxidianhua), data.getContactTel());
        pOrderInfo.setIsExtend(false);
    }

    @Override
    protected void setOrderStatistics() {
        ScanCountDto dto = prevSaleOrderModel.getScanCountDto();
        int totalScan  = 0;
        // With no scan DTO the statistic shows 0 rather than failing.
        if (dto!=null)totalScan = dto.getTotalScanQuantity();
        pOrderStatistics.addItemViewByData(getString(R.string.trace_totalscanquantity), totalScan + "" , "个");
    }


    @Override
    protected void setProductAdapter(ProductItemView itemView, InventoryOrderDetailModel detail) {
        Resources res = getResources();
        itemView.setBackgroundColor(Color.WHITE);
        itemView.addItemViewByData(res.getString(R.string.changpingmingcheng), detail.getProName());
        itemView.addItemViewByData(res.getString(R.string.guigexinghao), detail.getProSpecifications());
        // The per-product scan count comes from the detail model and is labelled with the piece
        // unit.
        itemView.addItemViewByData(res.getString(R.string.saomashuliang), detail.getScanQuantity() + "", "个");
        itemView.setIsExtend(true);
    }

    @Override
    protected void onDataUp() {
        // Editing is disabled before the check so the upload cannot be started twice; it is
        // re-enabled by a failed check, by the cancel button, or by the upload listener's
        // onFinish.
        setEditEnable(false);
        final AllocationNoApplyOrderAdd orderAdd = new AllocationNoApplyOrderAdd(this);
        // Only a return value of exactly 1 leads to the confirmation dialog; any other value shows
        // the warning toast instead.
        int succees = orderAdd.orderUploadCheck(orderNumber);
        if (succees==1){
            // For a total of 12, the message reads "扫码数量:12" followed by a newline and "是否确认签收？".
            String waring = "扫码数量:" + prevSaleOrderModel.getScanCountDto().getTotalScanQuantity() + "\n";
            waring += "是否确认签收？";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_dialog_title)
                    .setMessage(waring)
                    .setCancelable(false)
                    .setPositiveButton(R.string.trace_order_submit_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setEditEnable(false);
                            // The uploading indicator starts before the request is sent and is
                            // stopped in onFinish.
                            startUploading();
                            orderAdd.orderUpload(orderNumber);
                            orderAdd.setOrderAddListner(new OrderAdd.OrderAddListner() {
                                @Override
                                public void onFinish(String errorMsg) {
                                    // onFinish restores editing and ends the uploading indicator,
                                    // which lets the user retry.
                                    setEditEnable(true);
                                    finishUploading();
                                }
                                @Override
                                public void onSuccess(String succeedMsg) {
                                    // Closes the screen without setting a result, unlike
                                    // TiaoHuoOrderScanDetailActivity, which returns
                                    // RETURN_KEY_FINISH.
                                    finish();
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setEditEnable(true);
                        }
                    });
            AlertDialog dg = builder.create();
            // Together with setCancelable(false), this means the dialog closes only through one of
            // its two buttons, and each button decides the edit state.
            dg.setCanceledOnTouchOutside(false);
            dg.show();
        }else {
            setEditEnable(true);
            ToastUtil.showShort(R.string.trace_order_up_waring);
        }
    }

    @Override
    protected void onScan() {
        Intent intent = new Intent(this, QrScanNormalActivity.class);
        intent.putExtra(QrScanNormalActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(QrScanNormalActivity.ORDER_ID, orderNumber);
        // The scanner opens on top of this screen, so pressing back returns here.
        startActivity(intent);
    }


    @Override
    protected void onProductScanDetail(InventoryOrderDetailModel detail) {
        Intent goProductDetail = new Intent(this, TuiHuoOrderProductScanDetailActivity.class);
        // The product detail is passed under the key "intent_key_product_model".
        goProductDetail.putExtra("intent_key_product_model", detail);
        startActivity(goProductDetail);
    }
}
