/*
 * Provides one editable product row of an order form as a FrameLayout that inflates
 * item_order_products and keeps a ProFormDto in step with its views. The OrderType passed to the
 * constructor sets the row's mode: OrderType.发货申请单 shows stock quantity and lets the style be
 * picked, while any other type hides stock and fixes the style to a preset model. Style, product
 * and specification are requested through OnProFormListener callbacks and come back through
 * setProStyle, setProduct and setProSpecifications, each clearing the levels below it when its
 * value changes. Text watchers recompute total as price times quantity, muted by
 * isTextWatcherEnable during programmatic writes, and getFromData copies the field text back into
 * the shared ProFormDto.
 */
package com.quavoro.qyngcom.widget;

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

import com.blankj.utilcode.utils.StringUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.ConstantData;
import com.quavoro.qyngcom.bean.CirclePriceAgreementModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.interfaces.OnProFormListener;
import com.quavoro.qyngcom.utils.CashierInputFilter;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

public class SendOutProItem extends FrameLayout {
    private Context context;
    private View rootView;
    private TextView tvTitle;
    private ImageView ivDelete;
    private TextView tvProStyle;
    private TextView tvProName;
    private TextView tvProspe;
    private TextView tvStoreQuantity;
    private TextView tvPriceAgreement;
    private EditText tvProPrice;
    private EditText tvOrderQuantity;
    private EditText tvTotalAmount;
    private LinearLayout llPrice;
    private LinearLayout llTotalAmount;
    private LinearLayout llStoreQuantity;

    private ProFormDto proFormDto;
    private OnProFormListener onProFormListener;
    /**
     * Set to false around every programmatic write so the watchers skip validation and
     * recalculation; the listener callbacks in the watchers still fire either way.
     */
    public boolean isTextWatcherEnable = true;
    /**
     * Mirrors whether the price and total rows are visible; showPrice and hidePrice are the only
     * methods here that change it.
     */
    public boolean isShowPrice = true;
    private OrderType orderType;
    /**
     * Last value given to setStoreTotal, kept so getFromData can copy it into the form object.
     */
    private double storeTotal;
    private CirclePriceAgreementModel circlePriceAgreementModel;
    private TextView tvQuantityNotic;
    private TextView tvTotalNotic;

    /**
     * Fields are bound in init before initSet attaches the watchers, so no watcher fires while the
     * layout is being set up.
     */
    public SendOutProItem(Context context, OrderType orderType) {
        super(context);
        this.context = context;
        this.orderType = orderType;
        init();
        initSet();
    }

    private void init() {
        proFormDto = new ProFormDto();

        // View.inflate with this as the root attaches the layout to this view and returns it,
        // which is why the plain findViewById calls below find the same children as
        // rootView.findViewById.
        rootView = View.inflate(context, R.layout.item_order_products, this);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
        tvProStyle = (TextView) rootView.findViewById(R.id.tv_pro_style);
        tvProName = (TextView) rootView.findViewById(R.id.tv_pro_name);
        tvProspe = (TextView) rootView.findViewById(R.id.tv_prospe);
        tvStoreQuantity = (TextView) findViewById(R.id.tv_store_quantity);

        tvProPrice = (EditText) rootView.findViewById(R.id.tv_pro_price);
        tvOrderQuantity = (EditText) rootView.findViewById(R.id.tv_order_quantity);
        tvQuantityNotic = (TextView) rootView.findViewById(R.id.tv_quantity_notic);
        tvTotalAmount = (EditText) rootView.findViewById(R.id.tv_total_amount);
        tvTotalNotic = (TextView) findViewById(R.id.tv_total_notic);

        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        llTotalAmount = (LinearLayout) findViewById(R.id.ll_total_amount);
        llStoreQuantity = (LinearLayout) findViewById(R.id.ll_store_quantity);
        tvPriceAgreement = (TextView) findViewById(R.id.tv_price_agreement);

        ivDelete.setOnClickListener(deleteClickListener);
        // Any type other than OrderType.发货申请单 gets a fixed preset style and a disabled style
        // field, so the first level of the cascade is already filled and proInfoFilter only waits
        // for product and specification.
        if (orderType == OrderType.发货申请单) {
            tvQuantityNotic.setText("发货数量");
            tvTotalNotic.setText("发货金额");
            llStoreQuantity.setVisibility(VISIBLE);
        } else {
            llStoreQuantity.setVisibility(GONE);
            tvProStyle.setEnabled(false);
            tvQuantityNotic.setText("退货数量");
            tvTotalNotic.setText("退货金额");
            tvProStyle.setText("产品");
            tvProStyle.setCompoundDrawables(null, null, null, null);
            ConfigModel model = new ConfigModel();
            model.setKey("产品");
            model.setValue("产品");
            proFormDto.setProStyle(model);
        }
    }

