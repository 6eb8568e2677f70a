/*
 * Shows one coupon order: a header with its price, state, date and order numbers above a paged
 * list of the order's coupon codes and their states. The order id comes from the ORDERID intent
 * extra and is sent with every request together with a CodeId cursor. Each response fills the
 * header from its top-level data, then replaces or extends couponBillStateModels from its detail
 * list, depending on whether the call came from pull-to-refresh or load-more. Tapping a row copies
 * that entry into a CouponModel and opens OperationActivity, and lockDatas keeps refresh and
 * load-more from overlapping a request in flight.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillCodeModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillStateModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.CouponDealAdapter;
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

public class CouponBillDealInfoActivity extends RootActivity {
    /**
     * Intent extra key for the order id; a missing extra yields 0.
     */
    public static final String ORDERID = "ORDERID";
    private CouponDealAdapter adapter;
    /**
     * Shared with the adapter by reference and only changed in place, so notifyDataSetChanged
     * keeps the list in step.
     */
    private List<CouponBillStateModel> couponBillStateModels = new ArrayList<>();
    private RefreshLayout refreshView;
    private LoadMoreLayout loadMoreList;
    private boolean isAdd;
    private CouponHeadView couponHeadView;
    private int orderId;
    private CouponBillCodeModel couponBillCodeModel;
    /**
     * Paging cursor: empty on refresh, then the CodeId of the last entry received.
     */
    private String codeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_bill_deal_info);
        init();
    }

    private void init() {
        TextView tvCouponDealClose = (TextView) findViewById(R.id.tv_coupon_deal_close);
        ListView lvCoupons = (ListView) findViewById(R.id.lv_coupons);
        couponHeadView = new CouponHeadView(this);
        // Added as the list's header, so list positions are one ahead of data indexes.
        lvCoupons.addHeaderView(couponHeadView);
        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);
        orderId = getIntent().getIntExtra(ORDERID, 0);
        tvCouponDealClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        loadMoreList = new LoadMoreLayout(this);
        loadMoreList.addListView(lvCoupons, new OnLoadMoreCallback() {
            @Override
            public void onScroll(int lastItem) {
            }

            @Override
            public void onLoadMore() {
                isAdd = true;
                getDealInfo();
            }
        });
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        refreshView.setRefreshing(true);
        // Starts the first load immediately as a refresh with an empty cursor.
        onRefreshData();
        adapter = new CouponDealAdapter(this, couponBillStateModels);
        lvCoupons.setAdapter(adapter);
        lvCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header and is ignored. Otherwise position minus one indexes
                // the data, so position 3 gives entry 2; positions beyond the data are ignored as
                // well, so only real rows open OperationActivity.
                if (position != 0) {
                    int dataIndex = position - 1;
                    CouponModel couponModel = null;
                    if (dataIndex > -1 && dataIndex < couponBillStateModels.size()) {
                        couponModel = setCouponModel(couponBillStateModels.get(dataIndex));
                    }
                    if (couponModel != null) {
                        Intent intent = new Intent(CouponBillDealInfoActivity.this, OperationActivity.class);
                        intent.putExtra("intent_coupon_data", couponModel);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds a fresh CouponModel carrying the ten state, text, code, value and expiry fields that
     * OperationActivity receives; the source entry is left unchanged.
     */
    private CouponModel setCouponModel(CouponBillStateModel couponBillStateModel) {
        CouponModel couponModel = new CouponModel();
        couponModel.setState(couponBillStateModel.getState());
        couponModel.setState_Option(couponBillStateModel.getState_Option());
        couponModel.setName(couponBillStateModel.getName());
        couponModel.setIntro(couponBillStateModel.getIntro());
        couponModel.setCode(couponBillStateModel.getCode());
        couponModel.setExpire_Time(couponBillStateModel.getExpire_Time());
        couponModel.setLCode(couponBillStateModel.getLCode());
        couponModel.setFace_Value(couponBillStateModel.getFace_Value());
        couponModel.setState_Option_Text(couponBillStateModel.getState_Option_Text());
        couponModel.setState_Option_Color(couponBillStateModel.getState_Option_Color());
        return couponModel;
    }

    @Override
    public void onRefreshData() {
        // An empty CodeId asks for the first page; load-more is re-enabled in case an earlier page
        // ended it.
        codeId = "";
        isAdd = false;
        loadMoreList.setHasLoadMore(true);
        getDealInfo();
    }

    /**
     * Skips the update when the header view is null.
     */
    private void setDealDatas(CouponBillCodeModel couponBillCodeModel) {
        if (couponHeadView != null) {
            couponHeadView.setCouponInfo(couponBillCodeModel);
        }
    }

    private void getDealInfo() {
        String url = API.Coupon.getOrderCodeList();
        // Locks refresh and load-more until onFinished releases them.
        lockDatas(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            // CodeId and OrderId go into a JSON object sent as the single "data" body field;
            // OrderId stays the same across pages while CodeId advances.
            jsonObject.put("CodeId", codeId);
            jsonObject.put("OrderId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", jsonObject.toString());
        httpManagerS.send(url, params, new RequestCallBack<NetBean<CouponBillCodeModel, CouponBillCodeModel>>() {
            @Override
            public void onSuccess(NetBean<CouponBillCodeModel, CouponBillCodeModel> couponBillCodeModelCouponBillCodeModelNetBean) {
                if (couponBillCodeModelCouponBillCodeModelNetBean.isOk()) {
                    // The top-level data holds both the order header and the detail list, so the
                    // header is redrawn from every page, not only the first.
                    couponBillCodeModel = couponBillCodeModelCouponBillCodeModelNetBean.getData();
                    setDealDatas(couponBillCodeModel);
                    List<CouponBillStateModel> datas = couponBillCodeModel.getBillDetailList();
                    // On load-more, an empty page disables further load-more and shows a toast
                    // without touching the list or cursor; a non-empty page is appended and its
                    // last CodeId becomes the next cursor.
                    if (isAdd) {
                        if (datas == null || datas.isEmpty()) {
                            loadMoreList.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        } else {
                            codeId = datas.get(datas.size() - 1).getCodeId();
                            couponBillStateModels.addAll(datas);
                        }
                    } else {
                        // A refresh replaces the list; an empty detail list leaves it empty and
                        // shows the no-data view.
                        couponBillStateModels.clear();
                        if (datas != null && !datas.isEmpty()) {
                            codeId = datas.get(datas.size() - 1).getCodeId();
                            couponBillStateModels.addAll(datas);
                        }
                    }
                    notifyDatas();
                } else {
                    // A not-ok response only shows the server message; the list and header keep
                    // their old contents.
                    ToastUtil.showShort(couponBillCodeModelCouponBillCodeModelNetBean.getInfo());
                }
                if (couponBillCodeModelCouponBillCodeModelNetBean.isOk()) {
                    setDealDatas(couponBillCodeModelCouponBillCodeModelNetBean.getData());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                // Failure leaves the list as it is and only recomputes the empty view.
                notifyDatas();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure to stop both progress indicators and unlock.
                refreshView.setRefreshing(false);
                loadMoreList.hideLoadMoreView();
                lockDatas(false);
            }
        });
    }

    private void notifyDatas() {
        // Uses the adapter's count, which does not include the header view, so an order with no
        // codes still shows the no-data view.
        if (adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * While locked, load-more is blocked and refresh is turned off; unlocking restores both.
     */
    private void lockDatas(boolean isLock) {
        if (isLock) {
            loadMoreList.setmLoadMoreLock(true);
            refreshView.setRefresh(false);
        } else {
            loadMoreList.setmLoadMoreLock(false);
            refreshView.setRefresh(true);
        }
    }

    /**
     * Header row inflated into itself; its five text views are found once in the constructor and
     * reused by setCouponInfo.
     */
    private class CouponHeadView extends LinearLayout {
        TextView tvCouponDealPrice;
        TextView tvCouponDealState;
        TextView tvCouponDealDate;
        TextView tvCouponDealPayNumber;
        TextView tvCouponDealNumber;

        public CouponHeadView(Context context) {
            super(context);
            View couponView = View.inflate(context, R.layout.item_coupon_bill_deal_head, this);
            tvCouponDealPrice = (TextView) couponView.findViewById(R.id.tv_coupon_deal_price);
            tvCouponDealState = (TextView) couponView.findViewById(R.id.tv_coupon_deal_state);
            tvCouponDealDate = (TextView) couponView.findViewById(R.id.tv_coupon_deal_date);
            tvCouponDealPayNumber = (TextView) couponView.findViewById(R.id.tv_coupon_deal_pay_number);
            tvCouponDealNumber = (TextView) couponView.findViewById(R.id.tv_coupon_deal_number);
        }

        public void setCouponInfo(CouponBillCodeModel couponBillCodeModel) {
            if (couponBillCodeModel != null) {
                // A null model leaves the previous text; the price goes through %s so whatever its
                // type it becomes text.
                tvCouponDealPrice.setText(String.format("%s", couponBillCodeModel.getPrice()));
                tvCouponDealState.setText(couponBillCodeModel.getState());
                tvCouponDealDate.setText(couponBillCodeModel.getCreateTime());
                tvCouponDealPayNumber.setText(couponBillCodeModel.getWxOrderNo());
                tvCouponDealNumber.setText(couponBillCodeModel.getOrderNo());
            }
        }
    }
}
