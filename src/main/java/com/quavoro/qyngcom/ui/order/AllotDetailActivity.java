/*
 * Shows the details of one transfer-request order. onCreate binds the views, reads the order
 * number from the launching Intent, and posts it with the OrderType.调货申请单 code as a JSON string to
 * the order-details endpoint. On a successful response the model is stored in prevSaleOrderModel
 * and passed to showData. showData fills the header fields, sums the out and input amounts over
 * the detail rows, and binds a CommonAdapter that renders each row. Outgoing prices and the
 * outgoing total appear only once isFinanceChecked finds a finance checker name on the stored
 * model; until then a hint is shown.
 */
package com.quavoro.qyngcom.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllotDetailActivity extends ToolBarActivity {
    /**
     * Intent extra key for the order number. If a caller omits it, orderNumber is null, and the
     * null put leaves the OrderNumber key out of the request JSON.
     */
    public static final String ORDER_NUMBER_KEY = "order_number_key";

    private TextView tvCreater;
    private TextView tvMechanism;
    private TextView tvMechanismName;
    private TextView tvMechanismPhone;
    private TextView tvReceiver;
    private TextView tvContact;
    private TextView tvContactTel;
    private TextView tvReceiverManName;
    private TextView tvReceiverManTel;
    private TextView tvReceiptAddress;
    private NoScrollListView lvDetail;
    private TextView tvOutTotal;
    private TextView tvInTotal;
    private TextView tvResume;
    private ScrollView scrolliew;
    private String orderNumber;
    /**
     * Holds the last successful response and stays null until one arrives. isFinanceChecked reads
     * this field rather than showData's parameter, so it must be assigned before showData runs.
     */
    private InventoryPrevSaleOrderModel prevSaleOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allot_detail);
        init();
        initData();
        // requestData reads orderNumber, so initData must come first. The response callback writes
        // to the views, so init must come before both.
        requestData();
    }

    private void init() {
        tvCreater       = (TextView) findViewById(R.id.tv_creater);
        tvMechanism     = (TextView) findViewById(R.id.tv_mechanism);
        tvMechanismName = (TextView) findViewById(R.id.tv_mechanism_name);
        tvMechanismPhone= (TextView) findViewById(R.id.tv_mechanism_phone);
        tvReceiver      = (TextView) findViewById(R.id.tv_receiver);
        tvContact       = (TextView) findViewById(R.id.tv_contact);
        tvContactTel    = (TextView) findViewById(R.id.tv_contact_tel);
        tvReceiverManName=(TextView) findViewById(R.id.tv_receiver_man_name);
        tvReceiverManTel= (TextView) findViewById(R.id.tv_receiver_man_tel);
        tvReceiptAddress= (TextView) findViewById(R.id.tv_receipt_address);
        lvDetail        = (NoScrollListView) findViewById(R.id.lv_detail);
        tvOutTotal      = (TextView) findViewById(R.id.tv_out_total);
        tvInTotal       = (TextView) findViewById(R.id.tv_in_total);
        tvResume        = (TextView) findViewById(R.id.tv_resume);
        scrolliew       = (ScrollView) findViewById(R.id.scrolliew);
    }

    private void initData() {
        orderNumber = getIntent().getStringExtra(ORDER_NUMBER_KEY);
    }

    private void requestData() {
        JSONObject object = new JSONObject();
        try {
            object.put("OrderNumber", orderNumber);
            object.put("OrderType", OrderType.调货申请单.getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        HttpManagerS httpManagerS = builder.build();
        RequestParams params = HttpManagerS.params();
        // The whole request travels as a single form body field named strJson, whose value is text
        // such as {"OrderNumber":"…","OrderType":code}.
        params.addBodyParameter("strJson", object.toString());

        httpManagerS.send(API.Order.GET_DETAILS_BY_ORDER_NO(),
                params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, ?>>() {
                    @Override
                    public void onSuccess(NetBean<InventoryPrevSaleOrderModel, ?> netBean) {
                        // When isOk is false, the server's info message is shown as a short toast
                        // and nothing is rendered; prevSaleOrderModel keeps whatever it held
                        // before.
                        if (netBean.isOk()) {
                            prevSaleOrderModel = netBean.getData();
                            showData(prevSaleOrderModel);
                        } else {
                            ToastUtil.showShort(netBean.getInfo());
                        }
                    }
                });
    }

    /**
     * 显示数据
     */
    private void showData(InventoryPrevSaleOrderModel orderModel) {
        // A null model or detail list throws NullPointerException here, which is printed. Header
        // fields set before the failing line keep their new text, and the totals are skipped.
        try {
            tvCreater.setText(orderModel.getCreateManName());
            tvMechanism.setText(orderModel.getMechanism());
            tvMechanismName.setText(orderModel.getMechanismName());
            tvMechanismPhone.setText(orderModel.getMechanismPhone());
            tvReceiver.setText(orderModel.getReceiver());
            tvReceiverManName.setText(orderModel.getReceiverManName());
            tvReceiverManTel.setText(orderModel.getReceiverManTel());
            tvContact.setText(orderModel.getContact());
            tvContactTel.setText(orderModel.getContactTel());
            tvReceiptAddress.setText(orderModel.getReceiptAddress());
            tvResume.setText(orderModel.getResume());
            List<InventoryOrderDetailModel> detailList = orderModel.getDetailList();
            // Totals are plain sums over all rows. For example, out amounts 10.5 and 4.5 give
            // 15.0, which is formatted by NumberUtil.format and suffixed with 元; an empty list
            // gives 0.
            double totalOutAmount = 0;
            double totalInputAmount = 0;
            for (int i = 0; i < detailList.size(); i++) {
                InventoryOrderDetailModel detailModel = detailList.get(i);
                totalOutAmount += detailModel.getOutAmount();
                totalInputAmount += detailModel.getInputAmount();
            }

            // Before the finance check only a hint ("由财务计算后填写") is set, so the field shows no
            // number. The input total below is always shown.
            if (isFinanceChecked()) {
                tvOutTotal.setText(NumberUtil.format(totalOutAmount) + "元");
            } else {
                tvOutTotal.setHint("由财务计算后填写");
            }
            tvInTotal.setText(NumberUtil.format(totalInputAmount) + "元");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        final List<InventoryOrderDetailModel> detailList = orderModel.getDetailList();
        // The adapter gets the same detail list that the totals were summed from, and convert
        // fills one row view per element.
        CommonAdapter<InventoryOrderDetailModel> commonAdapter
                = new CommonAdapter<InventoryOrderDetailModel>(this, detailList, R.layout.item_allot_detail) {
            @Override
            public void convert(ViewHolder holder, final InventoryOrderDetailModel detailModel) {
                try {
                    double outPrice = detailModel.getOutPrice();
                    double outAmount = detailModel.getOutAmount();
                    double inputPrice = detailModel.getInputPrice();
                    double inputAmount = detailModel.getInputAmount();
                    String unitName = detailModel.getUnitName();
                    double productQuantity = detailModel.getProductQuantity();
                    double premiumQuantity = detailModel.getPremiumQuantity();

                    // indexOf searches with equals and returns the first match, so the heading
                    // number is one more than that position; the third row, at index 2, shows
                    // "订单明细（3）". The search costs a scan of the list for each row.
                    int index = detailList.indexOf(detailModel);
                    holder.setText(R.id.tv_title, "订单明细（" + (index + 1) + "）");
                    holder.setText(R.id.tv_pro_style, detailModel.getProStyle());
                    holder.setText(R.id.tv_pro_name, detailModel.getProName());
                    holder.setText(R.id.tv_prospe, detailModel.getProSpecifications());
                    double orderQuantity = detailModel.getOrderQuantity();
                    holder.setText(R.id.tv_order_quantity, NumberUtil.beautify(orderQuantity)+unitName);
                    // Rows with ProType 1 hide the extra-info and price blocks and label the
                    // quantity "调货数量". Every other type shows those blocks and labels the quantity
                    // "调出数量".
                    if (detailModel.getProType() == 1) {
                        holder.setVisible(R.id.ll_more_info, false);
                        holder.setVisible(R.id.ll_price, false);
                        holder.setText(R.id.tv_order_quantity_notic, "调货数量");
                    } else {
                        holder.setVisible(R.id.ll_more_info, true);
                        holder.setVisible(R.id.ll_price, true);
                        holder.setText(R.id.tv_order_quantity_notic, "调出数量");
                        // Uses the same finance gate as the outgoing total, so row prices and the
                        // total appear or stay hidden together.
                        if (isFinanceChecked()) {
                            holder.setText(R.id.tv_out_price, NumberUtil.format(outPrice)+"元");
                            holder.setText(R.id.tv_out_amount, NumberUtil.format(outAmount)+"元");
                        } else {
                            holder.setHint(R.id.tv_out_price, "由财务计算后填写");
                            holder.setHint(R.id.tv_out_amount, "由财务计算后填写");
                        }

                        holder.setText(R.id.tv_input_price, NumberUtil.format(inputPrice)+"元");
                        holder.setText(R.id.tv_product_quantity, NumberUtil.format(productQuantity)+unitName);
                        holder.setText(R.id.tv_in_amount, NumberUtil.format(inputAmount)+"元");
                        // A premium quantity of exactly 0 hides its line. Both branches set
                        // visibility explicitly, so if a row view is reused it does not keep the
                        // previous row's state.
                        if (premiumQuantity == 0) {
                            holder.setVisible(R.id.ll_premium_quantity,false);
                        } else {
                            holder.setVisible(R.id.ll_premium_quantity,true);
                            holder.setText(R.id.tv_premium_quantity,
                                    NumberUtil.format(premiumQuantity)+unitName);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        };

        //延迟滚动到顶部
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrolliew.scrollTo(0, 0);
            }
        }, 50);

        lvDetail.setAdapter(commonAdapter);
    }

    /**
     * True only when a response model is stored and its finance checker name is neither null nor
     * empty.
     */
    private boolean isFinanceChecked() {
        return (prevSaleOrderModel != null )
                && (!TextUtils.isEmpty(prevSaleOrderModel.getFinanceCheckMan()));
    }
}
