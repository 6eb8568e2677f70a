/*
 * Shows one transfer line in the review list with transfer-in and transfer-out unit prices and
 * totals, and recalculates a total whenever its price field is edited. initData fills the labels
 * from an InventoryOrderDetailModel and hides the price and amount rows according to the product
 * style and the isGift flag. It then attaches one watcher to each price field. Each watcher stores
 * the parsed price in the model and calls the matching private method. That method multiplies the
 * price by the order quantity, rounds to two decimals, saves the amount into the model and
 * rewrites its total label. getModel returns that same model object, so a caller reads the edited
 * prices and totals from it.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.widget.StateCheckBox;
import com.quavoro.qyngcom.widget.mInputFilter;

import java.text.DecimalFormat;

/**
 * 单价改变  重新计算 总金额
 */
public class OrderFuHeTiaohuoItem extends LinearLayout {
    TextView tv_index;
    TextView tv_name;
    TextView tv_order_zl;
    TextView tv_order_gg;

    TextView tv_tiaoru_danjia;
    TextView tv_tiaoru_zj;
    TextView tv_tiaochu_danjia;
    TextView tv_tiaochu_zj;

    EditText et_tiaoru_dj;
    TextView tv_tiaoru_jine;

    EditText et_tiaochu_dj;
    TextView et_tiaochu_jine;


    LinearLayout ll_order_action;
    LinearLayout ll_zenghuo_num;
    LinearLayout ll_tiaoru_num;
    LinearLayout ll_tiaochu_num;

    LinearLayout ll_tiaorudanjia;
    private LinearLayout ll_tiaoru_jine;
    LinearLayout ll_tiaochudanjia;
    private LinearLayout ll_tiaochu_jine;
    StateCheckBox cbOrderType;

    int color = 0xFF0096FF;

    Context context;
    private static final String moneyunit = "元";
    OrderFuHeTiaohuoItem item;
    mInputFilter inputFilter;
    InventoryOrderDetailModel model;

    public OrderFuHeTiaohuoItem(Context context) {
        super(context);
        this.context = context;
        this.item = this;
        initView();
    }

    private void initView() {
        // Inflated with attachToRoot true, so the layout's children become children of this view.
        LayoutInflater.from(context).inflate(R.layout.item_order_fuhe_tiaohuo_caiwu_gift_detail, this, true);
    }

