/*
 * Shows DepartInfoModel customers as rows from adapter_customer_depart, with a product line
 * labelled 进货产品 that joins the model's product names. After the row is laid out, a posted check
 * decides whether that line overflows and shows a more button if it does. Pressing the button
 * hands the full joined text to the OnGetMoreProListener given to the constructor. isEnabled
 * returns false for every row, so the list treats rows as not clickable, while the more button
 * keeps its own listener.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.DepartInfoModel;

import java.util.List;

public class DepartAdapter extends BaseAdapter {
    private Context context;
    private List<DepartInfoModel> departInfoModels;
    /**
     * May be null; the click handler checks for that before calling it.
     */
    private OnGetMoreProListener onGetMoreProListener;

    public DepartAdapter(Context context, List<DepartInfoModel> departInfoModels, OnGetMoreProListener onGetMoreProListener) {
        this.context = context;
        this.departInfoModels = departInfoModels;
        this.onGetMoreProListener = onGetMoreProListener;
    }

    /**
     * Receives the tapped more button and the complete joined product text.
     */
    public interface OnGetMoreProListener {
        void onGetMoreUp(View view, String allPro);
    }

    @Override
    public int getCount() {
        return departInfoModels.size();
    }

    @Override
    public DepartInfoModel getItem(int position) {
        return departInfoModels.get(position);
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
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_customer_depart, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        DepartInfoModel model = departInfoModels.get(position);

        mHolder.tvCustomerType.setText(model.getChannelType());
        mHolder.tvCustomerType.setTextColor(Color.parseColor(model.getChannelTypeColor()));
        mHolder.tvCustomerCompany.setText(model.getCustomerName());
        mHolder.tvCustomerAddress.setText(model.getCustomerAddress());
        mHolder.tvCustomerContactPerson.setText(model.getContactName());
        mHolder.tvCustomerContactPhone.setText(model.getContactMobile());

        mHolder.tvProType.setText("进货产品：");

        String[] proNames = model.getProNames();

        // Puts 、 only between names, so {"X","Y","Z"} gives "X、Y、Z", a single name is left
        // unchanged, and an empty array gives "".
        StringBuffer stringBuffer = new StringBuffer();

        for (int index = 0; index < proNames.length; index++) {
            stringBuffer.append(proNames[index]);
            if (index != proNames.length - 1) {
                stringBuffer.append("、");
            }
        }

        final String pro = stringBuffer.toString();

        mHolder.tvPro.setText(pro);

        // Deferred with post because the line count and layout are known only after the TextView
        // has been measured and laid out; before that, getLayout can return null.
        mHolder.tvPro.post(new Runnable() {
            @Override
            public void run() {
                // The button shows when the text wraps to more than one line or its last line is
                // ellipsized. Otherwise it becomes INVISIBLE, which still keeps its space in the
                // layout.
                int ellipsisLineCount = mHolder.tvPro.getLayout().getEllipsisCount(mHolder.tvPro.getLineCount() - 1);
                if (mHolder.tvPro.getLineCount() > 1 || ellipsisLineCount != 0) {
                    mHolder.ibtProMore.setVisibility(View.VISIBLE);
                } else {
                    mHolder.ibtProMore.setVisibility(View.INVISIBLE);
                }
            }
        });

        // A new listener is set on every bind so that a recycled button sends this position's
        // text, captured in the final pro, rather than the text of the row it showed before.
        mHolder.ibtProMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGetMoreProListener != null) {
                    onGetMoreProListener.onGetMoreUp(v, pro);
                }
            }
        });

        mHolder.ibtProMore.setTag(position);

        return convertView;
    }


    /**
     * Caches the row's eight views; one is built per inflated row.
     */
    static class ViewHolder {
        private TextView tvCustomerType;
        private TextView tvCustomerCompany;
        private TextView tvCustomerAddress;
        private TextView tvProType;
        private TextView tvPro;
        private ImageButton ibtProMore;
        private TextView tvCustomerContactPerson;
        private TextView tvCustomerContactPhone;

        public ViewHolder(View view) {
            tvCustomerType = view.findViewById(R.id.tv_customer_type);
            tvCustomerCompany = view.findViewById(R.id.tv_customer_company);
            tvCustomerAddress = view.findViewById(R.id.tv_customer_address);
            tvProType = view.findViewById(R.id.tv_pro_type);
            tvPro = view.findViewById(R.id.tv_pro);
            ibtProMore = view.findViewById(R.id.ibt_pro_more);
            tvCustomerContactPerson = view.findViewById(R.id.tv_customer_contact_person);
            tvCustomerContactPhone = view.findViewById(R.id.tv_customer_contact_phone);
        }
    }
}
