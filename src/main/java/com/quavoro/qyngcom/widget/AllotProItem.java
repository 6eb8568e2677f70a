/*
 * Builds one editable product row: it inflates a layout, keeps the chosen type, product and
 * specification in a single ProFormDto, and mirrors them in text views. Text watchers tie the
 * three quantity fields together, so that the in quantity is the order quantity minus the premium
 * quantity and the reverse, and they recompute the total as price times in quantity whenever
 * either changes. Any change to the total is reported to the OnProFormListener. The setters
 * cascade: a new type clears the product, and a cleared product clears the specification, price
 * and quantities. They lower isTextWatcherEnable while they write fields so that the gated
 * watchers skip their checks. The row must sit directly inside a LinearLayout, because deletion
 * and the selection clicks cast the parent to one.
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
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.interfaces.OnProFormListener;
import com.quavoro.qyngcom.utils.CashierInputFilter;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.TextViewUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

/**
 * 调拨单产品新增
 */
public class AllotProItem extends FrameLayout {

    /**
     * Kept only so that init can inflate the layout with it.
     */
    private Context context;
    private View rootView;
    private TextView tvTitle;
    private TextView tvProStyle;
    private TextView tvProName;
    private TextView tvProspe;
    private TextView tvPrice;
    private EditText tvOrderQuantity;
    private TextView tvOrderQuantityNotic;
    private EditText tvInQuantity;
    private EditText tvpremiumQuantity;
    private TextView tvInAmount;
    private ImageView ivDelete;
    private OnProFormListener onProFormListener;
    /**
     * The same instance is mutated and returned by getFromData; the setters fill its selection
     * fields, while its numeric fields are written only by getFromData and clearForm.
     */
    private ProFormDto proFormDto;//所需的一些信息
    private LinearLayout llPrice;
    private LinearLayout llPriceInfo;
    /**
     * Cleared during programmatic updates; only calculateWatcher and tvTotalWatcher read it, so
     * the three quantity watchers still fire while it is false.
     */
    public boolean isTextWatcherEnable = true;
    /**
     * Kept in step with the visibility of the price sections by showPrice and hidePrice; while
     * false, getInTotal and getFromData report 0 for price and total.
     */
    public boolean isShowPrice = true;

    public AllotProItem(Context context) {
        super(context);
        this.context = context;
        // init must run before initSet, because initSet attaches watchers to the views that init
        // looks up.
        init();
        initSet();
    }

    private void init() {

        proFormDto = new ProFormDto();
        rootView = inflate(context, R.layout.item_allot_products, this);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivDelete = (ImageView) rootView.findViewById(R.id.iv_delete);
        tvProStyle = (TextView) rootView.findViewById(R.id.tv_pro_style);
        tvProName = (TextView) rootView.findViewById(R.id.tv_pro_name);
        tvProspe = (TextView) rootView.findViewById(R.id.tv_prospe);
        tvPrice = (TextView) rootView.findViewById(R.id.tv_price);
        tvOrderQuantity = (EditText) rootView.findViewById(R.id.tv_order_quantity);
        tvOrderQuantityNotic = (TextView) rootView.findViewById(R.id.tv_order_quantity_notic);
        tvInQuantity = (EditText) rootView.findViewById(R.id.tv_in_quantity);
        tvpremiumQuantity = (EditText) rootView.findViewById(R.id.tv_premium_quantity);
        tvInAmount = (TextView) rootView.findViewById(R.id.tv_in_total);
        llPrice = (LinearLayout) findViewById(R.id.ll_price);
        llPriceInfo = (LinearLayout) findViewById(R.id.ll_price_info);

        //设置删除数据监听
        ivDelete.setOnClickListener(deleteClickListener);

    }

    /**
     * Only the order quantity field gets the input filter; the in and premium fields take
     * unfiltered input.
     */
    private void initSet() {
        //设置最大输入值判断
        tvOrderQuantity.setFilters(new InputFilter[]{new CashierInputFilter(ConstantData.MAX_PRO_IUPUT_NUM)});
        //设置计算判断
        tvPrice.addTextChangedListener(calculateWatcher);
        // The in quantity field gets both calculateWatcher and inQuantityWatcher, so a change
        // there both recomputes the total and rewrites the premium quantity.
        tvInQuantity.addTextChangedListener(calculateWatcher);
        tvInAmount.addTextChangedListener(tvTotalWatcher);
        tvOrderQuantity.addTextChangedListener(outQuantityWatcher);
        tvpremiumQuantity.addTextChangedListener(preQuantityWatcher);
        tvInQuantity.addTextChangedListener(inQuantityWatcher);
    }

