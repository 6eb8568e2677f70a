/*
 * Uploads a locally stored allocation order, splitting premium quantities into separate detail
 * lines, and acts on the server's result code. orderUploadCheck reports whether anything was
 * scanned. orderUpload sets the inherited OrderNumber, shows a loading dialog and posts the JSON
 * built by getUploadString. The callback closes the dialog and hands the reply to uploadSuccess.
 * There, code 0 deletes the local order and notifies orderAddListner, code 2 prompts sign-in, and
 * code -1 reports a box-code problem before deleting. Every later step reads OrderNumber, so
 * orderUpload must run first.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 调拨提交
 */
public class AllocationOrderAdd extends OrderAdd {

    /**
     * Used for dialogs, strings and starting sign-in. It is null with the no-argument constructor,
     * and then no dialog is shown.
     */
    Context context;

    private OrderLoadingDialog orderLoadingDialog;


    TraceProductDBI traceProductDBI;
    TraceOrderDBI traceOrderDBI;


    public AllocationOrderAdd() {
        initData();
    }

    /**
     * initData runs before the context is stored; the loading dialog exists only when the context
     * is non-null.
     */
    public AllocationOrderAdd(Context context) {
        initData();
        this.context = context;
        if (context != null) {
            orderLoadingDialog = new OrderLoadingDialog(context);
        }
    }

    private void initData() {
        traceOrderDBI = new TraceOrderDBImpl();
        traceProductDBI = new TraceProductDBImpl();
    }


    /**
     * Returns 1 only when the stored scan count is non-null and totals more than zero; otherwise
     * it returns 0.
     */
    @Override
    public int orderUploadCheck(String orderNumber) {
        ScanCountDto scanCountDto = traceOrderDBI.getScanCount(orderNumber).getScanCountDto();

        if (scanCountDto!=null&&scanCountDto.getTotalScanQuantity() > 0) {
            return 1;
        }
        return 0;

    }


    @Override
    public void orderUpload(String orderNumber) {
        // getUploadString on the next lines and all later callbacks read this field, so it is
        // assigned first.
        this.OrderNumber = orderNumber;
        showLoading(orderNumber);

        // The connect timeout passed here is 1200 * 1000 = 1,200,000.
        HttpManagerS manager = new HttpManagerS.Builder().setConnectTimeOut(1200 * 1000).build();
        RequestParams params = HttpManagerS.params();
        // Building the body reads and rewrites the stored detail lines before the request is sent.
        params.addBodyParameter("strJson", getUploadString());


        manager.send(API.Order.ALLOCATIONORDER_ADD(), params, new RequestCallBack<NetBean<Integer,Integer>>() {
            @Override
            public void onSuccess(NetBean<Integer,Integer> netData) {
                // Passing true lets a progress dialog show 100 before dismissing; after that the
                // reply is handled.
                closeLoading(true);
                uploadSuccess(netData);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                // Cancellation closes the dialog at once and skips uploadSuccess, so the order
                // stays stored.
                closeLoading(false);
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                // Failure likewise closes the dialog at once and keeps the stored order.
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
     * Progress mode is used when the total scanned exceeds progressMaxCount, and plain loading
     * otherwise. For example, with a limit of 100, 250 scanned shows progress.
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
     * Skips all work if there is no dialog or it is not showing. A delayed close in progress mode
     * fills the bar to 100 and then posts the dismiss; every other case dismisses at once.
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
        // For an OK reply, codes other than 0, 2 and -1 produce no toast or dialog and keep the
        // local order. A reply that is not OK only toasts its info.
        if (netData.isOk()) {
            int type = netData.getData();
            if (type == 0) {
                // 成功
                clearOrderData();
                if (orderAddListner != null) {
                    orderAddListner.onSuccess(OrderNumber);
                }
                ToastUtil.showShort(netData.getInfo());
            } else if (type == 2) {
                // 员工未登记
                if (context == null) return;
                // Code 2 keeps the order stored and offers to open SignInActivity; Cancel just
                // closes the dialog.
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
            } else if (type == -1) {
                if (context == null) return;
                // 箱码信息异常
                new AlertDialog.Builder(context)
                        .setTitle(R.string.alert_dialog_title)
                        .setMessage(R.string.trace_order_submint_boxcode_exception)
                        .setPositiveButton(R.string.trace_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Acknowledging a box-code exception deletes the local order and
                                // reports success to the listener, the same as code 0.
                                clearOrderData();
                                if (orderAddListner != null) {
                                    orderAddListner.onSuccess(OrderNumber);
                                }
                                dialog.dismiss();
                            }
                        })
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
        // Deletes stored data for the current OrderNumber.
        traceOrderDBI.deleteOrderData(OrderNumber);
    }

    @Override
    protected String getUploadString() {
        // Loads the stored order and nulls its order, check and create times before serialization.
        InventoryPrevSaleOrderModel orderModel = traceOrderDBI.getUploadData(OrderNumber);
        orderModel.setOrderDatetime(null);
        orderModel.setCheckTime(null);
        orderModel.setCreateTime(null);
        List<InventoryOrderDetailModel> detailModelList = orderModel.getDetailList();
        // Premium lines are gathered here and appended after the loop, so the loop over the
        // original count never visits them.
        List<InventoryOrderDetailModel> premiumModelList = new ArrayList<>();
        InventoryOrderDetailModel detailModel;
        if (detailModelList != null) {
            int count = detailModelList.size();
            double premiumQuantity;
            double scanQuantity;
            for (int i = 0; i < count; i++) {
                detailModel = detailModelList.get(i);
                premiumQuantity = detailModel.getPremiumQuantity();
                scanQuantity = detailModel.getScanQuantity();

                // A line with a premium is split. For example, 10 scanned with premium 3 leaves
                // the original line at 7 for order, real and scan quantity, and adds a clone
                // carrying 3.
                if (premiumQuantity > 0) {
                    // 有赠品数量，拆出单独的赠品明细
                    double normalQuantity = scanQuantity - premiumQuantity;
                    detailModel.setOrderQuantity(normalQuantity);
                    detailModel.setRealQuantity(normalQuantity);
                    // The int cast drops any fraction; for example, 7.5 becomes 7.
                    detailModel.setScanQuantity((int) normalQuantity);

                    // The clone is taken after the original was reduced, then overwritten with the
                    // premium amounts. Its scan code details are cleared, so the scanned codes
                    // stay only on the original line.
                    InventoryOrderDetailModel premiumModel = detailModel.clone();
                    // Gives the clone's product style a fixed string literal.
                    premiumModel.setProStyle("\u8d60\u54c1");
                    premiumModel.setOrderQuantity(premiumQuantity);
                    premiumModel.setScanQuantity((int) premiumQuantity);
                    premiumModel.setRealQuantity(premiumQuantity);
                    premiumModel.setScanCodeDetails(null);
                    premiumModelList.add(premiumModel);
                } else {
                    // With no premium, the full scanned quantity becomes both order and real
                    // quantity.
                    detailModel.setOrderQuantity(scanQuantity);
                    detailModel.setRealQuantity(scanQuantity);
                }
            }
            // Premium lines go after all original lines; for example, 3 lines with one premium
            // become 4.
            detailModelList.addAll(premiumModelList);
        }


        return GsonUtils.toJSON(orderModel);
    }
}
