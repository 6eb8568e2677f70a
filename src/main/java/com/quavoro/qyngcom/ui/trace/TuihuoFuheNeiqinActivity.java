/*
 * Runs the office review of one return order from loading to submission. OrderInteractorImpl
 * fetches the order and calls back onOrderDetail, which keeps the model, builds one row per line
 * and fills the header. The confirm button acts only after that model is stored, and then sends
 * the same object through createRefundOrder. The button is turned off while the request runs and
 * on again when it finishes.
 */
package com.quavoro.qyngcom.ui.trace;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.jsbridge.core.BridgeReceiver;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.tracefuhe.HeadTuiHuoView;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTuihuoDetail;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

/**
 * Office (内勤) review of a return order, the step before the finance review
 * (TuihuoFuheCaiWuActivity): loads the order by the "data_ordernumber" extra, lists its lines and
 * submits it to CreateRefundOrder; on success the web page that opened it is told to reload.
 */
public class TuihuoFuheNeiqinActivity extends ToolBarActivity implements OrderListInteractorI, View.OnClickListener {
    /**
     * Built with this activity as its listener, so the detail reply arrives in onOrderDetail and
     * the finish in onFinished.
     */
    private OrderInteractorImpl orderInteractorImpl;
    private String OrderNumber;
    private HeadTuiHuoView thView;
    private LinearLayout llProductsItem;
    private Button btn_sure;
    private TextView tv_emptyview;
    /**
     * Null until onOrderDetail stores a non-null model, so until then a click on btn_sure does
     * nothing; the object shown is also the one edited and sent.
     */
    private InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_tuihuo_fuhe_neiqin);
        thView = (HeadTuiHuoView) findViewById(R.id.th_view);
        llProductsItem = (LinearLayout) findViewById(R.id.ll_products_item);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_emptyview = (TextView) findViewById(R.id.tv_emptyview);
        btn_sure.setOnClickListener(this);

        orderInteractorImpl = new OrderInteractorImpl(this, this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            OrderNumber = bundle.getString("data_ordernumber");
        }
        setTitle("退货复核（内勤）");
        // The order type comes from the number: "RN001" contains "RN" and loads as 退货单, while any
        // other number, including a null one when the extra is missing, loads as 退货申请单.
        orderInteractorImpl.GetDetailById(OrderNumber,
                OrderNumber != null && OrderNumber.contains("RN") ? OrderType.退货单.getCode() : OrderType.退货申请单.getCode());
    }

    @Override
    public void onClick(View v) {
        if (v == btn_sure && inventoryPrevSaleOrderModel != null) {
            AlertDialogUtil.confirmDialog(this, "温馨提示", "退货申请单复核?", new AlertDialogUtil.onAlertDialogListener() {
                @Override
                public void onSure() {
                    // Both times are cleared on the loaded model itself before it is turned into
                    // JSON, so a second submit sends them cleared as well.
                    inventoryPrevSaleOrderModel.setCreateTime(null);
                    inventoryPrevSaleOrderModel.setOrderDatetime(null);
                    createRefundOrder(inventoryPrevSaleOrderModel);
                    // Turned off once the request is sent; the request's onFinished turns it back
                    // on.
                    btn_sure.setEnabled(false);
                }

                @Override
                public void onDismiss() {
                    btn_sure.setEnabled(true);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }

    @Override
    public void onOrderDetail(InventoryPrevSaleOrderModel model) {
        if (model == null) {
            return;
        }
        inventoryPrevSaleOrderModel = model;
        List<InventoryOrderDetailModel> list = model.getDetailList();
        // Rows are appended to llProductsItem without removing earlier ones, and the button is
        // enabled only when at least one line exists.
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ItemTuihuoDetail item = new ItemTuihuoDetail(this);
                // Rows are numbered from 1 in list order.
                item.setData(list.get(i), i + 1);
                llProductsItem.addView(item);
            }
            btn_sure.setEnabled(true);
            tv_emptyview.setVisibility(View.GONE);
        } else {
            tv_emptyview.setVisibility(View.VISIBLE);
        }
        // The header is filled whether or not the order has lines.
        thView.setHeadData(model, true, true);
    }

    @Override
    public void onFinished() {
    }

    private void createRefundOrder(InventoryPrevSaleOrderModel model) {
        RequestParams params = HttpManagerS.params();
        // The whole order model goes as one JSON text in the strJson body field.
        params.addBodyParameter("strJson", GsonUtils.toJSON(model));
        new HttpManagerS.Builder().setContext(this).build().send(API.Order.CREATEREFUNDORDER(), params,
                new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Runs after either outcome, so a failed submit can be retried.
                        btn_sure.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> result) {
                        // On success the caller gets RESULT_OK with RELOAD set to true and this
                        // screen closes; on failure the server's message is shown only when it is
                        // non-empty, otherwise nothing is shown.
                        if (result.isOk()) {
                            Intent intent = new Intent();
                            intent.putExtra(BridgeReceiver.RELOAD, true);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (!TextUtils.isEmpty(result.getInfo())) {
                            ToastUtil.showShort(result.getInfo());
                        }
                    }
                });
    }
}