    //标准：产品类型、产品名称、产品规格均不能为空
    private boolean proInfoFilter(Editable s) {
        // Deleting the text of the field that fired blocks any number from being entered before
        // type, product and specification are all chosen.
        if (proFormDto.getProStyle() == null || proFormDto.getProSpecifications() == null || proFormDto.getProduct() == null) {
            s.delete(0, s.length());
            ToastUtil.showShort("请选择产品信息");
            return false;
        }
        return true;
    }

    /**
     * Input that Double.valueOf rejects, such as "." or "abc", becomes 0.0 instead of throwing;
     * "2.5" stays 2.5.
     */
    private static double parseOrZero(String s) {
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    //计算金额
    private void calculateInTotal() {
        String price = tvPrice.getText().toString();
        String number = tvInQuantity.getText().toString();
        // If either field is empty the total is cleared rather than computed, which in turn
        // triggers tvTotalWatcher.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(number)) {
            tvInAmount.setText(null);
        } else {
            // The price is parsed strictly, with no fallback, while the quantity falls back to
            // zero; for example, price "12.5" times quantity "4" gives 50.0, which is then
            // formatted by NumberUtil.format.
            double outPrice = Double.valueOf(price);
            double outNumber = parseOrZero(number);
            String total = NumberUtil.format(outPrice * outNumber);
            tvInAmount.setText(total);
        }
    }

    //清空单个产品明细表单
    public void clearForm() {
        // With the flag off, the gated watchers skip proInfoFilter, which would otherwise show its
        // message because the selections are now null.
        isTextWatcherEnable = false;
        proFormDto.setProStyle(null);
        proFormDto.setProduct(null);
        proFormDto.setProSpecifications(null);
        proFormDto.setInProPrice(0.0);
        proFormDto.setOrderQuantity(0.0);
        proFormDto.setInQuantity(0.0);
        proFormDto.setPremiumQuantity(0.0);
        proFormDto.setInTotalAmount(0.0);
        tvProStyle.setText(null);
        tvProName.setText(null);
        tvProspe.setText(null);
        tvPrice.setText(null);
        // The order quantity is cleared before the in and premium quantities, so their watchers
        // then find it empty and return early, and all fields end empty.
        tvOrderQuantity.setText(null);
        tvInQuantity.setText(null);
        tvpremiumQuantity.setText(null);
        tvInAmount.setText(null);
        isTextWatcherEnable = true;
    }

    //显示价格信息
    private void showPrice() {
        isShowPrice = true;
        llPrice.setVisibility(View.VISIBLE);
        llPriceInfo.setVisibility(View.VISIBLE);
    }

    //隐藏价格信息
    private void hidePrice() {
        isShowPrice = false;
        llPrice.setVisibility(View.GONE);
        llPriceInfo.setVisibility(View.GONE);
    }

    public boolean isShowPrice() {
        return isShowPrice;
    }

    //设置产品序号
    public void setGroupTitle(int index) {
        // The index is zero-based and is shown one-based: index 0 shows "(1)".
        tvTitle.setText("订单明细（" + (index + 1) + "）");
    }

    //获取产品序号
    public String getGroupTitle() {
        // Returns the whole displayed title, not the number alone.
        return tvTitle.getText().toString();
    }

    public void setOnProFormListener(OnProFormListener listener) {
        this.onProFormListener = listener;
        // The click listeners are attached only when a listener exists, which is why clickListener
        // calls onProFormListener without a null check.
        if (onProFormListener != null) {
            tvProName.setOnClickListener(clickListener);
            tvProspe.setOnClickListener(clickListener);
            tvProStyle.setOnClickListener(clickListener);
        }
    }

