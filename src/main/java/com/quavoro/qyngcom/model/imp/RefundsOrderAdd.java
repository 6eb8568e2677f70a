/*
 * Uploads one locally scanned refund order to the server and then acts on the server's reply.
 * orderUploadCheck reports whether the order has any scans. orderUpload records the order number,
 * shows a loading dialog, builds the JSON through getUploadString, marks the order as uploading
 * and posts it as a form field. The request callback closes the dialog and passes the reply to
 * uploadSuccess, whose returned flag decides whether to clear the local scans, ask for sign-in or
 * warn about box codes. OrderNumber, progressMaxCount, orderAddListner and uploadFinish are
 * inherited from OrderAdd and shared by all of these steps.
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
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.ui.trace.v2.SignInActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.OrderLoadingDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class RefundsOrderAdd extends OrderAdd {

    /**
     * Local store for the order's scan counts, upload data, upload status and scan cleanup; every
     * database step in this class goes through it.
     */
    TraceOrderDBI traceOrderDBI = new TraceOrderDBImpl();
    Context context;

    private OrderLoadingDialog orderLoadingDialog;

    /**
     * Leaves context and the loading dialog null, so no loading UI is shown and the flag 1 and
     * flag 2 replies in uploadSuccess return without doing anything.
     */
    public RefundsOrderAdd(){

    }

    /**
     * The dialog is only created for a non-null context; showLoading and closeLoading skip all
     * work while it is null.
     */
    public RefundsOrderAdd(Context context){
        this.context = context;
        if(context!=null){
            orderLoadingDialog = new OrderLoadingDialog(context);
        }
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

        // Must be set before getUploadString and the callbacks run, because they read the
        // inherited OrderNumber rather than the parameter.
        OrderNumber = orderNumber;
        showLoading(orderNumber);

        HttpManagerS httpManagerS = new HttpManagerS.Builder()
                .setConnectTimeOut(1200000)
                .build();
        RequestParams params = HttpManagerS.params();
        // The whole order travels as one JSON string in the strJson form field.
        params.addBodyParameter("strJson", getUploadString());
        // The uploading mark is set after the payload is built and before the request is sent;
        // this class never resets it.
        traceOrderDBI.setOrderUploadStatus(OrderNumber, true);
        httpManagerS.send(API.Order.REFUNDSORDER_ADD(), params,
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
            // Orders whose total scan count exceeds progressMaxCount get a progress display, and
            // the rest get a plain loading display; if the threshold were 100, a total of 150
            // would select showProgress.
            if(scanCountDto!= null && scanCountDto.getTotalScanQuantity() > progressMaxCount){
                orderLoadingDialog.showProgress(context.getString(R.string.order_add_loding_msg));
            }else{
                orderLoadingDialog.showLoading(context.getString(R.string.order_add_loding_msg));
            }
        }
    }

    private void closeLoading(boolean isOkStatus){
        // Does nothing when the dialog was never created or is no longer showing.
        if(orderLoadingDialog!=null  && orderLoadingDialog.isShowing()){
            // Only a successful request on a progress-style dialog first sets the progress to 100
            // and then calls postDismiss; every other case dismisses immediately.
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
        // A reply that is not ok only shows its info message and leaves the local scans in place.
        if(bean.isOk()){
            int serverFlag = bean.getData();
            // Flag 0 clears the scans, notifies the listener and shows the server message; flag 2
            // asks the user to sign in; flag 1 reports a box code problem and clears only after
            // the user acknowledges it; any other flag does nothing.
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
                                // Opens the sign-in screen without clearing the local scan data.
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
                                // Acknowledging the box code warning has the same effect as flag
                                // 0, except that no toast is shown.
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
        // Removes only the scan data; the uploading mark set in orderUpload stays as it is.
        traceOrderDBI.clearOrderScanData(OrderNumber);
    }

    @Override
    protected String getUploadString() {

        InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel = traceOrderDBI.getUploadData(OrderNumber);
        // The three date fields are nulled in the model before it is serialized.
        inventoryPrevSaleOrderModel.setOrderDatetime(null);
        inventoryPrevSaleOrderModel.setCheckTime(null);
        inventoryPrevSaleOrderModel.setCreateTime(null);
        List<InventoryOrderDetailModel> orderDetailModels = inventoryPrevSaleOrderModel.getDetailList();
        if(orderDetailModels!= null){
            int size = orderDetailModels.size();
            for (int i = 0; i < size; i++) {
                InventoryOrderDetailModel orderDetailModel = orderDetailModels.get(i);
                double scanQuantity = orderDetailModel.getScanQuantity();
                // Each line's ordered and real quantities are overwritten with the scanned
                // quantity, so a line with 4 scanned reports 4 for both.
                orderDetailModel.setOrderQuantity(scanQuantity);
                orderDetailModel.setRealQuantity(scanQuantity);
            }
        }

        return GsonUtils.toJSON(inventoryPrevSaleOrderModel);
    }
}
