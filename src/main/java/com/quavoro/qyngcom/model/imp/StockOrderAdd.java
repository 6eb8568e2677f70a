/*
 * Uploads a stock submission built from manually selected products and scanned products, then
 * clears the local stock data when the server accepts it. orderUploadCheck allows an upload when
 * there are scans or selected products. orderUpload records the order number, shows a loading
 * dialog and posts a JSON body to the stock endpoint, with the session token in the query string.
 * getUploadString fills the customer fields from MApplication.getCircleUser and the remark from
 * the remark store, and takes its product lines from getProList. The callback closes the dialog
 * and hands the reply to uploadSuccess; OrderNumber, progressMaxCount, orderAddListner and
 * uploadFinish are inherited from OrderAdd.
 */
package com.quavoro.qyngcom.model.imp;

import android.content.Context;
import android.util.Log;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryVipLogModel;
import com.quavoro.qyngcom.bean.StockProSelectModel;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.StockProSelectDBI;
import com.quavoro.qyngcom.interfaces.StockRemarkDBI;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.StockProSelectDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockRemarkDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.ui.trace.v2.stock.StockUpDataModel;
import com.quavoro.qyngcom.ui.trace.v2.stock.StockUpProInfoModel;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.OrderLoadingDialog;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class StockOrderAdd extends OrderAdd {

    /**
     * These three stores supply the scan data, the selected products and the remark;
     * clearOrderData empties all three after a successful upload.
     */
    TraceOrderDBI traceOrderDBI = new TraceOrderDBImpl();
    StockProSelectDBI stockProSelectDBI = new StockProSelectDBImpl();
    StockRemarkDBI stockRemarkDBI = new StockRemarkDBImpl();

    Context context;

    private OrderLoadingDialog orderLoadingDialog;

    /**
     * Leaves context and the dialog null, so no loading UI is shown during the upload.
     */
    public StockOrderAdd(){

    }

    public StockOrderAdd(Context context){
        this.context = context;
        if(context!=null){
            orderLoadingDialog = new OrderLoadingDialog(context);
        }
    }

    @Override
    public void orderUpload(String orderNumber) {

        // Must be set before getUploadString runs, because getProList reads the scanned lines for
        // the inherited OrderNumber.
        OrderNumber = orderNumber;

        showLoading(orderNumber);

        // The session token goes in the URL query rather than in the body.
        String url = API.Order.stockUpData()+"?token="+MApplication.getToken();


        HttpManagerS httpManagerS = new HttpManagerS.Builder()
                .setConnectTimeOut(1200000)
                .build();
        RequestParams params = HttpManagerS.paramsStock();

        // The payload is sent as a raw JSON request body, not in a form field, and no uploading
        // mark is set for this order.
        params.setContentType("application/json");
        params.setBodyContent(getUploadString());

        // Calling getUploadString again here rebuilds the whole payload from the stores just for
        // the log line.
        Log.e("data",getUploadString());
        httpManagerS.send(url, params,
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
            // Totals above progressMaxCount get a progress display; with a threshold of 100, 150
            // scans select showProgress and 80 select showLoading.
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
    protected String getUploadString() {

        // The customer ID, name, channel type, contact name and contact mobile are all taken from
        // the circle user returned here.
        CustomerModel customerModel = MApplication.getCircleUser();

        StockUpDataModel stockUpDataModel = new StockUpDataModel();
        stockUpDataModel.setCustomerID(customerModel.getCustomerId());
        stockUpDataModel.setCustomer(customerModel.getCustomerName());
        stockUpDataModel.setCustomerCircleGroupType(customerModel.getChannelType());
        stockUpDataModel.setCustomerContact(customerModel.getContactName());
        stockUpDataModel.setCustomerMobile(customerModel.getContactMobile());
        // Stock uploads from this class always send IsRealStock as 0.
        stockUpDataModel.setIsRealStock(0);
        // The remark is null when the remark store has no record.
        stockUpDataModel.setRemark(stockRemarkDBI.getData()!=null?stockRemarkDBI.getData().getRemark():null);

        stockUpDataModel.setDetailList(getProList());

        return GsonUtils.toJSON(stockUpDataModel);
    }

    private List<StockUpProInfoModel> getProList(){
        // Selected products come first in the result, followed by the scanned lines.
        List<StockUpProInfoModel> stockUpProInfoModels = new ArrayList<>();

        List<StockProSelectModel> products = stockProSelectDBI.getProducts();
        // Each selected product is sent with only its code, name and spec, a scan quantity of 0
        // and isClear set to 1.
        if (products.size()>0){
            for (StockProSelectModel stockProSelectModel : products) {
                StockUpProInfoModel detail = new StockUpProInfoModel();
                detail.setProCode(stockProSelectModel.getProCode());
                detail.setProName(stockProSelectModel.getProName());
                detail.setProSpecifications(stockProSelectModel.getProSpec());
                detail.setScanQuantity(0);
                detail.setIsClear(1);
                stockUpProInfoModels.add(detail);
            }
        }

        // Reads the current order's scanned lines through a new TraceOrderDBImpl instead of the
        // traceOrderDBI field.
        List<InventoryOrderDetailModel> orderDetailModels = new TraceOrderDBImpl().getUploadData(OrderNumber).getDetailList();
        if(orderDetailModels != null && orderDetailModels.size() > 0){
            for (InventoryOrderDetailModel detailModel : orderDetailModels) {
                StockUpProInfoModel detail = new StockUpProInfoModel();
                detail.setProCode(detailModel.getProCode());
                detail.setProName(detailModel.getProName());
                detail.setProSpecifications(detailModel.getProSpecifications());
                detail.setScanQuantity(detailModel.getScanQuantity());
                // Scanned lines carry isClear 0, their scanned quantity and one barcode entry per
                // scanned code, so a line with 3 scan details yields 3 entries.
                detail.setIsClear(0);
                List<StockUpProInfoModel.StockScanBarNumberModel> scanCodes = new ArrayList<>();
                List<InventoryVipLogModel> scanCodeDetails = detailModel.getScanCodeDetails();
                if(scanCodeDetails!=null && scanCodeDetails.size() > 0){
                    for (InventoryVipLogModel scanCodeDetail : scanCodeDetails) {
                        StockUpProInfoModel.StockScanBarNumberModel model = new StockUpProInfoModel.StockScanBarNumberModel();
                        model.setBarCodeNumber(scanCodeDetail.getBarCodeNumber());
                        scanCodes.add(model);
                    }
                }

                // A line with no scan details gets an empty barcode list rather than null.
                detail.setScanCodeDetails(scanCodes);
                stockUpProInfoModels.add(detail);
            }
        }

        return stockUpProInfoModels;
    }

    @Override
    protected void uploadSuccess(NetBean<Integer, Integer> bean) {

        // Any ok reply clears local data, notifies the listener and shows the message without
        // checking a flag; a reply that is not ok only shows the message and keeps the data.
        if(bean.isOk()){
            clearOrderData();
            if(orderAddListner!=null){
                orderAddListner.onSuccess(OrderNumber);
            }
            ToastUtil.showShort(bean.getInfo());
        }else {
            ToastUtil.showShort(bean.getInfo());
        }
    }

    private void clearOrderData() {
        // Empties the scans, the selected products and the remark, so the next stock upload starts
        // with nothing selected.
        traceOrderDBI.clearOrderScanData(OrderNumber);
        stockProSelectDBI.cleanAllData();
        stockRemarkDBI.cleanAllData();
    }

    @Override
    public int orderUploadCheck(String orderNumber) {
        ScanCountDto scanCountDto = traceOrderDBI.getScanCount(orderNumber).getScanCountDto();
        if(scanCountDto!= null && scanCountDto.getTotalScanQuantity()>0){
            return 1;
        }
        List<StockProSelectModel> products = stockProSelectDBI.getProducts();
        if(products!= null && products.size()>0){
            return 1;
        }
        return 0;
    }
}
