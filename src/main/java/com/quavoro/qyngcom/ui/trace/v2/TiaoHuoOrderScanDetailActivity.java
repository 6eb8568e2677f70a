/*
 * Shows an allocation order by number and lets the user scan it and sign for it. The order is
 * taken from the local trace database when scans exist there. Otherwise it is requested through
 * OrderInteractorImpl, whose onOrderDetail callback saves the order locally and then renders it,
 * and whose onFinished callback stops the refresh spinner. Rendering proceeds only while the order
 * is saved locally. Product rows always show the expected quantity, and show scan and premium
 * quantities only for products that need scanning. After confirmation, upload goes through
 * AllocationOrderAdd, and on success the screen returns RESULT_OK with RETURN_KEY_FINISH set to
 * true.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.AllocationOrderAdd;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.ProductSetView;

public class TiaoHuoOrderScanDetailActivity extends OrderScanDetailBaseActivity implements OrderListInteractorI{
    /**
     * Set to true in the result intent after a successful upload, so the calling screen can tell
     * that the order was signed for.
     */
    public final static String RETURN_KEY_FINISH = "return_key_finish";

    OrderType orderType = OrderType.调货单;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_v2_fahuo_scan_detail);
        initView();
        initData();
    }

    @Override
    public void onOrderDetail(InventoryPrevSaleOrderModel detail) {
        // A null detail is ignored. The order is saved before rendering because orderDataNotify
        // checks hasSaveOrder, and an unsaved order would clear the product list instead of
        // showing it.
        if (detail != null){
            traceOrderDBI.saveNetOrder(detail);
            prevSaleOrderModel = detail;
            initOrderData();
        }
    }

    @Override
    public void onFinished() {
        // Stops the spinner that getOrderModel turned on before the network request.
        setRefreshing(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Loading may finish later through the interactor callbacks, so the panels can fill after
        // initData returns.
        getOrderModel();
        teOrderEdit.setUploadText(getString(R.string.Signing));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //获取订单信息
    private void getOrderModel(){
        OrderInteractorImpl interactor = new OrderInteractorImpl(this, this);
        // There are three cases: scans exist and the cache returns a model, so it renders at once;
        // scans exist but the cache returns null, so it fetches; or there are no scans, so it
        // fetches.
        if (traceOrderDBI.hasScaned(orderNumber)){
            prevSaleOrderModel = traceOrderDBI.getScanCount(orderNumber);
            if (prevSaleOrderModel==null){
                setRefreshing(true,false);
                interactor.GetDetailsByOrderNo(orderNumber, OrderType.调货单.getCode());
            }else {
                initOrderData();
            }
        }else {
            setRefreshing(true,false);
            interactor.GetDetailsByOrderNo(orderNumber, OrderType.调货单.getCode());
        }
    }

    private void initOrderData(){
        // The info panel is filled only when the order is saved locally and the base notify
        // succeeds.
        if (orderDataNotify()) {
            setOrderInfo(prevSaleOrderModel);
        }
    }

    @Override
    protected void setOrderInfo(InventoryPrevSaleOrderModel data) {
        Resources res = getResources();
        pOrderInfo.addItemViewByData(res.getString(R.string.danjubianhao), data.getOrderNumber());
        pOrderInfo.addItemViewByData(res.getString(R.string.tiaochujigou), data.getMechanism());
        pOrderInfo.addItemViewByData(res.getString(R.string.lianxirenyuan),data.getMechanismName());
        pOrderInfo.addItemViewByData(res.getString(R.string.lianxidianhua), data.getMechanismPhone());
        pOrderInfo.setIsExtend(false);
    }

    @Override
    protected void setOrderStatistics() {
        ScanCountDto dto = prevSaleOrderModel.getScanCountDto();
        int totalScan  = 0;
        if (dto!=null)totalScan = dto.getTotalScanQuantity();
        pOrderStatistics.addItemViewByData(getString(R.string.trace_totalscanquantity), totalScan + "" , "个");
    }

    @Override
    protected void setProductAdapter(ProductItemView itemView ,InventoryOrderDetailModel detail) {
        Resources res = getResources();
        itemView.setBackgroundColor(Color.WHITE);
        itemView.addItemViewByData(res.getString(R.string.changpingmingcheng), detail.getProName());
        itemView.addItemViewByData(res.getString(R.string.guigexinghao), detail.getProSpecifications());
        // Both quantities are formatted through NumberUtil.beautify before display.
        String orderQuantity = NumberUtil.beautify(detail.getOrderQuantity());
        String premiumQuantity = NumberUtil.beautify(detail.getPremiumQuantity());
        String units = "";
        // TextUtils.isEmpty also accepts null, so a missing unit name shows as an empty unit.
        if (!TextUtils.isEmpty(detail.getUnitName()))
            units = detail.getUnitName();
        //始终显示应扫数量
        itemView.addItemViewByData("应扫数量",orderQuantity, units);
        // For products that do not need scanning, any existing row with the scan-count title is
        // hidden instead of added. For example, a product that needs scanning shows name, spec,
        // expected, scanned and premium rows, while one that does not shows only name, spec and
        // expected.
        if (detail.isNeedScan()) {
            itemView.addItemViewByData(res.getString(R.string.saomashuliang), detail.getScanQuantity() + "", "个");
            itemView.setIsExtend(true);
        }else {
            ProductSetView  productSetView = itemView.getProductSetViewByTitle(res.getString(R.string.saomashuliang));
            if (productSetView!=null)productSetView.setVisibility(View.GONE);
            itemView.setIsExtend(false);
        }

        if (detail.isNeedScan()){
            itemView.addItemViewByData(getString(R.string.zengpinshuliang), premiumQuantity,units);
        }else {
            ProductSetView  productSetView = itemView.getProductSetViewByTitle(res.getString(R.string.zengpinshuliang));
            if (productSetView!=null)productSetView.setVisibility(View.GONE);
        }
    }

    /**上传 */
    @Override
    protected void onDataUp() {
        // Editing is disabled during the check; a failed check, cancel, or onFinish turns it back
        // on.
        setEditEnable(false);
        final OrderAdd orderAdd = new AllocationOrderAdd(this);
        int succees = orderAdd.orderUploadCheck(orderNumber);
        if (succees==1){
            ScanCountDto dto = prevSaleOrderModel.getScanCountDto();
            // The DTO is read for the order, scan and premium totals, so for 8 scanned items the
            // second line reads "扫码数量:8".
            String waring = "应调数量:" + NumberUtil.beautify(dto.getTotalOrderQuantity()) + "\n";
            waring += "扫码数量:" + dto.getTotalScanQuantity() + "\n";
            waring += "赠品数量:" + NumberUtil.beautify(dto.getTotalpremiumQuantity()) + "\n";
            waring += "是否确认签收？";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.alert_dialog_title)
                    .setMessage(waring)
                    .setCancelable(false)
                    .setPositiveButton(R.string.trace_order_submit_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setEditEnable(false);
                            // The refresh spinner serves as the progress indicator during upload
                            // and is cleared in onFinish.
                            setRefreshing(true);
                            orderAdd.orderUpload(orderNumber);
                            orderAdd.setOrderAddListner(new OrderAdd.OrderAddListner() {
                                @Override
                                public void onFinish(String errorMsg) {
                                    setEditEnable(true);
                                    setRefreshing(false);
                                }

                                @Override
                                public void onSuccess(String succeedMsg) {
                                    Intent intent = new Intent();
                                    intent.putExtra(RETURN_KEY_FINISH, true);
                                    // The result reaches the caller only if this screen was
                                    // started for a result.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            setEditEnable(true);
                        }
                    });
            AlertDialog dg = builder.create();
            dg.setCanceledOnTouchOutside(false);
            dg.show();
        }else {
            setEditEnable(true);
            ToastUtil.showShort(R.string.trace_order_up_waring);
        }
    }

    @Override
    protected void onScan() {
        Intent intent = new Intent(this, QrScanNormalActivity.class);
        intent.putExtra(QrScanNormalActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(QrScanNormalActivity.ORDER_ID, orderNumber);
        startActivity(intent);
    }

    @Override
    protected boolean orderDataNotify() {
        // If the order is not saved locally, the product list is cleared and false is returned, so
        // the callers skip the order info and statistics.
        if (traceOrderDBI.hasSaveOrder(orderNumber)) {
            boolean success = super.orderDataNotify();
            if (success) {
                setOrderStatistics();
            }
            return success;
        }else {
            detailsModels.clear();
            return false;
        }
    }

    @Override
    protected void onProductScanDetail(InventoryOrderDetailModel detail) {
        // Tapping a product that does not need scanning opens nothing.
        if (detail.isNeedScan()) {
            Intent goProductDetail = new Intent(this, TiaoHuoOrderProductScanDetailActivity.class);
            goProductDetail.putExtra("intent_key_product_model", detail);
            startActivity(goProductDetail);
        }
    }
}
