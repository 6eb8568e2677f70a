/*
 * Fills a header layout from one InventoryPrevSaleOrderModel by adding labelled rows to five
 * groups in a fixed order: creator, mechanism, an optional agent section, receiver, and remark.
 * setHeadData does all the work in one pass and does nothing when the model is null. The agent
 * section's wrapper is hidden when the model has no agent name. The mechanism name goes through
 * getOrgNameAndPlatSpan, which can append the platform type in blue; the receiver name is shown as
 * plain text.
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

/**
 *
 * @describe 退货溯源复合头部
 */

public class HeadTuiHuoView extends LinearLayout {

    /**
     * Kept so that each row can be built as a new ProductSetView bound to this context.
     */
    private Context context;
    private ProductItemView pv_zhidan;
    private ProductItemView pv_tuihuo;
    private ProductItemView pv_weituo;
    private ProductItemView pv_shouhuo;
    /**
     * This is the wrapper around the agent group. It is toggled as a whole, so the agent rows and
     * their surrounding layout appear or disappear together.
     */
    private LinearLayout ll_weituo;
    private ProductItemView pv_mark;

    public HeadTuiHuoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true, the inflated children become children of this view, and the
        // returned view is this view itself.
        View v = LayoutInflater.from(context).inflate(R.layout.layout_tuihuo_fuhe_head, this, true);

        pv_zhidan = (ProductItemView) v.findViewById(R.id.pv_zhidan);
        pv_tuihuo = (ProductItemView) v.findViewById(R.id.pv_tuihuo);
        pv_weituo = (ProductItemView) v.findViewById(R.id.pv_weituo);
        pv_shouhuo = (ProductItemView) v.findViewById(R.id.pv_shouhuo);
        ll_weituo = (LinearLayout) v.findViewById(R.id.ll_weituo);
        pv_mark = (ProductItemView) v.findViewById(R.id.pv_mark);
    }

    /**
     * Passes isShowService as false, so the mechanism name shows without its platform type.
     */
    public void setHeadData(InventoryPrevSaleOrderModel model, boolean phone) {
        setHeadData(model, phone, false);
    }

    /**
     * Nothing clears earlier rows, so each call adds another set of rows to every group.
     */
    public void setHeadData(InventoryPrevSaleOrderModel model, boolean phone, boolean isShowService) {

        // A null model leaves every group and the agent wrapper exactly as they were.
        if (null != model) {
            Resources resources = getResources();
            pv_zhidan.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle(resources.getString(R.string.zhidanrenyuan)).setCount(model.getCreateManName())
                    .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
            // The creator's phone row is added between the name and order-number rows only when
            // phone is true.
            if (phone) {
                pv_zhidan.setIsExtend(false).addItemView(new ProductSetView(context)).
                        setTitle(resources.getString(R.string.lianxidianhua)).setCenterTextColor(R.color.black).setLeftTextColor(R.color.black).setCount(model.getCreateManPhone());
            }
            pv_zhidan.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle(resources.getString(R.string.danjubianhao)).setCount(model.getOrderNumber())
                    .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);

            // The mechanism name may carry a colored span, so it uses setCenterText; the other
            // rows use setCount.
            SpannableString mechanism = getOrgNameAndPlatSpan(model.getMechanism(), model.getMemPlatType(), isShowService);
            pv_tuihuo.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle(resources.getString(R.string.tuihuojigou)).setCenterText(mechanism)
                    .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
            pv_tuihuo.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle(resources.getString(R.string.kehumingcheng)).setCount(model.getMechanismName())
                    .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
            pv_tuihuo.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle(resources.getString(R.string.kehudianhua)).setCount(model.getMechanismPhone())
                    .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);

            // Without an agent name, the whole agent section is hidden and no agent rows are
            // added. Otherwise three rows are added (agent name, contact person and phone) and the
            // section is made visible. That visibility is set explicitly, so it also undoes an
            // earlier GONE.
            if (TextUtils.isEmpty(model.getAgentName())) {
                ll_weituo.setVisibility(GONE);
            } else {
                pv_weituo.setIsExtend(false).addItemView(new ProductSetView(context)).
                        setTitle(resources.getString(R.string.weituojigou)).setCount(model.getAgentName())
                        .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
                pv_weituo.setIsExtend(false).addItemView(new ProductSetView(context)).
                        setTitle(resources.getString(R.string.lianxirenyuan)).setCount(model.getAgentMan())
                        .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
                pv_weituo.setIsExtend(false).addItemView(new ProductSetView(context)).
                        setTitle(resources.getString(R.string.lianxidianhua)).setCount(model.getAgentPhone())
                        .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
                ll_weituo.setVisibility(VISIBLE);
            }

            // The receiver group has three rows: organization, store name and receipt address. The
            // store-name title is a literal string rather than a string resource.
            pv_shouhuo.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle(resources.getString(R.string.shouhuojigou)).setCount(model.getReceiver())
                    .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
            pv_shouhuo.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle("退入仓库").setCount(model.getReceiverStoreName())
                    .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);
            pv_shouhuo.setIsExtend(false).addItemView(new ProductSetView(context)).
                    setTitle(resources.getString(R.string.shouhuodizhi)).setCount(model.getReceiptAddress())
                    .setLeftTextColor(R.color.black).setCenterTextColor(R.color.black);

            // A null or empty remark becomes a fixed placeholder text, so the remark row always
            // has a value.
            String resume = model.getResume();
            if (TextUtils.isEmpty(resume)) {
                resume = "未填写";
            }
            pv_mark.setIsExtend(false);
            pv_mark.addItemViewByData("备　　注", resume).setLeftTextColor(R.color.black);
        }
    }

    /**
     * Same as in the sibling header. With isShowService true, "ABC" and "X" give "ABC(X)" with
     * "(X)" colored mark_blue. A null platType appears as "(null)", and orgName must be non-null
     * because its length is read.
     */
    private SpannableString getOrgNameAndPlatSpan(String orgName, String platType, boolean isShowService) {
        SpannableString spannableString;
        if (isShowService) {
            String platName = "(" + platType + ")";
            spannableString = new SpannableString(orgName + platName);
            int length = orgName.length();
            // The colored range runs from orgName.length() to the end of the string. The inclusive
            // flags also color text later inserted at either edge.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mark_blue)), length, platName.length() + length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            // With isShowService false, only the organization name is returned, with no span.
            spannableString = new SpannableString(orgName);
        }
        return spannableString;
    }
}
