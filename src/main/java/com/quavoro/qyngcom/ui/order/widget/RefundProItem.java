/*
 * Builds one editable row of a refund order form: a fixed product style, a chosen product,
 * specification and refund type, plus price, quantity and total fields. The selectable fields pass
 * clicks, with the row's index in its parent LinearLayout, to an OnRefundProFormListener, which
 * picks values and pushes them back through the setters. The setters cascade: a new style clears
 * the product, a new product clears the specification, and clearing the specification empties the
 * amount fields. The isTextWatcherEnable flag is turned off around programmatic text changes so
 * the product check in the watchers does not wipe them, and getFromData folds the typed numbers
 * back into the row's ProFormDto.
 */
package com.quavoro.qyngcom.ui.order.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.ui.order.interfaces.OnRefundProFormListener;
import com.quavoro.qyngcom.utils.CashierInputFilter;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

public class RefundProItem extends FrameLayout {
    /**
     * Set to false by the setters and clearForm while they write text, so the watchers skip
     * proInfoFilter; each of them sets it back to true before returning. The listener callbacks in
     * the watchers still fire while it is false.
     */
    public boolean isTextWatcherEnable = true;
    private Context context;
    private View rootView;
    private TextView tvTitle;
    private ImageView ivDelete;
    private TextView tvProStyle;
    private TextView tvProName;
    private TextView tvProspe;
    private TextView tv_refundtype;
    private EditText tvProPrice;
    private EditText tvOrderQuantity;
    private EditText tvTotalAmount;
    private OrderType orderType;
    private TextView tvQuantityNotic;
    private TextView tvTotalNotic;
    private LinearLayout llPrice,llTotalAmount;
    /**
     * The row's own selection state. setData copies values into it rather than keeping the
     * caller's instance, and getFromData returns this same instance after syncing the typed
     * numbers.
     */
    private ProFormDto proFormDto;
    private OnRefundProFormListener onProFormListener;
    /**
     * Becomes false only through hidePrice, that is for a style with proType 1. While false, the
     * price and total sections are gone and getTotalAmount and getFromData report 0 for them.
     */
    public boolean isShowPrice = true;

    public boolean isShowPrice() {
        return isShowPrice;
    }

    /**
     * init must run before initSet, because initSet attaches filters and watchers to views that
     * init looks up.
     */
    public RefundProItem(Context context, OrderType orderType) {
        super(context);
        this.context = context;
        this.orderType = orderType;
        init();
        initSet();
    }

    private void init() {
        proFormDto = new ProFormDto();
        // Inflating with this as root attaches the layout to the row, so the findViewById calls
        // below search inside it.
        rootView = inflate(context, R.layout.item_order_refund_pro, this);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
        tvProStyle = (TextView) rootView.findViewById(R.id.tv_pro_style);
        tvProName = (TextView) rootView.findViewById(R.id.tv_pro_name);
        tvProspe = (TextView) rootView.findViewById(R.id.tv_prospe);
        tv_refundtype = (TextView) rootView.findViewById(R.id.tv_refundtype);
        tvProPrice = (EditText) rootView.findViewById(R.id.tv_pro_price);
        tvOrderQuantity = (EditText) rootView.findViewById(R.id.tv_order_quantity);
        tvQuantityNotic = (TextView) rootView.findViewById(R.id.tv_quantity_notic);
        tvTotalAmount = (EditText) rootView.findViewById(R.id.tv_total_amount);
        tvTotalNotic = (TextView) findViewById(R.id.tv_total_notic);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        llTotalAmount = (LinearLayout) findViewById(R.id.ll_total_amount);
        ivDelete.setOnClickListener(deleteClickListener);
        // The style is fixed to the 产品 preset and its field is disabled with its drawables
        // removed. The dto holds a matching ConfigModel, so proInfoFilter and the name click see a
        // style from the start.
        tvProStyle.setEnabled(false);
        tvProStyle.setText("产品");
        tvProStyle.setCompoundDrawables(null, null, null, null);
        ConfigModel configModel = new ConfigModel();
        configModel.setKey("产品");
        configModel.setValue("产品");
        proFormDto.setProStyle(configModel);
    }

