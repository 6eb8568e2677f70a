/*
 * Base screen of an order's scan detail. It shows the order's products from the local database and
 * lets the user scan, upload or open one product's detail, or, in edit mode, select products and
 * delete their scanned data. Subclasses call initView then initData after setContentView, and
 * supply the order header, statistics, row filling and the scan, upload and detail actions.
 * detailsModels is the adapter's own list; orderDataNotify refills it in place and runs again on
 * each resume after the first. checkMap holds the selection keyed by product code, and while
 * editEnable is false all edit-bar and row actions are blocked.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.TraceEditView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单据扫码详情的父类：上方是单据信息(pOrderInfo)和扫码统计(pOrderStatistics)，中间是单据的产品列表，
 * 下方是编辑/扫码/上传栏(teOrderEdit)。单据和扫码数据都取自本地数据库(traceOrderDBI)，单据号由
 * intent_key_ordernumber 传入。子类在 onCreate 中 setContentView 后依次调用 initView、initData。
 */
public abstract class OrderScanDetailBaseActivity extends ToolBarActivity implements TraceEditView.OnTraceEditViewListener {
    public static final String INTENT_KEY_ORDERNUMBER = "intent_key_ordernumber";

    protected String orderNumber;
    protected InventoryPrevSaleOrderModel prevSaleOrderModel;
    protected TraceOrderDBI traceOrderDBI;
    /**
     * 单据信息
     */
    protected ProductItemView pOrderInfo;
    /**
     * 扫码统计
     */
    protected ProductItemView pOrderStatistics;
    protected TraceEditView teOrderEdit;
    /**
     * 单据的产品
     */
    protected List<InventoryOrderDetailModel> detailsModels = new ArrayList<>();

    private ListView lvProducts;
    private AntiProComItemAdapter<InventoryOrderDetailModel> adapter;
    /**
     * 编辑状态下选中的产品，以产品编码为键
     */
    private Map<String, InventoryOrderDetailModel> checkMap = new HashMap<>();
    private boolean isEdit;
    /**
     * false 时(确认上传的对话框打开或正在上传)不响应编辑/扫码/上传和产品点击
     */
    private boolean editEnable = true;
    private boolean firstResume = true;

