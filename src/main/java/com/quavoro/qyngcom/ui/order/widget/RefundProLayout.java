/*
 * Manages a vertical list of RefundProItem rows inside item_layout. Construction reads orderType
 * from XML attributes, inflates order_products and adds one starting row, and the add button
 * appends more rows. Position-indexed setters push externally chosen values into a row, while row
 * callbacks arrive through this view's listener methods and are passed up to onProFormListener.
 * checkForm validates every row and rejects duplicates, getProFormData collects the rows that are
 * not empty, and total or count changes are recomputed across all rows to pick a send type.
 */
package com.quavoro.qyngcom.ui.order.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.ProStyleEnum;
import com.quavoro.qyngcom.bean.SendTypeEnum;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.ui.order.interfaces.OnRefundProFormListener;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundProLayout extends FrameLayout implements OnRefundProFormListener {

    private Context context;

    private View rootView;
    private LinearLayout itemLayout;

    private TextView tvTotalAmount;

    /**
     * Read once in init and handed to every new row; checkForm also uses it to choose the quantity
     * label.
     */
    private OrderType orderType;

    public RefundProLayout(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public RefundProLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public RefundProLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProFormStyle);
        // The attribute defaults to -1 when it is missing or attrs is null, as with the
        // one-argument constructor.
        orderType = OrderType.valueOf(typedArray.getInt(R.styleable.ProFormStyle_orderType, -1));
        typedArray.recycle();

        // With this view as root and attachment on, inflate returns this view itself, so rootView
        // and the plain findViewById below search the same tree.
        rootView = View.inflate(context, R.layout.order_products, this);
        initView();

        // A new widget always starts with one row; initForm counts that row and only adds the
        // shortfall.
        addGroup();
    }

    private void initView() {
        itemLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
        rootView.findViewById(R.id.ll_add).setOnClickListener(addClickListener);


        tvTotalAmount = (TextView) findViewById(R.id.tv_total_amount);
        tvTotalAmount.setHint("由财务计算后填写");

    }

    private OnClickListener addClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            addGroup();
        }
    };

    public void addGroup() {
        RefundProItem proItem = new RefundProItem(context,orderType);
        // The child count before adding is the new row's 0-based index, so with two rows present
        // the new row gets title index 2.
        proItem.setGroupTitle(itemLayout.getChildCount());
        proItem.setOnProFormListener(this);
        itemLayout.addView(proItem);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Renumbering on every layout pass keeps titles sequential after a row removes itself:
        // removing row 1 of 0..2 turns the old row 2 into row 1.
        refreshGroupTitle();
    }

    /**
     * pos must be an existing row index; for a missing child getChildAt returns null and the call
     * on it throws.
     */
    public void setProStyle(int pos, ConfigModel proStyle) {
        ((RefundProItem) itemLayout.getChildAt(pos)).setProStyle(proStyle);
    }

    public void setProduct(int pos, InventoryProductModel product) {
        ((RefundProItem) itemLayout.getChildAt(pos)).setProduct(product);
    }

    public void setProSpecifications(int pos, InventoryProductModel proSpecifications) {
        ((RefundProItem) itemLayout.getChildAt(pos)).setProSpecifications(proSpecifications);
    }

    public void setRefundType(int pos, ConfigModel refundType) {
        ((RefundProItem) itemLayout.getChildAt(pos)).setRefunType(refundType);
    }

    /**
     * @param pos 第几行
     */
    public void setStoreTotal(int pos, double storePrice) {
        ((RefundProItem) itemLayout.getChildAt(pos)).setStoreTotal(storePrice);
    }

    /**
     * Receives forwarded row events and send-type decisions; each use checks for null, so events
     * are dropped until it is set.
     */
    private OnRefundProFormListener onProFormListener;

    public void setOnProFormListener(OnRefundProFormListener onProFormListener) {
        this.onProFormListener = onProFormListener;
    }

    /**
     * Rows whose isAttrEmpty is true are skipped, so list indices can differ from row positions.
     */
    public List<ProFormDto> getProFormData() {
        List<ProFormDto> proFormDtoList = new ArrayList<>();
        int itemCount = itemLayout.getChildCount();
        for (int i = 0; i < itemCount; ++i) {
            RefundProItem proItem = (RefundProItem) itemLayout.getChildAt(i);
            ProFormDto proFormDto = proItem.getFromData();
            if (!proFormDto.isAttrEmpty()) {
                proFormDtoList.add(proFormDto);
            }
        }
        return proFormDtoList;
    }

    /**
     * 刷新组名称
     */
    public void refreshGroupTitle() {
        int itemCount = itemLayout.getChildCount();
        for (int i = 0; i < itemCount; ++i) {
            RefundProItem proItem = (RefundProItem) itemLayout.getChildAt(i);
            proItem.setGroupTitle(i);
        }
    }

    /**
     * Checks run in a fixed field order, row by row, and the first gap shows a single toast and
     * returns false, so later rows are not checked.
     */
    public boolean checkForm() {
        List<ProFormDto> proFormDtoList = new ArrayList<>();
        int itemCount = itemLayout.getChildCount();
        for (int i = 0; i < itemCount; ++i) {
            RefundProItem proItem = (RefundProItem) itemLayout.getChildAt(i);
            ProFormDto proFormDto = proItem.getFromData();
            String message = proItem.getGroupTitle() + "-%s 不能为空";
            if (proFormDto.getProStyle() == null) {
                ToastUtil.showShort(String.format(message, "产品类型"));
                return false;
            }
            if (proFormDto.getProduct() == null) {
                ToastUtil.showShort(String.format(message, "产品名称"));
                return false;
            }
            if (proFormDto.getProSpecifications() == null) {
                ToastUtil.showShort(String.format(message, "规格型号"));
                return false;
            }
            if (proFormDto.getRefundType() == null) {
                ToastUtil.showShort(String.format(message, "退货类型"));
                return false;
            }
            // A zero quantity counts as missing, and the label depends on whether orderType is
            // 发货申请单.
            if (proFormDto.getOrderQuantity() == 0) {
                ToastUtil.showShort(String.format(message, orderType == OrderType.发货申请单 ? "发货数量" : "退货数量"));
                return false;
            }
            proFormDtoList.add(proFormDto);
        }

        // Because pos1 is incremented when read, it becomes the 1-based number of proForm1 while j
        // starts at the following row; pos2 keeps the last later match. If rows 1 and 3 match,
        // pos1 is 1 and pos2 is 2, so the message shows 1 and 3.
        int pos1 = 0;
        while (pos1 < proFormDtoList.size()) {
            ProFormDto proForm1 = proFormDtoList.get(pos1++);
            int pos2 = -1;
            for (int j = pos1; j < proFormDtoList.size(); ++j) {
                ProFormDto proFormDto2 = proFormDtoList.get(j);
                // Rows are duplicates when product, specification and style all match; refund type
                // and quantity are not compared.
                if (proForm1.getProduct().equals(proFormDto2.getProduct())
                    && proForm1.getProSpecifications().equals(proFormDto2.getProSpecifications())
                    && proForm1.getProStyle().equals(proFormDto2.getProStyle())) {
                    pos2 = j;
                }
            }

            if (pos2 != -1) {
                ToastUtil.showShort(String.format("订单明细（%s）和订单明细（%s）产品重复，请重新编辑",
                    pos1, pos2 + 1));
                return false;
            }
        }

        return true;
    }

    /**
     * When diff is zero or negative no rows are added, and rows beyond the list size keep their
     * current content.
     */
    public void initForm(List<ProFormDto> proFormData) {
        if (proFormData == null) {
            return;
        }
        int diff = proFormData.size() - itemLayout.getChildCount();
        for (int i = 0; i < diff; ++i) {
            addGroup();
        }

        for (int i = 0; i < proFormData.size(); ++i) {
            RefundProItem proItem = (RefundProItem) itemLayout.getChildAt(i);
            proItem.setData(proFormData.get(i));
        }
    }

    /**
     * The four onSelect callbacks only relay the row's group position and selection to the outer
     * listener.
     */
    @Override
    public void onSelectProStyle(int groupPos, ConfigModel proStyle) {
        if (onProFormListener != null) {
            onProFormListener.onSelectProStyle(groupPos, proStyle);
        }
    }

    @Override
    public void onSelectPro(int groupPos, InventoryProductModel product, String proStyle) {
        if (onProFormListener != null) {
            onProFormListener.onSelectPro(groupPos, product, proStyle);
        }
    }

    @Override
    public void onSelectProSpecifications(int groupPos, String proStyle, String proCode,
        InventoryProductModel proSpecifications) {
        if (onProFormListener != null) {
            onProFormListener.onSelectProSpecifications(groupPos, proStyle, proCode,
                proSpecifications);
        }
    }

    @Override
    public void onSelectRefundType(int groupPos, ConfigModel refundType) {
        if (onProFormListener != null) {
            onProFormListener.onSelectRefundType(groupPos, refundType);
        }
    }

    @Override
    public void onTotalChange(double total) {
        // The total argument is ignored; the sum is rebuilt from every row, e.g. 60000 + 50000 =
        // 110000 reaches the 100000 threshold and picks 送货, below it 自提.
        int itemCount = itemLayout.getChildCount();
        double totalAmount = 0;
        for (int i = 0; i < itemCount; ++i) {
            RefundProItem proItem = (RefundProItem) itemLayout.getChildAt(i);
            totalAmount += proItem.getTotalAmount();
        }

        if(totalAmount >= 100000){
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(SendTypeEnum.送货);
            }
        }else{
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(SendTypeEnum.自提);
            }
        }


        NumberUtil.format(totalAmount);
    }

    /**
     * Row-level send-type changes are not acted on here; this view decides the send type itself in
     * onTotalChange and onCountChange.
     */
    @Override
    public void onSendTypeChange(SendTypeEnum sendTypeEnum) {

    }


    @Override
    public void onCountChange(double total) {
        // Only rows whose style value is 产品 or 赠品 are summed, and rows without a style are
        // skipped: 60 of 产品 plus 50 of 赠品 gives 110, which reaches 100 and picks 送货.
        int itemCount = itemLayout.getChildCount();
        double totalCount = 0;
        for (int i = 0; i < itemCount; ++i) {
            RefundProItem proItem = (RefundProItem) itemLayout.getChildAt(i);
            double refundQuantity = proItem.geotalCount();

            // 只统计产品类别为产品、赠品的数量
            ConfigModel proStyle = proItem.getProStyle();
            if(proStyle != null) {
                if (proStyle.getValue().equals(ProStyleEnum.产品.toString())
                        || proStyle.getValue().equals(ProStyleEnum.赠品.toString())
                        ) {
                    totalCount += refundQuantity;
                }
            }


        }

        if(totalCount >= 100){
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(SendTypeEnum.送货);
            }
        }else{
            if (onProFormListener != null) {
                onProFormListener.onSendTypeChange(SendTypeEnum.自提);
            }
        }
    }

    public void resetForm() {
        int itemCount = itemLayout.getChildCount();
        // Iterating from the end means each removal cannot shift the index of a row not yet
        // visited; no row is added back afterwards.
        for (int i = itemCount - 1; i >= 0; --i) {
            RefundProItem proItem = (RefundProItem) itemLayout.getChildAt(i);
            proItem.removeSelf();
        }
    }

}
