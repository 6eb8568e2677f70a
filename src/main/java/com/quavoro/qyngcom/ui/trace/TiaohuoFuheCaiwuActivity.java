/*
 * Loads one order by number for a finance check, lets the user edit unit prices per product line,
 * and posts the checked order to the server. initData asks OrderInteractorImpl for the detail,
 * which calls back onOrderDetail; setContentCaiwu then builds one row view per detail line and
 * fills the header and the two totals. Price edits in product rows call onChangeInputPrice or
 * onChangeOutputPrice, which re-sum the totals from the model. The confirm button runs caiWuCheck,
 * asks for confirmation, then sends the whole model through FinanceCheckReturnOrder.
 * inventoryPrevSaleOrderModel is the state all of these share.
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
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.TraceProductDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceProductDBImpl;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.tracefuhe.HeadTiaoHuoView;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTiaohuoGiftDetail;
import com.quavoro.qyngcom.widget.tracefuhe.ItemTiaohuoProductCaiwu;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

public class TiaohuoFuheCaiwuActivity extends ToolBarActivity implements OrderListInteractorI,
        View.OnClickListener, ItemTiaohuoProductCaiwu.ItemTiaohuoProductCaiWuListenr {
    private OrderInteractorImpl orderInteractorImpl;
    private String OrderNumber;
    /**
     * Set only in onOrderDetail; the totals, caiWuCheck and the submit all dereference it, so they
     * rely on the detail load having completed.
     */
    private InventoryPrevSaleOrderModel inventoryPrevSaleOrderModel;
    private HeadTiaoHuoView thView;
    private TraceProductDBI traceProductDBI;
    private Button btn_sure;
    private TextView tv_emptyview;
    private LinearLayout llContent;
    private LinearLayout llProductsItem;
    private TextView tvInputTotalamout;
    private TextView tvOutputTotalamout;
    private LinearLayout llSumInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_tiaohuo_fuhe_caiwu);
        initView();
        initData();
    }

    private void initView() {
        thView = (HeadTiaoHuoView) findViewById(R.id.th_view);
        llProductsItem = (LinearLayout) findViewById(R.id.ll_products_item);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_emptyview = (TextView) findViewById(R.id.tv_emptyview);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        tvInputTotalamout = (TextView) findViewById(R.id.tv_input_totalamout);
        tvOutputTotalamout = (TextView) findViewById(R.id.tv_output_totalamout);
        llSumInfo = (LinearLayout) findViewById(R.id.ll_sum_info);

        btn_sure.setOnClickListener(this);
    }

    private void initData() {
        orderInteractorImpl = new OrderInteractorImpl(this, this);
        traceProductDBI = new TraceProductDBImpl();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras, OrderNumber stays null and is still passed to GetDetailById.
            OrderNumber = extras.getString("data_ordernumber");
        }
        setTitle(R.string.titel_trace_fuhe_caiwu_tiaohuo);
        // The order type code selects which kind of order the interactor fetches; the read-only
        // detail screen requests a different type for its order.
        int code = OrderType.调货申请单.getCode();
        orderInteractorImpl.GetDetailById(OrderNumber, code);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_sure) {
            // Validation runs before the dialog, so an incomplete order never reaches the
            // confirmation step.
            boolean caiWuCheck = caiWuCheck();
            if (caiWuCheck) {
                AlertDialogUtil.confirmDialog(TiaohuoFuheCaiwuActivity.this, "温馨提示", "调货申请单复核?", new AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        // Both time fields are blanked in the model itself just before
                        // serialization, so the posted JSON carries empty strings for them.
                        inventoryPrevSaleOrderModel.setCreateTime("");
                        inventoryPrevSaleOrderModel.setOrderDatetime("");
                        FinanceCheckReturnOrder(inventoryPrevSaleOrderModel);
                        // Disabled while the request is pending; onDismiss and the request's
                        // onFinished both set it back to enabled.
                        btn_sure.setEnabled(false);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onDismiss() {
                        btn_sure.setEnabled(true);
                    }
                });
            } else {
                ToastUtil.showShort("所有产品的调入和调出单价必填");
            }
        }

    }

    @Override
    public void onOrderDetail(InventoryPrevSaleOrderModel obj) {
        if (obj != null) {
            // A null result leaves the previous model and screen untouched.
            inventoryPrevSaleOrderModel = obj;
            setContentCaiwu(obj);
        }
    }


    @Override
    public void onFinished() {

    }

    @Override
    public void onChangeInputPrice() {
        // Totals are summed from the model, so an edit only shows up here once the row has written
        // the new price into its InventoryOrderDetailModel.
        setInputTotalAmout();
    }

    @Override
    public void onChangeOutputPrice() {
        setOutputTotalAmout();
    }

    private void setContentCaiwu(InventoryPrevSaleOrderModel obj) {
        try {
            List<InventoryOrderDetailModel> detailList = obj.getDetailList();
            if (detailList != null && detailList.size() > 0) {
                int size = detailList.size();
                for (int i = 0; i < size; i++) {
                    // proType 0 gets an editable product row wired to this listener; every other
                    // value gets a gift row with no listener, so only product rows can trigger a
                    // total refresh. Row numbers start at 1.
                    int procated = detailList.get(i).getProType();
                    if (procated == 0) {
                        ItemTiaohuoProductCaiwu productCaiwu = new ItemTiaohuoProductCaiwu(TiaohuoFuheCaiwuActivity.this);
                        productCaiwu.initData(detailList.get(i), i + 1);
                        productCaiwu.setItemTiaohuoProductCaiWuListenr(this);
                        llProductsItem.addView(productCaiwu);
                    } else {
                        ItemTiaohuoGiftDetail detial = new ItemTiaohuoGiftDetail(TiaohuoFuheCaiwuActivity.this);
                        detial.initData(detailList.get(i), i + 1);
                        llProductsItem.addView(detial);
                    }
                }

                // Totals are computed once, after every row has been added.
                setInputTotalAmout();
                setOutputTotalAmout();
                // The confirm button is enabled only when the order has at least one line.
                btn_sure.setEnabled(true);
                llContent.setVisibility(View.VISIBLE);
                tv_emptyview.setVisibility(View.GONE);
            } else {
                // An empty or missing list hides the content and shows the empty view.
                llContent.setVisibility(View.GONE);
                tv_emptyview.setVisibility(View.VISIBLE);
            }

            // A NullPointerException anywhere in this block ends the setup with a message. Views
            // added before it stay on screen.
            thView.setData(inventoryPrevSaleOrderModel, true, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
            ToastUtil.showShort("数据加载失败");
        }
    }

    private void setInputTotalAmout() {
        List<InventoryOrderDetailModel> detailList = inventoryPrevSaleOrderModel.getDetailList();
        if (detailList == null) {
            return;
        }
        // Every line is summed, whatever its type. For example, input amounts 10.5 and 4.5 give 15
        // before NumberUtil formats the sum and a unit suffix is appended.
        double amout = 0.00;
        for (int i = 0; i < detailList.size(); i++) {
            amout += detailList.get(i).getInputAmount();
        }
        tvInputTotalamout.setText(NumberUtil.format(amout) + "元");
    }

    private void setOutputTotalAmout() {
        List<InventoryOrderDetailModel> detailList = inventoryPrevSaleOrderModel.getDetailList();
        if (detailList == null) {
            return;
        }
        double amout = 0.00;
        for (int i = 0; i < detailList.size(); i++) {
            amout += detailList.get(i).getOutAmount();
        }
        tvOutputTotalamout.setText(NumberUtil.format(amout) + "元");
    }


    private boolean caiWuCheck() {
        // Only lines whose proStyle maps to ProStyleEnum.产品 must have both prices non-zero; other
        // styles are skipped, and an order with no such line passes.
        boolean isCheckOk = false;
        List<InventoryOrderDetailModel> orderDetailModels = inventoryPrevSaleOrderModel.getDetailList();
        for (int i = 0; i < orderDetailModels.size(); i++) {
            InventoryOrderDetailModel prears_o = orderDetailModels.get(i);

            String styleName = prears_o.getProStyle();
            // proStyle must be the exact name of a ProStyleEnum constant, since valueOf throws
            // IllegalArgumentException for any other string.
            ProStyleEnum styleEnum = ProStyleEnum.valueOf(styleName);

            double inputPrice = prears_o.getInputPrice();
            double outPrice = prears_o.getOutPrice();
            if (styleEnum == ProStyleEnum.产品) {
                // The first product line with a zero price ends the check. For example, inputPrice
                // 5 with outPrice 0 returns false.
                if (inputPrice == 0 || outPrice == 0) {
                    return isCheckOk;
                }
            }
        }
        isCheckOk = true;
        return isCheckOk;
    }


    public void FinanceCheckReturnOrder(final InventoryPrevSaleOrderModel saleOrderModel) {
        String url = API.Order.FINANCECHECKALLOCATIONORDER();
        RequestParams params = HttpManagerS.params();
        // The whole model, with the edited prices and the blanked times, goes out as one JSON
        // string in the strJson body field.
        String json = GsonUtils.toJSON(saleOrderModel);
        params.addBodyParameter("strJson", json);
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        builder.setContext(this).build().send(url, params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
            @Override
            public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> result) {
                // On success, the caller receives RESULT_OK with BridgeReceiver.RELOAD set to
                // true. On a rejected result, a non-empty info message is shown and the screen
                // stays open for another try.
                if (result.isOk()) {
                    Intent intent = new Intent();
                    intent.putExtra(BridgeReceiver.RELOAD, true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    String error = result.getInfo();
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtil.showShort(error);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Re-enables the button when the request finishes, so a failed or rejected submit
                // can be retried.
                btn_sure.setEnabled(true);
            }
        });
    }
}