    public void setProStyle(ConfigModel proStyleRes) {
        isTextWatcherEnable = false;
        if (proStyleRes != null) {
            // Only a type that differs by equals clears the product and, through it, the
            // specification and quantities; picking the same type again keeps them.
            if (!proStyleRes.equals(proFormDto.getProStyle())) {
                setProduct(null);
            }
            proFormDto.setProStyle(proStyleRes);
            tvProStyle.setText(proStyleRes.getValue());
            // Type 1 hides the price sections and switches the quantity label; every other type
            // shows them.
            if (proStyleRes.getProType() == 1) {
                hidePrice();
                tvOrderQuantityNotic.setText("调货数量");
            } else {
                showPrice();
                tvOrderQuantityNotic.setText("调出数量");
            }
        } else {
            proFormDto.setProStyle(null);
            tvProStyle.setText(null);
            setProduct(null);
        }
        isTextWatcherEnable = true;
    }

    public void setProduct(InventoryProductModel proRes) {
        isTextWatcherEnable = false;
        if (proRes != null) {
            // A different product clears the specification, prices and quantities; the same
            // product keeps them.
            if (!proRes.equals(proFormDto.getProduct())) {
                setProSpecifications(null);
            }
            proFormDto.setProduct(proRes);
            tvProName.setText(proRes.getProName());
        } else {
            proFormDto.setProduct(null);
            tvProName.setText(null);

            setProSpecifications(null);
        }
        isTextWatcherEnable = true;
    }

    public void setProSpecifications(InventoryProductModel speRes) {
        isTextWatcherEnable = false;
        if (speRes != null) {
            proFormDto.setProSpecifications(speRes);
            tvProspe.setText(speRes.getProSpecifications());
            // Writing tvPrice happens while the flag is off, so calculateWatcher skips it, which
            // is why the total is computed explicitly on the next line.
            if (isShowPrice) {
                // The price is written as its default double string, for example 12.5 becomes
                // "12.5".
                tvPrice.setText(speRes.getProPrice() + "");
                calculateInTotal();
            }
            setHint(speRes.getUnitName());
        } else {
            proFormDto.setProSpecifications(null);
            tvProspe.setText(null);
            //清空价格与数量
            tvPrice.setText(null);
            // Clearing the order quantity first lets outQuantityWatcher briefly write the in
            // quantity; the next lines clear it again.
            tvOrderQuantity.setText(null);
            tvInQuantity.setText(null);
            tvpremiumQuantity.setText(null);
            tvInAmount.setText(null);
            setHint(null);
        }
        // These setters call one another, and each sets the flag back to true on return, so a
        // caller's later writes already run with the gated watchers active.
        isTextWatcherEnable = true;
    }

    private void setHint(String unitName) {
        boolean isEmpty = TextUtils.isEmpty(unitName);
        // An empty or null unit name falls back to a default unit text; the order and in fields
        // get the required suffix, and the premium field gets the optional one.
        tvOrderQuantity.setHint((isEmpty ? "件" : unitName) + "（必填）");
        tvInQuantity.setHint((isEmpty ? "件" : unitName) + "（必填）");
        tvpremiumQuantity.setHint((isEmpty ? "件" : unitName) + "（非必填）");
    }

