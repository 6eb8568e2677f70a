/*
 * Shows one stock-taking order, whose number arrives in the intent extras, as two pager tabs: scan
 * statistics and product clearing. A TraceEditView toolbar drives edit mode, select-all, delete,
 * scanning and upload through onEdit. On creation it loads the order's scan counts and the
 * products selected for clearing from local stores, and opens the scanner at once when both are
 * empty. Upload runs as a chain: StockOrderAdd check, a remark dialog saved to the remark store, a
 * confirm dialog, then orderUpload behind a progress dialog. The scan fragment's editing is
 * disabled across the chain and re-enabled by each cancel button, the remark dialog's cancel
 * listener and the upload's onFinish; back presses are ignored while uploading.
 */
package com.quavoro.qyngcom.ui.trace.v2.stock;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.RemarkModel;
import com.quavoro.qyngcom.bean.StockProSelectModel;
import com.quavoro.qyngcom.bean.dto.ScanCountDto;
import com.quavoro.qyngcom.interfaces.StockProSelectDBI;
import com.quavoro.qyngcom.interfaces.StockRemarkDBI;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.StockProSelectDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockRemarkDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.model.OrderAdd;
import com.quavoro.qyngcom.model.imp.StockOrderAdd;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.trace.QrScanNormalActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.TraceEditView;

import java.util.ArrayList;
import java.util.List;

public class StockDetailsActivity extends ToolBarActivity implements TraceEditView.OnTraceEditViewListener, ScanStockFragment.OnScanFragmentClickListener {

    /**
     * Extra key the caller uses to pass the order number; it is a public static but not final.
     */
    public static String INTENT_KEY_ORDER_NUMBER = "INTENT_KEY_ORDER_NUMBER";
    /**
     * Its code goes to the scanner as the order code, so scans land under the stock order type.
     */
    OrderType orderType = OrderType.库存管理;
    private TraceEditView tEdit;
    private String orderNumber;
    private TraceOrderDBI traceorderdbi;
    private InventoryPrevSaleOrderModel prevSaleOrderModel;
    private List<StockProSelectModel> stockProModelList;
    private StockProSelectDBI stockProSelectDBI;
    /**
     * True from startUploading until finishUploading; onBackPressed reads it to block leaving
     * mid-upload.
     */
    private boolean isUploading = false;
    private ProgressDialog progressDialog;
    private StockRemarkDBI stockRemarkDBI;


