/*
 * Renders one refund order line as a form. The product type, product name and specification are
 * chosen through OnProFormListener callbacks, while price, quantity and total are typed into
 * filtered edit fields. Selections live in an internal ProFormDto and cascade downward: changing
 * the type clears the product, and clearing the product clears the specification and every amount.
 * Text watchers recompute the total as price times quantity, and they wipe typed amounts while the
 * selection chain is incomplete. Programmatic updates switch the watchers off through a shared
 * flag first. Types whose proType is 1 hide the price and total rows, and getFromData then reports
 * both as zero.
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

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.interfaces.OnProFormListener;
import com.quavoro.qyngcom.utils.CashierInputFilter;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

/**
 * One line of a multi-item form, meant to sit directly inside a LinearLayout, because the delete
 * and selector handlers cast the parent to that type.
 */
@Deprecated
public class RefundProItem extends FrameLayout {
        /**
         * Receives selection requests and total-change notices; the selector click handlers are
         * attached only once a non-null listener is set.
         */
        private   OnProFormListener   onProFormListener;
        private final Context         context;
        private   View                rootView;
        private   TextView            tvTitle;
        private   ImageView           ivDelete;
        private   TextView            tvProspe;
        private   EditText            tvProPrice;
        private   EditText            tvOrderQuantity;
        private   EditText            tvTotalAmount;
        private   TextView            tvProStyle;
        private   TextView            tvProName;
        private   LinearLayout        llPrice;
        private   LinearLayout        llTotalAmount;
        /**
         * Guard read by both watchers; setters clear it while they write text so their own writes
         * are neither wiped by the selection check nor recomputed mid-update.
         */
        public    boolean             isTextWatcherEnable = true;
        /**
         * Mirrors the visibility of the price and total rows; showPrice and hidePrice are the only
         * places that change it.
         */
        public    boolean             isShowPrice = true;
        /**
         * Holds the current type, product and specification; quantity, price and total are copied
         * in from the text fields only when getFromData runs.
         */
        private   ProFormDto          proFormDto;
        public RefundProItem(Context context) {
            super(context);
            this.context = context;
            // init must run before initSet, since initSet attaches filters and watchers to the
            // views that init looks up.
            init();
            initSet();
        }
        private void init() {
            proFormDto = new ProFormDto();
            rootView = View.inflate(context, R.layout.item_order_products, this);
            tvTitle = rootView.findViewById(R.id.tv_title);
            ivDelete = rootView.findViewById(R.id.iv_delete);
            tvProStyle = rootView.findViewById(R.id.tv_pro_style);
            tvProName = rootView.findViewById(R.id.tv_pro_name);
            tvProspe = rootView.findViewById(R.id.tv_prospe);
            tvProPrice = rootView.findViewById(R.id.tv_pro_price);
            tvOrderQuantity = rootView.findViewById(R.id.tv_order_quantity);
            tvTotalAmount = rootView.findViewById(R.id.tv_total_amount);
            llPrice = findViewById(R.id.ll_price);
            llTotalAmount = findViewById(R.id.ll_total_amount);
            // The delete handler is attached unconditionally, unlike the selector handlers, which
            // wait for a listener.
            ivDelete.setOnClickListener(deleteClickListener);
        }
        private void initSet() {
            // Both money fields get the cashier filter; quantity has none and is later parsed as
            // an integer.
            tvTotalAmount.setFilters(new InputFilter[]{new CashierInputFilter()});
            tvProPrice.setFilters(new InputFilter[]{new CashierInputFilter()});
            tvProPrice.addTextChangedListener(priceQuantityWatcher);
            tvOrderQuantity.addTextChangedListener(priceQuantityWatcher);
            tvTotalAmount.addTextChangedListener(tvTotalAmountWatcher);
        }
        /**
         * 价格或数量变化时重新计算合计金额
         */
        TextWatcher priceQuantityWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // A user edit first passes the selection check, which may empty the field, and
                // only then recomputes, so an emptied field leads to a cleared total.
                if (isTextWatcherEnable && isShowPrice()) {
                    proInfoFilter(editable);
                    if (isShowPrice) {
                        calculateTotal();
                    }
                }
            }
        };
        TextWatcher tvTotalAmountWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                if (isTextWatcherEnable) {
                    // Typing a total directly only runs the selection check and never feeds back
                    // into price or quantity.
                    proInfoFilter(editable);
                }
            }
        };
        private void proInfoFilter(Editable editable) {
            // All three selections must be present before any amount is accepted; otherwise the
            // just-typed text is deleted and the user is prompted to choose the product.
            if (proFormDto.getProStyle() == null
                    || proFormDto.getProSpecifications() == null || proFormDto.getProduct() == null) {
                editable.delete(0,editable.length());
                ToastUtil.showShort("请选择产品信息");
            }
        }
        private void calculateTotal() {
            String price = tvProPrice.getText().toString();
            String quantity = tvOrderQuantity.getText().toString();
            // If either field is empty the total is cleared rather than computed. For example,
            // price "12.5" and quantity "3" give 37.5 before NumberUtil formatting.
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(quantity)) {
                String format = NumberUtil.format(Double.valueOf(price) * Integer.valueOf(quantity));
                tvTotalAmount.setText(format);
            }else tvTotalAmount.setText(null);
            // The listener is notified with 0.0 and is expected to read the real totals back from
            // the items itself.
            if (onProFormListener != null)  onProFormListener.onTotalChange(0.0);
        }
        private OnClickListener deleteClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                LinearLayout  llContainer = (LinearLayout) RefundProItem.this.getParent();
                // The last remaining item is reset instead of removed, so the container never ends
                // up empty.
                if (llContainer.getChildCount() == 1) clearForm();
                else llContainer.removeView(RefundProItem.this);
                if (onProFormListener != null)  onProFormListener.onTotalChange(0.0);
            }
        };
        public void clearForm() {
            // The watchers are suspended while the fields are blanked, and the price rows are
            // shown again afterwards, as they are for a new item.
            isTextWatcherEnable = false;
            proFormDto.setProStyle(null);
            proFormDto.setProduct(null);
            proFormDto.setProSpecifications(null);
            proFormDto.setProPrice(0);
            proFormDto.setOrderQuantity(0);
            proFormDto.setTotalAmount(0);
            tvProStyle.setText(null);
            tvProName.setText(null);
            tvProspe.setText(null);
            tvProPrice.setText(null);
            tvOrderQuantity.setText(null);
            tvTotalAmount.setText(null);
            isTextWatcherEnable = true;
            showPrice();
        }
        private OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item's position in its container is sent with every request so the caller
                // can route the chosen value back to this item.
                int   currentIndex =   ((LinearLayout) RefundProItem.this.getParent()).indexOfChild(RefundProItem.this);
                int viewId = v.getId();
                if (viewId == R.id.tv_pro_style) {
                        ConfigModel configModel = proFormDto.getProStyle();
                        onProFormListener.onSelectProStyle(currentIndex,configModel);
                } else if (viewId == R.id.tv_pro_name) {
                        InventoryProductModel inventoryModel = proFormDto.getProduct();
                        ConfigModel proTypeConfigModel = proFormDto.getProStyle();
                        // Product choice is filtered by the selected type's value, so a type must
                        // be chosen first.
                        if(proTypeConfigModel==null){
                            ToastUtil.showShort("请选择产品类型");
                            return;
                        }
                        onProFormListener.onSelectPro(currentIndex,inventoryModel,proTypeConfigModel.getValue());
                } else if (viewId == R.id.tv_prospe) {
                        InventoryProductModel proModel = proFormDto.getProduct();
                        // The specification lookup needs both the type value and the product code,
                        // so a product must be chosen first.
                        if(proModel==null){
                            ToastUtil.showShort("请选择产品名称");
                            return;
                        }
                        ConfigModel proStyleConfigModel = proFormDto.getProStyle();
                        InventoryProductModel proSpeModel = proFormDto.getProSpecifications();
                        onProFormListener.onSelectProSpecifications(currentIndex,proStyleConfigModel.getValue(),proModel.getProCode(),proSpeModel);
                }
            }
        };
        private void showPrice() {
            isShowPrice = true;
            llPrice.setVisibility(View.VISIBLE);
            llTotalAmount.setVisibility(View.VISIBLE);
        }
        private void hidePrice() {
            isShowPrice = false;
            llPrice.setVisibility(View.GONE);
            llTotalAmount.setVisibility(View.GONE);
        }
        public boolean isShowPrice(){ return  isShowPrice; }
        public void setGroupTitle(int index) {
            // The index is zero-based, but the title shows it one-based: index 0 displays as (1).
            tvTitle.setText("订单明细（" + (index + 1) + "）");
        }
        public String getGroupTitle() {
            return  tvTitle.getText().toString();
        }
        public void setOnProFormListener(OnProFormListener proFormListener){
            this.onProFormListener = proFormListener;
            if(proFormListener !=null){
                tvProStyle.setOnClickListener(clickListener);
                tvProName.setOnClickListener(clickListener);
                tvProspe.setOnClickListener(clickListener);
            }
        }
        public void setProStyle(ConfigModel proStyle) {
            isTextWatcherEnable = false;
            if(proStyle !=null){
                // Choosing a different type invalidates the product, and through setProduct the
                // specification and amounts as well. Re-selecting an equal type keeps them.
                if(!proStyle.equals(proFormDto.getProStyle())){
                    setProduct(null);
                }
                proFormDto.setProStyle(proStyle);
                tvProStyle.setText(proStyle.getValue());
            }else {
                proFormDto.setProStyle(null);
                tvProStyle.setText(null);
                setProduct(null);
            }
            isTextWatcherEnable = true;
            // The price rows' visibility is decided after the watchers are re-enabled: proType 1
            // hides them, and any other type or a null type shows them.
            if( proStyle != null && proStyle.getProType() == 1) hidePrice();
            else showPrice();
        }
        public void setProduct(InventoryProductModel product) {
            isTextWatcherEnable = false;
            if(product != null){
                // As with type, only a changed product resets the specification.
                if(!product.equals(proFormDto.getProduct())){
                    setProSpecifications(null);
                }
                proFormDto.setProduct(product);
                tvProName.setText(product.getProName());
            }else {
                proFormDto.setProduct(null);
                tvProName.setText(null);
                setProSpecifications(null);
            }
            isTextWatcherEnable = true;
        }
        public void setProSpecifications(InventoryProductModel proSpecifications){
            isTextWatcherEnable = false;
            if(proSpecifications != null){
                proFormDto.setProSpecifications(proSpecifications);
                tvProspe.setText(proSpecifications.getProSpecifications());
                // A specification's own price is copied into the price field only while prices are
                // visible. Quantity is left as typed.
                if (isShowPrice()) tvProPrice.setText(proSpecifications.getProPrice() + "");
            }else {
                proFormDto.setProSpecifications(null);
                tvProspe.setText(null);
                tvProPrice.setText(null);
                // Clearing the specification also wipes quantity and total, so no amount can
                // outlive the selection it belongs to.
                tvOrderQuantity.setText(null);
                tvTotalAmount.setText(null);
            }
            isTextWatcherEnable = true;
            // The total is recomputed explicitly because the watchers were off while the price was
            // written.
            if (proSpecifications != null && isShowPrice()) calculateTotal();
        }
        public void setData(ProFormDto proFormDto) throws NullPointerException {
            try {
                // The incoming type, product and specification are all dereferenced. If any is
                // null, the NullPointerException is caught at the end: the fields filled so far
                // remain, and the watcher flag is restored there.
                isTextWatcherEnable = false;
                ConfigModel proStyle = proFormDto.getProStyle();
                InventoryProductModel proName = proFormDto.getProduct();
                InventoryProductModel proSpecifications=proFormDto.getProSpecifications();
                double orderQuantity=proFormDto.getOrderQuantity();

                this.proFormDto.setProStyle(proStyle);
                this.proFormDto.setProduct(proName);
                this.proFormDto.setProSpecifications(proSpecifications);

                tvProStyle.setText(proStyle.getValue());
                tvProName.setText(proName.getProName());
                tvProspe.setText(proSpecifications.getProSpecifications());
                // Quantity is stored as a double but shown as an integer, so 3.0 displays as "3".
                tvOrderQuantity.setText(String.valueOf((int) orderQuantity));
                int proType = proStyle.getProType();
                if( proType == 1){
                    hidePrice();
                }else {
                    showPrice();
                    double proPrice = proFormDto.getProPrice();
                    double totalAmount=proFormDto.getTotalAmount();
                    // Price and total are shown as given, not recomputed, e.g. 12.5 becomes
                    // "12.5".
                    tvProPrice.setText(String.valueOf(proPrice));
                    tvTotalAmount.setText(String.valueOf(totalAmount));
                }
                isTextWatcherEnable = true;
            }catch (NullPointerException e){
                isTextWatcherEnable = true;
                e.printStackTrace();
            }
        }
        public double getTotalAmount() {
            String totalAmount = tvTotalAmount.getText().toString();
            // An empty total field counts as 0.
            return  TextUtils.isEmpty(totalAmount)?0:Double.valueOf(totalAmount);
        }
        public ProFormDto getFromData(){
            String proPrice = tvProPrice.getText().toString();
            String orderQuantity = tvOrderQuantity.getText().toString();
            String totalAmount=tvTotalAmount.getText().toString();
            // Empty fields are stored as 0. This writes into and returns the item's own DTO
            // instance, not a copy.
            proFormDto.setOrderQuantity(TextUtils.isEmpty(orderQuantity)?0:Integer.valueOf(orderQuantity));
            if(isShowPrice()){
                proFormDto.setProPrice(TextUtils.isEmpty(proPrice)?0:Double.valueOf(proPrice));
                proFormDto.setTotalAmount(TextUtils.isEmpty(totalAmount)?0:Double.valueOf(totalAmount));
            }else {
                // With the price rows hidden, whatever text they still hold is ignored, and price
                // and total are reported as zero.
                proFormDto.setProPrice(0);
                proFormDto.setTotalAmount(0);
            }
            return  proFormDto;
        }
    }
