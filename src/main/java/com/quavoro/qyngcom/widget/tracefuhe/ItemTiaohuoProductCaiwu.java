/*
 * Shows one product row of a stock transfer review in which both unit prices can be edited and the
 * two totals follow them. initData copies names, quantities, prices and amounts from the model
 * into the views, then attaches a watcher to each price field. Each watcher parses the new text
 * and writes the price and the recomputed amount back into the same model object the caller passed
 * in. It then refreshes the matching total label and tells the optional listener. getModel hands
 * that shared, edited model back to the host.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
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

public class ItemTiaohuoProductCaiwu extends LinearLayout {

    /**
     * Currency suffix appended after every total amount label.
     */
    private final static String moneyUnit = "元";

    private View contentView;
    private Context context;
    private TextView tvIndex, tvProductName, tvProductSpecifications, tvTiaochuNum, tvTiaoruNum, tvTiaochuTotalamount, tvTiaoruTotalamount, tvZenghuoNum;
    private EditText etTiaochuProprice, etTiaoruProprice;
    private StateCheckBox cbOrderType;
    private LinearLayout llZenghuo;

    private InventoryOrderDetailModel model;
    /**
     * Highlight colour applied only to the numeric part of the quantity labels, so the unit text
     * keeps the default colour.
     */
    private int color = Color.parseColor("#0096ff");

    /**
     * Optional callback that may stay null; each watcher checks for null before calling it, so a
     * row works without a host listening.
     */
    private ItemTiaohuoProductCaiWuListenr itemTiaohuoProductCaiWuListenr;

    public void setItemTiaohuoProductCaiWuListenr(ItemTiaohuoProductCaiWuListenr itemTiaohuoProductCaiWuListenr) {
        this.itemTiaohuoProductCaiWuListenr = itemTiaohuoProductCaiWuListenr;
    }

    public ItemTiaohuoProductCaiwu(Context context) {
        super(context);

        this.context = context;
        // With attachToRoot true the inflater returns this view itself, so
        // contentView.findViewById and the plain findViewById used for the check box and premium
        // row search the same tree.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_order_fuhe_tiaohuo_caiwu_product, this, true);
        initView();
    }

    private void initView() {
        tvIndex = (TextView) contentView.findViewById(R.id.tv_index);
        tvProductName = (TextView) contentView.findViewById(R.id.tv_product_name);
        tvProductSpecifications = (TextView) contentView.findViewById(R.id.tv_product_specifications);
        tvTiaochuNum = (TextView) contentView.findViewById(R.id.tv_tiaochu_num);
        tvTiaoruNum = (TextView) contentView.findViewById(R.id.tv_tiaoru_num);
        tvZenghuoNum = (TextView) contentView.findViewById(R.id.tv_zenghuo_num);
        etTiaochuProprice = (EditText) contentView.findViewById(R.id.et_tiaochu_proprice);
        tvTiaochuTotalamount = (TextView) contentView.findViewById(R.id.tv_tiaochu_totalamount);
        etTiaoruProprice = (EditText) contentView.findViewById(R.id.et_tiaoru_proprice);
        tvTiaoruTotalamount = (TextView) contentView.findViewById(R.id.tv_tiaoru_totalamount);
        cbOrderType = (StateCheckBox) findViewById(R.id.cb_order_type);
        llZenghuo = (LinearLayout) findViewById(R.id.ll_zenghuo);

        // Both price fields share one filter bounded by ConstantData.MAX_AMOUNT; the watchers
        // below still parse whatever text the field ends up holding.
        etTiaochuProprice.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_AMOUNT)});
        etTiaoruProprice.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_AMOUNT)});
    }

    /**
     * Must run after construction before getModel returns anything but null. It keeps a reference
     * to model rather than a copy, so the edits below change the caller's object directly; index
     * is shown exactly as given.
     */
    public void initData(final InventoryOrderDetailModel model, int index) {
        this.model = model;
        tvIndex.setText("产品复核(" + index + ")");
        tvProductName.setText(model.getProName());
        tvProductSpecifications.setText(model.getProSpecifications());
        // A null or empty unit name becomes "" so the concatenations below never append the text
        // "null".
        String unitName = TextUtils.isEmpty(model.getUnitName()) ? "" : model.getUnitName();
        String orderQuantityText = NumberUtil.beautify(model.getOrderQuantity());
        SpannableString orderQuantitySpan = new SpannableString(orderQuantityText + unitName);
        // The span runs from index 0 to the number's length; for a beautified quantity of "12"
        // followed by the unit, only the first two characters are coloured.
        orderQuantitySpan.setSpan(new ForegroundColorSpan(color), 0, orderQuantityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaochuNum.setText(orderQuantitySpan);

        String productQuantityText = NumberUtil.beautify(model.getProductQuantity());
        SpannableString productQuantitySpan = new SpannableString(productQuantityText + unitName);
        productQuantitySpan.setSpan(new ForegroundColorSpan(color), 0, productQuantityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTiaoruNum.setText(productQuantitySpan);

        // The premium row shows only for a strictly positive premium quantity; zero or a negative
        // value hides it with GONE, so it takes no space.
        if (model.getPremiumQuantity() > 0) {
            String premiumText = NumberUtil.beautify(model.getPremiumQuantity());
            SpannableString premiumSpan = new SpannableString(premiumText + unitName);
            premiumSpan.setSpan(new ForegroundColorSpan(color), 0, premiumText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvZenghuoNum.setText(premiumSpan);
            llZenghuo.setVisibility(VISIBLE);
        } else {
            llZenghuo.setVisibility(GONE);
        }

        // The fields are filled before the watchers are attached, so this first setText neither
        // recomputes amounts nor fires the listener, and the stored amounts are shown as they
        // came.
        etTiaoruProprice.setText(String.valueOf(model.getInputPrice()));
        tvTiaoruTotalamount.setText(NumberUtil.format(model.getInputAmount()) + moneyUnit);
        etTiaochuProprice.setText(String.valueOf(model.getOutPrice()));
        tvTiaochuTotalamount.setText(NumberUtil.format(model.getOutAmount()) + moneyUnit);

        //产品类型
        String proStyle = model.getProStyle();
        // valueOf needs proStyle to match an enum constant name exactly. Any other string throws
        // IllegalArgumentException and null throws NullPointerException, either of which ends
        // initData before the watchers are attached.
        ProStyleEnum pse = ProStyleEnum.valueOf(proStyle);
        cbOrderType.setText(proStyle);
        cbOrderType.setColor(pse.getColor());

        etTiaoruProprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text or a lone "." fails to parse. The catch then leaves the model's price
                // and amount at their last parsed values and skips the listener.
                try {
                    double price = Double.parseDouble(s.toString());
                    model.setInputPrice(price);
                    // The incoming side multiplies by product quantity: 12 at a price of 2.5 gives
                    // an inputAmount of 30.0, stored in the model before the label shows it.
                    double inputAmount = model.getProductQuantity() * price;
                    model.setInputAmount(inputAmount);
                    tvTiaoruTotalamount.setText(NumberUtil.format(inputAmount) + moneyUnit);
                    // Fired after the model is updated, so a host that sums rows through getModel
                    // already sees the new amount.
                    if (itemTiaohuoProductCaiWuListenr != null) {
                        itemTiaohuoProductCaiWuListenr.onChangeInputPrice();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        etTiaochuProprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    double outPrice = Double.parseDouble(s.toString());
                    model.setOutPrice(outPrice);
                    // The outgoing side multiplies by order quantity instead of product quantity;
                    // for example, an order quantity of 10 at 3 gives 30.0.
                    double outAmout = model.getOrderQuantity() * outPrice;
                    model.setOutAmount(outAmout);
                    tvTiaochuTotalamount.setText(NumberUtil.format(outAmout) + moneyUnit);
                    if (itemTiaohuoProductCaiWuListenr != null) {
                        itemTiaohuoProductCaiWuListenr.onChangeOutputPrice();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public InventoryOrderDetailModel getModel() {
        return model;
    }

    /**
     * Implemented by the host to react to price edits in this row; each method fires only after
     * its field parsed and the model was updated.
     */
    public interface ItemTiaohuoProductCaiWuListenr {
        void onChangeOutputPrice();

        void onChangeInputPrice();
    }

}