    private TabLayout tabStock;
    private ViewPager vpStock;
    /**
     * Both fragments are created in initFragment, so they are null until initView has run.
     */
    private ScanStockFragment scanStockFragment;
    private ChooseStockFragment chooseStockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_details);
        // initView must run before initData, because initData calls setArguments on
        // scanStockFragment, which initFragment creates; swapping the two calls would throw a
        // NullPointerException.
        initView();
        initData();
    }

    private void initView() {
        tabStock = (TabLayout) findViewById(R.id.tab_stock);
        vpStock = (ViewPager) findViewById(R.id.vp_stock);
        tEdit = (TraceEditView) findViewById(R.id.t_edit);
        tEdit.setOnTraceEditViewListener(this);
        initFragment();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras orderNumber stays null and is still passed to getScanCount and to the
        // fragment.
        if (bundle != null) {
            orderNumber = bundle.getString(INTENT_KEY_ORDER_NUMBER);
            // Also publishes the order number through MApplication's static setter.
            MApplication.setStockOrderNumber(orderNumber);
        }
        traceorderdbi = new TraceOrderDBImpl();
        stockRemarkDBI = new StockRemarkDBImpl();
        prevSaleOrderModel = traceorderdbi.getScanCount(orderNumber);
        List<InventoryOrderDetailModel> detailModelList = prevSaleOrderModel.getDetailList();

        stockProSelectDBI = new StockProSelectDBImpl();
        stockProModelList = stockProSelectDBI.getProducts();
        // Starts scanning right away for an untouched order, e.g. 0 detail rows and 0
        // clear-selected products opens StockQrScanActivity; if either list has entries the screen
        // just shows.
        if (detailModelList.size() <= 0 && stockProModelList.size() <= 0) {
            onScan();
        }

        //数据到Fragment
        Bundle fragmentArgs = new Bundle();
        // The scan fragment reads the order number under the key "id".
        fragmentArgs.putString("id", orderNumber);
        scanStockFragment.setArguments(fragmentArgs);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both sources each time the screen returns to the front, for example after the
        // scanner or the detail screen closes.
        prevSaleOrderModel = traceorderdbi.getScanCount(orderNumber);
        stockProModelList = stockProSelectDBI.getProducts();
    }

    private void initFragment() {
        // List order fixes tab positions: index 0 is the scan fragment and index 1 the clearing
        // fragment; onOrderProductEdit relies on index 0 when it switches tabs.
        List<Fragment> fragments = new ArrayList<>();
        scanStockFragment = new ScanStockFragment();
        chooseStockFragment = new ChooseStockFragment();
        fragments.add(scanStockFragment);
        fragments.add(chooseStockFragment);
        // The activity receives the scan fragment's callbacks: setEditCheckAll,
        // onProductScanDetail and onEditViewState.
        scanStockFragment.setFragmentClick(this);

        List<String> mTitleData = new ArrayList<>();
        // Titles pair with the fragments list by index.
        mTitleData.add("扫码统计");
        mTitleData.add("产品清库");

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments, mTitleData);
        vpStock.setAdapter(adapter);
        tabStock.setupWithViewPager(vpStock);
    }

    @Override
    public void onEdit(TraceEditView.EditEnum editEnum) {
        if (editEnum == TraceEditView.EditEnum.编辑) {
            onOrderProductEdit(true);

        } else if (editEnum == TraceEditView.EditEnum.取消) {
            onOrderProductEdit(false);

        } else if (editEnum == TraceEditView.EditEnum.扫码) {
            onScan();

        } else if (editEnum == TraceEditView.EditEnum.上传) {
            upData();
        } else if (editEnum == TraceEditView.EditEnum.全选) {
            scanStockFragment.onCheckAll();
        } else if (editEnum == TraceEditView.EditEnum.全选取消) {
            scanStockFragment.onCheckClear();
        } else if (editEnum == TraceEditView.EditEnum.删除) {
            scanStockFragment.onProductDelete();
        }
    }


    private void onScan() {
        Intent intent = new Intent(StockDetailsActivity.this, StockQrScanActivity.class);
        intent.putExtra(QrScanNormalActivity.ORDER_CODE, orderType.getCode());
        intent.putExtra(QrScanNormalActivity.ORDER_ID, orderNumber);
        startActivity(intent);
    }

    /**
     * Re-reads the scan counts first so the check uses current data. Entering edit switches to tab
     * 0 and only allows editing when the total scanned quantity is above 0, otherwise it shows a
     * toast; leaving edit also clears the toolbar's select-all state. reSetData runs in every
     * branch, including a refused edit.
     */
    private void onOrderProductEdit(boolean isEdit) {
        prevSaleOrderModel = traceorderdbi.getScanCount(orderNumber);
        if (isEdit) {
            vpStock.setCurrentItem(0);
            ScanCountDto countDto = prevSaleOrderModel.getScanCountDto();
            if (countDto != null && countDto.getTotalScanQuantity() > 0) {
                tEdit.setTopViewShow(false);
                scanStockFragment.setEdit(true);
            } else {
                ToastUtil.showShort("列表没有产品可编辑");
            }
        } else {
            scanStockFragment.setEdit(false);
            tEdit.setCheckAll(false);
        }
        scanStockFragment.reSetData();
    }

    @Override
    public void setEditCheckAll(boolean isAll) {
        // Called by the scan fragment so the toolbar's select-all state follows the list's
        // selection.
        tEdit.setCheckAll(isAll);
    }

    @Override
    public void onProductScanDetail(InventoryOrderDetailModel model) {
        Intent i = new Intent(this, StockScanDetailActivity.class);
        i.putExtra("intent_key_product_model", model);
        startActivity(i);
    }