    /**
     * pos is used only in the index label, and isGift chooses between filling the static
     * unit-price labels (false) and hiding both unit-price rows (true); a NullPointerException at
     * any step prints its trace and skips every later step, including attaching the watchers.
     */
    public void initData(final InventoryOrderDetailModel model, int pos, boolean isGift) {
        try {
            this.model = model;
            //名字
            tv_name.setText(model.getProName());
            //单位
            String unitname = model.getUnitName();
            // A null or empty unit name becomes "", so the quantity label never gets the text
            // "null" appended.
            if (TextUtils.isEmpty(unitname)) {
                unitname = "";
            }
            tv_index.setText("产品复核" + "(" + pos + ")");

            //数量
            String quantityText = NumberUtil.beautify(model.getOrderQuantity());
            SpannableString ss = new SpannableString(quantityText + unitname);
            // Only the quantity digits are coloured, e.g. characters 0 to 2 for "20", not the
            // unit.
            ss.setSpan(new ForegroundColorSpan(color), 0, quantityText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_order_zl.setText(ss);
            //规格
            tv_order_gg.setText(model.getProSpecifications());
            //总金额
            String s = NumberUtil.format(model.getInputAmount());
            ss = new SpannableString(s + moneyunit);
            ss.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tiaoru_zj.setText(ss);

            s = NumberUtil.format(model.getOutAmount());
            ss = new SpannableString(s + moneyunit);
            ss.setSpan(new ForegroundColorSpan(color), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_tiaochu_zj.setText(ss);

                 /*
                       *     内部处理
                      *      包材：入/调出单价，入/调出总金 让他都不显示
                     *      宣传品：入/调出单价，入/调出总金 让他都不显示
                    *      产品：有调入/调出单价，和调入/调出总金
                   *      样品：入/调出单价，入/调出总金 让他都不显示
                  *      **赠品：入/调出单价 ，入/调出总金 让他都不显示

*/


            String proStyle = model.getProStyle();
            // valueOf needs proStyle to match a constant name exactly; an unmatched name throws
            // IllegalArgumentException, which the NullPointerException catch does not handle,
            // while a null name throws NullPointerException and is caught.
            ProStyleEnum proStyleEnum = ProStyleEnum.valueOf(proStyle);
            cbOrderType.setText(proStyle);
            cbOrderType.setColor(proStyleEnum.getColor());

            // Each listed style except 产品 hides both unit-price rows, both amount rows and the
            // action row; 产品 keeps them as laid out.
            if (proStyleEnum == ProStyleEnum.包材) {
                //包材：入/调出单价，入/调出总金 让他都不显示
                ll_tiaochudanjia.setVisibility(GONE);
                ll_tiaorudanjia.setVisibility(GONE);
                ll_tiaochu_jine.setVisibility(GONE);
                ll_tiaoru_jine.setVisibility(GONE);
                ll_order_action.setVisibility(GONE);
            } else if (proStyleEnum == ProStyleEnum.宣传品) {
                //宣传品：入/调出单价，入/调出总金 让他都不显示
                ll_tiaochudanjia.setVisibility(GONE);
                ll_tiaorudanjia.setVisibility(GONE);
                ll_tiaochu_jine.setVisibility(GONE);
                ll_tiaoru_jine.setVisibility(GONE);
                ll_order_action.setVisibility(GONE);
            } else if (proStyleEnum == ProStyleEnum.产品) {
                //产品：有调入/调出单价，和调入/调出总金
            } else if (proStyleEnum == ProStyleEnum.样品) {
                //样品：入/调出单价，入/调出总金 让他都不显示
                ll_tiaochudanjia.setVisibility(GONE);
                ll_tiaorudanjia.setVisibility(GONE);
                ll_tiaochu_jine.setVisibility(GONE);
                ll_tiaoru_jine.setVisibility(GONE);
                ll_order_action.setVisibility(GONE);
            } else if (proStyleEnum == ProStyleEnum.赠品) {
                //**赠品：入/调出单价 ，入/调出总金 让他都不显示
                ll_tiaochudanjia.setVisibility(GONE);
                ll_tiaorudanjia.setVisibility(GONE);
                ll_tiaochu_jine.setVisibility(GONE);
                ll_tiaoru_jine.setVisibility(GONE);
                ll_order_action.setVisibility(GONE);
            }

            //调入
            et_tiaoru_dj.setText(NumberUtil.format(model.getInputPrice()));
            //调入单价的监听：
            et_tiaoru_dj.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    double price = 0d;
                    try {
                        // Empty or non-numeric text such as "" or "-" leaves price at 0, so
                        // clearing the field stores 0 and recalculates the total as 0.
                        price = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    //设置单价
                    model.setInputPrice(price);
                    //重新计算金额： 计算：调入总金额
                    getTiaoRuSumMoney(model);
                }
            });

            //调出
            et_tiaochu_dj.setText(NumberUtil.format(model.getOutPrice()));

            //调出单价的监听：
            et_tiaochu_dj.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    double price = 0d;
                    try {
                        // Same fallback as the transfer-in watcher: unparseable text stores a
                        // price of 0.
                        price = Double.parseDouble(s.toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    //设置单价
                    model.setOutPrice(price);

                    //计算：调出总金额
                    getTiaoChuSumMoney(model);

                }
            });

            // For non-gift lines the static unit-price labels show the model prices and the action
            // row is hidden; for gifts the two unit-price rows are hidden instead.
            if (!isGift) {
                //调入单价
                String priceText = NumberUtil.format(model.getInputPrice());
                SpannableString priceSpan = new SpannableString(priceText + " " + moneyunit);
                // The span end adds 1 so the space after the number is coloured too and only the
                // currency suffix stays plain; for "8.50" the span covers characters 0 to 5.
                priceSpan.setSpan(new ForegroundColorSpan(color), 0, priceText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_tiaoru_danjia.setText(priceSpan);

                //调出单价
                priceText = NumberUtil.format(model.getOutPrice());
                priceSpan = new SpannableString(priceText + " " + moneyunit);
                priceSpan.setSpan(new ForegroundColorSpan(color), 0, priceText.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_tiaochu_danjia.setText(priceSpan);

                ll_order_action.setVisibility(GONE);
            } else {
                ll_tiaochudanjia.setVisibility(GONE);
                ll_tiaorudanjia.setVisibility(GONE);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores and returns quantity × transfer-in price rounded to two decimals; for quantity 4 and
     * price 2.25 the product 9.0 formats as "9.00", parses to 9.0, is saved with setInputAmount
     * and shown as "9.0 元". The watcher ignores the return value.
     */
    private double getTiaoRuSumMoney(InventoryOrderDetailModel model) {
        double sumAmount = model.getOrderQuantity() * model.getInputPrice();

        DecimalFormat df = new DecimalFormat("#.00");
        try {
            // Under a default locale with a comma decimal separator the formatted text does not
            // parse, so the trace is printed and the unrounded product is kept.
            sumAmount = Double.parseDouble(df.format(sumAmount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //保存
        model.setInputAmount(sumAmount);
        // Concatenation uses the Double.toString form, so 37.5 shows as "37.5" rather than two
        // decimals; the trailing space falls inside the coloured span.
        String amountText = sumAmount + " ";
        SpannableString amountSpan = new SpannableString(amountText + moneyunit);
        amountSpan.setSpan(new ForegroundColorSpan(color), 0, amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tiaoru_zj.setText(amountSpan);
        return sumAmount;
    }

    /**
     * Mirrors getTiaoRuSumMoney for the transfer-out side: quantity × out price, rounded, saved
     * with setOutAmount and shown in the transfer-out total label.
     */
    private double getTiaoChuSumMoney(InventoryOrderDetailModel model) {
        double sumAmount = model.getOrderQuantity() * model.getOutPrice();
        DecimalFormat df = new DecimalFormat("#.00");
        try {
            sumAmount = Double.parseDouble(df.format(sumAmount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        //保存
        model.setOutAmount(sumAmount);
        String amountText = sumAmount + " ";
        SpannableString amountSpan = new SpannableString(amountText + moneyunit);
        amountSpan.setSpan(new ForegroundColorSpan(color), 0, amountText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_tiaochu_zj.setText(amountSpan);
        return sumAmount;
    }

    /**
     * Returns the instance passed to initData, which carries any prices and amounts the watchers
     * have written; null before initData runs.
     */
    public InventoryOrderDetailModel getModel() {
        return model;
    }

    public void setOnOrderApproveListener(OnOrderApproveListener onOrderApproveListener) {
        this.onOrderApproveListener = onOrderApproveListener;
    }

    OnOrderApproveListener onOrderApproveListener;

    public interface OnOrderApproveListener {
        public void onStoreClick(OrderFuHeTiaohuoItem item);
    }
}
