/*
 * Shows one order line as a read-only row: a numbered header, product name, specifications,
 * ordered quantity with its unit, and a colored tag for the product style. It inflates a fixed
 * layout once in the constructor, and initData fills it from an InventoryOrderDetailModel that
 * getModel returns unchanged.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.widget.StateCheckBox;

public class ItemTiaohuoGiftDetail extends LinearLayout {

    private TextView tvIndex, tvProductName, tvTiaohuoNum, tvProductSpecifications;
    private StateCheckBox cbOrderType;
    private View contentView;
    private int color = 0xFF0096FF;
    private Context context;
    private InventoryOrderDetailModel model;
    public ItemTiaohuoGiftDetail(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.item_order_fuhe_tiaohuo_caiwu_gift_detail, this, true);
        initView();
    }

    private void initView() {
        tvIndex = findViewById(R.id.tv_index);
        tvProductName = findViewById(R.id.tv_product_name);
        tvProductSpecifications = findViewById(R.id.tv_product_specifications);
        tvTiaohuoNum = findViewById(R.id.tv_tiaohuo_num);
        cbOrderType = findViewById(R.id.cb_order_type);
    }
    public void initData(InventoryOrderDetailModel model, int index) {
        this.model = model;
        tvIndex.setText("产品复核("+index+")");
        tvProductName.setText(model.getProName());
        tvProductSpecifications.setText(model.getProSpecifications());
        String unitContent = model.getUnitName();
        if (TextUtils.isEmpty(unitContent)) {
            unitContent = "";
        }
        // Only the number is colored, not the unit. An empty or null unit adds nothing.
        String zlcontent = NumberUtil.beautify(model.getOrderQuantity());
        SpannableString zlss = new SpannableString(zlcontent + unitContent);
        zlss.setSpan(new ForegroundColorSpan(color), 0, zlcontent.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvTiaohuoNum.setText(zlss);

        String strproname = model.getProStyle();
        // Enum.valueOf throws IllegalArgumentException for a style that matches no enum name, and
        // NullPointerException for a null style. Nothing here catches either.
        ProStyleEnum proStyleEnum = ProStyleEnum.valueOf(strproname);
        cbOrderType.setText(strproname);
        cbOrderType.setColor(proStyleEnum.getColor());

    }

    public InventoryOrderDetailModel getModel() {
        return model;
    }
}
