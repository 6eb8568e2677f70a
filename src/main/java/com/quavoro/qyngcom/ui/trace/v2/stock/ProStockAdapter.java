/*
 * Lists stock products as checkboxes grouped under letter headers, and stops any product whose
 * code already appears among the scanned details of a stored inventory-management order from being
 * checked. The scanned details are read once, when the adapter is built, so scans made later are
 * not seen until a new adapter is created. A row shows its header letter only at the first
 * position carrying that letter, so the list must be sorted by letter for the grouping to read
 * correctly. Check changes that pass the scanned test are passed, with their position, to the
 * registered listener; the adapter never writes the model's checked flag.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.StockProModel;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ProStockAdapter extends BaseAdapter {

    private List<StockProModel> stockProModels;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<InventoryOrderDetailModel> scanList;

    public ProStockAdapter(Context context, List<StockProModel> stockProModels) {
        this.context = context;
        this.stockProModels = stockProModels;
        // Snapshot taken once here; every check change in getView is compared against this list.
        this.scanList = getScanData();
    }

    @Override
    public int getCount() {
        return stockProModels.size();
    }

    @Override
    public StockProModel getItem(int position) {
        return stockProModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_stock_pro, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StockProModel model = stockProModels.get(position);

        //根据position获取分类的首字母
        String section = getSortLetters(position);

        //如果当前位置等于该分类首字母第一次出现的位置，则显示首字母
        if (position == getSortLettersFirstPosition(section)) {
            // Shown only when this row is the first with its letter; e.g. letters A, A, B show
            // headers at positions 0 and 2 and hide the one at position 1.
            holder.tvLetter.setText(model.getSortLetter());
            holder.tvLetter.setVisibility(View.VISIBLE);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }


        holder.ckPro.setText(model.getProName() + "    " + model.getProSpec());
        // Detach the old listener before restoring state, otherwise setChecked on a recycled view
        // would fire the previous row's listener with this row's value.
        holder.ckPro.setOnCheckedChangeListener(null);
        holder.ckPro.setChecked(model.isChecked());
        holder.ckPro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The scanned test runs on both checking and unchecking; a match forces the box
                // off and returns before the listener, so scanned products never reach it.
                if (scanList != null && scanList.size() > 0) {
                    for (InventoryOrderDetailModel orderDetailModel : scanList) {
                        if (orderDetailModel.getProCode().equals(model.getProCode())) {
                            ToastUtil.showShort(model.getProName() + "-" + model.getProSpec() + "已扫码，无法进行清库操作");
                            holder.ckPro.setChecked(false);
                            return;
                        }
                    }
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(position, isChecked);
                }
            }
        });
        return convertView;
    }


    /**
     * 获取已扫码产品数据
     */
    private List<InventoryOrderDetailModel> getScanData() {

        List<InventoryOrderDetailModel> lists = new ArrayList<>();

        /**
         * 根据订单类型获取单据
         */
        TraceOrderDBI traceorderdbi = new TraceOrderDBImpl();
        // Only the first stored inventory-management order is consulted and its detail list
        // becomes the scanned set; with no stored orders the set stays empty.
        List<InventoryPrevSaleOrderModel> models = traceorderdbi.getOrderScanedList(OrderType.库存管理);
        if (models != null && models.size() > 0) {
            InventoryPrevSaleOrderModel scanCount = traceorderdbi.getScanCount(models.get(0).getOrderNumber());
            lists.clear();
            lists.addAll(scanCount.getDetailList());
        }
        return lists;
    }

    public static class ViewHolder {
        private TextView tvLetter;
        private CheckBox ckPro;

        public ViewHolder(View view) {
            tvLetter = (TextView) view.findViewById(R.id.tv_letter);
            ckPro = (CheckBox) view.findViewById(R.id.ck_pro);
        }
    }

    /**
     * Returns null for a null or empty list; otherwise position must be within range.
     */
    public String getSortLetters(int position) {
        if (stockProModels == null || stockProModels.isEmpty()) {
            return null;
        }
        return stockProModels.get(position).getSortLetter();
    }

    /**
     * Returns the first index whose letter equals the given one, or -1 when none matches or the
     * list is null or empty.
     */
    public int getSortLettersFirstPosition(String letter) {
        if (stockProModels == null || stockProModels.isEmpty()) {
            return -1;
        }
        for (int index = 0; index < stockProModels.size(); index++) {
            if (stockProModels.get(index).getSortLetter().equals(letter)) {
                return index;
            }
        }
        return -1;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the row position and the new checked state, only for rows not blocked as scanned.
     */
    public interface OnItemClickListener {
        void onClick(int position, boolean isChecked);
    }

}
