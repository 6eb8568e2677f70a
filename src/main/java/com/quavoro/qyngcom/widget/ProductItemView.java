/*
 * Builds one list entry from the adapter_pro_item layout: a column of ProductSetView rows, a check
 * mark shown only in edit mode, an expand arrow, status texts, an order-type badge and a warning
 * icon that opens an explanatory dialog. Rows created through addItemViewByData are kept in
 * productSetViews, and every title-based lookup, update and recolour scans that list with a
 * substring match on the stored title, which carries a trailing colon. Setters return this so
 * calls can be chained, and each status setter also makes its view visible. removeAllViews empties
 * both the row layout and the list, so later additions start fresh.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ProStyleEnum;

import java.util.ArrayList;
import java.util.List;

public class ProductItemView extends LinearLayout {

    View rootView = null;
    Context context = null;
    LinearLayout ll_content = null;
    CheckedTextView rbt_check = null;
    /**
     * Boxed flag kept in step with rbt_check by setChecked; isChecked() reads this flag rather
     * than the widget.
     */
    Boolean isChecked = false;
    ProductItemView me = null;
    ImageView img_next = null;
    ImageView img_status = null;
    TextView tv_status = null;
    TextView tv_status_bottom, tvStatusCenter;
    /**
     * 是否显示提示感叹号
     */
    boolean isShowWarning = true;
    private StateCheckBox tv_order_type;

    public ProductItemView(Context context) {
        super(context);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProductItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Only rows created by addItemViewByData are recorded here; views passed straight to
     * addItemView are laid out but never found by the title or position lookups.
     */
    List<ProductSetView> productSetViews = new ArrayList<>();

    private void init(Context context) {
        me = this;

        this.context = context;
        // With a parent given, inflate attaches the layout to this view and returns this view, so
        // rootView and this resolve the same children, which is why tv_status_center can be found
        // on this directly.
        rootView = inflate(context, R.layout.adapter_pro_item, this);
        ll_content = (LinearLayout) rootView.findViewById(R.id.ll_content);
        rbt_check = (CheckedTextView) rootView.findViewById(R.id.rbt_check);
        img_next = (ImageView) rootView.findViewById(R.id.img_next);
        img_status = (ImageView) rootView.findViewById(R.id.img_status);
        tv_status = (TextView) rootView.findViewById(R.id.tv_status);
        tv_status_bottom = (TextView) rootView.findViewById(R.id.tv_status_bottom);
        tv_order_type = (StateCheckBox) rootView.findViewById(R.id.tv_order_type);

        // Status texts and the warning icon start hidden and appear only once a setter is called;
        // tv_status_center keeps the visibility set in the layout.
        tv_status.setVisibility(GONE);
        tv_status_bottom.setVisibility(GONE);
        img_status.setVisibility(GONE);
        img_status.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrderErrorDialog();
            }
        });
        tvStatusCenter = (TextView) findViewById(R.id.tv_status_center);
    }

    public ProductSetView addItemView(ProductSetView productSetView) {
        ll_content.addView(productSetView);
        return productSetView;
    }


    /**
     * Matches existing rows by substring, so title "Weight" updates a row whose stored title is
     * "Weight:", and every matching row is updated, not just the first. Example: a first call
     * ("Weight","5","kg") adds a row, and a second call ("Weight","6","kg") rewrites that row to
     * 6. On a match the returned view is the freshly built one, which is not added to the layout.
     */
    public ProductSetView addItemViewByData(String title, String count, String unit) {
        ProductSetView productSetView = new ProductSetView(context);
        productSetView.setTitle(title);
        productSetView.setCount(count);
        productSetView.setUnit(unit);

        boolean isExist = false;
        for (ProductSetView p : productSetViews) {
            if (p.getTitle().contains(title)) {

                p.setTitle(title);
                p.setCount(count);
                p.setUnit(unit);
                isExist = true;
            }
        }

        if (!isExist) {
            productSetViews.add(productSetView);
            addItemView(productSetView);
        }

        return productSetView;
    }

    /**
     * Same substring rule as addItemViewByData, so a short title such as "A" is found in any row
     * whose stored title contains that letter.
     */
    public boolean isHaveProductSetView(String title) {
        boolean isExist = false;
        for (ProductSetView p : productSetViews) {
            if (p.getTitle().contains(title)) {
                isExist = true;
            }
        }
        return isExist;
    }

    /**
     * A null or empty count is shown as 未填写 instead of a blank, and the unit is always empty.
     */
    public ProductSetView addItemViewByData(String title, String count) {
        if (!TextUtils.isEmpty(count)) {
            return addItemViewByData(title, count, "");
        } else {
            return addItemViewByData(title, "未填写", "");
        }
    }


    /**
     * Writes text into the count of every row whose title contains title, going through
     * ProductSetView.setCount so date reformatting still applies; a title with no match changes
     * nothing.
     */
    public ProductItemView setCenterText(String text, String title) {


        for (ProductSetView p : productSetViews) {
            if (p.getTitle().contains(title)) {
                p.setCount(text);
            }
        }
        return this;
    }

    /**
     * Indexes productSetViews in insertion order; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public ProductSetView getProductSetViewByPostion(int pos) {

        return productSetViews.get(pos);
    }

    /**
     * Only clears the content lines, so the checkbox and status views stay. productSetViews is
     * cleared too, so title lookups and addItemViewByData no longer find the removed rows.
     */
    @Override
    public void removeAllViews() {

        ll_content.removeAllViews();
        productSetViews.clear();

    }

    /**
     * Returns the last matching row, since the loop keeps overwriting the result, or null when
     * nothing matches.
     */
    public ProductSetView getProductSetViewByTitle(String title) {
        ProductSetView productSetViewO = null;
        for (ProductSetView p : productSetViews) {
            if (p.getTitle().contains(title)) {
                productSetViewO = p;
            }

        }
        return productSetViewO;
    }

    /**
     * colorRES is a colour resource id resolved through setStatusColor, not a colour value.
     */
    public ProductItemView setStatus(String text, int colorRES) {
        setStatusText(text);
        setStatusColor(colorRES);
        return this;
    }

    /**
     * Unlike the other status views this one is not hidden in init, so it shows whatever the
     * layout gives it until this is called.
     */
    public ProductItemView setStatusCenterText(String statusCenterText) {
        tvStatusCenter.setVisibility(View.VISIBLE);
        tvStatusCenter.setText(statusCenterText);
        return this;
    }

    /**
     * Takes a colour value, not a resource id, and leaves visibility unchanged.
     */
    public ProductItemView setCenterStatusColor(int color) {
        tvStatusCenter.setTextColor(color);
        return this;
    }

    public ProductItemView setStatusText(String text) {
        tv_status.setVisibility(VISIBLE);
        tv_status.setText(text);
        return this;
    }


    public ProductItemView setStatusBottomText(String text) {
        tv_status_bottom.setVisibility(VISIBLE);
        tv_status_bottom.setText(text);
        return this;
    }

    public ProductItemView setStatusImg(boolean isShow) {
        if (isShow) {
            img_status.setVisibility(VISIBLE);
        } else {
            img_status.setVisibility(GONE);
        }
        return this;
    }

    /**
     * Resolves a resource id; setStatusColorValue takes a ready colour int instead.
     */
    public ProductItemView setStatusColor(int colorRES) {
        tv_status.setVisibility(VISIBLE);
        tv_status.setTextColor(context.getResources().getColor(colorRES));
        return this;
    }

    public ProductItemView setStatusColorValue(int colorRES) {
        tv_status.setVisibility(VISIBLE);
        tv_status.setTextColor(colorRES);
        return this;
    }

    public ProductItemView setStatusBottomColor(int colorRES) {
        tv_status_bottom.setVisibility(VISIBLE);
        tv_status_bottom.setTextColor(context.getResources().getColor(colorRES));
        return this;
    }


    /**
     * A null style leaves the badge as it was rather than hiding it; otherwise the enum's toString
     * text and getColor are applied.
     */
    public ProductItemView setProStyle(ProStyleEnum pro) {
        if (null != pro) {
            tv_order_type.setVisibility(View.VISIBLE);
            tv_order_type.setText(pro.toString());
            tv_order_type.setColor(pro.getColor());
        }
        return this;
    }

    /**
     * 设置当前内容为某种颜色
     */
    public ProductItemView setContentColorByPosition(int postion, int textColor) {

        getProductSetViewByPostion(postion).setTextColor(textColor);
        return this;
    }

    /**
     * 设置当前内容为某种颜色
     */
    public ProductItemView setContentColorByTitle(String title, int textColor) {

        for (ProductSetView productSetView : productSetViews) {
            if (productSetView.getTitle().contains(title)) {
                productSetView.setTextColor(textColor);
            }
        }
        return this;
    }


    /**
     * 当前条目是否被选中
     */
    public boolean isChecked() {
        return me.isChecked;
    }

    /**
     * 设置当前条目是否被选中
     */
    public ProductItemView setChecked(boolean isChecked) {
        me.isChecked = isChecked;
        rbt_check.setChecked(isChecked);
        return this;
    }

    /**
     * 是否处于编辑状态，true 是可编辑 ，这个会让图标出现
     */
    public ProductItemView setEdit(boolean isEdit) {

        if (isEdit) {
            rbt_check.setVisibility(View.VISIBLE);
        } else {
            rbt_check.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Shows or hides the img_next arrow; getIsExtendView returns that same view.
     */
    public ProductItemView setIsExtend(boolean isExtend) {
        if (isExtend) {
            img_next.setVisibility(View.VISIBLE);
        } else {
            img_next.setVisibility(View.GONE);
        }
        return this;
    }

    public ImageView getIsExtendView() {
        return img_next;
    }
 
    /**
     * The positive button has a null listener, so tapping it only dismisses the dialog.
     */
    private void showOrderErrorDialog() {
        new AlertDialog.Builder(context).setTitle(R.string.alert_dialog_title)
                .setMessage(R.string.trace_order_error_hint)
                .setPositiveButton(R.string.trace_know, null)
                .show();
    }
}
