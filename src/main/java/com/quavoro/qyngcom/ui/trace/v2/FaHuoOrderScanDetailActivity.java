/*
 * Shows one outbound scan order on top of OrderScanDetailBaseActivity. It fills the order info
 * panel from prevSaleOrderModel, shows scan and gift totals, builds product rows, and routes
 * scanning and upload. Scanning needs the list of products allowed between the order's sender and
 * receiver. That list comes from the intent extra or, when empty, from a server request, and is
 * handed to QrScanNormalActivity. Changing the receiver goes through SearchCustomerActivity and
 * the same request, and the receiver is written to the local order only when that request returns
 * products.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.utils.NetworkUtils;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.bean.crm.SendAndReceiveProModel;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.trace.InventoryOrderGiftDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.CommonReceiverDBImpl;
import com.quavoro.qyngcom.interfaces.trace.impl.InventoryOrderGiftDBImpl;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.model.imp.SaleOrderAdd;
import com.quavoro.qyngcom.ui.crm.SearchCustomerActivity;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.ProductSetView;
import com.lidroid.xutils.http.RequestParams;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaHuoOrderScanDetailActivity extends OrderScanDetailBaseActivity{

    /**
     * Extra key under which a caller may pass a serializable List of SendAndReceiveProModel.
     * initData copies it into sendAndReceiveProModels so the first scan can skip the server
     * request.
     */
    public static final String INTENT_KEY_RECEIVE_PRO = "intent_key_receive_pro";

    private Button btnAlter;

    /**
     * Order type whose code is sent to QrScanNormalActivity, and under which a newly chosen
     * receiver is recorded in CommonReceiverDBImpl.
     */
    private OrderType orderType = OrderType.发货单;
    /**
     * Local gift-count store, assigned in initData. The statistics, product-row and upload code
     * read gift totals from it by order number.
     */
    private InventoryOrderGiftDBI inventoryOrderGiftDBI;
    /**
     * Request code that onActivityResult matches to recognise the customer-selector result.
     */
    private static int REQUEST_CODE_PARTNERSELECT = 0X002;//搜索客户
    /**
     * Products allowed between sender and receiver. A non-empty list lets onScan open the scanner
     * directly, and each successful server reply clears and refills it.
     */
    private List<SendAndReceiveProModel> sendAndReceiveProModels = new ArrayList<SendAndReceiveProModel>();
    /**
     * True only when the user model's FreeProductNumVisible value is 1. It gates every gift-count
     * row and the gift line in the upload prompt.
     */
    boolean FreeProductNumVisible = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up btn_alter, and initView must run before
        // initData, which may fill panels and call onScan.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_v2_fahuo_scan_detail);
        initView();
        initData();
    }

    @Override
    protected void initView(){
        super.initView();
        btnAlter = ((Button) findViewById(R.id.btn_alter));
        btnAlter.setVisibility(View.VISIBLE);
        // Opens the customer selector to change the receiver, and does nothing while editing is
        // disabled, as during an upload. The result comes back through onActivityResult under
        // REQUEST_CODE_PARTNERSELECT.
        btnAlter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditEnable()){
                    return;
                }
                CustomerModel customerModel = MApplication.getCircleUser();
                Intent intent = new Intent(FaHuoOrderScanDetailActivity.this, SearchCustomerActivity.class);
                intent.putExtra("intent_key_search_type", CustomerSearchTypeEnum.SEARCH_TYPE_SELECTOR);
                intent.putExtra("intent_key_customer_id", customerModel.getCustomerId());//客户id

                // An empty CustomerSelectorParam is sent, so the selector runs with that class's
                // default settings.
                CustomerSelectorParam param = new CustomerSelectorParam();
                intent.putExtra("intent_key_selector_param", param);
                startActivityForResult(intent, REQUEST_CODE_PARTNERSELECT);
            }
        });
    }

    @Override
    protected void initData(){
        super.initData();
        inventoryOrderGiftDBI = new InventoryOrderGiftDBImpl();

        if (MApplication.getUsermodel().getFreeProductNumVisible()==1){
            FreeProductNumVisible = true;
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null){
            // The cast is unchecked. A missing or null extra leaves the list empty, so onScan
            // falls back to the server request.
            List<SendAndReceiveProModel> modelList = (List<SendAndReceiveProModel>) extras.getSerializable(INTENT_KEY_RECEIVE_PRO);
            if (modelList != null) {
                sendAndReceiveProModels.addAll(modelList);
            }
        }
        // The info panel is filled only when the order loads. If nothing has been scanned yet (no
        // ScanCountDto, or a total of 0 or less), the scanner opens at once, which may first query
        // the server for the product list.
        if (orderDataNotify()){
            setOrderInfo(prevSaleOrderModel);
            ScanCountDto scanCountDto = prevSaleOrderModel.getScanCountDto();
            if (scanCountDto == null || scanCountDto.getTotalScanQuantity() <= 0){
                onScan();
            }
        }
    }

    @Override
    protected void setOrderInfo(InventoryPrevSaleOrderModel orderModel){
        Resources res = getResources();
        pOrderInfo.addItemViewByData(res.getString(R.string.shouhuojigou), orderModel.getReceiver());
        pOrderInfo.addItemViewByData(res.getString(R.string.kehumingcheng), orderModel.getContact());
        pOrderInfo.addItemViewByData(res.getString(R.string.kehudianhua), orderModel.getContactTel());
        pOrderInfo.addItemViewByData(res.getString(R.string.shouhuodizhi), orderModel.getReceiptAddress());
        pOrderInfo.addItemViewByData(res.getString(R.string.lianxirenyuan), orderModel.getContact());
        pOrderInfo.addItemViewByData(res.getString(R.string.lianxidianhua), orderModel.getContactTel());
        pOrderInfo.setIsExtend(false);
    }

    @Override
    protected void setOrderStatistics(){
        ScanCountDto orderScanCount = prevSaleOrderModel.getScanCountDto();
        long giftQuantity = inventoryOrderGiftDBI.getOrderGiftCount(orderNumber);
        long scanQuantity = orderScanCount!=null?orderScanCount.getTotalScanQuantity():0;
        pOrderStatistics.addItemViewByData(getString(R.string.trace_totalscanquantity),
                scanQuantity + "", "个");
        if (FreeProductNumVisible){
            pOrderStatistics.addItemViewByData(getString(R.string.trace_giftquantity),
                    giftQuantity + "", "箱");
        }
    }

    @Override
    protected void setProductAdapter(ProductItemView pProductOrderInfo, InventoryOrderDetailModel orderDetailModel){
        Resources res = getResources();
        pProductOrderInfo.setBackgroundColor(Color.WHITE);
        long giftCount = inventoryOrderGiftDBI.getProductGiftCount(orderNumber, orderDetailModel.getProCode());
        pProductOrderInfo.addItemViewByData(res.getString(R.string.changpingmingcheng),
                orderDetailModel.getProName());
        pProductOrderInfo.addItemViewByData(res.getString(R.string.guigexinghao),
                orderDetailModel.getProSpecifications());
        pProductOrderInfo.addItemViewByData(res.getString(R.string.saomashuliang),
                orderDetailModel.getScanQuantity() + "", "个");
        if (FreeProductNumVisible){
            pProductOrderInfo.addItemViewByData(getString(R.string.trace_gift_count),
                    giftCount + "", "箱");
        }else {
            ProductSetView giftCountPsv = pProductOrderInfo.getProductSetViewByTitle(res.getString(R.string.zengpinshuliang));
            if (giftCountPsv != null) {
                giftCountPsv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDataUp(){
        setEditEnable(false);
        final OrderAdd orderAdd = new SaleOrderAdd(FaHuoOrderScanDetailActivity.this);
        int orderUpdateState = orderAdd.orderUploadCheck(orderNumber);
        if (orderUpdateState == 1){
            ScanCountDto orderScanCount = prevSaleOrderModel.getScanCountDto();
            long giftNum = inventoryOrderGiftDBI.getOrderGiftCount(orderNumber);
            String msg = "扫码数量:" + orderScanCount.getTotalScanQuantity() + "\n";
            if (FreeProductNumVisible){
                msg = msg + "赠品数量:" + giftNum + "\n";
            }
            msg = msg + "是否确认上传？";

            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.alert_dialog_title)
                    .setMessage(msg)
                    .setCancelable(false)
                    .setPositiveButton(R.string.trace_order_submit_confirm, new DialogInterface.OnClickListener(){
                        // Confirm keeps editing off, shows the uploading state and starts the
                        // upload. In the listener, onFinish ends the uploading state and
                        // re-enables editing, and onSuccess reloads the order through
                        // orderDataNotify, which also redraws the statistics.
                        public void onClick(DialogInterface dialog, int which){
                            setEditEnable(false);
                            startUploading();
                            orderAdd.orderUpload(orderNumber);
                            orderAdd.setOrderAddListner(new OrderAdd.OrderAddListner(){
                                @Override
                                public void onFinish(String msg){
                                    finishUploading();
                                    setEditEnable(true);
                                }

                                @Override
                                public void onSuccess(String orderId){
                                    orderDataNotify();
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                        // Cancel only restores editing, because onDataUp turned it off before
                        // showing the dialog.
                        public void onClick(DialogInterface dialog, int which){
                            setEditEnable(true);
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }else {
            setEditEnable(true);
            ToastUtil.showShort(R.string.trace_order_up_waring);
        }
    }

    @Override
    protected void onScan(){
        if (sendAndReceiveProModels.size()>0){
            Intent intent=new Intent(this,QrScanNormalActivity.class);
            intent.putExtra(QrScanNormalActivity.ORDER_CODE,orderType.getCode());
            intent.putExtra(QrScanNormalActivity.PRO_LIST, (Serializable) sendAndReceiveProModels);
            intent.putExtra(QrScanNormalActivity.ORDER_ID,orderNumber);
            startActivity(intent);
        }else{
            getProListByTwo(prevSaleOrderModel.getReceiver(),prevSaleOrderModel.getMechanismId(),prevSaleOrderModel.getReceiverId());
        }

    }
    @Override
    protected boolean orderDataNotify(){
        boolean isSuccess = super.orderDataNotify();
        if (isSuccess){
            setOrderStatistics();
        }
        return isSuccess;
    }

    @Override
    protected void onProductScanDetail(InventoryOrderDetailModel inventoryOrderDetailModel){
        Intent intent = new Intent(this, FaHuoOrderProductScanDetailActivity.class);
        intent.putExtra("intent_key_product_model", inventoryOrderDetailModel);
        startActivity(intent);
    }
    //显示收货机构
    private void changeReceiver(CustomerModel customerModel){
        // Records the customer as a recent receiver for this order type, then rewrites the order's
        // receiver in the local order store. The previous ScanCountDto is copied onto the returned
        // model so scan totals survive the swap. A null return leaves prevSaleOrderModel and the
        // panel unchanged.
        CommonReceiverDBImpl commonReceiverDB = new CommonReceiverDBImpl();
        commonReceiverDB.addReceiver(customerModel, orderType);
        InventoryPrevSaleOrderModel currentModel = traceOrderDBI.alterOrderReceiver(orderNumber, customerModel);
        if (currentModel != null){
            currentModel.setScanCountDto(prevSaleOrderModel.getScanCountDto());
            prevSaleOrderModel = currentModel;
            setOrderInfo(prevSaleOrderModel);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is handled. For the selector, the first selected
        // customer becomes the candidate receiver and the sender stays the order's mechanism id.
        // The receiver actually changes only after getProListByTwoChange gets a non-empty product
        // list.
        if (resultCode==Activity.RESULT_OK&&data!=null){
            if (requestCode==REQUEST_CODE_PARTNERSELECT){
                //搜索客户
                List<CustomerModel> customerModels = (List<CustomerModel>) data.getSerializableExtra("result_selected_key");
                if (customerModels!=null&&customerModels.size()>0){
                    getProListByTwoChange(customerModels.get(0), prevSaleOrderModel.getMechanismId(), customerModels.get(0).getCustomerId());
                }
            }
        }
    }

    /**
     * Asks the server which products the sender may ship to the chosen customer. A non-empty reply
     * switches the order to that customer and replaces sendAndReceiveProModels. An empty reply
     * clears the list and shows a dialog naming the customer, and a not-ok reply toasts its info.
     * The refreshing indicator is turned off in onFailure and onFinished, and without a network
     * only a toast appears.
     */
    public void getProListByTwoChange(final CustomerModel customerModel,int senderId, int receiverId){
        if (NetworkUtils.isConnected(this)){
            setRefreshing(true);
            String destUrl = API.Customer.GetCprListBySendAndReceiver();
            HttpManagerS httpManager = new HttpManagerS.Builder().build();
            RequestParams params = HttpManagerS.params();

            // The body is one form field named data that holds JSON, e.g.
            // {"SenderId":5,"ReceiverId":9}. A JSONException is only printed, and the request is
            // still sent.
            JSONObject object = new JSONObject();
            try {
                object.put("SenderId", senderId);
                object.put("ReceiverId", receiverId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.addBodyParameter("data", object.toString());
            httpManager.send(destUrl, params, new RequestCallBack<NetBean<SendAndReceiveProModel, SendAndReceiveProModel>>() {
                @Override
                public void onSuccess(NetBean<SendAndReceiveProModel,SendAndReceiveProModel> response) {
                    if (response.isOk()){
                        List<SendAndReceiveProModel> Datas=response.getDatas();
                        // The list is cleared before the emptiness check, so an empty reply also
                        // empties it and the next onScan queries the server again.
                        sendAndReceiveProModels.clear();
                        if (Datas!=null&&Datas.size()>0){
                            // The receiver is switched before the list is refilled, and both
                            // happen only for a non-empty reply.
                            changeReceiver(customerModel);
                            sendAndReceiveProModels.addAll(Datas);

                        }else {
                            AlertDialog.Builder builder =new AlertDialog.Builder(FaHuoOrderScanDetailActivity.this);
                            builder.setMessage("该收货机构未设置进货产品，请客户负责人在“" + customerModel.getCustomerName() + "-编辑客户-上下级信息”中添加进货产品")
                                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                                dialog.dismiss();

                                        }
                                    }).show();
                        }

                    }else{
                        ToastUtil.showShort(response.getInfo());
                    }
                }

                @Override
                public void onFailure(Exception error, String msg) {
                    super.onFailure(error, msg);
                    setRefreshing(false);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    setRefreshing(false);
                }
            });
        }else{
            ToastUtil.showShort("当前网络环境差，请保持良好的网络连接！");
        }
    }
    /**
     * Sends the same request as getProListByTwoChange, but for the order's current receiver, and
     * is used when scanning starts without a product list. A non-empty reply fills
     * sendAndReceiveProModels and opens QrScanNormalActivity with the order type code, the list
     * and the order number. An empty reply shows the dialog with customerName, and a not-ok reply
     * toasts its info.
     */
    public void getProListByTwo(final String customerName,int senderId, int receiverId){
        if (NetworkUtils.isConnected(this)){
            setRefreshing(true);
            String destUrl = API.Customer.GetCprListBySendAndReceiver();
            HttpManagerS httpManager = new HttpManagerS.Builder().build();
            RequestParams params = HttpManagerS.params();

            JSONObject object = new JSONObject();
            try {
                object.put("SenderId", senderId);
                object.put("ReceiverId", receiverId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.addBodyParameter("data", object.toString());
            httpManager.send(destUrl, params, new RequestCallBack<NetBean<SendAndReceiveProModel, SendAndReceiveProModel>>() {
                @Override
                public void onSuccess(NetBean<SendAndReceiveProModel,SendAndReceiveProModel> response) {
                    if (response.isOk()){
                        List<SendAndReceiveProModel> Datas=response.getDatas();
                        sendAndReceiveProModels.clear();
                        if (Datas!=null&&Datas.size()>0){

                            sendAndReceiveProModels.addAll(Datas);

                            Intent intent=new Intent(FaHuoOrderScanDetailActivity.this,QrScanNormalActivity.class);
                            intent.putExtra(QrScanNormalActivity.ORDER_CODE,orderType.getCode());
                            // The list itself is passed as the Serializable extra; the cast holds
                            // because the field is an ArrayList.
                            intent.putExtra(QrScanNormalActivity.PRO_LIST, (Serializable) sendAndReceiveProModels);
                            intent.putExtra(QrScanNormalActivity.ORDER_ID,orderNumber);
                            startActivity(intent);
                        }else {
                            AlertDialog.Builder builder =new AlertDialog.Builder(FaHuoOrderScanDetailActivity.this);
                            builder.setMessage("该收货机构未设置进货产品，请客户负责人在“" + customerName + "-编辑客户-上下级信息”中添加进货产品")
                                    .setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            dialog.dismiss();

                                        }
                                    }).show();
                        }

                    }else{
                        ToastUtil.showShort(response.getInfo());
                    }
                }

                @Override
                public void onFailure(Exception error, String msg) {
                    super.onFailure(error, msg);
                    setRefreshing(false);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    setRefreshing(false);
                }
            });
        }else{
            ToastUtil.showShort("当前网络环境差，请保持良好的网络连接！");
        }
    }
}
