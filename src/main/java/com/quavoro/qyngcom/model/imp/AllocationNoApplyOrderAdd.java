/*
 * Uploads a locally stored allocation order that has no source application, then acts on the
 * server's reply. orderUploadCheck reports whether the order has anything scanned. orderUpload
 * sets the inherited OrderNumber, shows a loading dialog, flags the order as uploading in the
 * local order store, and posts the JSON built by getUploadString. The request callback closes the
 * dialog and passes the reply to uploadSuccess, which deletes the local order and notifies
 * orderAddListner, or shows a dialog, depending on the result code. The later steps all read
 * OrderNumber, so orderUpload must run first.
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
import com.quavoro.qyngcom.interfaces.TraceProductDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.ui.trace.v2.SignInActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.OrderLoadingDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * 无来源调拨提交
 */
public class AllocationNoApplyOrderAdd extends OrderAdd {

    /**
     * Used for dialogs, string resources and starting sign-in. It stays null with the no-argument
     * constructor, and then no loading dialog or alert is ever shown.
     */
    Context context;

    private OrderLoadingDialog orderLoadingDialog;


    TraceProductDBI traceProductDBI;
    TraceOrderDBI traceOrderDBI;


    public AllocationNoApplyOrderAdd() {
        initData();
    }

    /**
     * Only a non-null context gets a loading dialog; without one, showLoading and closeLoading
     * skip all dialog work.
     */
    public AllocationNoApplyOrderAdd(Context context) {
        this.context = context;
        initData();
        if (context != null) {
            orderLoadingDialog = new OrderLoadingDialog(context);
        }
    }

    private void initData() {
        traceOrderDBI = new TraceOrderDBImpl();
        traceProductDBI = new TraceProductDBImpl();
    }


    /**
     * Returns 1 when the stored scan count for the order totals more than zero, and 0 otherwise,
     * including when the count DTO is null. For example, a total of 5 gives 1 and a total of 0
     * gives 0.
     */
    @Override
    public int orderUploadCheck(String orderNumber) {
        ScanCountDto scanCountDto = traceOrderDBI.getScanCount(orderNumber).getScanCountDto();

        if (scanCountDto != null && scanCountDto.getTotalScanQuantity() > 0) {
            return 1;
        }
        return 0;


    }

    @Override
    public void orderUpload(String orderNumber) {
        // getUploadString below, clearOrderData and the listener callbacks all read this field, so
        // it must be set before the request body is built.
        this.OrderNumber = orderNumber;
        showLoading(orderNumber);

        // The connect timeout passed here is 1200 * 1000 = 1,200,000.
        HttpManagerS manager = new HttpManagerS.Builder().setConnectTimeOut(1200 * 1000).build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", getUploadString());
        // The order is flagged as uploading before the request goes out.
        traceOrderDBI.setOrderUploadStatus(OrderNumber, true);

        manager.send(API.Order.NOORDERNUMBERADD(), params, new RequestCallBack<NetBean<Integer,Integer>>() {
            @Override
            public void onSuccess(NetBean<Integer,Integer> netData) {
                // Passing true lets a progress-style dialog reach 100 before it is dismissed.
                // After that the reply is handled.
                closeLoading(true);
                uploadSuccess(netData);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                // On cancellation the dialog closes at once and uploadSuccess is not called, so
                // the local order data is kept.
                closeLoading(false);
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                // On failure the dialog also closes at once, and the stored order stays in place.
                closeLoading(false);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                uploadFinish();
            }
        });


    }


    /**
     * Progress mode is chosen when the stored total scan quantity exceeds the inherited
     * progressMaxCount; otherwise a plain loading view is used. For example, with progressMaxCount
     * 100, 250 scanned items show progress and 40 show plain loading.
     */
    private void showLoading(String orderNumber) {
        if (orderLoadingDialog != null) {
            orderLoadingDialog.show();
            ScanCountDto scanCountDto = traceOrderDBI.getScanCount(orderNumber).getScanCountDto();
            if (scanCountDto != null&&scanCountDto.getTotalScanQuantity()> progressMaxCount) {
                orderLoadingDialog.showProgress(context.getString(R.string.order_add_loding_msg));
            } else {
                orderLoadingDialog.showLoading(context.getString(R.string.order_add_loding_msg));
            }
        }
    }

