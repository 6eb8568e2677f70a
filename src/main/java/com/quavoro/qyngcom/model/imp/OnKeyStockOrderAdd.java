/*
 * Uploads a stock order as a raw JSON body to the stock endpoint, with the token in the query
 * string. An ok reply clears this order's scan data, the product-selection and remark data, the
 * log-send record and the order itself, then notifies the listener. When orderUploadCheck does not
 * return 1, nothing is sent and no finish hook is called. uploadFinish only defers to the
 * superclass.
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
 * 一键截取日志的库存单上传
 */
public class OnKeyStockOrderAdd extends StockOrderAdd {

    LogSendDBI logSendDBI = new LogSendDBImpl();

    @Override
    public void orderUpload(final String strOrderNumber) {
        OrderNumber = strOrderNumber;

        if (orderUploadCheck(strOrderNumber) == 1) {
            // The token goes in the URL query rather than in the body, because the body holds only
            // the order JSON.
            String strRequestUrl = API.Order.stockUpData() + "?token=" + MApplication.getToken();
            HttpManagerS mHttpManager = new HttpManagerS.Builder().setConnectTimeOut(1000 * 60 * 10).build();
            // Unlike the strJson form uploads, the upload string itself is the request body, sent
            // with a JSON content type.
            RequestParams params = HttpManagerS.paramsStock();
            params.setContentType("application/json");
            params.setBodyContent(getUploadString());
            mHttpManager.send(
                    strRequestUrl,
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
    }

    @Override
    protected void uploadSuccess(NetBean<Integer, Integer> obj) {
        // Any ok reply counts as accepted; the returned data is not inspected, unlike the 0-or-1
        // check in the other uploaders.
        if (obj.isOk()) {
            // Scan, selection and remark data are cleared before the log record and order data are
            // deleted and the listener is told.
            clearOrderData();

            logSendDBI.delete(OrderNumber);
            traceOrderDBI.deleteOrderData(OrderNumber);
            orderAddListner.onSuccess(OrderNumber);
        }
        uploadFinish();
    }

    /**
     * Only the scan clear takes the order number; the product-selection and remark cleans take no
     * argument.
     */
    private void clearOrderData() {
        traceOrderDBI.clearOrderScanData(OrderNumber);
        stockProSelectDBI.cleanAllData();
        stockRemarkDBI.cleanAllData();
    }

    @Override
    protected void uploadFinish() {
        super.uploadFinish();
    }
}
