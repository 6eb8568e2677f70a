/*
 * Renders a read-only summary of one returned product: name, specification, refund type, quantity
 * with unit, unit price and total. setData reads each value from the model once. It builds each
 * numeric label as a span that colours only the number and leaves the unit or currency suffix
 * plain. Nothing is written back to the model and no listeners are kept.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.utils.NumberUtil;

/**
 * 产品复核
 * 退货
 * 价格详情
 *
 */
public class ItemTuihuoDetail extends LinearLayout {
    private TextView tvIndex;
    private TextView tvProductName;
    private TextView tvProductSpecifications;//商品规格
    private TextView tvRefundType;//退货类型
    private TextView tvTuihuoNum;//退货数量
    private TextView tvProductProprice;
    private TextView tvProductTotalamout;
    private int color = 0xFF0096FF;
    private Context context;
    private View contentView;
    /**
     * Currency suffix appended after the price and total numbers, outside the coloured span.
     */
    private static final String moneyunit = "元";

    public ItemTuihuoDetail(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_order_fuhe_tuihuo_detail, this, true);
        initView();
    }

    private void initView() {
        tvIndex = contentView.findViewById(R.id.tv_index);
        tvProductName = contentView.findViewById(R.id.tv_product_name);
        tvProductSpecifications = contentView.findViewById(R.id.tv_product_specifications);
        tvRefundType = contentView.findViewById(R.id.tv_refund_type);
        tvTuihuoNum = contentView.findViewById(R.id.tv_tuihuo_num);
        tvProductProprice = contentView.findViewById(R.id.tv_product_proprice);
        tvProductTotalamout = contentView.findViewById(R.id.tv_product_totalamout);
    }

    /**
     * Call after construction; each call overwrites all seven labels, so the view can be rebound
     * to another model.
     */
    public void setData(InventoryOrderDetailModel model, int index) {
        this.tvIndex.setText("产品复核" + "(" + index + ")");
        this.tvProductName.setText(model.getProName());
        this.tvProductSpecifications.setText(model.getProSpecifications());
        this.tvRefundType.setText(model.getRefundTypeName());

        String s = NumberUtil.beautify(model.getOrderQuantity());
        SpannableString ss = new SpannableString(s + model.getUnitName());
        ss.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        this.tvTuihuoNum.setText(ss);

        // s and ss are reused for each label, and the span end is recomputed from the new s; for a
        // price beautified to "8.5" only characters 0 to 3 are coloured.
        s = NumberUtil.beautify(model.getProPrice());
        ss = new SpannableString(s + moneyunit);
        ss.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProductProprice.setText(ss);

        s = NumberUtil.beautify(model.getTotalAmount());
        ss = new SpannableString(s + moneyunit);
        ss.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvProductTotalamout.setText(ss);
    }
}
