/*
 * Renders a customer's change records as a timeline, choosing the first, middle or end layout by
 * position. Each row shows the creation time and one line made of the bold creator name followed
 * by the two action texts. Rows whose ShowDetail is 1 get an arrow icon and, on tap, open
 * CircleProcessActivity with a detail URL built from the customer id and that record's action code
 * and version.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.CustomerRecodeModel;
import com.quavoro.qyngcom.http.HttpManagerS;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordAdapter extends BaseAdapter {

    private Context context;
    /**
     * Customer id given at construction and sent as customerId in every detail request opened from
     * this list.
     */
    private int CustomerId;
    private List<CustomerRecodeModel> recodeModels;

    public RecordAdapter(Context context,int customerId,List<CustomerRecodeModel> recodeModels) {
        this.context = context;
        this.recodeModels = recodeModels;;
        this.CustomerId = customerId;
    }

    @Override
    public int getCount() {
        return recodeModels == null ? 0 : recodeModels.size();
    }

    @Override
    public CustomerRecodeModel getItem(int i) {
        return recodeModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        int layoutId;
        // Position 0 always takes the first layout, even in a one-item list; otherwise the last
        // index takes the end layout, e.g. with 4 items 0 is first, 1 and 2 are center and 3 is
        // end.
        if (position == 0){
            layoutId = R.layout.adapter_customer_recoder_first;
        }else if (position == getCount() - 1){
            layoutId = R.layout.adapter_customer_recoder_end;
        }else {
            layoutId = R.layout.adapter_customer_recoder_center;
        }
        // A new view is inflated on every call and convertView is not used, because a recycled
        // view could hold one of the other two layouts.
        View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        Holder holder = new Holder(rootView);
        final CustomerRecodeModel recodeModel = getItem(position);
        holder.tvTime.setText(recodeModel.CreateTime);
        // Builds text as name + ActionText + L2ActionText with only the name bold; the bold span
        // starts at 0 and covers exactly the name's length, so the action texts stay normal
        // weight.
        SpannableStringBuilder spannableString=new SpannableStringBuilder("");
        SpannableString person=new SpannableString(recodeModel.CreateManName);
        person.setSpan(new StyleSpan(Typeface.BOLD),0, recodeModel.CreateManName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.append(person);
        spannableString.append(recodeModel.ActionText);
        spannableString.append(recodeModel.L2ActionText);
        holder.tvDetail.setText(spannableString);
        // ShowDetail 1 makes the detail text clickable with a trailing arrow; any other value
        // leaves it with no icon and no click handler.
        if (recodeModel.ShowDetail == 1) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_next);
            holder.tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            holder.tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Numeric values are turned into strings and DataType is always 0;
                    // HttpManagerS.getUrl combines these with the record-detail API path into the
                    // URL passed to the activity under the url extra, along with a fixed
                    // title_key.
                    Map<String, String> params = new HashMap<>();
                    params.put("customerId", CustomerId + "");
                    params.put("actionCode", recodeModel.ActionCode);
                    params.put("customerVersion", recodeModel.CustomerVersion + "");
                    params.put("DataType", 0 + "");
                    String url = HttpManagerS.getUrl(API.Customer.getRecodeDetail(), params);
                    Intent intent = new Intent(context, CircleProcessActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title_key", "变更记录详情");
                    context.startActivity(intent);
                }
            });
        }else {
            holder.tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            holder.tvDetail.setOnClickListener(null);
        }
        return rootView;
    }

    private class Holder{
        public TextView tvTime;
        public TextView tvDetail;
        public ImageView imageNode;
        public View viewLine;
        public Holder(View rootView) {
            tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            tvDetail = (TextView) rootView.findViewById(R.id.tv_detail);
            imageNode = (ImageView) rootView.findViewById(R.id.image_node);
            viewLine = (View) rootView.findViewById(R.id.view_line);
        }
    }
}
