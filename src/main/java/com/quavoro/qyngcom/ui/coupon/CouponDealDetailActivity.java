/*
 * Shows one day's coupon deals: a header with the date, ticket count, order count and amount,
 * above a paged list of individual orders. The day comes from a CouponBillDealModel passed in the
 * intent under DEALDATA. Its date is kept in ymd and sent as Ymd with every request to
 * API.Coupon.getGroupDetaiList(). onRefreshData resets the cursor and isAdd, while the load-more
 * callback sets isAdd; getCouponBillDealDetail then replaces or appends to the list the adapter
 * holds. Tapping a row opens CouponBillDealInfoActivity for that order.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillDealInfoModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillDealModel;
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
 * @desc 团购券对账当日交易详情界面
 */
public class CouponDealDetailActivity extends ToolBarActivity {

    /**
     * Intent extra key under which the caller puts a Serializable CouponBillDealModel for the day
     * to show.
     */
    public static final String DEALDATA = "deal_data";

    private TextView tvCouponBillDealDate;
    private TextView tvCouponBillDealSaleNum;
    private TextView tvCouponBillDealOrderNum;
    private TextView tvCouponBillSaleMoney;

    private ListView lvCouponDealDetail;
    private CouponDealDetailAdapter adapter;
    private RefreshLayout refreshView;
    private LoadMoreLayout loadMoreList;
    private boolean isAdd;
    /**
     * Paging cursor sent as LastDate: empty after a refresh, otherwise the create time of the last
     * detail row received.
     */
    private String lastTime;
    /**
     * Day key read once from the passed model in init and sent unchanged as Ymd with each page
     * request.
     */
    private String ymd;
    /**
     * Starts as the model from the intent and is replaced by the server's model on each successful
     * response.
     */
    private CouponBillDealModel couponBillDealModel;
    /**
     * Row list shared with the adapter by reference and only cleared or appended to, so
     * notifyDataSetChanged reflects every change.
     */
    private List<CouponBillDealInfoModel> couponBillDealInfoModels = new ArrayList<CouponBillDealInfoModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_deal_details);
        init();
    }

    private void init() {
        tvCouponBillDealDate = (TextView) findViewById(R.id.tv_coupon_bill_deal_date);
        tvCouponBillDealSaleNum = (TextView) findViewById(R.id.tv_coupon_bill_deal_sale_num);
        tvCouponBillDealOrderNum = (TextView) findViewById(R.id.tv_coupon_bill_deal_order_num);
        tvCouponBillSaleMoney = (TextView) findViewById(R.id.tv_coupon_bill_sale_money);

        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);
        lvCouponDealDetail = (ListView) findViewById(R.id.lv_coupon_deal_detail);
        loadMoreList = new LoadMoreLayout(this);
        loadMoreList.addListView(lvCouponDealDetail, new OnLoadMoreCallback() {
            @Override
            public void onScroll(int position) {
            }

            @Override
            public void onLoadMore() {
                // 加载更多...
                isAdd = true;
                getCouponBillDealDetail();
            }
        });
        // Read before the first request because onRefreshData below needs ymd for the Ymd field.
        couponBillDealModel = (CouponBillDealModel)this.getIntent().getSerializableExtra(DEALDATA);
        ymd =  couponBillDealModel.getDate();
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        refreshView.setRefreshing(true);
        onRefreshData();
        adapter = new CouponDealDetailAdapter(this, couponBillDealInfoModels);
        lvCouponDealDetail.setAdapter(adapter);


        // 详情
        lvCouponDealDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(CouponDealDetailActivity.this,CouponBillDealInfoActivity.class);
                // position indexes couponBillDealInfoModels directly, and the order id is passed
                // under the ORDERID key.
                intent.putExtra("ORDERID",couponBillDealInfoModels.get(position).getOrderId());
                startActivity(intent);
            }
        });

    }

    /**
     * @desc 显示详情数据
     */
    private void setDetailData(CouponBillDealModel couponBillDealModel){
        tvCouponBillDealDate.setText(couponBillDealModel.getDate());
        // Formatting with %s turns each value into its string form, so a null object value prints
        // as the text null rather than failing.
        tvCouponBillDealSaleNum.setText(String.format("%s",couponBillDealModel.getSaleTicketNum()));
        tvCouponBillDealOrderNum.setText(String.format("%s",couponBillDealModel.getSaleOrderNum()));
        tvCouponBillSaleMoney.setText(String.format("%s",couponBillDealModel.getPrice()));
    }

    /**
     * @desc 刷新
     */
    @Override
    public void onRefreshData() {
        // Clearing the cursor makes the next request fetch the first page; setHasLoadMore(true)
        // re-enables paging that an earlier empty page turned off.
        lastTime = "";
        isAdd = false;
        loadMoreList.setHasLoadMore(true);
        getCouponBillDealDetail();
    }

    /**
     * @desc 获取当日交易明细
     */
    private void getCouponBillDealDetail() {
        String url = API.Coupon.getGroupDetaiList();
        // Locks load-more and flips the refresh flag until onFinished unlocks them.
        lockDatas(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("LastDate",lastTime);
            jsonObject.put("Ymd",ymd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data",jsonObject.toString());
        httpManagerS.send(url, params, new RequestCallBack<NetBean<CouponBillDealModel, CouponBillDealModel>>() {
            @Override
            public void onSuccess(NetBean<CouponBillDealModel, CouponBillDealModel> netBean) {
                if (netBean.isOk()){
                    couponBillDealModel = netBean.getData();
                    // The header is refreshed from every successful response, on load-more pages
                    // as well as on refreshes.
                    setDetailData(couponBillDealModel);
                    // The rows for this page come nested inside the returned day model rather than
                    // from the bean's list.
                    List<CouponBillDealInfoModel> pageModels = couponBillDealModel.getBillDetailList();
                    // 添加
                    if (isAdd) {
                        if (pageModels != null && !pageModels.isEmpty()) {
                            // 加载更多
                            lastTime = pageModels.get(pageModels.size()-1).getCreateTime();
                            couponBillDealInfoModels.addAll(pageModels);
                        } else {
                            loadMoreList.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        }
                    } else {
                        //下拉刷新
                        couponBillDealInfoModels.clear();
                        if (pageModels != null && !pageModels.isEmpty()) {
                            lastTime = pageModels.get(pageModels.size()-1).getCreateTime();
                            couponBillDealInfoModels.addAll(pageModels);
                        }
                    }
                    notifyDatas();
                } else {
                    // A non-ok response only shows the message; the header, rows and cursor keep
                    // their previous values.
                    ToastUtil.showShort(netBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                // Redraws so the empty view matches the rows still held after a failure.
                notifyDatas();
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the spinner and footer and releases the locks taken at the start of the
                // request.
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
        // Unlike the group list screen there are no groups to expand here; the empty view depends
        // only on the row count.
        if (adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * @desc 锁定刷新
     */
    private void lockDatas(boolean isRefresh) {
        // Same toggle as the group list screen: true locks load-more and sets the refresh flag to
        // false, and false reverses both.
        if (isRefresh) {
            loadMoreList.setmLoadMoreLock(true);
            refreshView.setRefresh(false);
        } else {
            loadMoreList.setmLoadMoreLock(false);
            refreshView.setRefresh(true);
        }
    }

}