//==================================上传部分====================================

    private void inputDialog(final OrderAdd orderAdd) {
        final EditText inputServer = new EditText(this);
        inputServer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        inputServer.setMaxEms(200);
        final RemarkModel remarkModel;
        if (stockRemarkDBI.getData() != null) {
            remarkModel = stockRemarkDBI.getData();
            inputServer.setText(remarkModel.getRemark());
        } else {
            remarkModel = new RemarkModel();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("备注").setView(inputServer).
                setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        scanStockFragment.setEditEnable(true);
                    }
                });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                remarkModel.setRemark(inputServer.getText().toString());
                stockRemarkDBI.saveRemark(remarkModel);
                stockUpDialog(orderAdd);
            }
        });
        // Cancelling with back or by touching outside also re-enables editing; without this the
        // list would stay locked after leaving the dialog that way.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                scanStockFragment.setEditEnable(true);
            }
        });
        builder.show();
    }

    /**
     * 上传
     */
    private void upData() {
        // Editing is locked before the check so the list cannot change during the check and the
        // dialogs that follow; each path that stops short of uploading unlocks it again.
        scanStockFragment.setEditEnable(false);
        OrderAdd orderAdd = new StockOrderAdd(StockDetailsActivity.this);
        // Only a result of 1 passes; any other value shows a toast asking for stock data to be
        // added first.
        int isUp = orderAdd.orderUploadCheck(orderNumber);
        if (isUp == 1) {//检验通过做出上传弹框
            inputDialog(orderAdd);
        } else {
            scanStockFragment.setEditEnable(true);
            ToastUtil.showShort("请先添加盘库信息");
        }
    }

    /**
     * Non-cancelable confirmation before sending. OK locks editing, shows the progress dialog,
     * calls orderUpload and registers a listener: onSuccess refreshes the scan fragment's order
     * data and calls the clearing fragment's onResume directly to reload it, and onFinish unlocks
     * editing and hides the progress dialog.
     */
    private void stockUpDialog(final OrderAdd orderAdd) {
        prevSaleOrderModel.getScanCountDto();
        String msg = "是否确认上传？";
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                scanStockFragment.setEditEnable(false);
                startUploading();
                orderAdd.orderUpload(orderNumber);
                orderAdd.setOrderAddListner(new OrderAdd.OrderAddListner() {
                    @Override
                    public void onFinish(String orderNumber) {
                        scanStockFragment.setEditEnable(true);
                        finishUploading();
                    }

                    @Override
                    public void onSuccess(String orderNumber) {
                        scanStockFragment.orderDataNotify();
                        chooseStockFragment.onResume();
                    }
                });

            }
        };
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.alert_dialog_title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.trace_order_submit_confirm, okListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        scanStockFragment.setEditEnable(true);
                    }
                }).create();
        // With cancel and outside touch both disabled, the dialog closes only through one of its
        // two buttons, and each of them handles the editing lock.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    protected void startUploading() {
        isUploading = true;
        showUpLoading();
    }

    protected void finishUploading() {
        isUploading = false;
        dismissUpLoading();
    }

    private void showUpLoading() {
        // Created lazily once and reused for later uploads; it is not cancelable, so the user
        // cannot dismiss it while the upload runs.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(StockDetailsActivity.this);
            progressDialog.setMessage("正在上传！");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    private void dismissUpLoading() {
        // Skips dismiss when the activity is finishing or the dialog was never shown or is already
        // hidden.
        if (!isFinishing() && (progressDialog != null && progressDialog.isShowing())) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onEditViewState(boolean isState) {
        tEdit.setTopViewShow(isState);
    }

    @Override
    public void onBackPressed() {
        // A back press while uploading does nothing.
        if (!isUploading) {
            super.onBackPressed();
        }
    }

    /**
     * Pager adapter over a fixed list of fragments: the page count is the fragment list's size and
     * each page returns the fragment at that index.
     */
    public static class FragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> listFragment;
        private final List<String> listTitle;

        public FragmentAdapter(FragmentManager fm, List<Fragment> listFragment, List<String> listTitle) {
            super(fm);
            this.listFragment = listFragment;
            this.listTitle = listTitle;
        }

        @Override
        public Fragment getItem(int position) {
            return listFragment.get(position);

        }

        @Override
        public int getCount() {
            return listFragment.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // The title index wraps with modulo, so a shorter title list repeats: with 2 titles,
            // position 3 gets title 1. An empty title list makes the modulo throw
            // ArithmeticException.
            return listTitle.get(position % listTitle.size());
        }
    }
}
