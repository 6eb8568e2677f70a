/*
 * Uploads a put-away (上架) order. When the inherited check passes, it posts the order's JSON to the
 * stock-upload endpoint with the session token in the query string. On a reply marked ok it wipes
 * the order's local scan, product-selection, remark and log records, then notifies the listener.
 * The OrderNumber field is set at the start of orderUpload and read again by the asynchronous
 * success path.
 */
package com.quavoro.qyngcom.model.imp;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.lidroid.xutils.http.RequestParams;

/**
 * description: 上架单添加
 */
public class OnStockOrderAdd extends StockOrderAdd {

    LogSendDBI logSendDBI = new LogSendDBImpl();

    @Override
    public void orderUpload(String orderNumber) {
        // Only a check result of 1 sends a request. Any other result returns without calling
        // uploadFinish.
        this.OrderNumber = orderNumber;
        if (orderUploadCheck(orderNumber) == 1) {
            String uploadUrl = API.Order.stockUpData() + "?token=" + MApplication.getToken();
            // 600 * 1000 ms gives a ten-minute connect timeout.
            HttpManagerS httpManager = new HttpManagerS.Builder().setConnectTimeOut(600 * 1000)
                    .build();
            RequestParams params = HttpManagerS.paramsStock();
            params.setContentType("application/json");
            String stockUploadStr = getUploadString();
            params.setBodyContent(stockUploadStr);
            httpManager.send(uploadUrl, params, new RequestCallBack<NetBean<Integer, Integer>>() {
                @Override
                public void onSuccess(NetBean<Integer, Integer> bean) {
                    uploadSuccess(bean);
                }

                @Override
                public void onFailure(Exception exception, String message) {
                    uploadFinish();
                }
            });
        }
    }

    @Override
    protected void uploadSuccess(NetBean<Integer, Integer> bean) {
        // A reply that is not ok leaves all local data in place, and uploadFinish still runs.
        if (bean.isOk()) {
            clearOrderData();
            logSendDBI.delete(OrderNumber);
            traceOrderDBI.deleteOrderData(OrderNumber);
            // The listener is called only after local data is cleared.
            orderAddListner.onSuccess(OrderNumber);
        }
        uploadFinish();
    }

    private void clearOrderData() {
        // Scan data is cleared for this order only, while the product-selection and remark stores
        // are emptied completely.
        traceOrderDBI.clearOrderScanData(OrderNumber);
        stockProSelectDBI.cleanAllData();
        stockRemarkDBI.cleanAllData();
    }

    @Override
    protected void uploadFinish() {
        super.uploadFinish();
    }

}
