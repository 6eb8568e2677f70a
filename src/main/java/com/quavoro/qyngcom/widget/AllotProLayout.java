/*
 * Manages a form for an allocation order as a vertical list of AllotProItem rows inside
 * item_layout. The form starts with one row, and each tap on ll_add adds another. Rows report
 * changes through OnProFormListener. This layout passes style, product and specification picks on
 * to its own listener and rebuilds the inbound total itself. Row titles follow row position and
 * are renumbered on every layout pass. Callers read rows with getProFormData, validate them with
 * checkForm, fill them with initForm and clear them with resetForm.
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
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.SendTypeEnum;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.interfaces.OnProFormListener;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AllotProLayout extends FrameLayout implements OnProFormListener {

    private View rootView;
    private Context context;
    private OrderType orderType; // 单据类型
    private LinearLayout itemLayout;
    /**
     * Outer listener for forwarded selection events; it stays null until setOnProFormListener is
     * called, so each forward checks it first.
     */
    private OnProFormListener onProFormListener;
    private TextView tvInTotal;
    private TextView tvOutTotal;

    public AllotProLayout(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public AllotProLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public AllotProLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProFormStyle);
        // The orderType attribute is read with -1 as the fallback when it is absent; the array is
        // recycled right away because nothing else is read from it.
        orderType = OrderType.valueOf(typedArray.getInt(R.styleable.ProFormStyle_orderType, -1));
        typedArray.recycle();
        // Passing this view as root makes inflate attach the layout here and return this same
        // view, so rootView.findViewById and plain findViewById search one tree.
        rootView = View.inflate(context, R.layout.allot_order_products, this);
        initView();
        // The form always opens with one empty row.
        addGroup();
    }

    private void initView() {
        itemLayout = (LinearLayout) rootView.findViewById(R.id.item_layout);
        // addClickListener is a field initializer, which runs before the constructor body that
        // calls init, so it is already set at this point.
        rootView.findViewById(R.id.ll_add).setOnClickListener(addClickListener);
        tvInTotal = (TextView) findViewById(R.id.tv_in_total);
        tvOutTotal = (TextView) findViewById(R.id.tv_out_total);
        tvOutTotal.setHint("由财务计算后填写");
    }

    public void addGroup() {

        AllotProItem formLayout = new AllotProItem(context);
        // The title index is taken before the row is added, so it equals the row's position: with
        // two rows present, the new one gets 2.
        formLayout.setGroupTitle(itemLayout.getChildCount());
        formLayout.setOnProFormListener(this);
        itemLayout.addView(formLayout);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Renumbers every row by its current position, so titles close up once a row leaves the
        // list.
        refreshGroupTitle();
    }

    /**
     * Precondition: index must point at an existing row in item_layout.
     */
    public void setProStyle(int index, ConfigModel proStyle) {
        ((AllotProItem) itemLayout.getChildAt(index)).setProStyle(proStyle);
    }

    public void setProduct(int index, InventoryProductModel product) {
        ((AllotProItem) itemLayout.getChildAt(index)).setProduct(product);
    }

    public void setProSpecifications(int index, InventoryProductModel product) {
        ((AllotProItem) itemLayout.getChildAt(index)).setProSpecifications(product);
    }

    @Override
    public void onSelectProStyle(int index, ConfigModel proStyle) {
        if (onProFormListener != null) {
            onProFormListener.onSelectProStyle(index, proStyle);
        }
    }

    @Override
    public void onSelectPro(int index, InventoryProductModel product, String proStyle) {
        if (onProFormListener != null) {
            onProFormListener.onSelectPro(index, product, proStyle);
        }
    }


    @Override
    public void onTotalChange(double total) {
        // The argument is not used; the sum is rebuilt from every row's getInTotal, so a change in
        // one row refreshes the grand total. Example: rows holding 120.5 and 30 give 150.5, which
        // NumberUtil formats.
        double totalInTotal = 0;
        for (int i = 0; i < itemLayout.getChildCount(); i++) {
            AllotProItem allotProItem = (AllotProItem) itemLayout.getChildAt(i);
            double inTotal = allotProItem.getInTotal();
            totalInTotal += inTotal;
        }
        String formatTotalInTotal = NumberUtil.format(totalInTotal);
        tvInTotal.setText(formatTotalInTotal);
    }

    /**
     * Count and send-type changes need no handling at this level.
     */
    @Override
    public void onCountChange(double count) {
    }

    @Override
    public void onSelectProSpecifications(int index, String proStyle, String proCode, InventoryProductModel
            inventoryProductModel) {
        if (onProFormListener != null) {
            onProFormListener.onSelectProSpecifications(index, proStyle, proCode, inventoryProductModel);
        }
    }

    @Override
    public void onSendTypeChange(SendTypeEnum sendType) {
    }

    public void setOnProFormListener(OnProFormListener onProFormListener) {
        this.onProFormListener = onProFormListener;
    }

    public List<ProFormDto> getProFormData() {
        List<ProFormDto> formDataList = new ArrayList<>();
        int formCount = itemLayout.getChildCount();
        for (int i = 0; i < formCount; i++) {
            AllotProItem formLayout = (AllotProItem) itemLayout.getChildAt(i);
            // Rows whose dto reports isAttrEmpty are left out, so the returned list can be shorter
            // than the row count, or empty.
            ProFormDto dto = formLayout.getFromData();
            if (dto.isAttrEmpty()) {
                continue;
            }
            formDataList.add(dto);
        }
        return formDataList;
    }

    public void refreshGroupTitle() {
        int formCount = itemLayout.getChildCount();
        for (int i = 0; i < formCount; i++) {
            AllotProItem formLayout = (AllotProItem) itemLayout.getChildAt(i);
            formLayout.setGroupTitle(i);
        }
    }

    /**
     * Checks rows in order and stops at the first problem, showing a toast headed with that row's
     * group title; returns true only when every row passes and no two rows repeat the same
     * product.
     */
    public boolean checkForm() {
        List<ProFormDto> formDataList = new ArrayList<>();
        int formCount = itemLayout.getChildCount();
        for (int i = 0; i < formCount; i++) {
            AllotProItem formLayout = (AllotProItem) itemLayout.getChildAt(i);
            ProFormDto dto = formLayout.getFromData();
            String groupTitle = formLayout.getGroupTitle();
            // Message template: the row title, then a %s slot that is filled with the name of the
            // empty field.
            String checkFormat = groupTitle + "-%s 不能为空";
            ConfigModel proStyle = dto.getProStyle();
            if (proStyle == null) {
                ToastUtil.showShort(String.format(checkFormat, "产品类型"));
                return false;
            }
            if (dto.getProduct() == null) {
                ToastUtil.showShort(String.format(checkFormat, "产品名称"));
                return false;
            }
            if (dto.getProSpecifications() == null) {
                ToastUtil.showShort(String.format(checkFormat, "规格型号"));
                return false;
            }
            // A style whose proType is 1 gets a different quantity label and skips the balance
            // check below; every other type counts as an order.
            boolean isOrder = proStyle.getProType() != 1;
            if (dto.getOrderQuantity() == 0) {
                ToastUtil.showShort(String.format(checkFormat, isOrder ? "发货数量" : "调出数量"));
                return false;
            }

            // For order types, the outgoing quantity must equal inbound plus premium; for example,
            // 10 out needs 8 in and 2 premium.
            if (dto.getOrderQuantity() != (dto.getInQuantity() + dto.getPremiumQuantity()) && isOrder) {
                ToastUtil.showLong(groupTitle + "：“调出数量”必须等于“调入数量”加“赠货数量”");
                return false;
            }
            formDataList.add(dto);
        }
        // This scan runs only after every row has passed, so product, specification and style are
        // non-null here. For each row i, b ends as the last later row that matches on all three
        // via equals. The toast uses 1-based numbers, so matching rows 0 and 2 report 1 and 3.
        for (int i = 0; i < formDataList.size(); i++) {
            ProFormDto value = formDataList.get(i);
            int b = -1;
            for (int j = i + 1; j < formDataList.size(); j++) {
                ProFormDto obj = formDataList.get(j);
                if (value.getProduct().equals(obj.getProduct())
                        && value.getProSpecifications().equals(obj.getProSpecifications())
                        && value.getProStyle().equals(obj.getProStyle())) {
                    b = j;
                }
            }
            if (b != -1) {
                ToastUtil.showShort(String.format("订单明细（%s）和订单明细（%s）产品重复，请重新编辑", i + 1, b + 1));
                return false;
            }
        }
        return true;
    }

    public void initForm(List<ProFormDto> proFormDtos) {
        // A null list leaves the form unchanged.
        if (proFormDtos != null) {
            // Adds only the rows still missing: with one row present and three dtos, two rows are
            // added. When the list is shorter than the rows, nothing is removed and the extra rows
            // keep their contents.
            int count = proFormDtos.size() - itemLayout.getChildCount();
            for (int i = 0; i < count; i++) {
                addGroup();
            }
            for (int i = 0; i < proFormDtos.size(); i++) {
                ProFormDto proFormDto = proFormDtos.get(i);
                AllotProItem formLayout = (AllotProItem) itemLayout.getChildAt(i);
                formLayout.setData(proFormDto);
            }
        }
    }

    private OnClickListener addClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            addGroup();
        }
    };

    public void resetForm() {
        int childCount = itemLayout.getChildCount();
        // Walks from the last row to the first; if removeSelf takes a row out of item_layout, the
        // lower indices still to be visited do not shift.
        for (int i = childCount - 1; i >= 0; i--) {
            AllotProItem childAt = (AllotProItem) itemLayout.getChildAt(i);
            childAt.removeSelf();
        }
    }
}