    /**
     * Does nothing if there is no dialog or it is not showing. With isDelay set and the dialog in
     * progress mode, it fills the bar to 100 and dismisses through postDismiss; in every other
     * case it dismisses immediately.
     */
    private void closeLoading(boolean isDelay) {
        if (orderLoadingDialog != null && orderLoadingDialog.isShowing()) {
            if (isDelay && orderLoadingDialog.isShowProgress()) {
                orderLoadingDialog.updateProgress(100);
                orderLoadingDialog.postDismiss();
            } else {
                orderLoadingDialog.dismiss();
            }
        }
    }

    @Override
    protected void uploadSuccess(NetBean<Integer,Integer> netData) {
        // For an OK reply, code 0 means success and 1 means a box-code exception; any other code
        // shows the sign-in warning. A reply that is not OK only toasts its info and keeps the
        // local order.
        if (netData.isOk()) {
            int type = netData.getData();
            if (type == 0) {
                // 成功
                clearOrderData();
                if (orderAddListner != null) {
                    orderAddListner.onSuccess(OrderNumber);
                }
                ToastUtil.showShort(netData.getInfo());
            } else if (type == 1) {
                // With no context, code 1 does nothing further and the local data is kept.
                if (context == null) return;
                // 箱码信息异常
                new AlertDialog.Builder(context)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.trace_order_submint_boxcode_exception)
                        .setPositiveButton(R.string.trace_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Acknowledging the box-code dialog is treated like success: the
                                // local order is deleted and the listener gets onSuccess.
                                clearOrderData();
                                if (orderAddListner != null) {
                                    orderAddListner.onSuccess(OrderNumber);
                                }
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();

            } else {
                // The order is not deleted on this path, so it stays stored while the user signs
                // in.
                if (context == null) return;
                // 员工未登记

                new AlertDialog.Builder(context)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.trace_order_submit_unsigin_warnring)
                        .setPositiveButton(R.string.trace_to_sigin, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, SignInActivity.class);
                                context.startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(false)
                        .show();
            }
        } else {
            ToastUtil.showShort(netData.getInfo());
        }

    }

    /**
     * 清理订单数据
     */
    private void clearOrderData() {
        // Removes the stored data for the order currently held in OrderNumber.
        traceOrderDBI.deleteOrderData(OrderNumber);
    }


    @Override
    protected String getUploadString() {
        // Loads the stored order and nulls its order, check and create times before serialization.
        InventoryPrevSaleOrderModel orderModel = traceOrderDBI.getUploadData(OrderNumber);
        orderModel.setOrderDatetime(null);
        orderModel.setCheckTime(null);
        orderModel.setCreateTime(null);
        orderModel.setOrderDatetime(null);
        orderModel.setCheckTime(null);
        orderModel.setCreateTime(null);

        List<InventoryOrderDetailModel> detailModelList = orderModel.getDetailList();
        InventoryOrderDetailModel detailModel;
        // When the detail list is null it is skipped. Otherwise each line's scanned quantity is
        // copied into both order and real quantity; for example, 12 scanned gives order 12 and
        // real 12.
        if (detailModelList != null) {
            int count = detailModelList.size();
            double scanQuantity;
            for (int i = 0; i < count; i++) {
                detailModel = detailModelList.get(i);
                scanQuantity = detailModel.getScanQuantity();
                detailModel.setOrderQuantity(scanQuantity);
                detailModel.setRealQuantity(scanQuantity);
            }

        }


        // The resulting JSON is sent as the strJson body parameter.
        return GsonUtils.toJSON(orderModel);
    }
}
