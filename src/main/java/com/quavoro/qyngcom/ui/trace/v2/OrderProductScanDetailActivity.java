/*
 * Lists the scanned box codes for one product on one order, with paging and with single and batch
 * deletion. onCreate sets the layout, binds the views, then initData reads the order detail from
 * the intent, builds the adapter over ScanCodeDetails and loads the first page. Scrolling to the
 * end pulls further pages keyed on the last row's scan time. The TraceEditView drives an edit mode
 * in which rows become checkable and checkMap, keyed by entity id, holds the selection for batch
 * delete. Subclasses supply the scan statistics display and the scan action.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.model.entity.OrderScanEntity;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.TraceEditView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class OrderProductScanDetailActivity extends ToolBarActivity implements TraceEditView.OnTraceEditViewListener {

    protected InventoryOrderDetailModel DetailModel;//订单产品信息
    public static final String INTENT_KEY_PRODUCT_MODEL = "intent_key_product_model";
    protected String ProCode;//产品编码
    protected String orderNumber;//单据号
    ListView listview;
    AntiProComItemAdapter<OrderScanEntity> adapter;
    /**
     * Backing list shared with the adapter; this class only clears, fills or removes from it in
     * place, so the adapter stays bound to the same list.
     */
    List<OrderScanEntity> ScanCodeDetails = new ArrayList<>();
    TraceEditView teOrderEdit;
    /**
     * 是否为编辑状态
     */
    boolean isEidt;
    /**
     * 选中集合
     */
    HashMap<Integer, OrderScanEntity> checkMap = new HashMap<>();
    protected ProductItemView pvScanCount;
    protected TraceOrderDBI traceOrderDBI;
    /**
     * Paging cursor passed to getScanEntityList: set to the current time on refresh, then to the
     * scan time of the last loaded row.
     */
    long lastTime;
    /**
     * Cleared once a load returns nothing; only onRefresh sets it back to true.
     */
    boolean isMoreData = true;//是否还有更多数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_v2_order_scanpro);
        // initView must run before initData, because initData sets the adapter on the list view
        // bound there.
        initView();
        initData();
    }


    protected void initView() {
        listview = (ListView) findViewById(R.id.listview);
        teOrderEdit = (TraceEditView) findViewById(R.id.t_edit);
        pvScanCount = (ProductItemView) findViewById(R.id.pv_scan_count);
        pvScanCount.setIsExtend(false);//关闭展开功能
        teOrderEdit.setUpdateVis(false);//关闭盘点设置
        teOrderEdit.setOnTraceEditViewListener(this);
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // More rows are loaded only once scrolling stops with the last row visible: with
                // 20 rows, last visible position 19 plus 1 equals getCount 20.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && listview.getLastVisiblePosition() + 1 == listview.getCount()) { //滑动到底部时加载更多
                    onLoadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    protected void initData() {
        traceOrderDBI = new TraceOrderDBImpl();

        Bundle bundle = getIntent().getExtras();
        // Without extras, no adapter is set and nothing is loaded.
        if (bundle != null) {
            DetailModel = (InventoryOrderDetailModel) bundle.getSerializable(INTENT_KEY_PRODUCT_MODEL);
            orderNumber = DetailModel.getOrderNumber();
            ProCode = DetailModel.getProCode();
            // Rows are rebound on every notifyDataSetChanged, so check state and listeners are
            // derived again here from isEidt and checkMap instead of being kept on the view.
            adapter = new AntiProComItemAdapter<OrderScanEntity>(this, ScanCodeDetails) {
                @Override
                public void convert(final ProductItemView holder, final OrderScanEntity model) {
                    setAdapterData(holder, model);
                    // In edit mode a tap toggles the row's id in checkMap and refreshes the
                    // check-all state; outside edit mode the click listener is cleared so a reused
                    // row keeps no toggle.
                    if (isEidt) {//编辑状态不允许扩展
                        if (checkMap.containsKey(model.getId())) {
                            holder.setChecked(true);
                        } else {
                            holder.setChecked(false);
                        }
                        holder.setEdit(true);
                        holder.setIsExtend(false);
                        holder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (checkMap.containsKey(model.getId())) {
                                    holder.setChecked(false);
                                    checkMap.remove(model.getId());
                                } else {
                                    holder.setChecked(true);
                                    checkMap.put(model.getId(), model);
                                }
                                teOrderEdit.setCheckAll(isCheckAll());//统计是否全选
                            }
                        });
                    } else {
                        holder.setEdit(false);
                        holder.setOnClickListener(null);
                    }
                    // Long press offers single deletion both in and out of edit mode.
                    holder.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            onDeleteDialog(model);//单条删除
                            return true;
                        }
                    });
                }
            };
            listview.setAdapter(adapter);
            onRefresh();
            setScanStatistics();//设置扫描统计
        }
    }

    /**
     * 刷新数据
     */
    private void onRefresh() {
        // Refresh resets paging: the first query uses the current time as its cursor, and the list
        // is cleared first so earlier rows do not remain.
        isMoreData = true;//重新刷新恢复数据
        lastTime = new Date().getTime();//获取当前时间
        List<OrderScanEntity> list = traceOrderDBI.getScanEntityList(orderNumber, ProCode, lastTime);
        ScanCodeDetails.clear();
        if (list != null && list.size() > 0) {
            ScanCodeDetails.addAll(list);
            // The next page starts from this row's scan time, so each query continues where the
            // last one ended.
            lastTime = list.get(list.size() - 1).getSpecificationsTime();//最后一个数据
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // After an empty page, further scroll-to-end events do nothing and the no-more toast is
        // not shown again until onRefresh.
        if (!isMoreData) {
            return;
        }
        List<OrderScanEntity> list = traceOrderDBI.getScanEntityList(orderNumber, ProCode, lastTime);
        if (list != null && list.size() > 0) {
            ScanCodeDetails.addAll(list);
            lastTime = list.get(list.size() - 1).getSpecificationsTime();//最后一个数据
        } else {
            isMoreData = false;
            ToastUtil.showShort(R.string.hint_nomore);//已无更多数据
        }
        adapter.notifyDataSetChanged();
    }

    private void onDeleteDialog(final OrderScanEntity model) {
        AlertDialogUtil.confirmDialog(this,
                "温馨提示",
                "确定删除箱码:\n" + model.getBarCodeNumber() + "?", new AlertDialogUtil.onAlertDialogListener() {
                    @Override
                    public void onSure() {
                        // Removes the stored scan by order number and box code, then drops the row
                        // from the selection and the list so a later batch delete does not visit
                        // it again.
                        traceOrderDBI.deleteScanDataByBarCode(orderNumber, model.getBarCodeNumber());
                        int id = model.getId();
                        if (checkMap.containsKey(id)) {
                            checkMap.remove(id);
                        }
                        ScanCodeDetails.remove(model);
                        adapter.notifyDataSetChanged();
                        setScanStatistics();//设置扫描统计
                    }

                    @Override
                    public void onCancel() {


                    }

                    @Override
                    public void onDismiss() {

                    }
                }
        );
    }

    @Override
    public void onEdit(TraceEditView.EditEnum mode) {
        // Edit mode is refused for an empty list; entering it calls setTopViewShow(false) on the
        // edit bar.
        if (mode == TraceEditView.EditEnum.编辑) {
            if (adapter.getCount() > 0) {
                isEidt = true;
                adapter.notifyDataSetChanged();
                teOrderEdit.setTopViewShow(false);
            } else {
                ToastUtil.showShort("列表没有产品可编辑");
            }

        } else if (mode == TraceEditView.EditEnum.扫码) {
            onScan();
        } else if (mode == TraceEditView.EditEnum.全选) {
            // Select all adds only the rows loaded so far; pages not yet scrolled in are not
            // selected.
            for (int i = 0; i < ScanCodeDetails.size(); i++) {
                OrderScanEntity scan= ScanCodeDetails.get(i);
                checkMap.put(scan.getId(),scan);
            }
            adapter.notifyDataSetChanged();
        } else if (mode == TraceEditView.EditEnum.全选取消) {
            checkMap.clear();
            adapter.notifyDataSetChanged();
        } else if (mode == TraceEditView.EditEnum.删除) {
            // An empty selection only shows a toast and deletes nothing.
            if (checkMap.size() <= 0) {
                ToastUtil.showShort("请选择需要删除的产品!");
                return;
            }
            // Each selected row is removed from storage by box code and from the displayed list;
            // the map itself is cleared only after the loop, so the iteration is not disturbed.
            for (Map.Entry<Integer, OrderScanEntity> entry : checkMap.entrySet()) {
                OrderScanEntity model = entry.getValue();
                traceOrderDBI.deleteScanDataByBarCode(orderNumber, model.getBarCodeNumber());
                ScanCodeDetails.remove(model);
            }
            checkMap.clear();
            adapter.notifyDataSetChanged();
            // Once the list is emptied, setTopViewShow(true) shows again the view that was hidden
            // on entering edit mode.
            if (adapter.getCount() <= 0) {
                teOrderEdit.setTopViewShow(true);
            }
            setScanStatistics();//设置扫描统计
        } else if (mode == TraceEditView.EditEnum.取消) {
            // Leaving edit mode drops the selection and unchecks check-all, and the refresh
            // rebinds rows without edit state.
            isEidt = false;
            checkMap.clear();
            teOrderEdit.setCheckAll(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 是否全选
     *
     * @return
     */
    private boolean isCheckAll() {
        // Compares the selection size with the row count: 5 selected of 5 rows gives true, 4 of 5
        // gives false.
        return checkMap.size() >= adapter.getCount();
    }

    /**
     * Fills one row with product name, specification, box code and scan time, formatted as
     * yyyy-MM-dd HH:mm:ss; subclasses can override this to change the row content.
     */
    protected void setAdapterData(ProductItemView holder, OrderScanEntity model) {
        Resources resources = getResources();
        holder.setBackgroundColor(Color.WHITE);
        holder.addItemViewByData(resources.getString(R.string.changpingmingcheng),
                model.getProName());
        holder.addItemViewByData(resources.getString(R.string.guigexinghao),
                model.getProSpecifications());
        holder.addItemViewByData(resources.getString(R.string.xianghao), "" +
                model.getBarCodeNumber());
        holder.addItemViewByData(resources.getString(R.string.saomashijian), MyTimeUtils.toString(model.getSpecificationsTime().longValue(), "yyyy-MM-dd HH:mm:ss"));
        holder.setIsExtend(false); //关闭展开功能
    }

    /**
     * 设置扫描统计
     */
    protected abstract void setScanStatistics();

    /**
     * 扫描
     */
    protected abstract void onScan();
}
