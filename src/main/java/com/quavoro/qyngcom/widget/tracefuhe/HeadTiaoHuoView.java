/*
 * Fills a header layout from one InventoryPrevSaleOrderModel by adding labelled rows to four
 * ProductItemView groups: a remark row, a creator group, a group for the model's mechanism fields
 * and a group for its receiver fields. setData is the only entry point, and it calls the private
 * section builders in a fixed order. Organization names go through getOrgNameAndPlatSpan, which
 * can append the platform type in blue. Every row is a new ProductSetView with black left and
 * center text.
 */
package com.quavoro.qyngcom.widget.tracefuhe;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.ProductSetView;

public class HeadTiaoHuoView extends LinearLayout {

    /**
     * Kept so that each row can be built as a new ProductSetView and so the row titles can be read
     * from this context's resources.
     */
    private Context context;
    private ProductItemView pv_zhidan;
    private ProductItemView pv_tiaochufang;
    private ProductItemView pv_tiaorufang;
    private ProductItemView pv_mark;

    public HeadTiaoHuoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with attachToRoot true adds the layout's children to this LinearLayout and
        // returns this view, so the lookups below search this view's own tree.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_tiaohuo_fuhe_head, this, true);

        pv_zhidan = (ProductItemView) v.findViewById(R.id.pv_zhidan);
        pv_tiaochufang = (ProductItemView) v.findViewById(R.id.pv_tiaochufang);
        pv_tiaorufang = (ProductItemView) v.findViewById(R.id.pv_tiaorufang);
        pv_mark = (ProductItemView) v.findViewById(R.id.pv_mark);
    }

    /**
     * Passes isShowService as false, so both organization names show without the bracketed
     * platform type.
     */
    public void setData(InventoryPrevSaleOrderModel model, boolean phone) {
        setData(model, phone, false);
    }

    /**
     * The model must be non-null, because getResume is read straight away. Nothing here clears
     * earlier rows, so every call adds rows to the groups again.
     */
    public void setData(InventoryPrevSaleOrderModel model, boolean phone, boolean isShowService) {
        String resume = model.getResume();
        // A null or empty remark is replaced with a fixed placeholder text, so the remark row
        // always shows a value.
        if (TextUtils.isEmpty(resume)) {
            resume = "未填写";
        }
        pv_mark.setIsExtend(false);
        pv_mark.addItemViewByData("备　　注", resume).setLeftTextColor(R.color.black);
        // The remark is filled first, then the creator, mechanism and receiver groups, each with
        // its own section builder.
        setZhiDan(model, phone);
        setTiaoChu(model, isShowService);
        setTiaoRu(model, isShowService);
    }

    private void setZhiDan(InventoryPrevSaleOrderModel model, boolean phone) {
        Resources resources = context.getResources();
        pv_zhidan.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.zhidanrenyuan)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black)
                .setCount(model.getCreateManName());

        // The contact phone row sits between the creator name and the order number, and only when
        // phone is true; otherwise the group has just those two rows.
        if (phone) {
            pv_zhidan.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle(resources.getString(R.string.lianxidianhua)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black)
                    .setCount(model.getCreateManPhone());
        }
        pv_zhidan.setIsExtend(false).addItemView(new ProductSetView(context))
                .setTitle(resources.getString(R.string.danjubianhao))
                .setCenterTextColor(R.color.black).setLeftTextColor(R.color.black)
                .setCount(model.getOrderNumber());
    }

    private void setTiaoChu(InventoryPrevSaleOrderModel model, boolean isShowService) {
        Resources resources = context.getResources();
        // The organization name may carry a colored span, so it is passed through setCenterText;
        // the plain fields use setCount.
        SpannableString mechanism = getOrgNameAndPlatSpan(model.getMechanism(), model.getMemPlatType(), isShowService);
        pv_tiaochufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.tiaochujigou)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCenterText(mechanism);

        pv_tiaochufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.kehumingcheng)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(model.getMechanismName());
        pv_tiaochufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.kehudianhua)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(model.getMechanismPhone());
    }

    private void setTiaoRu(InventoryPrevSaleOrderModel model, boolean isShowService) {
        Resources resources = context.getResources();
        // Same as the mechanism group, but the platform type comes from getRevPlatType. The four
        // rows below (receiver name and phone, address, contact and contact phone) are filled in
        // that order.
        SpannableString receiver = getOrgNameAndPlatSpan(model.getReceiver(), model.getRevPlatType(), isShowService);
        pv_tiaorufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.tiaorujigou)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCenterText(receiver);

        pv_tiaorufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.kehumingcheng)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(model.getReceiverManName());
        pv_tiaorufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.kehudianhua)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(model.getReceiverManTel());
        pv_tiaorufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.tiaorudizhi)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(model.getReceiptAddress());
        pv_tiaorufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.lianxirenyuan)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(model.getContact());
        pv_tiaorufang.setIsExtend(false).addItemView(new ProductSetView(context)).
                setTitle(resources.getString(R.string.lianxidianhua)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(model.getContactTel());
    }

    /**
     * With isShowService true, orgName "ABC" and platType "X" give "ABC(X)", with "(X)" colored
     * mark_blue. With it false, only "ABC" is returned.
     */
    private SpannableString getOrgNameAndPlatSpan(String orgName, String platType, boolean isShowService) {
        SpannableString spannableString;
        if (isShowService) {
            // A null platType is concatenated as the text "null", giving "(null)".
            String platName = "(" + platType + ")";
            spannableString = new SpannableString(orgName + platName);
            // orgName must be non-null on this branch, since its length is read. That length is
            // where the colored range starts.
            int length = orgName.length();
            // The span runs from the end of orgName to the end of the whole string.
            // INCLUSIVE_INCLUSIVE also colors text later inserted at either edge of that range.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mark_blue)), length, platName.length() + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannableString = new SpannableString(orgName);
        }
        return spannableString;
    }
}
