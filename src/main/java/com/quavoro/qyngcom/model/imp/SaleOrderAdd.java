/*
 * Uploads a locally scanned sales order to the server, splitting gift quantities into separate
 * lines, and then acts on the server's reply. Both constructors call initData, which creates the
 * order store and the gift store. orderUploadCheck reports whether anything was scanned.
 * orderUpload records the order number, shows a loading dialog, builds the JSON through
 * getUploadString, marks the order as uploading and posts it as a form field. The callback closes
 * the dialog and hands the reply to uploadSuccess, whose flag decides between clearing local data,
 * asking for sign-in and warning about box codes. OrderNumber, progressMaxCount, orderAddListner
 * and uploadFinish are inherited from OrderAdd.
 */
package com.quavoro.qyngcom.model.imp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.InventoryOrderGiftDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.InventoryOrderGiftDBImpl;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.ui.trace.v2.SignInActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.OrderLoadingDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderAdd extends OrderAdd {

    /**
     * Holds a gift count per order and product code; getUploadString subtracts it from scanned
     * quantities and clearOrderData resets it.
     */
    InventoryOrderGiftDBI inventoryOrderGiftDBI;
    TraceOrderDBI traceOrderDBI;

    Context context;

    private OrderLoadingDialog orderLoadingDialog;

    /**
     * Without a context, the stores still exist but no dialog is shown, and the flag 1 and flag 2
     * replies are ignored.
     */
    public SaleOrderAdd() {
        initData();
    }

    public SaleOrderAdd(Context context) {
        initData();
        this.context = context;
        if(context!=null){
            orderLoadingDialog = new OrderLoadingDialog(context);
        }
    }

    private void initData() {
        inventoryOrderGiftDBI = new InventoryOrderGiftDBImpl();
        traceOrderDBI = new TraceOrderDBImpl();
    }


    @Override
    public int orderUploadCheck(String orderNumber) {
        ScanCountDto scanCountDto = traceOrderDBI.getScanCount(orderNumber).getScanCountDto();
        if(scanCountDto!= null && scanCountDto.getTotalScanQuantity()>0){
            return 1;
        }
        return 0;
    }

    @Override
    public void orderUpload(String orderNumber) {

        // Must be set first, because getUploadString, clearOrderData and the callbacks all read
        // the inherited OrderNumber.
        OrderNumber = orderNumber;

        showLoading(orderNumber);

       HttpManagerS httpManagerS = new HttpManagerS.Builder()
                .setConnectTimeOut(1200000)
                .build();
        RequestParams params = HttpManagerS.params();
        // The whole order travels as one JSON string in the strJson form field.
        params.addBodyParameter("strJson", getUploadString());
        // The order is marked as uploading before the request is sent; clearOrderData removes the
        // mark once the server accepts the order.
        traceOrderDBI.setOrderUploadStatus(OrderNumber, true);
        httpManagerS.send(API.Order.SALEORDER_ADD(), params,
                new RequestCallBack<NetBean<Integer, Integer>>() {
                    @Override
                    public void onSuccess(NetBean<Integer, Integer> bean) {
                        // Success closes through the progress-completion path, while cancel and
                        // failure below dismiss at once.
                        closeLoading(true);
                        uploadSuccess(bean);
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        closeLoading(false);
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        super.onFailure(e, s);
                        closeLoading(false);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        uploadFinish();
                    }
                });
    }

    private void showLoading(String orderNumber){
        if(orderLoadingDialog!=null){
            orderLoadingDialog.show();
            ScanCountDto scanCountDto = traceOrderDBI.getScanCount(orderNumber).getScanCountDto();
            // Orders above progressMaxCount scans get a progress display and the rest a plain
            // loading display; with a threshold of 100, 150 scans select showProgress.
            if(scanCountDto!= null && scanCountDto.getTotalScanQuantity() > progressMaxCount){
                orderLoadingDialog.showProgress(context.getString(R.string.order_add_loding_msg));
            }else{
                orderLoadingDialog.showLoading(context.getString(R.string.order_add_loding_msg));
            }
        }
    }

    private void closeLoading(boolean isOkStatus){
        // Only a successful request on a progress-style dialog is first set to 100 and dismissed
        // through postDismiss; a missing or hidden dialog is left alone.
        if(orderLoadingDialog!=null  && orderLoadingDialog.isShowing()){
            if(isOkStatus && orderLoadingDialog.isShowProgress()){
                orderLoadingDialog.updateProgress(100);
                orderLoadingDialog.postDismiss();
            }else {
                orderLoadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void uploadSuccess(NetBean<Integer, Integer> bean) {
        // A reply that is not ok only shows its info message and keeps all local data.
        if(bean.isOk()){
            int serverFlag = bean.getData();
            // Flag 0 clears the data, notifies the listener and shows a toast; flag 2 offers
            // sign-in; flag 1 clears only after the user acknowledges the box code warning; any
            // other value does nothing.
            if(serverFlag==0){
                clearOrderData();
                if(orderAddListner!=null){
                    orderAddListner.onSuccess(OrderNumber);
                }
                ToastUtil.showShort(bean.getInfo());
            }else if(serverFlag == 2){
                if(context == null){
                    return;
                }
                new AlertDialog.Builder(context)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.trace_order_submit_unsigin_warnring)
                        .setPositiveButton(R.string.trace_to_sigin, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the sign-in screen and keeps the local order data.
                                Intent intent = new Intent(context, SignInActivity.class);
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        }).setNegativeButton(R.string.cancel,null)
                        .setCancelable(false)
                        .show();
            }else if(serverFlag == 1){
                if(context == null){
                    return;
                }
                new AlertDialog.Builder(context)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.trace_order_submint_boxcode_exception)
                        .setPositiveButton(R.string.trace_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Acknowledging the warning has the same effect as flag 0, except
                                // that no toast is shown.
                                clearOrderData();
                                if(orderAddListner!=null){
                                    orderAddListner.onSuccess(OrderNumber);
                                }
                                dialog.dismiss();
                            }
                        }).setCancelable(false)
                        .show();
            }
        }else {
            ToastUtil.showShort(bean.getInfo());
        }
    }

    private void clearOrderData() {
        // Clears the scans, the uploading mark and the gift counts together, so none of them carry
        // over to a later upload of this order number.
        traceOrderDBI.clearOrderScanData(OrderNumber);
        traceOrderDBI.setOrderUploadStatus(OrderNumber, false);
        inventoryOrderGiftDBI.clearOrderGiftCount(OrderNumber);
    }

    @Override
    protected String getUploadString() {

        InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel = traceOrderDBI.getUploadData(OrderNumber);
        // The three date fields are nulled in the model before it is serialized.
        inventoryPrevSaleOrderModel.setOrderDatetime(null);
        inventoryPrevSaleOrderModel.setCheckTime(null);
        inventoryPrevSaleOrderModel.setCreateTime(null);
        List<InventoryOrderDetailModel> orderDetailModels = inventoryPrevSaleOrderModel.getDetailList();
        // Gift lines are collected separately and appended after the loop, because adding to
        // orderDetailModels while the for-each iterates over it would throw
        // ConcurrentModificationException.
        List<InventoryOrderDetailModel> giftDetailModels = new ArrayList<>();
        if(orderDetailModels!= null){
            for (InventoryOrderDetailModel orderDetailModel : orderDetailModels) {
                // The gift count is looked up by order and product code, so two lines with the
                // same code get the same count.
                long giftCount = inventoryOrderGiftDBI.getProductGiftCount(OrderNumber, orderDetailModel.getProCode());
                int scanCount = orderDetailModel.getScanQuantity();
                // A line with gifts is split: with 10 scanned and 3 gifts, the original line
                // reports 7 as its ordered, real and scan quantity, and a cloned line reports 3.
                if(giftCount>0){
                    long realCount = scanCount - giftCount;
                    orderDetailModel.setOrderQuantity(realCount);
                    orderDetailModel.setRealQuantity(realCount);
                    orderDetailModel.setScanQuantity((int)realCount);

                    // The clone gets the fixed gift style label and null scan code details, so the
                    // scanned barcodes are sent only with the original line.
                    InventoryOrderDetailModel giftDetail = orderDetailModel.clone();
                    giftDetail.setProStyle("赠品");
                    giftDetail.setOrderQuantity(giftCount);
                    giftDetail.setScanQuantity((int)giftCount);
                    giftDetail.setRealQuantity(giftCount);
                    giftDetail.setScanCodeDetails(null);
                    giftDetailModels.add(giftDetail);
                }else{
                    // Without gifts, the ordered and real quantities simply equal the scan count,
                    // and the scan quantity is unchanged.
                    orderDetailModel.setOrderQuantity(scanCount);
                    orderDetailModel.setRealQuantity(scanCount);
                }
            }
            // The gift lines go into the same list the model holds, so they are serialized after
            // all the original lines.
            orderDetailModels.addAll(giftDetailModels);
        }

        return GsonUtils.toJSON(inventoryPrevSaleOrderModel);
    }
}
