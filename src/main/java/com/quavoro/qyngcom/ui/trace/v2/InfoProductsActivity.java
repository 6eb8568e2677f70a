/*
 * Shows the scanned products of one order as a paged list with pull-to-refresh and load-more. The
 * order number arrives as an intent extra, and each page is read synchronously through
 * getScanDetails(order, page) into modelList, which backs the adapter. HeadRefresh reloads page 0
 * and replaces the list, while loadMore appends the next page. Both finish by closing the list's
 * loading indicators and switching the empty view. onResume triggers HeadRefresh, so each return
 * to the screen starts again from the first page.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.graphics.Color;
import android.os.Bundle;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.bean.InventoryVipLogModel;
import com.quavoro.qyngcom.interfaces.BillInfoDBI;
import com.quavoro.qyngcom.interfaces.impl.BillInfoDBImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.widget.ProductItemView;

import java.util.ArrayList;
import java.util.List;

public class InfoProductsActivity extends ToolBarActivity implements mListView.OnLoadListener {

    /**
     * Intent extra key under which the caller passes the order number read in onCreate.
     */
    public static String ORDER_NUMBER = "ORDER_NUMBER";
    mListView list_products_info;

    List<InventoryVipLogModel> modelList = new ArrayList<>();
    AntiProComItemAdapter<InventoryVipLogModel> adapter;
    String ordernumbr;
    /**
     * Zero-based index of the last page loaded into modelList; HeadRefresh resets it and loadMore
     * advances it.
     */
    int page = 0;
    BillInfoDBI billInfoDBI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_products);
        list_products_info = (mListView) findViewById(R.id.list_products_info);

        list_products_info.setOnLoadListener(this);
        list_products_info.EnableFootLoadMore(true);
        list_products_info.EnableHeadRrefresh(true);

        ordernumbr = getIntent().getStringExtra(ORDER_NUMBER);
        billInfoDBI = new BillInfoDBImpl();
        // The adapter must exist before onResume runs HeadRefresh, which calls
        // notifyDataSetChanged on it.
        loadAdapter();
    }

    private void loadAdapter() {
        adapter = new AntiProComItemAdapter<InventoryVipLogModel>(this,modelList) {
            @Override
            public void convert(ProductItemView item, InventoryVipLogModel data) {
                setDataModel(item, data);
            }
        };
        list_products_info.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Fills one row with name, specification and box code lines, and adds a status line and status
     * image only when the record carries a nonzero exception type.
     */
    private void setDataModel(ProductItemView item, InventoryVipLogModel data) {
        item.setIsExtend(false);
        item.setBackgroundColor(Color.WHITE);
        item.addItemViewByData("产品名称", data.getProname()).setCenterTextColor(R.color.black);
        item.addItemViewByData("规格型号", data.getSpecifications()).setCenterTextColor(R.color.black);
        // Concatenating with an empty string turns the box code into the text that
        // addItemViewByData takes.
        item.addItemViewByData("产品箱码", data.getBarCodeNumber() + "");

        int exceptionType = data.getExceptionType();
        if (exceptionType != 0) {
            item.setStatusImg(true);
            // Default label for exception types outside 1 to 4: type 7 keeps this text, while type
            // 2 is replaced by the return label.
            String exceptionTxt = "其他异常";
            switch (exceptionType) {
                case 1: {//发货
                    exceptionTxt = "上级未发货";
                    break;
                }
                case 2: {//退货
                    exceptionTxt = "下级未退货";
                    break;
                }
                case 3: {//区域内调货
                    exceptionTxt = "区域内未调货";
                    break;
                }
                case 4: {//跨区调货
                    exceptionTxt = "跨区未调货";
                    break;
                }
            }
            item.addItemViewByData("数据状态", exceptionTxt);
        } else {
            item.setStatusImg(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRefreshing(true);
        HeadRefresh();
    }

    @Override
    public void onScroll(int position) {

    }

    @Override
    public void HeadRefresh() {
        list_products_info.setHeadRrefresh();
        // Resetting to page 0 and clearing before adding makes a refresh replace the whole list
        // rather than append to it.
        page = 0;
        List<InventoryVipLogModel> scanDetails = billInfoDBI.getScanDetails(ordernumbr, page);
        modelList.clear();
        if (scanDetails != null) {
            modelList.addAll(scanDetails);
        }
        adapter.notifyDataSetChanged();
        setRefreshing(false);
        // Re-enables footer loading, which loadMore switches off once it reaches an empty page.
        list_products_info.setHasLoadMore(true);
        list_products_info.HeadRrefreshEnd();
        list_products_info.FootRrefreshEnd();
        checkEmpty();
    }

    @Override
    public void loadMore() {
        // Advance first, then roll back if nothing came. With pages 0 to 2 loaded, page 3 is
        // requested; an empty result returns page to 2 and stops further footer loads.
        page++;
        List<InventoryVipLogModel> scanDetails = billInfoDBI.getScanDetails(ordernumbr, page);
        if (scanDetails == null || scanDetails.isEmpty()) {
            list_products_info.setHasLoadMore(false);
            page--;
            ToastUtil.showShort(R.string.hint_nomore);
        } else {
            modelList.addAll(scanDetails);
        }
        adapter.notifyDataSetChanged();
        setRefreshing(false);
        list_products_info.HeadRrefreshEnd();
        list_products_info.FootRrefreshEnd();
        checkEmpty();
    }

    /**
     * Shows the no-data layout when the adapter is missing or has no rows, and hides it otherwise.
     */
    private void checkEmpty() {
        if (adapter != null && adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }
}
