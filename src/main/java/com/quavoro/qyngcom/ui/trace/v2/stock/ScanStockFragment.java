/*
 * Shows the scanned product lines of one stored stock order, whose number comes from the "id"
 * argument, and lets the host switch into an edit mode where rows can be selected and deleted. The
 * adapter wraps the fragment's own models list, so each reload clears and refills that list in
 * place and then notifies the adapter; onResume and orderDataNotify both reload from the database.
 * Selected rows are kept in checkMap, keyed by detail id, and only rows that need scanning can be
 * selected, deleted or opened. The host hears about select-all state, an emptied list and detail
 * requests through OnScanFragmentClickListener.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanStockFragment extends BaseFragment {

    /**
     * Backing list shared with the adapter; it is refilled in place so the adapter keeps seeing
     * the current rows.
     */
    private final List<InventoryOrderDetailModel> models = new ArrayList<>();
    private ListView lvStockScan;
    /**
     * Edit mode changes a row click from opening details to toggling selection.
     */
    private boolean isEdit;
    protected InventoryPrevSaleOrderModel prevSaleOrderModel;
    protected AntiProComItemAdapter<InventoryOrderDetailModel> adapter;

    /**
     * When false, normal-mode row clicks do not request product detail.
     */
    private boolean editEnable = true;
    private OnScanFragmentClickListener onScanFragmentClickListener;
    /**
     * Selected rows by detail id; a repeated id keeps one entry, so the size counts distinct ids.
     */
    private final HashMap<String, InventoryOrderDetailModel> checkMap = new HashMap<>();
    private String orderNumber;
    private TraceOrderDBI traceorderdbi;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_stock_scan;
    }

    @Override
    protected void initView() {
        lvStockScan = (ListView) findViewById(R.id.lv_stock_scan);
        // Runs before onResume, which needs the database helper and the adapter created here.
        initData();
    }

    private void initData() {

        traceorderdbi = new TraceOrderDBImpl();
        // The fragment must be created with an arguments bundle that holds the order number under
        // "id".
        orderNumber = getArguments().getString("id");

        setAdapter(models);
    }

    private void checkEmptyView() {
        if (models.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads on every resume so that scans added elsewhere appear; if the order is not found,
        // the list keeps its previous content and the empty view is left as it was.
        InventoryPrevSaleOrderModel scanCount = traceorderdbi.getScanCount(orderNumber);
        if (scanCount == null) {
            return;
        }
        List<InventoryOrderDetailModel> list = scanCount.getDetailList();
        models.clear();
        models.addAll(list);
        checkEmptyView();
        adapter.notifyDataSetChanged();

    }

    private void setAdapter(final List<InventoryOrderDetailModel> models) {
        adapter = new AntiProComItemAdapter<InventoryOrderDetailModel>(getActivity(), models) {
            @Override
            public void convert(final ProductItemView holder, final InventoryOrderDetailModel model) {
                Resources resources = ScanStockFragment.this.getResources();
                holder.setBackgroundColor(Color.WHITE);
                holder.addItemViewByData(resources.getString(R.string.changpingmingcheng), model.getProName());
                holder.addItemViewByData(resources.getString(R.string.guigexinghao), model.getProSpecifications());
                holder.addItemViewByData(resources.getString(R.string.saomashuliang), (model.getScanQuantity()+""), "个");

                if (ScanStockFragment.this.isEdit()) {
                    // Checked state is restored from checkMap rather than kept in the view,
                    // because row views are recycled.
                    holder.setChecked(checkMap.containsKey(model.getId()));
                    holder.setEdit(model.isNeedScan());

                    // In edit mode rows never expand, and only rows needing scanning become
                    // editable.
                    holder.setIsExtend(false);
                    holder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Clicks on rows that do not need scanning are ignored; other clicks
                            // toggle the row in checkMap and then report whether every selectable
                            // row is now selected.
                            if (model.isNeedScan()) {
                                if (checkMap.containsKey(model.getId())) {
                                    holder.setChecked(false);
                                    checkMap.remove(model.getId());
                                } else {
                                    holder.setChecked(true);
                                    checkMap.put(model.getId(), model);
                                }
                                if (onScanFragmentClickListener != null) {
                                    onScanFragmentClickListener.setEditCheckAll(isCheckAll());
                                }
                            }
                        }
                    });
                } else {
                    holder.setEdit(false);
                    // Outside edit mode, only rows needing scanning are shown as expandable.
                    holder.setIsExtend(model.isNeedScan());
                    holder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isEditEnable() && onScanFragmentClickListener != null) {
                                onScanFragmentClickListener.onProductScanDetail(model);
                            }
                        }
                    });
                }

                holder.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // After confirmation, deletes all scanned data for this product code from
                        // the order and reloads; true is returned in both branches so the long
                        // press is consumed.
                        if (model.isNeedScan()) {
                            AlertDialogUtil.confirmDialog(ScanStockFragment.this.getContext(), ScanStockFragment.this.getString(R.string.alert_dialog_title
                            ), "确认删除该产品?", new AlertDialogUtil.onAlertDialogListener() {
                                @Override

                                public void onSure() {
                                    // 删除操作
                                    traceorderdbi.deleteScanDataByPro(orderNumber, model.getProCode());
                                    // Also drop the selection, otherwise checkMap would keep an
                                    // entry for a row that no longer exists.
                                    checkMap.remove(model.getId());
                                    orderDataNotify();
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onDismiss() {

                                }

                            });
                        } else {
                            ToastUtil.showShort(R.string.trace_delete_product_warring);
                        }
                        return true;
                    }
                });
            }
        };
        lvStockScan.setAdapter(adapter);
    }

    /**
     * True once the number of selected ids reaches the count of rows with needScan equal to 1;
     * e.g. 3 such rows with 3 selected gives true, and with no such rows an empty selection also
     * gives true.
     */
    private boolean isCheckAll() {
        int editNumber = getEditNumber();
        int size = checkMap.size();
        return size >= editNumber;
    }

    /**
     * Counts over the adapter's items, which are the same objects as in models.
     */
    private int getEditNumber() {
        int number = 0;
        for (int index = 0; index < adapter.getCount(); index++) {
            if (adapter.getItem(index).getNeedScan() == 1) {
                number += 1;
            }
        }
        return number;
    }

    /**
     * Selects every loaded row that needs scanning, by id, so repeated ids replace earlier entries. It does not report
     * the check-all state to the listener.
     */
    public void onCheckAll() {
        for (int index = 0; index < models.size(); index++) {
            InventoryOrderDetailModel model = models.get(index);
            if (model.isNeedScan()) {
                checkMap.put(model.getId(), model);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the selection; the notify redraws every row with its box off.
     */
    public void onCheckClear() {
        checkMap.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Deletes by product code for each selected row, then reloads once; if nothing remains it
     * leaves edit mode and calls onEditViewState(true). Check-all is then reported as false, since
     * the selection is empty.
     */
    public void onProductDelete() {

        if (checkMap.size() <= 0) {
            ToastUtil.showShort("请选择需要删除的产品!");
            return;
        }
        for (Map.Entry<String, InventoryOrderDetailModel> detailModelEntry : checkMap.entrySet()) {
            InventoryOrderDetailModel value = detailModelEntry.getValue();
            traceorderdbi.deleteScanDataByPro(orderNumber, value.getProCode());
        }
        checkMap.clear();
        orderDataNotify();

        if (adapter.getCount() <= 0) {
            setEdit(false);

            if (onScanFragmentClickListener != null) {
                onScanFragmentClickListener.onEditViewState(true);
            }
        }
        if (onScanFragmentClickListener != null) {
            onScanFragmentClickListener.setEditCheckAll(false);
        }
    }

    /**
     * Reloads the order into models; if the order is missing, an error toast is shown and the list
     * and selection stay unchanged.
     */
    protected void orderDataNotify() {
        prevSaleOrderModel = traceorderdbi.getScanCount(orderNumber);
        if (prevSaleOrderModel == null) {
            ToastUtil.showShort("数据发生异常，请重新操作！");
            return;
        }
        List<InventoryOrderDetailModel> orderDetailList = prevSaleOrderModel.getDetailList();
        models.clear();
        if (models != null) {
            models.addAll(orderDetailList);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        checkEmptyView();
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Leaving edit mode discards the selection, while entering it keeps any existing one; rows
     * redraw only on the next notify, e.g. through reSetData.
     */
    public void setEdit(boolean edit) {
        this.isEdit = edit;
        if (!edit) {
            checkMap.clear();
        }
    }

    /**
     * Redraws rows after changes such as setEdit that do not refresh the list themselves.
     */
    public void reSetData() {
        adapter.notifyDataSetChanged();
    }

    protected void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    protected boolean isEditEnable() {
        return editEnable;
    }

    public void setFragmentClick(OnScanFragmentClickListener onScanFragmentClickListener) {
        this.onScanFragmentClickListener = onScanFragmentClickListener;
    }

    /**
     * Host callbacks: onEditViewState(true) after a batch delete empties the list, setEditCheckAll
     * after a row toggle or a batch delete, and onProductScanDetail on a normal-mode click of a
     * row needing scanning while editing is enabled.
     */
    public interface OnScanFragmentClickListener {

        void onEditViewState(boolean isAdapterCount);

        void setEditCheckAll(boolean checkAll);

        void onProductScanDetail(InventoryOrderDetailModel model);

    }

}