    /**
     * Restores a saved row. A null proStyle is treated like a type other than 1.
     */
    public void setData(ProFormDto formDto) throws NullPointerException {
        // A null formDto throws inside the try and is only printed, so nothing is restored.
        try {
            isTextWatcherEnable = false;
            ConfigModel proStyle = formDto.getProStyle();
            InventoryProductModel product = formDto.getProduct();
            InventoryProductModel proSpecifications = formDto.getProSpecifications();
            double orderQuantity = formDto.getOrderQuantity();

            proFormDto.setProStyle(proStyle);
            proFormDto.setProduct(product);
            proFormDto.setProSpecifications(proSpecifications);

            tvProStyle.setText(proStyle == null ? null : proStyle.getValue());
            tvProName.setText(product == null ? null : product.getProName());
            tvProspe.setText(proSpecifications == null ? null : proSpecifications.getProSpecifications());
            // The quantity is written as a double string, for example 5 becomes "5.0"; this
            // ungated write fires outQuantityWatcher, which sets the in quantity to the order
            // quantity minus the premium text already on screen.
            tvOrderQuantity.setText(String.valueOf(orderQuantity));

            double inProPrice = formDto.getInProPrice();
            double inQuantity = formDto.getInQuantity();
            double premiumQuantity = formDto.getPremiumQuantity();
            double inTotalAmount = formDto.getInTotalAmount();
            if (proStyle != null && proStyle.getProType() == 1) {
                hidePrice();
                tvOrderQuantityNotic.setText("调货数量");
            } else {
                showPrice();
                tvOrderQuantityNotic.setText("调出数量");
                tvPrice.setText(String.valueOf(inProPrice));

                // This write fires inQuantityWatcher, which rewrites the premium from it; the next
                // line then overwrites the premium with the saved value, and preQuantityWatcher
                // recomputes the in quantity as order minus premium, for example 10 minus 3 gives
                // 7.
                tvInQuantity.setText(String.valueOf(inQuantity));
                tvpremiumQuantity.setText(String.valueOf(premiumQuantity));
                // The saved total is shown as is rather than recomputed; for type 1 the in and
                // premium fields keep whatever outQuantityWatcher left.
                tvInAmount.setText(String.valueOf(inTotalAmount));
            }


            isTextWatcherEnable = true;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    //获取产品总额
    public double getInTotal() {
        String s = tvInAmount.getText().toString();
        // Returns 0 while price is hidden even if the field still holds text.
        return TextUtils.isEmpty(s) || !isShowPrice ? 0.0 : Double.valueOf(s);
    }

    //获取产品表单信息
    public ProFormDto getFromData() {
        String price = TextViewUtil.getText(tvPrice);
        String outQuantity = tvOrderQuantity.getText().toString();
        String inQuantity = tvInQuantity.getText().toString();
        String preQuantity = tvpremiumQuantity.getText().toString();
        String inTotal = TextViewUtil.getText(tvInAmount);

        proFormDto.setOrderQuantity(TextUtils.isEmpty(outQuantity) ? 0.0 : Double.valueOf(outQuantity));

        proFormDto.setInProPrice(TextUtils.isEmpty(price) || !isShowPrice ? 0.0 : Double.valueOf(price));

        proFormDto.setInQuantity(TextUtils.isEmpty(inQuantity) ? 0.0 : parseOrZero(inQuantity));

        proFormDto.setPremiumQuantity(TextUtils.isEmpty(preQuantity) ? 0.0 : parseOrZero(preQuantity));

        proFormDto.setInTotalAmount(TextUtils.isEmpty(inTotal) || !isShowPrice ? 0.0 : Double.valueOf(inTotal));

        return proFormDto;
    }


    TextWatcher outQuantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String outQuantity = tvOrderQuantity.getText().toString().trim();
            // The in quantity is the order quantity minus the premium: order 10 with premium 3
            // gives 7, and premium 12 gives a negative result, so the field becomes "0".
            double qua = TextUtils.isEmpty(outQuantity) ? 0 : Double.valueOf(outQuantity);

            String preQuantity = tvpremiumQuantity.getText().toString().trim();
            qua -= (TextUtils.isEmpty(preQuantity) ? 0 : parseOrZero(preQuantity));
            //有效输入才需要显示
            if (qua > 0) {
                // Detaching inQuantityWatcher keeps the premium from being recomputed from the
                // value just derived from it; calculateWatcher stays attached, so the total still
                // updates.
                tvInQuantity.removeTextChangedListener(inQuantityWatcher);
                tvInQuantity.setText(NumberUtil.beautify(qua));
                tvInQuantity.addTextChangedListener(inQuantityWatcher);
            } else {
                // Here inQuantityWatcher is still attached and runs: with order 10 and in quantity
                // "0", it sets the premium to 10; if the order quantity is empty, it returns
                // early.
                tvInQuantity.setText("0");
            }
        }
    };
    TextWatcher preQuantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String outQuantity = tvOrderQuantity.getText().toString().trim();
            // Without an order quantity there is nothing to subtract from, so the in quantity is
            // left alone.
            if (StringUtils.isEmpty(outQuantity)) {
                return;
            }

            String preQuantity = TextViewUtil.getText(tvpremiumQuantity);

            double q1 = Double.valueOf(outQuantity);
            double q2 = TextUtils.isEmpty(preQuantity) ? 0.0 : parseOrZero(preQuantity);

            // A negative premium is ignored, and the in quantity is kept as it was.
            if (q2 < 0) return;

