/*
 * Lists the box codes held in stock for one product in one store, a page at a time. The
 * InventoryStoreProductModel extra supplies the product code, store id and stock count.
 * requestDetail sends these with the current PAGE, then replaces or appends the rows in
 * ProductDetailModels, the same list the adapter was built on. Swipe refresh resets to page 1 and
 * replaces the rows; the list's load-more callback moves to the next page and appends. isAdd
 * selects the mode, and a failed or empty page rolls PAGE back.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryStoreProductDetailModel;
import com.quavoro.qyngcom.bean.InventoryStoreProductModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.NumberUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class BoxInfoActivity extends ToolBarActivity implements SwipeRefreshLayout.OnRefreshListener, mListView.OnLoadListener {


    mListView list_store = null;
    RefreshLayout refreshLayout = null;
    TextView tv_real_count;
    TextView tt_real_count;
    /**
     * Intent extra that provides the query keys and the top stock count.
     */
    InventoryStoreProductModel model = null;
    /**
     * The 1-based page last requested. loadMore raises it before sending, and it is rolled back
     * when that page brings nothing.
     */
    int PAGE = 1;

    AntiProComItemAdapter<InventoryStoreProductDetailModel> adapter;
    /**
     * The backing list given to the adapter. onSuccess changes it in place and then notifies the
     * adapter.
     */
    List<InventoryStoreProductDetailModel> ProductDetailModels;
    /**
     * true while the pending request is a load-more (append), false for a first load or refresh
     * (replace).
     */
    boolean isAdd = false;
    private InventoryStoreProductModel storeProductModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_box_info);
        intiView();
    }

    /**
     * 初始化
     */
    private void intiView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        list_store = (mListView) findViewById(R.id.list_store);
        tv_real_count = (TextView) findViewById(R.id.tv_real_count);
        tt_real_count = (TextView) findViewById(R.id.tt_real_count);
        // The spinner started here is cleared in the request's onFinished.
        refreshLayout.setRefreshing(true);
        model = (InventoryStoreProductModel) getIntent().getSerializableExtra("InventoryStoreProductModel");
        list_store.setOnLoadListener(this);
        list_store.EnableHeadRrefresh(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setScrollView(this.list_store.getListView());
        ProductDetailModels = new ArrayList<>();
        setTopCount();
        // The request is sent before LoadAdapter builds the adapter. onSuccess calls
        // adapter.notifyDataSetChanged, so it relies on the adapter having been created by then.
        requestDetail();
        LoadAdapter(ProductDetailModels);
    }

    private void setTopCount() {
        // Without the extra, the top count stays as laid out.
        if (model != null) {
            tt_real_count.setText("库存数量: ");
            String count = NumberUtil.beautify(model.getNum());
            tv_real_count.setText(count + "  箱");
        }
    }

    private void LoadAdapter(final List<InventoryStoreProductDetailModel> orderModels) {
        if (adapter == null) {
            adapter = new AntiProComItemAdapter<InventoryStoreProductDetailModel>(this, orderModels) {
                @Override
                public void convert(final ProductItemView v, final InventoryStoreProductDetailModel model) {
                    v.setIsExtend(false);
                    v.setBackgroundColor(Color.WHITE);
                    v.addItemViewByData("产品名称", model.getProName()).setCenterTextColor(R.color.black);
                    v.addItemViewByData("规格型号", model.getProSpecifications()).setCenterTextColor(R.color.black);
                    v.addItemViewByData("产品箱码", "" + model.getLogisticsCode());
                }
            };
        } else {
            adapter.setDatas(orderModels);
            adapter.notifyDataSetChanged();
        }
        this.list_store.setAdapter(adapter);
    }

    /**
     * 箱码库存 信息
     */
    private void requestDetail() {

        // A fresh query model is built, so only the product code, store id and page index are
        // serialized into strJson, not the whole extra.
        InventoryStoreProductModel model = new InventoryStoreProductModel();
        model.setProCode(this.model.getProCode());
        model.setStoreId(this.model.getStoreId());
        model.setPageIndex(String.valueOf(PAGE));

        final HttpManagerS http = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strJson", GsonUtils.toJSON(model));
        http.send(API.Order.getStoreBoxCodeByProCodePk(), params, new RequestCallBack<NetBean<InventoryStoreProductModel, InventoryStoreProductModel>>() {
            @Override
            public void onSuccess(NetBean<InventoryStoreProductModel, InventoryStoreProductModel> data) {
                if (data.isOk()) {
                    storeProductModel = data.getData();
                    List<InventoryStoreProductDetailModel> ArrayData = storeProductModel.getStoreProductDetailList();
                    // Load-more appends the new page. Refresh clears the list first, so an empty
                    // first page shows an empty list.
                    if (isAdd) {
                        if (ArrayData != null && ArrayData.size() > 0) {
                            ProductDetailModels.addAll(ArrayData);
                        } else {
                            ToastUtil.showShort("没有更多数据了");
                            // Example: on page 2, loadMore asks for 3. An empty reply sets PAGE
                            // back to 2 and turns off further load-more.
                            PAGE--;
                            list_store.setHasLoadMore(false);
                        }
                    } else {
                        ProductDetailModels.clear();
                        if (ArrayData != null && ArrayData.size() > 0)
                            ProductDetailModels.addAll(ArrayData);
                    }
                    adapter.notifyDataSetChanged();
                } else if (isAdd) {
                    PAGE--;
                }
            }

            @Override
            public void onFailure(Exception e, String error) {
                super.onFailure(e, error);
                if (isAdd) {
                    PAGE--;
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after every request. It ends the footer loading state, turns swipe refresh
                // back on after loadMore turned it off, and hides the spinner.
                list_store.FootRrefreshEnd();
                refreshLayout.setRefresh(true);
                refreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onRefresh() {
        // The swipe gesture is handed to the list's own refresh handling.
        list_store.onRefresh();
    }

    @Override
    public void HeadRefresh() {
        // A head refresh starts over at page 1 and replaces the rows.
        isAdd = false;
        PAGE = 1;
        requestDetail();
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // Swipe refresh stays off while the page loads, and onFinished turns it back on.
        PAGE++;
        refreshLayout.setRefresh(false);
        requestDetail();
    }

    @Override
    public void onScroll(int i) {

    }
}
