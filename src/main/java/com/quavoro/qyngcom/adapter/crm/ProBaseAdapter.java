/*
 * Lists a customer's SaleProduct groups as read-only rows, each showing the product type name and
 * its product names joined into one line. isEnabled returns false for every position, so the list
 * treats no row as clickable or selectable. The divider under a row is hidden only on the last
 * row, so no line trails the list.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.CustomerDetailModel;

import java.util.List;

public class ProBaseAdapter extends BaseAdapter {

    private Context context;
    private List<CustomerDetailModel.SaleProduct> saleProducts;

    public ProBaseAdapter(Context context, List<CustomerDetailModel.SaleProduct> saleProducts) {
        this.context = context;
        this.saleProducts = saleProducts;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before the product data is
        // present.
        return saleProducts == null ? 0 : saleProducts.size();
    }

    @Override
    public CustomerDetailModel.SaleProduct getItem(int position) {
        return saleProducts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_customer_base_pro, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CustomerDetailModel.SaleProduct saleProduct = saleProducts.get(position);
        // Only a non-null entry is bound; every field below is set inside this check.
        if (saleProduct != null) {
            holder.tvProType.setText(saleProduct.getProTypeName());
            StringBuilder builder = new StringBuilder();
            // Joins names with 、 between them but not after the last: [A, B, C] gives A、B、C, a
            // single name gives just that name and an empty array gives an empty string.
            for (int i = 0; i < saleProduct.getProNames().length; i++) {
                builder.append(saleProduct.getProNames()[i]);
                if (i != saleProduct.getProNames().length - 1) {
                    builder.append("、");
                }
            }
            holder.tvBasePro.setText(builder.toString());
            // The divider is set on both branches because a recycled view may come from another
            // position; with 3 items only position 2 hides it.
            if (position == saleProducts.size() - 1){
                holder.viewLine.setVisibility(View.GONE);
            }else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        private TextView tvProType;
        private TextView tvBasePro;
        private View viewLine;

        public ViewHolder(View rootView) {
            tvProType = (TextView) rootView.findViewById(R.id.tv_pro_type);
            tvBasePro = (TextView) rootView.findViewById(R.id.tv_base_pro);
            viewLine = rootView.findViewById(R.id.view_line);
        }
    }
}
