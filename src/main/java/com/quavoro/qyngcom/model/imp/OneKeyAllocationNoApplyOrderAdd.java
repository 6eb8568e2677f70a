/*
 * Uploads an allocation order with no application attached, posting it as strJson to the
 * no-order-number endpoint. Unlike the other uploaders here, orderUpload runs no orderUploadCheck:
 * it marks the order as uploading and sends it at once. A reply of 0 or 1 deletes the local order
 * data and notifies the listener. Every ending deletes the log-send record before the base
 * uploadFinish.
 */
package com.quavoro.qyngcom.model.imp;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.lidroid.xutils.http.RequestParams;

/**
 * 不挂调拨单的一键截取
 */
public class OneKeyAllocationNoApplyOrderAdd extends AllocationNoApplyOrderAdd {
    LogSendDBI logSendDBI = new LogSendDBImpl();

    @Override
    public void orderUpload(final String strOrderNumber) {
        // OrderNumber is set first because the callbacks read it later.
        OrderNumber = strOrderNumber;
        // The connect timeout is 1000 * 60 * 10 = 600,000.
        HttpManagerS mHttpManager = new HttpManagerS.Builder().setConnectTimeOut(1000 * 60 * 10).build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson",getUploadString());
        traceOrderDBI.setOrderUploadStatus(OrderNumber,true);
        mHttpManager.send(
                API.Order.NOORDERNUMBERADD(),
                params,
                new RequestCallBack<NetBean<Integer, Integer>>() {
                    @Override
                    public void onSuccess(NetBean<Integer, Integer> obj) {
                        uploadSuccess(obj);
                    }

                    @Override
                    public void onFailure(Exception e, String msg) {
                        uploadFinish();
                    }
                });
    }

    @Override
    protected void uploadSuccess(NetBean<Integer, Integer> obj) {
        if(obj.isOk()){
            int data = obj.getData();
            // For any value other than 0 or 1, the local data and listener are left alone, but
            // uploadFinish still runs.
            if(data  == 0 || data == 1){
                traceOrderDBI.deleteOrderData(OrderNumber);
                orderAddListner.onSuccess(OrderNumber);
            }
        }
        uploadFinish();
    }

    @Override
    protected void uploadFinish() {
        // Runs on success, on a rejected reply and on transport failure alike.
        logSendDBI.delete(OrderNumber);
        super.uploadFinish();
    }
}
