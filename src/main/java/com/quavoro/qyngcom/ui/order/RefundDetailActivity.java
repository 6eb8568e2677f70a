/*
 * Loads one return order by its number and shows it read-only. onCreate finds the views and sends
 * the request. A successful reply that carries data goes to showData, which fills the header, sums
 * the line totals and binds one list row per line. A reply without data shows the server's message
 * if there is one; otherwise the screen stays empty.
 */
package com.quavoro.qyngcom.ui.order;

import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * Read-only detail of one 退货申请单 (the older return order a web page opens with
 * prev_refund_order_detail): loads the order by the number under ORDER_NUMBER_KEY and shows its
 * header, total and one row per line, as the shipping and transfer details do.
 */
public class RefundDetailActivity extends ToolBarActivity {
    /**
     * Key of the order-number extra; its value is sent as OrderNumber.
     */
    public static final String ORDER_NUMBER_KEY = "order_number_key";

    private TextView tvCreater;
    private TextView tvMechanism;
    private TextView tvReceiver;
    private TextView tvContact;
    private TextView tvContactTel;
    private TextView tvTotalAmount;
    private TextView tvResume;
    private NoScrollListView lvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_detail);
        setTitle("退货详情");
        tvCreater = (TextView) findViewById(R.id.tv_creater);
        tvMechanism = (TextView) findViewById(R.id.tv_mechanism);
        tvReceiver = (TextView) findViewById(R.id.tv_receiver);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        tvContactTel = (TextView) findViewById(R.id.tv_contact_tel);
        tvTotalAmount = (TextView) findViewById(R.id.tv_refund_total);
        tvResume = (TextView) findViewById(R.id.tv_resume);
        lvDetail = (NoScrollListView) findViewById(R.id.lv_detail);
        requestData(getIntent().getStringExtra(ORDER_NUMBER_KEY));
    }

    private void requestData(String orderNumber) {
        JSONObject json = new JSONObject();
        // A failure while building the JSON is only printed; the request is still sent with
        // whatever was added.
        try {
            json.put("OrderNumber", orderNumber);
            json.put("OrderType", OrderType.退货申请单.getCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = HttpManagerS.params();
        // The body is a single form field, strJson, holding the JSON text with the order number
        // and this order type's code.
        params.addBodyParameter("strJson", json.toString());
        new HttpManagerS.Builder().build().send(API.Order.GET_DETAILS_BY_ORDER_NO(), params,
                new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, ?>>() {
                    @Override
                    public void onSuccess(NetBean<InventoryPrevSaleOrderModel, ?> netBean) {
                        // A reply that is not ok, or that has no data, shows only the server's
                        // message, and nothing at all when that message is empty.
                        if (netBean.isOk() && netBean.getData() != null) {
                            showData(netBean.getData());
                        } else if (!TextUtils.isEmpty(netBean.getInfo())) {
                            ToastUtil.showShort(netBean.getInfo());
                        }
                    }
                });
    }

    private void showData(InventoryPrevSaleOrderModel model) {
        tvCreater.setText(model.getCreateManName());
        tvMechanism.setText(model.getMechanism());
        tvReceiver.setText(model.getReceiver());
        tvContact.setText(model.getContact());
        tvContactTel.setText(model.getContactTel());
        tvResume.setText(model.getResume());
        final List<InventoryOrderDetailModel> detailList = model.getDetailList();
        // The header is already filled at this point; without lines, the total and the list stay
        // blank.
        if (detailList == null) {
            return;
        }
        // The total is the sum of the line totals: lines of 120.5 and 79.5 give 200, which is
        // formatted and followed by "元".
        double totalAmount = 0;
        for (InventoryOrderDetailModel detail : detailList) {
            totalAmount += detail.getTotalAmount();
        }
        tvTotalAmount.setText(NumberUtil.format(totalAmount) + "元");
        // Reuses the shipping-detail row layout.
        lvDetail.setAdapter(new CommonAdapter<InventoryOrderDetailModel>(this, detailList, R.layout.item_send_out_detail) {
            @Override
            public void convert(ViewHolder holder, InventoryOrderDetailModel entity) {
                // Without a unit name, the quantity is shown with no suffix.
                String unitName = TextUtils.isEmpty(entity.getUnitName()) ? "" : entity.getUnitName();
                // The row number is the line's list position plus one, so the third line reads
                // "退货明细（3）".
                holder.setText(R.id.tv_title, "退货明细（" + (detailList.indexOf(entity) + 1) + "）");
                holder.setText(R.id.tv_pro_style, entity.getProStyle());
                holder.setText(R.id.tv_pro_name, entity.getProName());
                holder.setText(R.id.tv_prospe, entity.getProSpecifications());
                holder.setText(R.id.tv_order_quantity, NumberUtil.beautify(entity.getOrderQuantity()) + unitName);
                holder.setText(R.id.tv_pro_price, NumberUtil.format(entity.getProPrice()) + "元");
                holder.setText(R.id.tv_total_amount, NumberUtil.format(entity.getTotalAmount()) + "元");
                // This row layout has a price-agreement field, which is hidden for returns.
                holder.setVisible(R.id.tv_price_agreement, false);
            }
        });
    }
}
