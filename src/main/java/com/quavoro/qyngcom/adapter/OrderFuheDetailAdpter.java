/*
 * Lists InventoryOrderDetailModel lines, one row each. Each row shows the quantity with its unit,
 * the product name, specifications, unit price and total with a 元 suffix, and a one-character tag
 * whose colour depends on the product style. Rows reuse their views through a ViewHolder kept in
 * the view's tag. Each bind first blanks every text view, so a recycled row never keeps another
 * line's text when binding stops on a null.
 */
package com.quavoro.qyngcom.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.utils.NumberUtil;

import java.util.List;

public class OrderFuheDetailAdpter extends BaseAdapter {

    Context context;
    List<InventoryOrderDetailModel> datas;
    /**
     * Created once in the constructor and shared by every row.
     */
    LayoutInflater inflater;

    public OrderFuheDetailAdpter(Context context, List<InventoryOrderDetailModel> data) {
        this.context = context;
        this.datas = data;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
        if (datas != null) return datas.size();
        else return 0;
    }

    @Override
    public InventoryOrderDetailModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_fuhe_detail_adapter, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InventoryOrderDetailModel data = getItem(position);
        // Cleared first because the try block below can stop partway; a blank then shows in place
        // of the previous item's value.
        holder.tv_order_zl.setText("");
        holder.tv_name.setText("");
        holder.tv_order_gg.setText("");
        holder.tv_order_dj.setText("");
        holder.tv_order_zj.setText("");
        holder.tv_order_type.setText("");
        // A null anywhere in this block, such as a missing product style, ends binding for this
        // row. Views set before it show the new item, and later ones stay blank.
        try {
            String unit = data.getUnitName();
            // A missing unit becomes an empty suffix, so only the number shows.
            unit = TextUtils.isEmpty(unit) ? "" : unit;

            String quantityStr = NumberUtil.beautify(data.getOrderQuantity());

            // Only the number part is coloured. If beautify returns "12" and the unit is "箱", the
            // text is "12箱" and the span covers indexes 0 to 2, leaving the unit in the default
            // colour.
            SpannableString spannableString = new SpannableString(quantityStr + unit);
            spannableString.setSpan(new ForegroundColorSpan(0xff0096ff), 0, quantityStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tv_order_zl.setText(spannableString);
            holder.tv_name.setText(data.getProName());
            holder.tv_order_gg.setText(data.getProSpecifications());
            // Built by string concatenation, so a null price shows as "null元" rather than
            // throwing.
            holder.tv_order_dj.setText(data.getProPrice() + "元");
            holder.tv_order_zj.setText(data.getTotalAmount() + "元");
            //判断商品类型
            if (data.getProStyle().equals("包材")) {

                // Five styles map to their own letter and colour. Any other style leaves the tag
                // blank from the clearing above, and a null style throws into the catch.
                holder.tv_order_type.setText("包");
                holder.tv_order_type.setTextColor(0xffc379fc);
            } else if (data.getProStyle().equals("宣传品")) {
                holder.tv_order_type.setText("宣");
                holder.tv_order_type.setTextColor(0xff1aa063);

            } else if (data.getProStyle().equals("销售品")) {
                holder.tv_order_type.setText("销");
                holder.tv_order_type.setTextColor(0xff0096ff);
            } else if (data.getProStyle().equals("样品")) {
                holder.tv_order_type.setText("样");
                holder.tv_order_type.setTextColor(0xffffc000);

            } else if (data.getProStyle().equals("赠品")) {
                holder.tv_order_type.setText("赠");
                holder.tv_order_type.setTextColor(0xffe13e3f);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Finds the six text views once per inflated row, so rebinding a recycled row needs no
     * lookups.
     */
    public class ViewHolder  {
        TextView tv_order_type;
        TextView tv_name;
        TextView tv_order_zl;
        TextView tv_order_gg;
        TextView tv_order_dj;
        TextView tv_order_zj;

        public ViewHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_order_type = (TextView) view.findViewById(R.id.tv_order_type);
            tv_order_zl = (TextView) view.findViewById(R.id.tv_order_zl);
            tv_order_gg = (TextView) view.findViewById(R.id.tv_order_gg);
            tv_order_dj = (TextView) view.findViewById(R.id.tv_order_dj);
            tv_order_zj = (TextView) view.findViewById(R.id.tv_order_zj);
        }
    }
}
