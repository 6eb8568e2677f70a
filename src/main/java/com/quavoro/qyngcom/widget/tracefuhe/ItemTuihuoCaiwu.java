/*
 * Shows one returned product in the review list and lets the user type its unit price. The
 * constructor inflates the layout and binds the views. initData then fills the labels from an
 * InventoryOrderDetailModel and attaches a watcher to the price field. Each parseable price edit
 * writes the price and the rounded total back into that same model and shows the total. It then
 * notifies the registered listener, which can read the new values through getModel.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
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
import com.quavoro.qyngcom.utils.CashierInputFilter;
import com.quavoro.qyngcom.utils.NumberUtil;

import java.text.DecimalFormat;

/**
 * 产品复核
 * 退货
 * 手动输入价格
 *
 */
public class ItemTuihuoCaiwu extends LinearLayout {
    private TextView tvIndex;
    private TextView tvProductName;
    private TextView tvProductSpecifications;//商品规格
    private TextView tvRefundType;//退货类型
    private TextView tvTuihuoNum;//退货数量
    private EditText etProductProprice;//单价
    private TextView tvProductTotalamout;

    /**
     * ARGB colour used to highlight the quantity number in the quantity label.
     */
    int color = 0xFF0096FF;
    private Context context;
    private View contentView;
    InventoryOrderDetailModel model;

    public ItemTuihuoCaiwu(Context context) {
        super(context);
        this.context = context;
        // With attachToRoot true the returned view is this layout itself, so findViewById searches
        // the inflated children.
        contentView = LayoutInflater.from(context).inflate(R.layout.item_order_fuhe_tuihuo_caiwu, this, true);
        initView();
    }

    private void initView() {
        tvIndex = contentView.findViewById(R.id.tv_index);
        tvProductName = contentView.findViewById(R.id.tv_product_name);
        tvProductSpecifications = contentView.findViewById(R.id.tv_product_specifications);
        tvRefundType = contentView.findViewById(R.id.tv_refund_type);
        tvTuihuoNum = contentView.findViewById(R.id.tv_tuihuo_num);
        etProductProprice = contentView.findViewById(R.id.et_product_proprice);
        tvProductTotalamout = contentView.findViewById(R.id.tv_product_totalamout);

        // Both fields get the same filter capped at ConstantData.MAX_AMOUNT; on the total TextView
        // the filter also applies to text passed to setText.
        etProductProprice.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_AMOUNT)});
        tvProductTotalamout.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_AMOUNT)});
    }

    /**
     * Call after construction and before relying on getModel; the model stored here is the object
     * the price watcher later mutates.
     */
    public void initData(final InventoryOrderDetailModel model, int index) {
        this.model = model;
        this.tvIndex.setText("产品复核" + "(" + index + ")");
        this.tvProductName.setText(model.getProName());
        this.tvProductSpecifications.setText(model.getProSpecifications());
        this.tvRefundType.setText(model.getRefundTypeName());

        String s = NumberUtil.beautify(model.getOrderQuantity());
        SpannableString ss = new SpannableString(s + model.getUnitName());
        // Only the number part, from 0 to the length of s, is coloured and the unit name after it
        // keeps the default colour; for a quantity shown as "12" the span covers characters 0 to
        // 2.
        ss.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        this.tvTuihuoNum.setText(ss);

        etProductProprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Empty or partial input such as "" or "." throws here, and the catch leaves
                    // the model and the total label unchanged.
                    double price = Double.parseDouble(s.toString());
                    model.setProPrice(price);
                    // Total is price times order quantity, e.g. 12.5 × 3 = 37.5.
                    double totalPrice = price * model.getOrderQuantity();
                    //处理小数位数
                    DecimalFormat df = new DecimalFormat("#.00");
                    // Formatting with "#.00" and parsing back rounds to two decimals, so 37.5
                    // becomes "37.50" and returns as 37.5; under a default locale with a comma
                    // separator the parse throws and the catch skips the remaining steps, although
                    // setProPrice has already run.
                    totalPrice = Double.parseDouble(df.format(totalPrice));

                    model.setTotalAmount(totalPrice);

                    tvProductTotalamout.setText(NumberUtil.format(totalPrice));
                    // Fired only after the model holds the new price and total, so the listener
                    // sees current values; nothing is sent when no listener is set.
                    if (itemTuiHuoCaiWuListener != null) {
                        itemTuiHuoCaiWuListener.onChangePrice();
                    }

                } catch (NumberFormatException e) {
                    //输入不是有效数字时忽略
                }

            }
        });
    }


    public InventoryOrderDetailModel getModel() {
        return model;
    }

    public void setItemTuiHuoCaiWuListener(ItemTuiHuoCaiWuListener itemTuiHuoCaiWuListener) {
        this.itemTuiHuoCaiWuListener = itemTuiHuoCaiWuListener;
    }

    /**
     * Null until setItemTuiHuoCaiWuListener is called.
     */
    private ItemTuiHuoCaiWuListener itemTuiHuoCaiWuListener;

    public interface ItemTuiHuoCaiWuListener {
        public void onChangePrice();
    }

}
