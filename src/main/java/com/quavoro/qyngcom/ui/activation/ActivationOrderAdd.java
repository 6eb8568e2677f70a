/*
 * Uploads the scanned codes of one activation order to the server and reports the result.
 * orderUploadCheck uses the local scan count to decide whether there is anything to send.
 * orderUpload stores the order number in the inherited OrderNumber field and marks the order as
 * uploading. It then posts the flattened code list from getUploadString together with the order's
 * customer and salesperson fields. On an API code of 1 the local scan data is cleared and a dialog
 * shows the server message; any other code only shows a toast.
 */
package com.quavoro.qyngcom.ui.activation;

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
import com.quavoro.qyngcom.bean.InventoryVipLogModel;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.ui.activation.db.ActivactionOrderDBImpl;
import com.quavoro.qyngcom.ui.activation.db.ActivationInfoDBI;
import com.quavoro.qyngcom.ui.activation.db.ActivationInfoDBImpl;
import com.quavoro.qyngcom.ui.activation.model.ActivationNetBead;
import com.quavoro.qyngcom.ui.activation.model.ActivationOrderModel;
import com.quavoro.qyngcom.ui.activation.model.ScanCodeModel;
import com.quavoro.qyngcom.ui.activation.model.ScanLogModel;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class ActivationOrderAdd extends OrderAdd {

    /**
     * Reads and updates the scan data and upload status of each order number; initData sets it to
     * the activation-specific implementation.
     */
    TraceOrderDBI traceOrderDBI;
    /**
     * Supplies the order's customer and salesperson details that are sent with the upload.
     */
    ActivationInfoDBI activationOrderDBI;
    /**
     * Used to build the result dialog and to start the detail screen, so it has to be a context
     * that can show dialogs and start activities.
     */
    Context context;

    public ActivationOrderAdd(Context context) {
        // Both database helpers are created before the context is stored; neither of them takes
        // it.
        initData();
        this.context = context;
    }


    private void initData() {
        traceOrderDBI = new ActivactionOrderDBImpl();
        activationOrderDBI = new ActivationInfoDBImpl();
    }


    @Override
    public int orderUploadCheck(String orderNumber) {
        // Returns 1 only when the order has at least one recorded scan; a missing count or a total
        // of zero or less gives 0, which the caller treats as nothing to upload.
        ScanCountDto scanCountDto = traceOrderDBI.getScanCount(orderNumber).getScanCountDto();
        if (scanCountDto == null || scanCountDto.getTotalScanQuantity() <= 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void orderUpload(final String orderNumber) {
        // Must be set first, because getUploadString, addSuccess and clearOrderData all read this
        // field instead of taking the order number as an argument.
        OrderNumber = orderNumber;
        // The order is marked as uploading before the request goes out; within this class only
        // clearOrderData, after a successful response, sets it back to false.
        traceOrderDBI.setOrderUploadStatus(OrderNumber, true);

        // Connect timeout is 1000 * 60 * 10 = 600000 ms, that is ten minutes.
        HttpManagerS httpManager = new HttpManagerS.Builder().setConnectTimeOut(1000 * 60 * 10).build();    //设置超时时间;
        RequestParams params = HttpManagerS.params();
        ActivationOrderModel activationOrderModel = activationOrderDBI.getActivationOrderModel(OrderNumber);
        // When no activation order record exists the request is still sent, but with no body
        // fields at all, not even the codes.
        if (activationOrderModel != null) {
            params.addBodyParameter("codes", getUploadString());
            params.addBodyParameter("circleId", activationOrderModel.getCircleId());
            params.addBodyParameter("circleName", activationOrderModel.getCircleName());
            params.addBodyParameter("contactName", activationOrderModel.getContactName());
            params.addBodyParameter("contactMobile", activationOrderModel.getContactMobile());
            params.addBodyParameter("channelType", activationOrderModel.getChannelType());
            params.addBodyParameter("dutySalerId", activationOrderModel.getDutySalerId());
            params.addBodyParameter("dutySalerName", activationOrderModel.getDutySalerName());
            params.addBodyParameter("salerId", activationOrderModel.getSalerId());
            params.addBodyParameter("salerName", activationOrderModel.getSalerName());
        }
        // onSuccess passes the parsed response to addSuccess; onFinished calls the inherited
        // uploadFinish after the parent callback's own handling.
        httpManager.send(API.Activation.ScanCodeAddIntegral(), params, new RequestCallBack<ActivationNetBead<ScanLogModel>>() {
            @Override
            public void onSuccess(ActivationNetBead<ScanLogModel> uploadRes) {
                addSuccess(uploadRes);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                uploadFinish();
            }
        });
    }

    private void addSuccess(ActivationNetBead<ScanLogModel> uploadRes) {
        // An API code of 1 is the only success case; the local scan data is cleared before the
        // dialog opens, so it is gone even if the user then cancels.
        if (uploadRes.getApiCode() == 1) {
            clearOrderData();
            // The returned log entries are captured here for the detail screen that the positive
            // button opens.
            final ArrayList<ScanLogModel> logModels = uploadRes.getDatas();

            //成功弹出框
            new AlertDialog.Builder(context)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(uploadRes.getInfo())
                    .setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(context, ActivationDetailActivity.class);
                            intent.putExtra("intent_key_activation_datas", logModels);
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Either button dismisses the dialog, so the listener's onSuccess runs
                            // after both buttons and after any other dismissal.
                            if (orderAddListner != null) {
                                orderAddListner.onSuccess(OrderNumber);
                            }
                        }
                    })
                    .show();
        } else {
            // On failure nothing is cleared, the uploading flag stays set here, and the listener's
            // onSuccess is not called.
            ToastUtil.showShort(uploadRes.getInfo());
        }
    }

    @Override
    protected void uploadSuccess(NetBean<Integer, Integer> uploadRes) {

    }

    /**
     * 清除订单数据
     */
    private void clearOrderData() {
        // Scan data is removed first, then the uploading flag is reset for the same OrderNumber.
        traceOrderDBI.clearOrderScanData(OrderNumber);
        traceOrderDBI.setOrderUploadStatus(OrderNumber, false);
    }

    @Override
    protected String getUploadString() {
        InventoryPrevSaleOrderModel orderModel = traceOrderDBI.getUploadData(OrderNumber);
        // With no upload data the codes parameter becomes an empty string rather than a JSON
        // array.
        if (orderModel == null) {
            return "";
        }
        // Flattens the product lines into one entry per scanned code, copying the product's code,
        // name and specification onto each entry. For example, two lines with 3 and 1 codes give 4
        // entries. Lines with a null code list add nothing, and if no line adds an entry the
        // result is an empty JSON array.
        List<ScanCodeModel> codeList = new ArrayList<>();
        List<InventoryOrderDetailModel> detailList = orderModel.getDetailList();
        if (detailList != null) {
            for (InventoryOrderDetailModel m : detailList) {
                List<InventoryVipLogModel> scanCodeDetails = m.getScanCodeDetails();
                if (scanCodeDetails != null) {
                    for (InventoryVipLogModel logM : scanCodeDetails) {
                        ScanCodeModel sm = new ScanCodeModel();

                        sm.setCode(logM.getBarCodeNumber());
                        sm.setPro_Code(m.getProCode());
                        sm.setPro_Name(m.getProName());
                        sm.setPro_Spec(m.getProSpecifications());
                        codeList.add(sm);
                    }
                }
            }
        }
        return GsonUtils.toJSON(codeList);
    }
}
