/*
 * Builds an order form as a vertical list of SendOutProItem rows, starting with one row and adding
 * another each time the add button is tapped. Every row reports back to this layout as its
 * listener. Selection events are passed on to an outer OnProFormListener, while total and count
 * changes are summed over all rows to pick a send type and to show the formatted order total.
 * Callers reach rows by child index through the setters, fill rows with initForm, validate them
 * with checkForm and read them with getProFormData.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CirclePriceAgreementModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.bean.SendTypeEnum;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.interfaces.OnProFormListener;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SendOutProLayout extends FrameLayout implements OnProFormListener {

    /**
     * Holds only SendOutProItem rows, since every accessor casts its children to that type; a
     * row's child index is the position used by the setters and callbacks.
     */
    private LinearLayout itemLayout;
    private OnProFormListener onProFormListener;
    private TextView tvTotalAmount;

    private Context context;
    private View rootView;
    /**
     * Read once in init, passed to every new row, and used by checkForm to choose the quantity
     * label.
     */
    private OrderType orderType;
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            addGroup();
        }
    };

    public SendOutProLayout(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public SendOutProLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public SendOutProLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    /**
     * The order matters: orderType must be read before addGroup builds a row with it, and the
     * layout must be inflated and initView run first so that itemLayout exists.
     */
    private void init(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProFormStyle);
        orderType = OrderType.valueOf(typedArray.getInt(R.styleable.ProFormStyle_orderType, -1));
        typedArray.recycle();

        // View.inflate with a non-null root attaches the layout to this view and returns that
        // root, so rootView is this layout itself.
        rootView = View.inflate(context, R.layout.order_products, this);

        initView();

        addGroup();
    }


    private void initView() {
        itemLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);

        rootView.findViewById(R.id.ll_add).setOnClickListener(addClickListener);

        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
    }

    /**
     * The title index is the child count before adding, so it matches the row's new position; for
     * example, with two rows the new row gets index 2.
     */
    public void addGroup() {
        SendOutProItem item = new SendOutProItem(context, orderType);
        item.setGroupTitle(itemLayout.getChildCount());
        item.setOnProFormListener(this);
        itemLayout.addView(item);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Renumbering on every layout pass keeps titles in sequence once rows are added or
        // removed.
        super.onLayout(changed, left, top, right, bottom);
        refreshGroupTitle();
    }

    /**
     * position must be an existing row index, because getChildAt returns null when it is out of
     * range; the same holds for every position-based accessor below.
     */
    public void setProStyle(int position, ConfigModel model) {
        SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(position);
        item.setProStyle(model);
    }

    public ConfigModel getProStyle(int position) {
        SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(position);
        return item.getProStyle();
    }

    public void setProduct(int position, InventoryProductModel product) {
        SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(position);
        item.setProduct(product);
    }

    public void setProSpecifications(int position, InventoryProductModel productSpecifications) {
        SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(position);
        item.setProSpecifications(productSpecifications);
    }

    public void setStoreTotal(int position, double storeTotal) {
        SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(position);
        item.setStoreTotal(storeTotal);
    }

    public void setPriceAgreement(int position, CirclePriceAgreementModel priceAgreement) {
        SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(position);
        item.setPriceAgreement(priceAgreement);
    }

    public void setOnProFormListener(OnProFormListener onProFormListener) {
        this.onProFormListener = onProFormListener;
    }

    /**
     * Rows whose isAttrEmpty is true are skipped, and nothing is validated here, so call checkForm
     * first if only complete rows are wanted.
     */
    public List<ProFormDto> getProFormData() {
        List<ProFormDto> modelList = new ArrayList<>();

        int count = itemLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);
            ProFormDto model = item.getFromData();
            if (!model.isAttrEmpty()) {
                modelList.add(model);
            }
        }
        return modelList;
    }

    public void refreshGroupTitle() {
        int count = itemLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);
            item.setGroupTitle(i);
        }
    }

    /**
     * Rows are checked in order and the first missing field stops the check with a toast naming
     * the row title and the field. Price and amount are required only when the row shows a price.
     * The duplicate scan runs only after every row has passed.
     */
    public boolean checkForm() {
        List<ProFormDto> modelList = new ArrayList<>();
        int count = itemLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);

            ProFormDto model = item.getFromData();

            // The row title goes before the %s placeholder, and String.format fills that
            // placeholder with the field label.
            String errorMsg = item.getGroupTitle() + "-%s 不能为空";
            if (model.getProStyle() == null) {
                ToastUtil.showShort(String.format(errorMsg, "产品类型"));
                return false;
            }

            if (model.getProduct() == null) {
                ToastUtil.showShort(String.format(errorMsg, "产品名称"));
                return false;
            }

            if (model.getProSpecifications() == null) {
                ToastUtil.showShort(String.format(errorMsg, "规格型号"));
                return false;
            }

            if (model.getProPrice() == 0 && item.isShowPrice()) {
                ToastUtil.showShort(String.format(errorMsg, "产品单价"));
                return false;
            }

            if (model.getOrderQuantity() == 0) {
                // One label is used for the 发货申请单 order type and the other for every other type.
                String attrName = orderType == OrderType.发货申请单 ? "发货数量" : "退货数量";
                ToastUtil.showShort(String.format(errorMsg, attrName));
                return false;
            }

            if (model.getTotalAmount() == 0 && item.isShowPrice()) {
                ToastUtil.showShort(String.format(errorMsg, "金额"));
                return false;
            }

            modelList.add(model);
        }

        // Reject rows that repeat the same product, specification and style
        for (int i = 0; i < modelList.size();) {
            // i is incremented as the row is fetched, so the inner loop starts at the next row and
            // i is now the 1-based number of the current row. For example, if rows 0 and 2 match,
            // the toast shows 1 and 3. If several later rows match, matchingIndex keeps the last
            // one.
            ProFormDto model = modelList.get(i++);
            int matchingIndex = -1;
            for (int j = i; j < modelList.size(); j++) {
                ProFormDto model2 = modelList.get(j);

                // Product, specification and style are all compared with equals, so all three must
                // match for rows to count as duplicates.
                if (model.getProduct().equals(model2.getProduct())) {
                    if (model.getProSpecifications().equals(model2.getProSpecifications())) {
                        if (model.getProStyle().equals(model2.getProStyle())) {
                            matchingIndex = j;
                        }
                    }
                }
            }

            if (matchingIndex != -1) {
                ToastUtil.showShort(String.format("订单明细（%s）和订单明细（%s）产品重复，请重新编辑", i, matchingIndex + 1));
                return false;
            }
        }
        return true;
    }

    /**
     * Rows are only added, never removed. When the list is shorter than the row count, needCount
     * is negative, the loop does not run, and the extra rows keep their current data. A null list
     * changes nothing.
     */
    public void initForm(List<ProFormDto> excatNumMiantoList) {
        if (excatNumMiantoList != null) {
            int needCount = excatNumMiantoList.size() - itemLayout.getChildCount();
            for (int i = 0; i < needCount; i++) {
                addGroup();
            }

            for (int i = 0; i < excatNumMiantoList.size(); i++) {
                SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);
                ProFormDto formDto = excatNumMiantoList.get(i);
                item.setData(formDto);
            }
        }
    }

    @Override
    public void onSelectProStyle(int position, ConfigModel proStyle) {
        // Selection callbacks are dropped when no outer listener has been set.
        if (onProFormListener != null) {
            onProFormListener.onSelectProStyle(position, proStyle);
        }
    }

    @Override
    public void onSelectPro(int position, InventoryProductModel product, String proStyle) {
        if (onProFormListener != null) {
            onProFormListener.onSelectPro(position, product, proStyle);
        }
    }

    @Override
    public void onSelectProSpecifications(int position, String proStyle, String proCode, InventoryProductModel productSpecifications) {
        if (onProFormListener != null) {
            onProFormListener.onSelectProSpecifications(position, proStyle, proCode, productSpecifications);
        }
    }

    @Override
    public void onTotalChange(double totalAmount) {
        // The argument is ignored and the total is summed again from every row, so one changed row
        // cannot leave the sum stale.
        int count = itemLayout.getChildCount();
        double sumTotalAmount = 0;
        for (int i = 0; i < count; i++) {
            SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);
            sumTotalAmount += item.getTotalAmount();
        }

        // Send type follows the order total: none when empty, delivery from 100000 on, otherwise pick-up
        if (sumTotalAmount == 0) {
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(null);
            }
        } else if (sumTotalAmount >= 100000) {
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(SendTypeEnum.送货);
            }
        } else {
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(SendTypeEnum.自提);
            }
        }

        // The label is updated on every total change, including when the sum is 0.
        String totalStr = NumberUtil.format(sumTotalAmount);
        tvTotalAmount.setText(totalStr);
    }

    @Override
    public void onCountChange(double count) {
        // Only rows whose style value equals the 产品 or 赠品 name are counted, so rows with no style
        // or another style add nothing. For example, counts of 60 and 40 give 100, which selects
        // 送货, while 99 selects 自提. The outer listener keeps whichever send type was sent last,
        // from this method or from onTotalChange.
        int itemCount = itemLayout.getChildCount();
        double sumTotalCount = 0;
        for (int i = 0; i < itemCount; i++) {
            SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);
            double itemTotalCount = item.geotalCount();

            ConfigModel proStyleEnum = item.getProStyle();
            if (proStyleEnum != null) {
                if (proStyleEnum.getValue().equals(ProStyleEnum.产品.toString())
                        || proStyleEnum.getValue().equals(ProStyleEnum.赠品.toString())) {
                    sumTotalCount += itemTotalCount;
                }
            }
        }

        if (sumTotalCount >= 100) {
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(SendTypeEnum.送货);
            }
        } else {
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(SendTypeEnum.自提);
            }
        }
    }

    /**
     * Rows' own send-type notifications are ignored, because this layout works out the send type
     * itself from the sums.
     */
    @Override
    public void onSendTypeChange(SendTypeEnum sendTypeEnum) {

    }

    public void resetForm() {
        // Walking from the last child to the first keeps the remaining indices valid if a row
        // leaves itemLayout during the loop.
        for (int i = itemLayout.getChildCount() - 1; i >= 0; i--) {
            SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);
            item.removeSelf();
        }
    }

    public void resetAllProSpecifications() {
        int count = itemLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);
            // Passes null to each row so that every row's specification is cleared.
            item.setProSpecifications(null);
        }
    }

    public void restAllPriceAgrement() {
        int count = itemLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            SendOutProItem item = (SendOutProItem) itemLayout.getChildAt(i);
            // Passes null to each row so that every row's price agreement is cleared.
            item.setPriceAgreement(null);
        }
    }
}