    protected void initView() {
        pOrderInfo = (ProductItemView) findViewById(R.id.pv_order_info);
        pOrderStatistics = (ProductItemView) findViewById(R.id.pv_order_statistics);
        teOrderEdit = (TraceEditView) findViewById(R.id.t_edit);
        lvProducts = (ListView) findViewById(R.id.lv_products);
        pOrderStatistics.setIsExtend(false);
        teOrderEdit.setOnTraceEditViewListener(this);
        // The adapter is handed detailsModels itself, so later clear and addAll on that list are
        // what the rows show.
        adapter = new AntiProComItemAdapter<InventoryOrderDetailModel>(this, detailsModels) {
            @Override
            public void convert(final ProductItemView itemView, final InventoryOrderDetailModel model) {
                setProductAdapter(itemView, model);
                // Rows are recycled, so both the edit flag and the checked state are set on every
                // bind rather than only when they change.
                if (isEdit) {
                    itemView.setEdit(true);
                    itemView.setChecked(checkMap.containsKey(model.getProCode()));
                } else {
                    itemView.setEdit(false);
                }
            }
        };
        lvProducts.setAdapter(adapter);
        lvProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!editEnable) {
                    return;
                }
                InventoryOrderDetailModel model = adapter.getItem(position);
                if (isEdit) {
                    // Selection is keyed by product code, so products sharing a code toggle
                    // together.
                    if (checkMap.containsKey(model.getProCode())) {
                        checkMap.remove(model.getProCode());
                    } else {
                        checkMap.put(model.getProCode(), model);
                    }
                    // The check-all box follows the count; e.g. with 3 products, selecting the
                    // third gives 3 >= 3 and shows it checked, and unselecting one gives 2 >= 3,
                    // false.
                    teOrderEdit.setCheckAll(checkMap.size() >= detailsModels.size());
                    adapter.notifyDataSetChanged();
                } else {
                    onProductScanDetail(model);
                }
            }
        });
    }

    protected void initData() {
        // initData must run before a second onResume, which reads through traceOrderDBI.
        traceOrderDBI = new TraceOrderDBImpl();
        orderNumber = getIntent().getStringExtra(INTENT_KEY_ORDERNUMBER);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从扫码、产品扫码详情返回时重新读取本地扫码数据；第一次由子类的 initData 读取
        if (firstResume) {
            firstResume = false;
        } else if (orderNumber != null) {
            orderDataNotify();
        }
    }

    /**
     * 从本地数据库重新读取单据和扫码统计，刷新产品列表。
     *
     * @return 本地有这个单据时为 true
     */
    protected boolean orderDataNotify() {
        InventoryPrevSaleOrderModel model = traceOrderDBI.getScanCount(orderNumber);
        // When the order is not found, the previous model and list stay as they are.
        if (model == null) {
            return false;
        }
        prevSaleOrderModel = model;
        // The list is cleared and refilled rather than replaced, to keep the list object the
        // adapter holds.
        detailsModels.clear();
        if (model.getDetailList() != null) {
            detailsModels.addAll(model.getDetailList());
        }
        adapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onEdit(TraceEditView.EditEnum edit) {
        if (!editEnable) {
            return;
        }
        if (edit == TraceEditView.EditEnum.扫码) {
            onScan();
        } else if (edit == TraceEditView.EditEnum.上传) {
            onDataUp();
        } else if (edit == TraceEditView.EditEnum.编辑) {
            // Edit mode is entered only with at least one product; entering clears any earlier
            // selection and hides the top part of the edit view.
            if (detailsModels.size() > 0) {
                isEdit = true;
                checkMap.clear();
                teOrderEdit.setTopViewShow(false);
                adapter.notifyDataSetChanged();
            } else {
                ToastUtil.showShort("列表没有产品可编辑");
            }
        } else if (edit == TraceEditView.EditEnum.全选) {
            // Selecting all adds every product under its code, and the adapter then redraws every
            // row as checked.
            for (InventoryOrderDetailModel model : detailsModels) {
                checkMap.put(model.getProCode(), model);
            }
            adapter.notifyDataSetChanged();
        } else if (edit == TraceEditView.EditEnum.全选取消) {
            checkMap.clear();
            adapter.notifyDataSetChanged();
        } else if (edit == TraceEditView.EditEnum.删除) {
            if (checkMap.size() <= 0) {
                ToastUtil.showShort("请选择需要删除的产品!");
                return;
            }
            // 删除选中产品的全部扫码数据
            for (String proCode : checkMap.keySet()) {
                traceOrderDBI.deleteScanDataByPro(orderNumber, proCode);
            }
            checkMap.clear();
            teOrderEdit.setCheckAll(false);
            // The data is reloaded after deleting so the list drops products whose scan data is
            // gone; when none remain, edit mode ends and the top view returns.
            orderDataNotify();
            if (detailsModels.size() <= 0) {
                isEdit = false;
                teOrderEdit.setTopViewShow(true);
            }
        } else if (edit == TraceEditView.EditEnum.取消) {
            // Cancel leaves edit mode and drops the selection without touching stored data.
            isEdit = false;
            checkMap.clear();
            teOrderEdit.setCheckAll(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Setting false makes onEdit and row clicks return at once until it is set true again.
     */
    public void setEditEnable(boolean editEnable) {
        this.editEnable = editEnable;
    }

    public boolean isEditEnable() {
        return editEnable;
    }

    /**
     * 上传开始：显示进度并挡住界面操作
     */
    protected void startUploading() {
        setRefreshing(true, false);
    }

    /**
     * 上传结束
     */
    protected void finishUploading() {
        setRefreshing(false);
    }

    /**
     * 填写单据信息
     */
    protected abstract void setOrderInfo(InventoryPrevSaleOrderModel orderModel);

    /**
     * 填写扫码统计
     */
    protected abstract void setOrderStatistics();

    /**
     * 填写一个产品的行
     */
    protected abstract void setProductAdapter(ProductItemView itemView, InventoryOrderDetailModel orderDetailModel);

    /**
     * 上传
     */
    protected abstract void onDataUp();

    /**
     * 扫码
     */
    protected abstract void onScan();

    /**
     * 打开一个产品的扫码详情
     */
    protected abstract void onProductScanDetail(InventoryOrderDetailModel orderDetailModel);
}
