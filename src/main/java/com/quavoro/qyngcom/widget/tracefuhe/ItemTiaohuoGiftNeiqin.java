/*
 * Shows one order line whose ordered quantity can be edited: a numbered header, product name,
 * specifications, an editable quantity field and a colored style tag. initData fills the views
 * from an InventoryOrderDetailModel and attaches a watcher. The watcher writes each parsed
 * quantity straight into that model, so getModel returns the edited values.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.widget.StateCheckBox;

public class ItemTiaohuoGiftNeiqin extends LinearLayout {

    private TextView tvIndex, tvProductName, tvProductSpecifications;
    private EditText etTiaohuoNum;
    private StateCheckBox cbOrderType;
    private View contentView;
    private Context context;
    private InventoryOrderDetailModel model;
    public ItemTiaohuoGiftNeiqin(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_order_fuhe_tiaohuo_nei_gift, this, true);
        initView();
    }

    private void initView() {
        tvIndex = findViewById(R.id.tv_index);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductSpecifications = findViewById(R.id.tv_product_specifications);
        cbOrderType = findViewById(R.id.cb_order_type);
        etTiaohuoNum = findViewById(R.id.et_tiaohuo_num);
    }
    public void initData(final InventoryOrderDetailModel model, int index) {
        this.model = model;
        tvIndex.setText("产品复核("+index+")");
        tvProductName.setText(model.getProName());
        tvProductSpecifications.setText(model.getProSpecifications());
        // The field is prefilled before the watcher is attached, so this first setText does not
        // write back into the model.
        etTiaohuoNum.setText(NumberUtil.beautify(model.getOrderQuantity()));

        String strproname = model.getProStyle();
        // Enum.valueOf throws for a null style or one that matches no enum name, and the watcher
        // below is then never attached.
        ProStyleEnum proStyleEnum = ProStyleEnum.valueOf(strproname);
        cbOrderType.setText(strproname);
        cbOrderType.setColor(proStyleEnum.getColor());

        // Each edit that parses as a number overwrites the model's order quantity. Empty or
        // non-numeric text throws NumberFormatException, which is caught, so the previous quantity
        // stays.
        etTiaohuoNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    double sendNum = Double.parseDouble(editable.toString());
                    model.setOrderQuantity(sendNum);
                } catch (NumberFormatException e) {
                    // 非数字输入时保留原数量
                }
            }
        });

    }

    public InventoryOrderDetailModel getModel() {
        return model;
    }
}
