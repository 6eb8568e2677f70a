/*
 * Shows BankModel entries as rows of adapter_customer_bank: the account name, account number and
 * opening bank as text, plus an image that LoadImgUtils.loadImg loads from the model's picture id.
 * Rows are recycled through a ViewHolder kept in each view's tag. Because of that, every getView
 * call rewrites all four views for the current position.
 */
package com.quavoro.qyngcom.adapter.crm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.crm.BankModel;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.List;

public class BankAdapter extends BaseAdapter {
    private Context context;
    private List<BankModel> bankModels;

    public BankAdapter(Context context, List<BankModel> bankModels) {
        this.context = context;
        this.bankModels = bankModels;
    }

    @Override
    public int getCount() {
        return bankModels.size();
    }

    @Override
    public BankModel getItem(int position) {
        return bankModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        ViewHolder mHolder;
        // Only new rows are inflated and have their lookups cached; a recycled row already carries
        // its ViewHolder as the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_customer_bank, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        BankModel model = bankModels.get(position);

        mHolder.tvBankUser.setText(model.getAccount_Name());
        mHolder.tvBankNumber.setText(model.getBank_Account());
        mHolder.tvBankOpen.setText(model.getOpen_Bank());
        // Called on every bind, recycled rows included, with this position's picture id, so the
        // image request always matches the row being shown.
        LoadImgUtils.loadImg(mHolder.ivBank, model.getPic_Id());
        return convertView;
    }

    /**
     * Holds the image and the three text views of one row, found once when the row is inflated.
     */
    static class ViewHolder {
        private ImageView ivBank;
        private TextView tvBankUser;
        private TextView tvBankNumber;
        private TextView tvBankOpen;

        public ViewHolder(View view) {
            ivBank = view.findViewById(R.id.iv_bank);
            tvBankUser = view.findViewById(R.id.tv_bank_user);
            tvBankNumber = view.findViewById(R.id.tv_bank_number);
            tvBankOpen = view.findViewById(R.id.tv_bank_open);
        }
    }
}
