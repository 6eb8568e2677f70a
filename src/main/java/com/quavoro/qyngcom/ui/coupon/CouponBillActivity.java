/*
 * Shows the user's coupon bill records as an expandable list of groups, each holding tickets,
 * loaded page by page from the day-bill-flow endpoint. Pull-to-refresh calls onRefreshData, which
 * clears the cursor and the append flag, while scrolling to the end sets the append flag; both
 * paths go through getCouponBill. Its callback either replaces or extends the shared
 * couponBillModels list that the adapter reads. The date of the last group received becomes the
 * cursor sent with the next request, and lockDatas blocks refresh and load-more while a request is
 * running.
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
import com.quavoro.qyngcom.ui.coupon.model.CouponBillModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.CouponBillExpanAdapter;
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

public class CouponBillActivity extends ToolBarActivity {
    private ExpandableListView rlvBill;
    private CouponBillExpanAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; it is only cleared and filled in place,
     * so notifyDataSetChanged is enough for the view to follow it.
     */
    private List<CouponBillModel> couponBillModels = new ArrayList<>();
    private RefreshLayout refreshView;
    private LoadMoreLayout loadMoreList;
    /**
     * Paging cursor: empty on refresh, then the date of the last group received.
     */
    private String lastTime;
    /**
     * True for a load-more request (append), false for a refresh (replace); read inside the
     * response callback.
     */
    private boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_bill);
        rlvBill = (ExpandableListView) findViewById(R.id.rlv_bill);
        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);
        loadMoreList = new LoadMoreLayout(this);
        loadMoreList.addListView(rlvBill, new OnLoadMoreCallback() {
            @Override
            public void onScroll(int lastItem) {
            }

            @Override
            public void onLoadMore() {
                isAdd = true;
                getCouponBill();
            }
        });
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        // Shows the spinner and starts the first load at once, as a refresh with an empty cursor.
        refreshView.setRefreshing(true);
        onRefreshData();
        adapter = new CouponBillExpanAdapter(this, couponBillModels);
        rlvBill.setAdapter(adapter);
        rlvBill.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each group holds its tickets, and the clicked ticket is passed to
                // OperationActivity as an extra; a group whose ticket list is null does nothing,
                // and returning true consumes the click either way.
                List<CouponModel> tickets = couponBillModels.get(groupPosition).getTickets();
                if (tickets != null) {
                    Intent intent = new Intent(CouponBillActivity.this, OperationActivity.class);
                    intent.putExtra("intent_coupon_data", tickets.get(childPosition));
                    startActivity(intent);
                }
                return true;
            }
        });
    }

    /**
     * Expands every group and makes group clicks return true, so tapping a header can't collapse
     * it; runs each time data is shown.
     */
    private void setExpan() {
        for (int i = 0; i < couponBillModels.size(); i++) {
            rlvBill.expandGroup(i);
        }

        rlvBill.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                return true;
            }
        });
    }

    @Override
    public void onRefreshData() {
        // An empty cursor asks for the first page; re-enabling load-more undoes an earlier "no
        // more" state.
        lastTime = "";
        isAdd = false;
        loadMoreList.setHasLoadMore(true);
        getCouponBill();
    }

    private void getCouponBill() {
        String url = API.Coupon.GetDayBillFlow();
        // Locks refresh and load-more until onFinished unlocks them, so two requests don't
        // interleave their pages.
        lockDatas(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            // The cursor goes into a JSON object that is sent as the single "data" body field.
            jsonObject.put("LastTime", lastTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", jsonObject.toString());
        httpManagerS.send(url, params, new RequestCallBack<NetBean<CouponBillModel, CouponBillModel>>() {
            @Override
            public void onSuccess(NetBean<CouponBillModel, CouponBillModel> couponBillModelCouponBillModelNetBean) {
                if (couponBillModelCouponBillModelNetBean.isOk()) {
                    List<CouponBillModel> datas = couponBillModelCouponBillModelNetBean.getDatas();
                    // On load-more, an empty page stops further load-more and shows a toast,
                    // leaving the list and cursor unchanged; a page of three groups dated D1 to D3
                    // is appended and D3 becomes the next cursor.
                    if (isAdd) {
                        if (datas == null || datas.isEmpty()) {
                            loadMoreList.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        } else {
                            lastTime = datas.get(datas.size() - 1).getDate();
                            couponBillModels.addAll(datas);
                        }
                    } else {
                        // A refresh replaces everything, so an empty response leaves an empty list
                        // and the no-data view.
                        couponBillModels.clear();
                        if (datas != null && !datas.isEmpty()) {
                            lastTime = datas.get(datas.size() - 1).getDate();
                            couponBillModels.addAll(datas);
                        }
                    }
                    notifyDatas();
                } else {
                    // A not-ok response only shows the server message; the list and the view stay
                    // as they were.
                    ToastUtil.showShort(couponBillModelCouponBillModelNetBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                // On failure the list is not touched; only the empty or hidden state is
                // recomputed.
                notifyDatas();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure: stops both progress indicators and releases the
                // lock.
                refreshView.setRefreshing(false);
                loadMoreList.hideLoadMoreView();
                lockDatas(false);
            }
        });
    }

    /**
     * Chooses the empty view from the adapter's group count, re-expands the groups when there are
     * any, then redraws.
     */
    private void notifyDatas() {
        if (adapter.getGroupCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
            setExpan();
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

    private void lockDatas(boolean isLock) {
        if (isLock) {
            loadMoreList.setmLoadMoreLock(true);
            refreshView.setRefresh(false);
        } else {
            loadMoreList.setmLoadMoreLock(false);
            refreshView.setRefresh(true);
        }
    }
}
