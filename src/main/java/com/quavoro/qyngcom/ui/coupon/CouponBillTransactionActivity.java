/*
 * Shows the group-coupon reconciliation list as an expandable list, loaded page by page from
 * API.Coupon.getGroupList(). The first load and pull-to-refresh both go through onRefreshData,
 * which clears the paging cursor and sets isAdd false. The load-more callback sets isAdd true
 * instead. Both paths end in getCouponBillDeal, which sends lastTime as LastDate and then replaces
 * or appends to couponBillDealModelList, the same list the adapter holds, before notifyDatas
 * redraws. lockDatas sets its locks before each request, and onFinished undoes them.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillDealInfoModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillDealModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.CouponBillDealExpanAdapter;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.LoadMoreLayout;
import com.quavoro.qyngcom.widget.ListView.OnLoadMoreCallback;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 团购券对账交易界面
 */
public class CouponBillTransactionActivity extends ToolBarActivity {

    private ExpandableListView elvCouponBillTransaction;
    private CouponBillDealExpanAdapter adapter;
    private RefreshLayout refreshView;
    private LoadMoreLayout loadMoreList;
    /**
     * True while the current request is a load-more page to append, false for a refresh that
     * replaces the list; it is set just before each getCouponBillDeal call.
     */
    private boolean isAdd;
    /**
     * Paging cursor sent as LastDate. It is an empty string after a refresh, otherwise the
     * getDate() of the last group received; for example, a page whose last group is dated D makes
     * the next load-more send D.
     */
    private String lastTime;
    /**
     * Backing list shared with the adapter by reference; it is only cleared or appended to, never
     * reassigned, so notifyDataSetChanged picks up the changes.
     */
    private List<CouponBillDealModel> couponBillDealModelList = new ArrayList<CouponBillDealModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_bill_transaction);
        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);
        elvCouponBillTransaction = (ExpandableListView) findViewById(R.id.elv_coupon_bill_transaction);
        loadMoreList = new LoadMoreLayout(this);
        loadMoreList.addListView(elvCouponBillTransaction, new OnLoadMoreCallback() {
            @Override
            public void onScroll(int position) {
            }

            @Override
            public void onLoadMore() {
                // 加载更多...
                isAdd = true;
                getCouponBillDeal();
            }
        });
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        // Shows the spinner for the first load, which takes the same path as a pull-down refresh.
        refreshView.setRefreshing(true);
        onRefreshData();

        adapter = new CouponBillDealExpanAdapter(this, couponBillDealModelList);
        elvCouponBillTransaction.setAdapter(adapter);


        // 对账单详情
        elvCouponBillTransaction.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // groupPosition indexes couponBillDealModelList directly and childPosition indexes
                // that group's bill detail list; a null detail list opens nothing, but the click
                // is still consumed by returning true.
                List<CouponBillDealInfoModel> detailList = couponBillDealModelList.get(groupPosition).getBillDetailList();
                if (detailList != null) {
                    Intent intent = new Intent(CouponBillTransactionActivity.this, CouponBillDealInfoActivity.class);
                    // The order id travels under the ORDERID key, the same key
                    // CouponDealDetailActivity uses to open the same screen.
                    intent.putExtra("ORDERID", detailList.get(childPosition).getOrderId());
                    startActivity(intent);
                }
                return true;
            }
        });

    }

    /**
     * @desc 刷新
     */
    @Override
    public void onRefreshData() {
        lastTime = "";
        isAdd = false;
        // Re-enables load-more, which an earlier empty page may have switched off.
        loadMoreList.setHasLoadMore(true);
        getCouponBillDeal();
    }

    /**
     * @desc 获取对账交易列表
     */
    private void getCouponBillDeal() {
        String url = API.Coupon.getGroupList();
        // Locks load-more and flips the refresh layout's flag while this request runs; onFinished
        // reverses both.
        lockDatas(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            // After a refresh lastTime is empty, so the first page is requested with an empty
            // LastDate.
            jsonObject.put("LastDate", lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data",jsonObject.toString());
        httpManagerS.send(url, params, new RequestCallBack<NetBean<CouponBillDealModel, CouponBillDealModel>>() {
            @Override
            public void onSuccess(NetBean<CouponBillDealModel, CouponBillDealModel> netBean) {
                if (netBean.isOk()){
                   List<CouponBillDealModel> pageModels = netBean.getDatas();
                    // 添加
                    if (isAdd) {
                        if (pageModels != null && !pageModels.isEmpty()) {
                            // 加载更多
                            lastTime = pageModels.get(pageModels.size()-1).getDate();
                            couponBillDealModelList.addAll(pageModels);
                        } else {
                            loadMoreList.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        }
                    } else {
                        //下拉刷新
                        couponBillDealModelList.clear();
                        if (pageModels != null && !pageModels.isEmpty()) {
                            lastTime = pageModels.get(pageModels.size()-1).getDate();
                            couponBillDealModelList.addAll(pageModels);
                        }
                    }
                    notifyDatas();
                } else {
                    // A non-ok response only shows the server message; the list and cursor stay
                    // unchanged and notifyDatas is not called.
                    ToastUtil.showShort(netBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                // Redraws with the list as it stands so the empty view matches it after a failed
                // request.
                notifyDatas();
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the spinner and load-more footer and releases the locks taken by
                // lockDatas(true) at the start of the request.
                refreshView.setRefreshing(false);
                loadMoreList.hideLoadMoreView();
                lockDatas(false);
            }
        });
    }

    /**
     * @desc 更新数据和刷新状态
     */
    private void notifyDatas() {
        // Group 0 is expanded only when groups exist, which avoids an out-of-range index; with no
        // groups the no-data view is shown instead.
        if (adapter.getGroupCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
            // 展开第一组
            elvCouponBillTransaction.expandGroup(0);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @desc 锁定刷新
     */
    private void lockDatas(boolean isRefresh) {
        // true locks load-more and sets the refresh layout's flag to false; false reverses both,
        // so the two loaders are toggled together.
        if (isRefresh) {
            loadMoreList.setmLoadMoreLock(true);
            refreshView.setRefresh(false);
        } else {
            loadMoreList.setmLoadMoreLock(false);
            refreshView.setRefresh(true);
        }
    }

}
