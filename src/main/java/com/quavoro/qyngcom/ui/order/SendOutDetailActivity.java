/*
 * Shows the details of one shipment order. The order number arrives as an intent extra and is sent
 * with a fixed order type code to the order-detail endpoint. On a successful reply, showData fills
 * the header fields, the total amount and the line-item list. Tapping the related approval opens
 * CircleProcessActivity with an approval URL. init must run before the reply arrives, because
 * showData writes into the views that init binds, and onClick needs prevSaleOrderModel to be
 * already set.
 */
package com.quavoro.qyngcom.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.CircleProcessActivity;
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
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发货详情
 */
public class SendOutDetailActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * The caller puts the order number under this key, and initData reads it back.
     */
    public static final String ORDER_NUMBER_KEY = "order_number_key";

    private TextView tvCreater;//制单人
    private TextView tvAgent;//经销商
    private LinearLayout llAgent;//经销商布局
    private TextView tvMechanism;//管理机构
    private TextView tvReceiver;//收货单位
    private TextView tvContact;//联系人
    private TextView tvContactTel;//联系方式
    private TextView tvReceiptAddress;//收货地址
    private TextView tvRelateApprove;//关联审批
    private NoScrollListView lvDetail;//明细
    private TextView tvTotalAmount;//订单总金额
    private TextView tvResume;//备注
    private TextView tv_custom_name;
    private TextView tv_custom_phone;
    private ScrollView scrolliew;
    private LinearLayout llRelateApprove;


    private String orderNumber;
    /**
     * Set only in onSuccess when the reply is OK. It stays null until then, and both showData and
     * onClick read it.
     */
    private InventoryPrevSaleOrderModel prevSaleOrderModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_out_detail);
        // Views are bound before the request starts, so they exist when the asynchronous reply
        // reaches showData.
        init();
        initData();

        // Runs after initData so that orderNumber is already set when the JSON body is built.
        requestData();
    }

    private void init() {
        tvCreater = (TextView) findViewById(R.id.tv_creater);
        tvAgent = (TextView) findViewById(R.id.tv_agent);
        llAgent = (LinearLayout) findViewById(R.id.ll_agent);
        tvMechanism = (TextView) findViewById(R.id.tv_mechanism);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        tvContactTel = (TextView) findViewById(R.id.tv_contact_tel);
        tvReceiptAddress = (TextView) findViewById(R.id.tv_receipt_address);
        tvRelateApprove = (TextView) findViewById(R.id.tv_relate_approve);
        lvDetail = (NoScrollListView) findViewById(R.id.lv_detail);
        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvResume = (TextView) findViewById(R.id.tv_resume);
        scrolliew = (ScrollView) findViewById(R.id.scrolliew);
        llRelateApprove = (LinearLayout) findViewById(R.id.ll_relate_approve);
        tv_custom_name = (TextView) findViewById(R.id.tv_custom_name);
        tv_custom_phone = (TextView) findViewById(R.id.tv_custom_phone);
    }

    private void initData() {
        orderNumber = getIntent().getStringExtra(ORDER_NUMBER_KEY);
    }

    private void requestData() {
        JSONObject json = new JSONObject();
        try {
            json.put("OrderNumber", orderNumber);
            // Pairs the order number with a fixed order type code, so the endpoint always gets
            // both keys.
            json.put("OrderType", OrderType.发货申请单.getCode());
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever keys
            // were added.
            e.printStackTrace();
        }

        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // The whole JSON object travels as a single form body parameter named strJson.
        params.addBodyParameter("strJson", json.toString());

        httpManagerS.send(API.Order.GET_DETAILS_BY_ORDER_NO(),
                params, new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, ?>>() {
                    @Override
                    public void onSuccess(NetBean<InventoryPrevSaleOrderModel, ?> netBean) {
                        // When the reply is not OK, the server's info text is shown as a toast and
                        // nothing on screen changes.
                        if (netBean.isOk()) {
                            prevSaleOrderModel = netBean.getData();
                            showData();
                        } else {
                            ToastUtil.showShort(netBean.getInfo());
                        }
                    }
                });
    }

    private void showData() {
        // A NullPointerException from a missing value or a null detail list is caught and logged.
        // Views set before the failure keep their new text, and the rest keep their layout
        // defaults.
        try {
            tvCreater.setText(prevSaleOrderModel.getCreateManName());
            tvMechanism.setText(prevSaleOrderModel.getMechanism());
            String agentName = prevSaleOrderModel.getAgentName();
            // The agent row is hidden when the name is null or empty, and shown only when there is
            // a name.
            if (TextUtils.isEmpty(agentName)) {
                llAgent.setVisibility(View.GONE);
            } else {
                tvAgent.setText(agentName);
                llAgent.setVisibility(View.VISIBLE);
            }

            tvReceiver.setText(prevSaleOrderModel.getReceiver());
            tvContact.setText(prevSaleOrderModel.getContact());
            tvContactTel.setText(prevSaleOrderModel.getContactTel());
            tvReceiptAddress.setText(prevSaleOrderModel.getReceiptAddress());
            tvResume.setText(prevSaleOrderModel.getResume());
            tv_custom_name.setText(prevSaleOrderModel.getReceiverManName());
            tv_custom_phone.setText(prevSaleOrderModel.getReceiverManTel());

            String relatedApproval = prevSaleOrderModel.getRelatedApproval();
            // The text and the click listener are attached only when an approval id exists.
            // Otherwise this method leaves the approval row untouched.
            if (!TextUtils.isEmpty(relatedApproval)) {
                String relatedApprovalTitle = prevSaleOrderModel.getRelatedApprovalTitle();
                // A null title becomes an empty string, so the text starts with a newline instead
                // of the word null.
                if (relatedApprovalTitle == null) {
                    relatedApprovalTitle = "";
                }
                String text = relatedApprovalTitle + "\n审批编号：" + relatedApproval;
                tvRelateApprove.setText(text);
                tvRelateApprove.setOnClickListener(this);
            }

            // Adds up the line totals but skips lines whose proType is 1, the same lines whose
            // price rows the adapter hides. For example, lines of 100.0 (type 0), 50.0 (type 1)
            // and 20.5 (type 2) give 120.5.
            double totalAmount = 0;
            List<InventoryOrderDetailModel> detailList1 = prevSaleOrderModel.getDetailList();
            for (int i = 0; i < detailList1.size(); i++) {
                InventoryOrderDetailModel entity = detailList1.get(i);
                if (entity.getProType() != 1) {
                    totalAmount += entity.getTotalAmount();
                }
            }
            tvTotalAmount.setText(NumberUtil.format(totalAmount) + "元");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The same detail list backs both the total above and the adapter, which fills each row in
        // convert.
        final List<InventoryOrderDetailModel> detailList = prevSaleOrderModel.getDetailList();
        CommonAdapter<InventoryOrderDetailModel> adapter =
                new CommonAdapter<InventoryOrderDetailModel>
                        (this, detailList, R.layout.item_send_out_detail) {
                    @Override
                    public void convert(ViewHolder holder, InventoryOrderDetailModel entity) {
                        try {
                            View ll_price = holder.getView(R.id.ll_price);
                            View ll_total_amount = holder.getView(R.id.ll_total_amount);
                            String unitName = entity.getUnitName();
                            if (TextUtils.isEmpty(unitName))
                                unitName = "";
                            double proPrice = entity.getProPrice();
                            double totalAmount = entity.getTotalAmount();
                            // The row number comes from searching the list and counts from 1, so
                            // the first entry is labelled 订单明细（1）.
                            int index = detailList.indexOf(entity);
                            holder.setText(R.id.tv_title, "订单明细（" + (index + 1) + "）");
                            holder.setText(R.id.tv_pro_style, entity.getProStyle());
                            holder.setText(R.id.tv_pro_name, entity.getProName());
                            holder.setText(R.id.tv_prospe, entity.getProSpecifications());
                            double orderQuantity = entity.getOrderQuantity();
                            holder.setText(R.id.tv_order_quantity, NumberUtil.
                                    beautify(orderQuantity) + unitName);
                            holder.setText(R.id.tv_pro_price, NumberUtil.format(proPrice) + "元");
                            holder.setText(R.id.tv_total_amount, NumberUtil.
                                    format(totalAmount) + "元");

                            // Rows are recycled, so both branches set visibility explicitly. Lines
                            // of proType 1 show no price or total.
                            if (entity.getProType() == 1) {
                                ll_price.setVisibility(View.GONE);
                                ll_total_amount.setVisibility(View.GONE);
                            } else {
                                ll_price.setVisibility(View.VISIBLE);
                                ll_total_amount.setVisibility(View.VISIBLE);
                            }

                            // The agreement hint appears only when agreeId is non-null. The
                            // resource format string is filled with the agreement price and the
                            // start and end dates as yyyy-MM-dd.
                            if (entity.getAgreeId() != null) {
                                String strFmt = getResources().getString(R.string.agrement_price_hint);
                                String showText = String.format(strFmt,
                                        NumberUtil.format(entity.getAgreePrice()),
                                        MyTimeUtils.toString(entity.getAgreeBeginTime(), "yyyy-MM-dd"),
                                        MyTimeUtils.toString(entity.getAgreeEndTime(), "yyyy-MM-dd"));

                                holder.setText(R.id.tv_price_agreement, showText);
                                holder.setVisible(R.id.tv_price_agreement, true);
                            } else {
                                // Hiding the hint here stops a recycled row from showing the
                                // previous line's agreement text.
                                holder.setVisible(R.id.tv_price_agreement, false);
                            }

                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        }
                    }
                };

        // 列表加载后延时让ScrollView回到顶部
        Handler handler = new Handler();
        // setAdapter runs right after this post, so when the runnable fires 50 ms later the list
        // rows are already part of the ScrollView content.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrolliew.scrollTo(0, 0);
            }
        }, 50);
        lvDetail.setAdapter(adapter);

    }

    /**
     * 当前页面 单击事件 统一处理
     */
    @Override
    public void onClick(View view) {
        // Only the related approval text has a case here, and any other id falls through to
        // default.
        switch (view.getId()) {
            case R.id.tv_relate_approve:
                //跳转审批
                Map<String, String> params = new HashMap<>();
                // The approval id becomes the id query parameter of the approval detail URL. That
                // URL is passed to CircleProcessActivity under the url extra.
                params.put("id", prevSaleOrderModel.getRelatedApproval());
                String Url = HttpManagerS.getUrl(API.Approve.DETAIL_VIEW(), params);
                Intent itentRelatedApp = new Intent(SendOutDetailActivity.this,
                        CircleProcessActivity.class);
                itentRelatedApp.putExtra("url", Url);
                startActivity(itentRelatedApp);
                break;

            default:
                break;
        }
    }

}
