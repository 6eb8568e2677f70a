/*
 * Shows one product row of a stock transfer review in read-only form, with nothing editable.
 * Quantities, both unit prices, both totals and the product type come straight from the model.
 * initData must be called after construction to fill the views. It does not keep the model and
 * attaches no listeners, so later changes to the model show only after initData runs again.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.widget.StateCheckBox;

/**
 * (产品复核 —-仓库调货业务 —-财务确认 —-调货确认查看功能)
 */
public class ItemTiaohuoProductCaiwuDetial extends LinearLayout {

    /**
     * Currency suffix appended after each price and amount label.
     */
    private final static String moneyUnit = "元";

    private View contentView;
    private Context context;
    private TextView tvIndex, tvProductName, tvProductSpecifications, tvTiaochuNum, tvTiaoruNum, tvTiaochuProprice,
            tvTiaochuTotalamount, tvTiaoruProprice, tvTiaoruTotalamount, tvZenghuoNum;
    private StateCheckBox cbOrderType;
    private LinearLayout llZenghuo;

    private InventoryOrderDetailModel model;
    /**
     * Highlight colour for the numeric part of every label; units and the currency suffix keep the
     * default colour.
     */
    private int color = Color.parseColor("#0096ff");

    public ItemTiaohuoProductCaiwuDetial(Context context) {
        super(context);

        this.context = context;
        // Inflated into this view with attachToRoot true, so the layout's views become children of
        // this row and contentView is this view itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_order_fuhe_tiaohuo_caiwu_product_detail, this, true);
        initView();
    }

    private void initView() {
        tvIndex = (TextView) contentView.findViewById(R.id.tv_index);
        tvProductName = (TextView) contentView.findViewById(R.id.tv_product_name);
        tvProductSpecifications = (TextView) contentView.findViewById(R.id.tv_product_specifications);
        tvTiaochuNum = (TextView) contentView.findViewById(R.id.tv_tiaochu_num);
        tvTiaochuProprice = (TextView) contentView.findViewById(R.id.tv_tiaochu_proprice);
        tvTiaochuTotalamount = (TextView) contentView.findViewById(R.id.tv_tiaochu_totalamount);
        tvTiaoruNum = (TextView) contentView.findViewById(R.id.tv_tiaoru_num);
        tvZenghuoNum = (TextView) contentView.findViewById(R.id.tv_zenghuo_num);
        tvTiaoruProprice = (TextView) contentView.findViewById(R.id.tv_tiaoru_proprice);
        tvTiaoruTotalamount = (TextView) contentView.findViewById(R.id.tv_tiaoru_totalamount);
        cbOrderType = (StateCheckBox) contentView.findViewById(R.id.cb_order_type);
        llZenghuo = (LinearLayout) contentView.findViewById(R.id.ll_zenghuo);
    }

    /**
     * The index is displayed exactly as passed. The model must be non-null, and its style must
     * name a ProStyleEnum constant.
     */
    public void initData(InventoryOrderDetailModel model, int index) {
        tvIndex.setText("产品复核(" + index + ")");
        tvProductName.setText(model.getProName());
        tvProductSpecifications.setText(model.getProSpecifications());
        // A null or empty unit name becomes "" so no "null" text appears after the quantities.
        String unitName = TextUtils.isEmpty(model.getUnitName()) ? "" : model.getUnitName();
        String orderQuantityText = NumberUtil.beautify(model.getOrderQuantity());
        SpannableString orderQuantitySpan = new SpannableString(orderQuantityText + unitName);
        // Colours characters 0 up to the number's length; for "8" followed by the unit, only the
        // first character is coloured.
        orderQuantitySpan.setSpan(new ForegroundColorSpan(color), 0, orderQuantityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaochuNum.setText(orderQuantitySpan);

        String productQuantityText = NumberUtil.beautify(model.getProductQuantity());
        SpannableString productQuantitySpan = new SpannableString(productQuantityText + unitName);
        productQuantitySpan.setSpan(new ForegroundColorSpan(color), 0, productQuantityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaoruNum.setText(productQuantitySpan);

        // The premium row appears only for a quantity above zero; otherwise GONE removes it from
        // the layout.
        if (model.getPremiumQuantity() > 0) {
            String premiumText = NumberUtil.beautify(model.getPremiumQuantity());
            SpannableString premiumSpan = new SpannableString(premiumText + unitName);
            premiumSpan.setSpan(new ForegroundColorSpan(color), 0, premiumText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvZenghuoNum.setText(premiumSpan);
            llZenghuo.setVisibility(VISIBLE);
        } else {
            llZenghuo.setVisibility(GONE);
        }

        // Prices and amounts go through beautify, the same helper used for the quantities, and
        // each is followed by the currency suffix, with colour only over the number.
        String outPriceText = NumberUtil.beautify(model.getOutPrice());
        SpannableString outPriceSpan = new SpannableString(outPriceText + moneyUnit);
        outPriceSpan.setSpan(new ForegroundColorSpan(color), 0, outPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaochuProprice.setText(outPriceSpan);

        String outAmountText = NumberUtil.beautify(model.getOutAmount());
        SpannableString outAmountSpan = new SpannableString(outAmountText + moneyUnit);
        outAmountSpan.setSpan(new ForegroundColorSpan(color), 0, outAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaochuTotalamount.setText(outAmountSpan);

        String inputPriceText = NumberUtil.beautify(model.getInputPrice());
        SpannableString inputPriceSpan = new SpannableString(inputPriceText + moneyUnit);
        inputPriceSpan.setSpan(new ForegroundColorSpan(color), 0, inputPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaoruProprice.setText(inputPriceSpan);

        String inputAmountText = NumberUtil.beautify(model.getInputAmount());
        SpannableString inputAmountSpan = new SpannableString(inputAmountText + moneyUnit);
        inputAmountSpan.setSpan(new ForegroundColorSpan(color), 0, inputAmountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaoruTotalamount.setText(inputAmountSpan);

        //产品类型
        String proStyle = model.getProStyle();
        // valueOf throws IllegalArgumentException for a style that matches no constant and
        // NullPointerException for null. The text shown is the raw style string, while the colour
        // comes from the enum.
        ProStyleEnum pse = ProStyleEnum.valueOf(proStyle);
        cbOrderType.setText(proStyle);
        cbOrderType.setColor(pse.getColor());
    }
}