            // inQuantityWatcher is detached around the write so that the in and premium watchers
            // don't keep rewriting each other.
            tvInQuantity.removeTextChangedListener(inQuantityWatcher);

            // For example, order 10 with premium 4 gives in quantity 6, and premium 10 or more
            // gives "0".
            double qua = q1 - q2;
            if (qua > 0) {
                tvInQuantity.setText(NumberUtil.beautify(q1 - q2));
            } else {
                tvInQuantity.setText("0");
            }

            tvInQuantity.addTextChangedListener(inQuantityWatcher);
        }
    };

    TextWatcher inQuantityWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // This mirrors preQuantityWatcher the other way: the premium becomes the order
            // quantity minus the in quantity, and nothing happens while the order quantity is
            // empty.
            String outQuantity = tvOrderQuantity.getText().toString().trim();
            if (StringUtils.isEmpty(outQuantity)) {
                return;
            }

            String inuantity = TextViewUtil.getText(tvInQuantity);
            Double q1 = Double.valueOf(outQuantity);
            Double q2 = TextUtils.isEmpty(inuantity) ? 0.0 : parseOrZero(inuantity);

            if (q2 < 0) return;

            // preQuantityWatcher is detached so that writing the premium doesn't recompute the in
            // quantity that triggered this.
            tvpremiumQuantity.removeTextChangedListener(preQuantityWatcher);

            // For example, order 10 with in quantity 7 gives premium 3, and in quantity 10 or more
            // gives "0".
            double qua = q1 - q2;
            if (qua > 0) {
                tvpremiumQuantity.setText(NumberUtil.beautify(q1 - q2));
            } else {
                tvpremiumQuantity.setText("0");
            }
            tvpremiumQuantity.addTextChangedListener(preQuantityWatcher);
        }
    };

    TextWatcher calculateWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Skipped entirely during programmatic updates; otherwise, it wipes the edited field
            // when no product is chosen and recomputes the total only while price is shown.
            if(isTextWatcherEnable && proInfoFilter(s)) {
                if (isShowPrice)
                    calculateInTotal();
            }
        }
    };

    TextWatcher tvTotalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only the selection check is gated; the listener below is notified on every total
            // change, even during programmatic updates.
            if (isTextWatcherEnable) {
                proInfoFilter(s);
            }
            if (onProFormListener != null)
                onProFormListener.onTotalChange(0);
        }
    };

    //删除点击事件
    private android.view.View.OnClickListener deleteClickListener = new android.view.View.OnClickListener() {
        @Override
        public void onClick(View v) {
            removeSelf();
        }
    };

    public void removeSelf() {
        LinearLayout parent = (LinearLayout) getParent();
        // The last remaining row is cleared instead of removed, so the list never becomes empty;
        // the listener is notified in both cases.
        if (parent.getChildCount() == 1) {
            clearForm();
        } else {
            parent.removeView(this);
        }
        if (onProFormListener != null)
            onProFormListener.onTotalChange(0);
    }

    private android.view.View.OnClickListener clickListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The row's position among the parent's children is passed so the receiver can tell
            // which row asked.
            int index = ((LinearLayout) getParent()).indexOfChild(AllotProItem.this);
            switch (v.getId()) {
                //产品类型
                case R.id.tv_pro_style:
                    ConfigModel proStyle = proFormDto.getProStyle();
                    onProFormListener.onSelectProStyle(index, proStyle);
                    break;

                //产品名称
                case R.id.tv_pro_name:
                    InventoryProductModel product = proFormDto.getProduct();
                    ConfigModel style = proFormDto.getProStyle();
                    // A product can be picked only after a type, because the type's value is
                    // passed to the selection request.
                    if (style == null) {
                        ToastUtil.showShort("请选择产品类型");
                        return;
                    }
                    onProFormListener.onSelectPro(index, product, style.getValue());
                    break;

                //产品规格
                case R.id.tv_prospe:
                    product = proFormDto.getProduct();
                    // A specification can be picked only after a product, whose code is passed
                    // along with the current specification.
                    if (product == null) {
                        ToastUtil.showShort("请选择产品名称");
                        return;
                    }
                    style = proFormDto.getProStyle();
                    onProFormListener.onSelectProSpecifications(index, style.getValue(), product.getProCode(), proFormDto.getProSpecifications());
                    break;

                default:
                    break;
            }
        }
    };
}
