/*
 * Uploads a sales-out order as a strJson form field to the sale-add endpoint once orderUploadCheck
 * returns 1, marking it as uploading first. If the check fails, it finishes at once. A reply of 0
 * or 1 deletes the local order data and its gift counts, then notifies the listener. Every ending
 * deletes the log-send record before the base uploadFinish runs.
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
 * 一键截取日志的销售出库上传
 */
public class OneKeySaleOrderAdd extends SaleOrderAdd {

    LogSendDBI logSendDBI = new LogSendDBImpl();

    @Override
    public void orderUpload(final String strOrderNumber) {
        OrderNumber = strOrderNumber;
        if (orderUploadCheck(strOrderNumber) == 1) {
            // The connect timeout is 1000 * 60 * 10 = 600,000.
            HttpManagerS mHttpManager = new HttpManagerS.Builder().setConnectTimeOut(1000 * 60 * 10).build();
            RequestParams params = HttpManagerS.params();
            params.addBodyParameter("strJson", getUploadString());
            // The order is flagged as uploading before the request, so the flag is already set
            // when either callback fires.
            traceOrderDBI.setOrderUploadStatus(OrderNumber,true);
            mHttpManager.send(
                    API.Order.SALEORDER_ADD(),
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
        } else {
            uploadFinish();
        }
    }

    @Override
    protected void uploadSuccess(NetBean<Integer, Integer> obj) {
        if (obj.isOk()) {
            int data = obj.getData();
            if (data == 0 || data == 1) {
                traceOrderDBI.deleteOrderData(OrderNumber);
                // Gift counts are cleared along with the order data before the listener hears of
                // success.
                inventoryOrderGiftDBI.clearOrderGiftCount(OrderNumber);
                orderAddListner.onSuccess(OrderNumber);
            }
        }
        uploadFinish();
    }

    @Override
    protected void uploadFinish() {
        // Runs after a reply, after a transport failure, or after a failed check.
        logSendDBI.delete(OrderNumber);
        super.uploadFinish();
    }
}
