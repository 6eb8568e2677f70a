/*
 * Shows one order line for review and lets the user edit its unit price and, once a store is
 * chosen, the quantity to send. initData fills the labels from an InventoryOrderDetailModel and
 * keeps that model. setInputNum must come after it, because it writes the store and send quantity
 * into the same model. Both edit fields write back into the shared model, recompute its total
 * through getSumMoney, and call onChangeMoney so the parent can refresh. Tapping the store label
 * passes this row to the listener through onStoreClick.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryStoreProductModel;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.utils.CashierInputFilter;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.widget.StateCheckBox;

import java.text.DecimalFormat;

public class ItemFahuoFuhe extends LinearLayout {
    TextView tv_name, tvPriceAgreement, tv_order_zl, tv_order_dfh, tv_order_gg, tv_order_dj, tv_order_zj, tv_order_fhck;
    TextView tv_order_status, tv_order_hejijine, tv_index;
    LinearLayout ll_order_action, ll_daifahuo, ll_danjia, ll_zongjia,ll_danjia_input,ll_hejijine_input;
    EditText et_order_fhsl ,et_order_dj;

    /**
     * Opaque ARGB color used to highlight the numeric part of quantity and money labels.
     */
    int color = 0xFF0096FF;
    private static final String moneyunit = "元";
    InventoryOrderDetailModel model;

    /**
     * Upper bound for the send quantity, set by setInputNum to the remaining quantity clamped at
     * zero.
     */
    double SendMax;
    StateCheckBox tv_order_type;
    OnOrderApproveListener onOrderApproveListener;
    Context context;
    /**
     * Holds this row so the anonymous click listener can pass it on, since inside that listener
     * "this" means the listener.
     */
    ItemFahuoFuhe item;
    public ItemFahuoFuhe(Context context) {
        super(context);
        this.context = context;
        item = this;
        initView();
    }

    private void initView() {
        // The layout is inflated with attachToRoot true, so the returned view is this row and
        // every child is found on it.
        View view = LayoutInflater.from(context).inflate(R.layout.order_fuhe_approve_item, this, true);
        tv_name = view.findViewById(R.id.tv_name);
        tv_order_type = view.findViewById(R.id.tv_order_type);
        tv_order_zl = view.findViewById(R.id.tv_order_zl);
        tv_order_dfh = view.findViewById(R.id.tv_order_dfh);
        tv_order_gg = view.findViewById(R.id.tv_order_gg);
        et_order_dj = view.findViewById(R.id.et_order_dj);
        tvPriceAgreement = view.findViewById(R.id.tv_price_agreement);
        tv_order_zj = view.findViewById(R.id.tv_order_zj);
        tv_order_fhck = view.findViewById(R.id.tv_order_fhck);
        et_order_fhsl = view.findViewById(R.id.et_order_fhsl);
        ll_order_action = view.findViewById(R.id.ll_order_action);
        tv_order_status = view.findViewById(R.id.tv_order_status);
        tv_index = view.findViewById(R.id.tv_index);
        tv_order_dj = view.findViewById(R.id.tv_order_dj);
        ll_daifahuo = view.findViewById(R.id.ll_daifahuo);
        ll_danjia = view.findViewById(R.id.ll_danjia);
        ll_zongjia = view.findViewById(R.id.ll_zongjia);
        ll_danjia_input = view.findViewById(R.id.ll_danjia_input);
        ll_hejijine_input = view.findViewById(R.id.ll_hejijine_input);
        tv_order_hejijine = view.findViewById(R.id.tv_order_hejijine);


        // The style tag only displays the product style, so it is disabled.
        tv_order_type.setEnabled(false);
    }

    public void initData(final InventoryOrderDetailModel model, int index, boolean flag) {
        // Any null met while filling labels, including a null style, stops the rest of the display
        // setup, but the price filter and watcher below are still attached.
        try {
            this.model = model;
            tv_name.setText(model.getProName());
            String unitContent = model.getUnitName();
            if (TextUtils.isEmpty(unitContent)) {
                unitContent = "";
            }
            tv_index.setText("产品复核("+index+")");
            String zlcontent = NumberUtil.beautify(model.getOrderQuantity());
            // Only the number is colored, not the unit. For example, "12" plus a unit puts the
            // span over characters 0 to 2.
            SpannableString zlss = new SpannableString(zlcontent + unitContent);
            zlss.setSpan(new ForegroundColorSpan(color), 0, zlcontent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_order_zl.setText(zlss);
            String dfhcontent = NumberUtil.beautify(model.getRemainQuantity());
            SpannableString dfhss = new SpannableString(dfhcontent + unitContent);
            dfhss.setSpan(new ForegroundColorSpan(color), 0, dfhcontent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_order_dfh.setText(dfhss);

            tv_order_gg.setText(model.getProSpecifications());
            //单价
            String djcontent = NumberUtil.format(model.getProPrice()) + " ";
            // The trailing space stays inside the colored span. The edit field gets the same text
            // without the unit, and Double.parseDouble ignores that space.
            SpannableString djss = new SpannableString(djcontent + moneyunit);
            djss.setSpan(new ForegroundColorSpan(color), 0, (djcontent).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            et_order_dj.setText(djcontent);
            tv_order_dj.setText(djss);

            // The agreement line appears only when an agreement id exists. Its string resource is
            // filled with the agreed price and the begin and end dates as yyyy-MM-dd.
            if (model.getAgreeId() != null){
                String agrementhint = context.getResources().getString(R.string.agrement_price_hint);
              String tvPriceAgreementUrl = String.format(agrementhint,
                        NumberUtil.format(model.getAgreePrice()),
                        MyTimeUtils.toString(model.getAgreeBeginTime(), "yyyy-MM-dd"),
                        MyTimeUtils.toString(model.getAgreeEndTime(), "yyyy-MM-dd"));
                tvPriceAgreement.setText(tvPriceAgreementUrl);
                tvPriceAgreement.setVisibility(View.VISIBLE);
            }

            //总价
            String zjcontent = NumberUtil.format(model.getTotalAmount()) + " ";
            SpannableString zjss = new SpannableString(zjcontent + moneyunit);
            zjss.setSpan(new ForegroundColorSpan(color), 0, (zjcontent).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tv_order_zj.setText(zjss);

            // The style string is compared with enum names. A style matching none of them leaves
            // the tag text and all four price rows as laid out.
            String protype = model.getProStyle() ;
            // Every matched style except 产品 hides the static and input price and total rows.
            if (protype.equals(ProStyleEnum.包材.name())){
                tv_order_type.setText(protype);
                tv_order_type.setColor(ProStyleEnum.包材.getColor());

                ll_danjia.setVisibility(View.GONE);
                ll_zongjia.setVisibility(View.GONE);
                ll_danjia_input.setVisibility(View.GONE);
                ll_hejijine_input.setVisibility(View.GONE);
            }else if  (protype.equals(ProStyleEnum.宣传品.name())){
                tv_order_type.setText(protype);
                tv_order_type.setColor(ProStyleEnum.宣传品.getColor());
                ll_danjia.setVisibility(View.GONE);
                ll_zongjia.setVisibility(View.GONE);
                ll_danjia_input.setVisibility(View.GONE);
                ll_hejijine_input.setVisibility(View.GONE);
                ll_danjia.setVisibility(View.GONE);
            }else if  (protype.equals(ProStyleEnum.产品.name())){
                tv_order_type.setText(protype);
                tv_order_type.setColor(ProStyleEnum.产品.getColor());
            }else if  (protype.equals(ProStyleEnum.样品.name())){
                tv_order_type.setText(protype);
                tv_order_type.setColor(ProStyleEnum.样品.getColor());
                ll_danjia_input.setVisibility(View.GONE);
                ll_hejijine_input.setVisibility(View.GONE);
                ll_zongjia.setVisibility(View.GONE);
                ll_danjia.setVisibility(View.GONE);
            }else if  (protype.equals(ProStyleEnum.赠品.name())){
                tv_order_type.setText(protype);
                tv_order_type.setColor(ProStyleEnum.赠品.getColor());
                ll_danjia_input.setVisibility(View.GONE);
                ll_hejijine_input.setVisibility(View.GONE);
                ll_zongjia.setVisibility(View.GONE);
                ll_danjia.setVisibility(View.GONE);
            }




            // The quantity field stays locked until setInputNum enables it for a chosen store.
            et_order_fhsl.setEnabled(false);
            // A remaining quantity of zero or less shows the status label instead of the action
            // area.
            if (model.getRemainQuantity() <= 0) {
                tv_order_status.setVisibility(VISIBLE);
                ll_order_action.setVisibility(GONE);
            } else {
                tv_order_status.setVisibility(GONE);
                ll_order_action.setVisibility(VISIBLE);
            }
            tv_order_fhck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onOrderApproveListener != null) {
                        onOrderApproveListener.onStoreClick(item);
                    }
                }
            });
            // With flag false, the row is display-only: the action area, pending row, status and
            // computed total are hidden. With flag true, the static price and total rows are
            // hidden and the input versions stay.
            if (!flag) {
                ll_order_action.setVisibility(GONE);
                ll_daifahuo.setVisibility(GONE);
                tv_order_status.setVisibility(GONE);
                ll_hejijine_input.setVisibility(GONE);
            } else {
                ll_zongjia.setVisibility(GONE);
                ll_danjia.setVisibility(GONE);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }

        InputFilter[] filters_dj = {new CashierInputFilter()};
        et_order_dj.setFilters(filters_dj);
        // Each edit parses the price, stores it in the model, recomputes the total and notifies
        // the listener. Empty or non-numeric text throws NumberFormatException, which is caught,
        // so the model keeps its last price.
        et_order_dj.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // For example, a price of "12.5" with a send quantity of 4 gives 50.0 from
                    // getSumMoney, shown through NumberUtil.format.
                    double djNum = Double.parseDouble(editable.toString());
                    model.setProPrice(djNum);

                    double totalAmount = getSumMoney(model);
                    tv_order_hejijine.setText(NumberUtil.format(totalAmount));
                    if (onOrderApproveListener != null){
                        onOrderApproveListener.onChangeMoney();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Called with the chosen store. It records the store in the model, prefills the maximum send
     * quantity, caps input at that maximum and recomputes the total. If the model is still null,
     * the setup is skipped by the catch and only the watcher is attached.
     */
    public void setInputNum(final InventoryStoreProductModel checkstoreModel) {
        try {
            et_order_fhsl.setEnabled(true);

            tv_order_fhck.setText(checkstoreModel.getStoreName());
            model.setInventoryStoreProductModel(checkstoreModel);

            double max = model.getRemainQuantity();
            // A negative remaining quantity, such as -3, becomes 0.
            max = max > 0 ? max : 0;
            SendMax = max;
            String dft = NumberUtil.beautify(max);
            et_order_fhsl.setText(dft);
            Editable etext = et_order_fhsl.getText();
            // Moves the cursor to the end of the prefilled number so typing continues after it.
            Selection.setSelection(etext, etext.length());
            // Sets the send quantity directly, so the total below is correct even if no watcher
            // fires.
            model.setSendQuantity(SendMax);
            //输入不超过可发数量
             et_order_fhsl.setFilters(new InputFilter[]{new CashierInputFilter(SendMax)});
             double totalAmount = getSumMoney(model);
             tv_order_hejijine.setText(NumberUtil.format(totalAmount));
        }catch (NullPointerException e){
            e.printStackTrace();
        }


        // Each edit stores the parsed send quantity, recomputes the total and notifies the
        // listener. Here the total is shown with Double's own text form, so 50.0 appears as
        // "50.0".
        et_order_fhsl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    double sendnum = Double.parseDouble(editable.toString());
                    model.setSendQuantity(sendnum);

                    double totalAmount = getSumMoney(model);
                    tv_order_hejijine.setText(totalAmount+"");
                    if (onOrderApproveListener != null){
                        onOrderApproveListener.onChangeMoney();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Multiplies send quantity by unit price and rounds to two decimals by formatting with "#.00"
     * and parsing back. For example, 4 × 12.5 = 50 becomes "50.00", then 50.0.
     */
    private double getSumMoney(InventoryOrderDetailModel model) {
        double totalAmount = model.getSendQuantity()*model.getProPrice();

        DecimalFormat df = new DecimalFormat("#.00");

        try {
            // If parsing the formatted text fails, for example under a locale whose decimal
            // separator is a comma, the unrounded product is kept.
            totalAmount = Double.parseDouble(df.format(totalAmount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Also writes the total into the model, so callers reading getModel see the latest amount.
        model.setTotalAmount(totalAmount);
        return totalAmount;
    }

    /**
     * Returns the instance that the edit fields change in place.
     */
    public InventoryOrderDetailModel getModel() {
        return model;
    }

    public void setOnOrderApproveListener(OnOrderApproveListener onOrderApproveListener) {
        this.onOrderApproveListener = onOrderApproveListener;
    }


    /**
     * onStoreClick fires when the store label is tapped. onChangeMoney fires after each parsed
     * price or quantity edit.
     */
    public interface OnOrderApproveListener {
        void onStoreClick(ItemFahuoFuhe item);
        void onChangeMoney();
    }
}
