/*
 * Shows one product row of a stock transfer review in which the three quantities can be edited and
 * the unit prices stay fixed. initData fills prices, totals, product type and quantities from the
 * model, then attaches a watcher to each quantity field. The out and in quantity watchers write
 * the parsed value and a recomputed amount back into the caller's model object and refresh the
 * matching total label. The premium watcher only stores its value. getModel returns that same
 * edited model, and no callback informs the host of changes.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.utils.CashierInputFilter;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.widget.StateCheckBox;

public class ItemTiaohuoProductNeiqin extends LinearLayout {

    /**
     * Currency suffix appended after the price and amount labels.
     */
    private final static String moneyUnit = "元";

    private View contentView;
    private Context context;
    private TextView tvIndex, tvProductName, tvProductSpecifications, tvTiaochuProprice, tvTiaoruProprice;
    private EditText etTiaochuNum, etTiaoruNum, etZenghuoNum;
    private TextView tvTiaochuTotalamount;
    private TextView tvTiaoruTotalamount;
    private StateCheckBox cbOrderType;

    private InventoryOrderDetailModel model;
    /**
     * Colour used for the numeric part of the price and total labels.
     */
    private int color = Color.parseColor("#0096ff");

    public ItemTiaohuoProductNeiqin(Context context) {
        super(context);

        this.context = context;
        // attachToRoot true makes this view the parent, which is why initView can find children
        // with this view's own findViewById.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_order_fuhe_tiaohuo_neiqin_product, this, true);
        initView();
    }

    private void initView() {
        tvIndex = (TextView) findViewById(R.id.tv_index);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvProductSpecifications = (TextView) findViewById(R.id.tv_product_specifications);
        tvTiaochuProprice = (TextView) findViewById(R.id.tv_tiaochu_proprice);
        tvTiaochuTotalamount = (TextView) findViewById(R.id.tv_tiaochu_totalamount);
        tvTiaoruProprice = (TextView) findViewById(R.id.tv_tiaoru_proprice);
        tvTiaoruTotalamount = (TextView) findViewById(R.id.tv_tiaoru_totalamount);
        cbOrderType = (StateCheckBox) findViewById(R.id.cb_order_type);
        etTiaochuNum = (EditText) findViewById(R.id.et_tiaochu_num);
        etTiaoruNum = (EditText) findViewById(R.id.et_tiaoru_num);
        etZenghuoNum = (EditText) findViewById(R.id.et_zenghuo_num);

        //设置输入产品数量范围
        etTiaochuNum.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_PRO_IUPUT_NUM)});
        etTiaoruNum.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_PRO_IUPUT_NUM)});
        etZenghuoNum.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_PRO_IUPUT_NUM)});
    }

    /**
     * Keeps a reference to model, not a copy, so the edits below change the caller's object. Must
     * be called after construction; until then getModel returns null.
     */
    public void initData(final InventoryOrderDetailModel model, int index) {
        this.model = model;
        tvIndex.setText("产品复核(" + index + ")");
        tvProductName.setText(model.getProName());
        tvProductSpecifications.setText(model.getProSpecifications());
        // Prices cannot be edited in this row, so these labels are formatted once here and never
        // change afterwards.
        String outPriceText = NumberUtil.format(model.getOutPrice());
        SpannableString outPriceSpan = new SpannableString(outPriceText + moneyUnit);
        outPriceSpan.setSpan(new ForegroundColorSpan(color), 0, outPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaochuProprice.setText(outPriceSpan);
        // The first total shown is the amount stored in the model, not a fresh price times
        // quantity.
        setTiaoChuTotalAmout(model.getOutAmount());

        String inputPriceText = NumberUtil.format(model.getInputPrice());
        SpannableString inputPriceSpan = new SpannableString(inputPriceText + moneyUnit);
        inputPriceSpan.setSpan(new ForegroundColorSpan(color), 0, inputPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaoruProprice.setText(inputPriceSpan);
        setTvTiaoruTotalamount(model.getInputAmount());

        //产品类型
        String proStyle = model.getProStyle();
        ProStyleEnum pse = ProStyleEnum.valueOf(proStyle);
        cbOrderType.setText(proStyle);
        cbOrderType.setColor(pse.getColor());

        // Quantities are set before the watchers exist, so this setText neither writes back to the
        // model nor recomputes totals.
        etTiaochuNum.setText(NumberUtil.beautify(model.getOrderQuantity()));
        etTiaoruNum.setText(NumberUtil.beautify(model.getProductQuantity()));
        // The premium quantity is always written into its field, zero included, while the price
        // review rows hide it when it is not positive.
        etZenghuoNum.setText(NumberUtil.beautify(model.getPremiumQuantity()));

        etTiaochuNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or "." fails to parse and the catch drops it silently, leaving the
                // model's quantity and amount at their last parsed values.
                try {
                    double orderQuantity = Double.parseDouble(s.toString());
                    model.setOrderQuantity(orderQuantity);
                    // The out amount uses the fixed out price: a price of 4 with an order quantity
                    // of 5 gives 20.0, which is stored in the model and then shown.
                    double outAmout = model.getOutPrice() * orderQuantity;
                    model.setOutAmount(outAmout);
                    setTiaoChuTotalAmout(outAmout);
                } catch (NumberFormatException e) {
                }
            }
        });
        etTiaoruNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double proQuantity = Double.parseDouble(s.toString());
                    model.setProductQuantity(proQuantity);
                    // The in amount pairs the in price with the product quantity; for example, 2.5
                    // times 6 gives 15.0.
                    double inputAmout = model.getInputPrice() * proQuantity;
                    model.setInputAmount(inputAmout);
                    setTvTiaoruTotalamount(inputAmout);
                } catch (NumberFormatException e) {
                }
            }
        });
        etZenghuoNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The premium quantity affects no total and no label other than its own field.
                    double premiumQuantity = Double.parseDouble(s.toString());
                    model.setPremiumQuantity(premiumQuantity);
                } catch (NumberFormatException e) {
                }
            }
        });
    }

    public InventoryOrderDetailModel getModel() {
        return model;
    }

    /**
     * Builds the formatted amount plus the currency suffix, colouring only the number. Shared by
     * initData and the out quantity watcher so both show the total the same way.
     */
    private void setTiaoChuTotalAmout(double outAmout){
        String amoutText = NumberUtil.format(outAmout);
        SpannableString amoutSpan = new SpannableString(amoutText + moneyUnit);
        amoutSpan.setSpan(new ForegroundColorSpan(color), 0, amoutText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaochuTotalamount.setText(amoutSpan);
    }

    /**
     * Same construction as setTiaoChuTotalAmout, but for the in total label; called from initData
     * and from the in quantity watcher.
     */
    private void setTvTiaoruTotalamount(double inputAmount){
        String amoutText = NumberUtil.format(inputAmount);
        SpannableString amoutSpan = new SpannableString(amoutText + moneyUnit);
        amoutSpan.setSpan(new ForegroundColorSpan(color), 0, amoutText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaoruTotalamount.setText(amoutSpan);
    }
}