    private void initSet() {
        // Quantity input is limited by ConstantData.MAX_PRO_IUPUT_NUM through CashierInputFilter,
        // while price and total use the filter's default. Price and quantity share one watcher and
        // total has its own, so the listener learns which kind of value changed.
        tvOrderQuantity.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_PRO_IUPUT_NUM)});
        tvTotalAmount.setFilters(new InputFilter[]{new CashierInputFilter()});
        tvProPrice.setFilters(new InputFilter[]{new CashierInputFilter()});
        tvProPrice.addTextChangedListener(priceQuantityWatcher);
        tvOrderQuantity.addTextChangedListener(priceQuantityWatcher);
        tvTotalAmount.addTextChangedListener(tvTotalAmountWatcher);
    }

    /**
     * 设置订单明细文字
     */
    public void setGroupTitle(int index) {
        // The index is zero-based and shown plus one, so index 0 gives 订单明细（1）.
        tvTitle.setText("订单明细（" + (index + 1) + "）");
    }

    public String getGroupTitle() {
        return tvTitle.getText().toString();
    }


    TextWatcher priceQuantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rejects typing until style, product and specification are set, and is skipped while
            // a setter is writing text. The count callback fires either way, always with 0.
            if (isTextWatcherEnable) {
                proInfoFilter(s);
            }
            if (onProFormListener != null) {
                onProFormListener.onCountChange(0);
            }
        }
    };
    TextWatcher tvTotalAmountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same check as the price and quantity watcher, but it reports through onTotalChange.
            if (isTextWatcherEnable) {
                proInfoFilter(s);
            }
            if (onProFormListener != null) {
                onProFormListener.onTotalChange(0);
            }
        }
    };

    /**
     * 过滤一些条件
     */
    private boolean proInfoFilter(Editable s) {
        // When any of the three selections is missing, the typed text is deleted in place and a
        // toast asks for product info.
        if (proFormDto.getProStyle() == null || proFormDto.getProSpecifications() == null || proFormDto.getProduct() == null) {
            s.delete(0, s.length());
            ToastUtil.showShort("请选择产品信息");
            return false;
        }
        return true;
    }

    /**
     * 根据单价和数量计算金额
     */
    private void calculateTotal() {

        String price = tvProPrice.getText().toString();
        String count = tvOrderQuantity.getText().toString();
        if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(count)) {
            double total = Double.valueOf(price) * Double.valueOf(count);
            String totaString = NumberUtil.format(total);
            tvTotalAmount.setText(totaString);
        } else {
            tvTotalAmount.setText(null);
        }
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            removeSelf();
        }
    };

    /**
     * 清空表单数据
     */
    public void clearForm() {
        // Watchers are muted so that clearing the text boxes does not set off the product check's
        // toast. The style is cleared only for the 发货申请单 order type; other types keep the fixed
        // product style set in init. The price sections are shown again afterwards, whatever the
        // previous style hid.
        isTextWatcherEnable = false;
        if (orderType == OrderType.发货申请单) {
            proFormDto.setProStyle(null);
            tvProStyle.setText(null);
        }
        proFormDto.setProduct(null);
        proFormDto.setProSpecifications(null);
        proFormDto.setProPrice(0);
        proFormDto.setOrderQuantity(0);
        proFormDto.setTotalAmount(0);
        proFormDto.setRefundType(null);
        tvProName.setText(null);
        tvProspe.setText(null);
        tv_refundtype.setText(null);
        tvProPrice.setText(null);
        tvOrderQuantity.setText(null);
        tvTotalAmount.setText(null);
        isTextWatcherEnable = true;
        showPrice();
    }

    /**
     * 显示价格
     */
    private void showPrice() {
        isShowPrice = true;
        llPrice.setVisibility(VISIBLE);
        llTotalAmount.setVisibility(VISIBLE);
    }

    /**
     * 隐藏价格
     */
    private void hidePrice() {
        isShowPrice = false;
        llPrice.setVisibility(GONE);
        llTotalAmount.setVisibility(GONE);
    }

    /**
     * 删除自己
     */
    public void removeSelf() {
        // The row must sit directly in a LinearLayout. When it is the only child it is cleared
        // instead of removed, so the form always keeps at least one row; in both cases the
        // listener is told the total changed.
        LinearLayout parent = (LinearLayout) getParent();
        int count = parent.getChildCount();
        if (count == 1) {
            clearForm();
        } else {
            parent.removeView(this);
        }
        if (onProFormListener != null) {
            onProFormListener.onTotalChange(0);
        }
    }

    public void setOnProFormListener(OnRefundProFormListener onProFormListener) {
        this.onProFormListener = onProFormListener;
        // Click handlers are attached only with a non-null listener, so a row without one has no
        // selectable fields. clickListener relies on this when it calls the listener without a
        // null check.
        if (onProFormListener != null) {
            tvProStyle.setOnClickListener(clickListener);
            tvProName.setOnClickListener(clickListener);
            tvProspe.setOnClickListener(clickListener);
            tv_refundtype.setOnClickListener(clickListener);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LinearLayout parent = (LinearLayout) getParent();
            // The row's position among its siblings is the index given to the listener, so it
            // shifts when earlier rows are removed.
            int index = parent.indexOfChild(RefundProItem.this);
            switch (view.getId()) {
                case R.id.tv_pro_style:
                    ConfigModel proStyle = proFormDto.getProStyle();
                    onProFormListener.onSelectProStyle(index, proStyle);
                    break;
                case R.id.tv_pro_name:
                    InventoryProductModel product = proFormDto.getProduct();
                    ConfigModel proStyle1 = proFormDto.getProStyle();
                    // A product can only be picked once a style exists, and a specification only
                    // once a product exists. The current values are passed along so the picker can
                    // show them.
                    if (proStyle1 == null) {
                        ToastUtil.showShort("请选择产品类型");
                        return;
                    }
                    onProFormListener.onSelectPro(index, product, proStyle1.getValue());
                    break;
                case R.id.tv_prospe:
                    InventoryProductModel product1 = proFormDto.getProduct();
                    if (product1 == null) {
                        ToastUtil.showShort("请选择产品名称");
                        return;
                    }
                    ConfigModel proStyle2 = proFormDto.getProStyle();
                    onProFormListener.onSelectProSpecifications(index, proStyle2.getValue(), product1.getProCode(), proFormDto.getProSpecifications());
                    break;
                case R.id.tv_refundtype:
                    ConfigModel refundType = proFormDto.getRefundType();
                    onProFormListener.onSelectRefundType(index, refundType);
                    break;
            }
        }
    };

    public void setProStyle(ConfigModel proStyle) {
        isTextWatcherEnable = false;
        if (proStyle != null) {
            ConfigModel formProStyle = proFormDto.getProStyle();
            // A style that differs from the current one by equals drops the product, which in turn
            // drops the specification and empties price, quantity and total. Reselecting the same
            // style keeps them.
            if (!proStyle.equals(formProStyle)) {
                setProduct(null);
            }
            proFormDto.setProStyle(proStyle);
            tvProStyle.setText(proStyle.getValue());
        } else {
            proFormDto.setProStyle(null);
            tvProStyle.setText(null);
            setProduct(null);
        }
        isTextWatcherEnable = true;
        // A style with proType 1 hides price and total; any other type, or a null style, shows
        // them.
        if (proStyle != null && proStyle.getProType() == 1) {
            hidePrice();
        } else {
            showPrice();
        }
    }

    public void setStoreTotal(double totaomunt) {
    }

    public void setProduct(InventoryProductModel product) {
        isTextWatcherEnable = false;
        if (product != null) {
            InventoryProductModel formProduct = proFormDto.getProduct();
            // A different product clears the specification and the amount fields; the same product
            // keeps them.
            if (!product.equals(formProduct)) {
                setProSpecifications(null);
            }
            proFormDto.setProduct(product);
            tvProName.setText(product.getProName());
        } else {
            proFormDto.setProduct(null);
            tvProName.setText(null);
            setProSpecifications(null);
        }
        isTextWatcherEnable = true;
    }

    private void setHint(String unitName) {
        if (TextUtils.isEmpty(unitName)) {
            // An empty or null unit name falls back to 件, giving the hint 件（必填）.
            unitName = "件";
        }
        tvOrderQuantity.setHint(unitName + "（必填）");
    }

    public void setRefunType(ConfigModel refunType) {
        // No watcher muting is needed here, because tv_refundtype has no TextWatcher.
        if (refunType != null) {
            proFormDto.setRefundType(refunType);
            tv_refundtype.setText(refunType.getValue());
        } else {
            proFormDto.setRefundType(null);
            tv_refundtype.setText(null);
        }
    }

    public void setProSpecifications(InventoryProductModel proSpecifications) {
        isTextWatcherEnable = false;
        // Setting a specification leaves existing price and quantity text in place and only
        // updates the quantity hint with its unit. Clearing it empties price, quantity and total
        // while the watchers are muted.
        if (proSpecifications != null) {
            proFormDto.setProSpecifications(proSpecifications);
            tvProspe.setText(proSpecifications.getProSpecifications());
            isShowPrice();
            String unitName = proSpecifications.getUnitName();

            setHint(unitName);
        } else {
            proFormDto.setProSpecifications(null);
            tvProspe.setText(null);
            tvProPrice.setText(null);
            tvOrderQuantity.setText(null);
            tvTotalAmount.setText(null);
            setHint(null);
        }
        isTextWatcherEnable = true;
    }

    /**
     * Copies style, product, specification and refund type into this row's own dto and fills the
     * fields; a missing product, specification or refund type leaves its field empty. On a null
     * style the exception is caught and printed, and isTextWatcherEnable is turned back on.
     */
    public void setData(ProFormDto proFormDto) throws NullPointerException {
        // Price, quantity and total are not stored into this row's dto here. They are only shown
        // as text, and getFromData reads them back into the dto later.
        try {
            isTextWatcherEnable = false;
            ConfigModel proStyle = proFormDto.getProStyle();
            InventoryProductModel product = proFormDto.getProduct();
            InventoryProductModel proSpecifications = proFormDto.getProSpecifications();
            ConfigModel refundType = proFormDto.getRefundType();
            double orderQuantity = proFormDto.getOrderQuantity();
            this.proFormDto.setProStyle(proStyle);
            this.proFormDto.setProduct(product);
            this.proFormDto.setProSpecifications(proSpecifications);
            this.proFormDto.setRefundType(refundType);
            tvProStyle.setText(proStyle.getValue());
            tvProName.setText(product == null ? null : product.getProName());
            tvProspe.setText(proSpecifications == null ? null : proSpecifications.getProSpecifications());
            tv_refundtype.setText(refundType == null ? null : refundType.getValue());
            // String.valueOf on a double keeps the decimal part, so a quantity of 3 shows as 3.0.
            tvOrderQuantity.setText(String.valueOf(orderQuantity));
            // The price and total fields are filled only when the style's proType is not 1;
            // otherwise they stay hidden and untouched.
            if (proStyle.getProType() == 1) {
                hidePrice();
            } else {
                showPrice();
                double proPrice = proFormDto.getProPrice();
                double totalAmount = proFormDto.getTotalAmount();
                tvProPrice.setText(String.valueOf(proPrice));
                tvTotalAmount.setText(String.valueOf(totalAmount));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } finally {
            isTextWatcherEnable = true;
        }
    }

    /**
     * 获取金额
     */
    public double getTotalAmount() {
        String totalAmount = tvTotalAmount.getText().toString();
        double amount = 0;
        // A hidden price section yields 0 even if the field still holds text, and an empty field
        // also yields 0.
        if (!TextUtils.isEmpty(totalAmount) && isShowPrice) {
            amount = Double.valueOf(totalAmount);
        }
        return amount;
    }

    /**
     * 获取商品数量
     */
    public double geotalCount() {

        // Reads the quantity text directly; empty text gives 0 and "4" gives 4.0.
        String count = tvOrderQuantity.getText().toString();
        double result = 0;
        if (!TextUtils.isEmpty(count)) {
            result = Double.valueOf(count);
        }
        return result;
    }

    public ConfigModel getProStyle() {
        return proFormDto.getProStyle();
    }

    public ProFormDto getFromData() {
        String price = tvProPrice.getText().toString();
        String count = tvOrderQuantity.getText().toString();
        String totalAmount = tvTotalAmount.getText().toString();

        // Quantity is always taken from the text, while price and total are taken only when shown
        // and otherwise stored as 0. For example, price 2.5, quantity 4 and total 10 with prices
        // shown give those same values in the dto.
        proFormDto.setOrderQuantity(TextUtils.isEmpty(count) ? 0 : Double.valueOf(count));
        if (isShowPrice()) {
            proFormDto.setProPrice(TextUtils.isEmpty(price) ? 0 : Double.valueOf(price));
            proFormDto.setTotalAmount(TextUtils.isEmpty(totalAmount) ? 0 : Double.valueOf(totalAmount));
        } else {
            proFormDto.setProPrice(0);
            proFormDto.setTotalAmount(0);
        }

        return proFormDto;
    }
}