    private void initSet() {
        // Quantity gets a filter built with ConstantData.MAX_PRO_IUPUT_NUM, while price and total
        // use the filter's no-argument form.
        tvOrderQuantity.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_PRO_IUPUT_NUM)});
        tvTotalAmount.setFilters(new InputFilter[]{new CashierInputFilter()});
        tvProPrice.setFilters(new InputFilter[]{new CashierInputFilter()});

        // Price and quantity share one watcher because either edit changes the product; the total
        // has its own watcher so that editing it directly does not trigger a recalculation.
        tvProPrice.addTextChangedListener(priceQuantityWatcher);
        tvOrderQuantity.addTextChangedListener(priceQuantityWatcher);
        tvTotalAmount.addTextChangedListener(tvTotalAmountWatcher);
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
            if (isTextWatcherEnable) {
                // proInfoFilter always runs first. With no complete selection it empties the
                // edited field. When prices are shown the total is still recomputed, and because
                // one factor is now empty the total is cleared. When prices are hidden,
                // recalculation happens only once the selection is complete.
                boolean proInfoFilter = proInfoFilter(s);
                if (isShowPrice || proInfoFilter) {
                    calculateTotal();
                }
            }
            // Reported on every change, including writes made while the flag is off, so the
            // listener can refresh its totals.
            if (onProFormListener != null){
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
            // Also runs when calculateTotal writes the total, so a total written before the
            // selection is complete is wiped here.
            if (isTextWatcherEnable) {
                proInfoFilter(s);
            }
            if (onProFormListener != null)
                onProFormListener.onTotalChange(0);
        }
    };

    /**
     * A complete selection needs style, specification and product all set; if any is missing the
     * given field is emptied and a prompt is shown.
     */
    private boolean proInfoFilter(Editable s) {
        if (proFormDto.getProStyle() == null
                || proFormDto.getProSpecifications() == null
                || proFormDto.getProduct() == null) {
            s.delete(0, s.length());
            ToastUtil.showShort("请选择产品信息");
            return false;
        }
        return true;
    }

    /**
     * Uses the field text, not the form object: price 2.5 and quantity 4 give
     * NumberUtil.format(10.0); if either field is empty the total is set to null, which in turn
     * fires the total watcher.
     */
    private void calculateTotal() {
        String proPrice = tvProPrice.getText().toString();
        String orderQuantity = tvOrderQuantity.getText().toString();
        if (!TextUtils.isEmpty(proPrice) && !TextUtils.isEmpty(orderQuantity)) {
            String s = NumberUtil.format(Double.valueOf(proPrice) * Double.valueOf(orderQuantity));
            tvTotalAmount.setText(s);
        } else {
            tvTotalAmount.setText(null);
        }
    }

    /**
     * Watchers are off while the fields are cleared so the emptied fields do not call
     * proInfoFilter and show its prompt. For non-shipment types the preset style is kept, because
     * that field cannot be picked again.
     */
    public void clearForm() {
        isTextWatcherEnable = false;
        if (orderType == OrderType.发货申请单)
            proFormDto.setProStyle(null);
        proFormDto.setProduct(null);
        proFormDto.setProSpecifications(null);
        proFormDto.setProPrice(0);
        proFormDto.setOrderQuantity(0);
        proFormDto.setTotalAmount(0);
        if (orderType == OrderType.发货申请单)
            tvProStyle.setText(null);
        tvProName.setText(null);
        tvProspe.setText(null);
        tvProPrice.setText(null);
        tvOrderQuantity.setText(null);
        tvTotalAmount.setText(null);
        isTextWatcherEnable = true;

        tvStoreQuantity.setText(null);
        circlePriceAgreementModel=null;
        tvPriceAgreement.setText(null);
        // Resets to the shown-price state and default unit hints, the same state as a new row.
        showPrice();
        setHint(null);
    }

    private void showPrice() {
        isShowPrice = true;
        llPrice.setVisibility(VISIBLE);
        llTotalAmount.setVisibility(VISIBLE);
    }

    private void hidePrice() {
        isShowPrice = false;
        llPrice.setVisibility(GONE);
        llTotalAmount.setVisibility(GONE);
    }

    public boolean isShowPrice() {
        return isShowPrice;
    }

    private OnClickListener deleteClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            removeSelf();
        }
    };

    public void removeSelf() {
        // Assumes the row sits directly in a LinearLayout. The last remaining row is cleared
        // instead of removed, so the list never becomes empty.
        LinearLayout parent = (LinearLayout) getParent();
        if (parent.getChildCount() == 1) {
            clearForm();
        } else
            parent.removeView(this);
        // Called after both branches so the listener recomputes its totals whether the row was
        // removed or only cleared.
        if (onProFormListener != null)
            onProFormListener.onTotalChange(0);
    }

    /**
     * position is zero-based and shown one-based, so position 0 produces the title ending in （1）.
     */
    public void setGroupTitle(int position) {
        tvTitle.setText("订单明细（" + (position + 1) + "）");

    }

    public String getGroupTitle() {
        return tvTitle.getText().toString();
    }

    public void setOnProFormListener(OnProFormListener onProFormListener) {
        this.onProFormListener = onProFormListener;
        // Pickers are wired only when a listener exists, because clickListener calls it without a
        // null check.
        if (onProFormListener != null) {
            tvProStyle.setOnClickListener(clickListener);
            tvProName.setOnClickListener(clickListener);
            tvProspe.setOnClickListener(clickListener);
        }
    }

    /**
     * Picking a style that differs from the current one clears the product, and through it the
     * specification and the number fields. The nested setProduct turns the flag back on, but the
     * steps after it only touch the form object and a field without a watcher.
     */
    public void setProStyle(ConfigModel proStyle) {
        isTextWatcherEnable = false;
        if (proStyle != null) {
            ConfigModel currentStyle = proFormDto.getProStyle();
            if (!proStyle.equals(currentStyle))
                setProduct(null);
            this.proFormDto.setProStyle(proStyle);
            tvProStyle.setText(proStyle.getValue());
        } else {
            this.proFormDto.setProStyle(null);
            tvProStyle.setText(null);
            setProduct(null);
        }
        isTextWatcherEnable = true;
        // A style whose getProType() is 1 hides price and total; every other style, and null,
        // shows them.
        if (proStyle != null && proStyle.getProType() == 1) {
            hidePrice();
        } else {
            showPrice();
        }
    }

    public void setProduct(InventoryProductModel product) {
        isTextWatcherEnable = false;
        if (product != null) {
            InventoryProductModel currentProduct = proFormDto.getProduct();
            // A different product clears the specification (which also empties price, quantity,
            // total and stock), while selecting the same product again keeps them.
            if (!product.equals(currentProduct))
                setProSpecifications(null);
            proFormDto.setProduct(product);
            tvProName.setText(product.getProName());
        } else {
            proFormDto.setProduct(null);
            tvProName.setText(null);
            setProSpecifications(null);
        }
        isTextWatcherEnable = true;
    }

    public void setProSpecifications(InventoryProductModel proSpecifications) {
        isTextWatcherEnable = false;
        if (proSpecifications != null) {
            proFormDto.setProSpecifications(proSpecifications);
            tvProspe.setText(proSpecifications.getProSpecifications());
            // Watchers are off here, so the price from the specification does not start a
            // recalculation; calculateTotal is called explicitly to keep the total in step with
            // any quantity already entered.
            if (isShowPrice()) {
                tvProPrice.setText("" + proSpecifications.getProPrice());
                calculateTotal();
            }
            // Unit hints follow the specification's unit name, falling back to the default unit
            // inside setHint when it is empty.
            setHint(proSpecifications.getUnitName());
        } else {
            proFormDto.setProSpecifications(null);
            tvProspe.setText(null);
            tvProPrice.setText(null);
            tvOrderQuantity.setText(null);
            tvTotalAmount.setText(null);
            tvStoreQuantity.setText(null);
            setHint(null);
        }
        isTextWatcherEnable = true;
    }

    /**
     * Shows the beautified stock number followed by the specification's unit, or the default unit
     * when there is no specification or its unit name is empty.
     */
    public void setStoreTotal(double storeTotal) {
        this.storeTotal = storeTotal;
        String num = NumberUtil.beautify(this.storeTotal);
        InventoryProductModel inventoryProductModel = proFormDto.getProSpecifications();
        String unitName = null;
        if (inventoryProductModel != null) {
            unitName = inventoryProductModel.getUnitName();
        }
        if (StringUtils.isEmpty(unitName))
            unitName = "件";
        tvStoreQuantity.setText(num + unitName);
    }

    private void setHint(String unitName) {
        // b records whether a unit was given, so each of the three hints falls back to the default
        // unit on its own when it is absent.
        boolean b = TextUtils.isEmpty(unitName);
        if (b) {
            unitName = "件";
        }
        tvStoreQuantity.setHint(unitName + "（选择规格型号后自动带入）");
        tvOrderQuantity.setHint((b ? "件" : unitName) + "（必填）");
        tvProPrice.setHint((b ? "元/件" : "元/" + unitName) + "（选择产品后自动带入）");
    }

    /**
     * Takes over content as its own form object, so later edits and getFromData write into the
     * caller's instance. Watchers stay off throughout, so the stored total is shown as saved
     * rather than recomputed.
     */
    public void setData(ProFormDto content) throws NullPointerException {
        try {
            isTextWatcherEnable = false;
            this.proFormDto = content;
            ConfigModel proStyle = content.getProStyle();
            InventoryProductModel model = content.getProduct();
            InventoryProductModel proSpecification = content.getProSpecifications();
            circlePriceAgreementModel = content.getCirclePriceAgreementModel();

            double orderQuantity = content.getOrderQuantity();
            tvProStyle.setText(proStyle == null ? null : proStyle.getValue());
            tvProName.setText(model == null ? null : model.getProName());
            tvProspe.setText(proSpecification == null ? null : proSpecification.getProSpecifications());
            // String.valueOf on a double always keeps a decimal part, so a quantity of 3 is shown
            // as 3.0.
            tvOrderQuantity.setText(String.valueOf(orderQuantity));
            // With watchers off, the agreement price this writes into the price field does not
            // change the total.
            setPriceAgreement(circlePriceAgreementModel);
            setStoreTotal(content.getStoreTotal());

            // Stored price and total are loaded only when the style shows prices; for a type-1
            // style they stay hidden and are left untouched.
            if (proStyle != null && proStyle.getProType() == 1) {
                hidePrice();
            } else {
                showPrice();
                double proPrice = content.getProPrice();
                double totalAmount = content.getTotalAmount();
                tvProPrice.setText(String.valueOf(proPrice));
                tvTotalAmount.setText(String.valueOf(totalAmount));
            }
            isTextWatcherEnable = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取总金额
     */
    public double getTotalAmount() {
        // Returns 0 when the total field is empty or prices are hidden, so hidden rows add nothing
        // to an order total.
        String totalStr = tvTotalAmount.getText().toString();
        double totalAmount = 0;
        if (!TextUtils.isEmpty(totalStr) && isShowPrice)
            totalAmount = Double.valueOf(totalStr);
        return totalAmount;
    }

    /**
     * 获取订货数量
     */
    public double geotalCount() {
        // Parses the quantity field and returns 0 when it is empty; the input filter restricts
        // what text can reach this parse.
        String countStr = tvOrderQuantity.getText().toString();
        double count = 0;
        if (!TextUtils.isEmpty(countStr))
            count = Double.valueOf(countStr);
        return count;
    }

    public ConfigModel getProStyle() {
        return proFormDto.getProStyle();
    }

    public void setPriceAgreement(CirclePriceAgreementModel circlePriceAgreementModel) {
        this.circlePriceAgreementModel = circlePriceAgreementModel;
        // A null agreement only hides its label and leaves the current price as it is.
        if (circlePriceAgreementModel == null) {
            tvPriceAgreement.setVisibility(GONE);
        } else {
            tvPriceAgreement.setVisibility(VISIBLE);
            // Fills the agreement_price_hint resource with the formatted price and the begin and
            // end dates as yyyy-MM-dd.
            String priceAgreementNum =
                    String.format(context.getResources().getString(R.string.agrement_price_hint).toString(),
                            NumberUtil.format(circlePriceAgreementModel.getPrice()),
                            MyTimeUtils.toString(circlePriceAgreementModel.getBeginTime(), "yyyy-MM-dd"),
                            MyTimeUtils.toString(circlePriceAgreementModel.getEndTime(), "yyyy-MM-dd"));

            tvPriceAgreement.setText(priceAgreementNum);

            // When watchers are on, this price write passes through priceQuantityWatcher and
            // recomputes the total from the agreement price.
            tvProPrice.setText(String.valueOf(circlePriceAgreementModel.getPrice()));
        }
    }

    public ProFormDto getFromData() {
        String stringPrice = tvProPrice.getText().toString();

        String stringOrderQuantity = tvOrderQuantity.getText().toString();

        final String stringTotalAmount = tvTotalAmount.getText().toString();

        // Copies state from the fields into the same form object and returns it, rather than
        // building a new one each call.
        proFormDto.setStoreTotal(storeTotal);
        proFormDto.setCirclePriceAgreementModel(circlePriceAgreementModel);

        double quantity = TextUtils.isEmpty(stringOrderQuantity) ? 0
                : Double.valueOf(stringOrderQuantity);
        proFormDto.setOrderQuantity(quantity);
        // A row with hidden prices always reports price and total as 0, whatever text the hidden
        // fields still hold.
        if (isShowPrice()) {
            double price = TextUtils.isEmpty(stringPrice) ? 0
                    : Double.valueOf(stringPrice);
            proFormDto.setProPrice(price);
            double totleAmount = !TextUtils.isEmpty(stringTotalAmount) ?
                    Double.valueOf(stringTotalAmount) : 0;
            proFormDto.setTotalAmount(totleAmount);
        } else {
            proFormDto.setProPrice(0);
            proFormDto.setTotalAmount(0);
        }
        return proFormDto;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's index in its parent is passed to every callback so the listener can route
            // its answer back to this row.
            LinearLayout parent = (LinearLayout) getParent();
            int position = parent.indexOfChild(SendOutProItem.this);
            switch (v.getId()) {
                case R.id.tv_pro_style: {
                    ConfigModel value = proFormDto.getProStyle();
                    onProFormListener.onSelectProStyle(position, value);
                    // A new pick may change what applies, so the shown agreement is dropped until
                    // one is set again.
                    setPriceAgreement(null);
                }
                break;
                case R.id.tv_pro_name: {
                    InventoryProductModel inventoryProductModel = proFormDto.getProduct();
                    ConfigModel proStyle = proFormDto.getProStyle();
                    // The product picker needs a style value to filter by, so it is not opened
                    // until a style is chosen.
                    if (proStyle == null) {
                        ToastUtil.showShort("请选择产品类型");
                        return;
                    }
                    onProFormListener.onSelectPro(position, inventoryProductModel, proStyle.getValue());
                    setPriceAgreement(null);
                }
                break;
                case R.id.tv_prospe: {
                    InventoryProductModel inventoryProductModel = proFormDto.getProduct();
                    // The specification picker needs the product's code, so it is not opened until
                    // a product is chosen.
                    if (inventoryProductModel == null) {
                        ToastUtil.showShort("请选择产品名称");
                        return;
                    }
                    ConfigModel proStyle = proFormDto.getProStyle();
                    onProFormListener.onSelectProSpecifications(position,
                            proStyle.getValue(),
                            inventoryProductModel.getProCode(),
                            proFormDto.getProSpecifications());
                }
                break;
            }
        }
    };
}
