/*
 * Shows a coupon management screen with two counters filled by one request and a paged coupon list
 * filled by another, with pull-to-refresh and load-more. onResume and pull-to-refresh reset the
 * paging cursor and send both requests again; scrolling to the end sets isAdd and asks for the
 * next page, keyed by the Next_Time of the last row received. While a list request is in flight,
 * lockDatas holds the load-more and refresh controls, and isListLoading stops onResume from
 * starting another first-page load. Tapping a row opens OperationActivity with that coupon, and
 * the two buttons open QRMgtCouponActivity in unbind or bind mode.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.coupon.model.ManageTraModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.CouponAdapter;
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

public class MgtCouponManageActivity extends ToolBarActivity implements View.OnClickListener {


    private Button btnGpsUntying;
    private Button btnGpsBinding;
    private RefreshLayout refreshView;
    private CouponAdapter adapter;
    /**
     * Tells the list callback whether to append rows (true, set by load-more) or replace them
     * (false, set by refresh and onResume).
     */
    private boolean isAdd;
    /**
     * True from the start of a list request until its onFinished.
     */
    private boolean isListLoading;
    /**
     * Handed to CouponAdapter at construction; the list callbacks change it in place and
     * notifyDatas then redraws the list.
     */
    private List<CouponModel> couponDatas = new ArrayList<>();
    /**
     * Paging cursor: the Next_Time of the last row received, sent back as LastTime to get the next
     * page, and reset to an empty string on every refresh.
     */
    private String lastTime;

    private LoadMoreLayout loadMoreList;
    private TextView tvMgtBindNum;
    private TextView tvMgtActiveNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_coupon_manage);
        init();
    }

    /**
     * Binds views and listeners only and sends no request; onResume, which always follows
     * onCreate, starts the first loads.
     */
    private void init() {
        btnGpsUntying = (Button) findViewById(R.id.btn_gps_untying);
        btnGpsBinding = (Button) findViewById(R.id.btn_gps_binding);
        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);

        ListView listView = (ListView) findViewById(R.id.lv_gps_coupons);
        tvMgtBindNum = (TextView) findViewById(R.id.tv_mgt_bind_num);
        tvMgtActiveNum = (TextView) findViewById(R.id.tv_mgt_active_num);
        btnGpsUntying.setOnClickListener(this);
        btnGpsBinding.setOnClickListener(this);


        //点击跳转到详情页
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MgtCouponManageActivity.this, OperationActivity.class);
                // The tapped coupon goes under OperationActivity's key, and that screen reads it
                // back with getSerializableExtra as a CouponModel.
                intent.putExtra(OperationActivity.INTENT_COUPON_DATA, adapter.getItem(position));
                startActivity(intent);
            }
        });

        //优惠券列表
        listView.setAdapter(adapter = new CouponAdapter(this, couponDatas));
        loadMoreList = new LoadMoreLayout(this);
        loadMoreList.addListView(listView, new OnLoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // Marks the request as an append before sending it, so the callback adds rows
                // instead of replacing the list.
                isAdd = true;
                getCouponList();
            }

            @Override
            public void onScroll(int scrollY) {
            }
        });


        //下拉刷新
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        // Shows the spinner at once; the onFinished of the first list request turns it off.
        refreshView.setRefreshing(true);


        // Shows zero counts until getMgtCouponData answers.
        setData(0, 0);


    }

    /**
     * Both counters are always written together, so every path through getMgtCouponData ends here
     * with either the server values or zeros.
     */
    private void setData(int bindNum, int activeNum) {
        tvMgtBindNum.setText(String.format(getString(R.string.gps_coupon_bind_num), bindNum));
        tvMgtActiveNum.setText(String.format(getString(R.string.gps_coupon_activation_num), activeNum));
    }

    private void getMgtCouponData() {
        String url = API.Coupon.getSupHomeData();
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        httpManagerS.send(url, params, new RequestCallBack<NetBean<ManageTraModel, ManageTraModel>>() {
            @Override
            public void onSuccess(NetBean<ManageTraModel, ManageTraModel> bean) {
                // Counts fall back to 0 unless the response is OK and carries data; an OK bean
                // with null data still shows 0 and 0.
                int bineNum = 0;
                int activNum = 0;
                if (bean.isOk()) {
                    ManageTraModel manageTraModel = bean.getData();
                    if (manageTraModel != null) {
                        bineNum = manageTraModel.getBindNum();
                        activNum = manageTraModel.getActiveNum();
                    }
                }
                setData(bineNum, activNum);

            }

            @Override
            public void onFailure(Exception exception, String info) {
                super.onFailure(exception, info);
                // A failed request also resets both counters to 0 rather than keeping the older
                // numbers.
                setData(0, 0);
            }
        });
    }

    private void getCouponList() {
        String url = API.Coupon.getSupList();
        // Locks the controls and sets isListLoading before sending; onFinished releases both.
        lockDatas(true);
        isListLoading = true;
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject jsonObject = new JSONObject();
            // The cursor travels as LastTime inside a JSON string that is sent as the body
            // parameter named data.
            jsonObject.put("LastTime", lastTime);

            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManagerS.send(url, params, new RequestCallBack<NetBean<CouponModel, CouponModel>>() {
            @Override
            public void onSuccess(NetBean<CouponModel, CouponModel> bean) {
                if (bean.isOk()) {
                    List<CouponModel> newDatas = bean.getDatas();
                    if (isAdd) {//加载更多
                        // An empty or missing page ends paging; load-more stays off until
                        // onRefreshData or onResume calls setHasLoadMore(true).
                        if (newDatas == null || newDatas.isEmpty()) {
                            loadMoreList.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        } else {
                            // The cursor becomes the Next_Time of the last row: with 20 rows back,
                            // row 19's Next_Time is sent with the next page.
                            lastTime = newDatas.get(newDatas.size() - 1).getNext_Time();
                            couponDatas.addAll(newDatas);
                        }
                    } else {//刷新
                        // A refresh replaces the list even when the new page is empty, and in that
                        // case lastTime keeps its reset value.
                        couponDatas.clear();
                        if (newDatas != null && !newDatas.isEmpty()) {
                            lastTime = newDatas.get(newDatas.size() - 1).getNext_Time();
                            couponDatas.addAll(newDatas);
                        }
                    }

                } else {
                    // On a non-OK response the list is left unchanged and only the server's
                    // message is shown.
                    ToastUtil.showShort(bean.getInfo());
                }
                // Runs on both success and failure, so the empty view always matches the adapter's
                // row count.
                notifyDatas();
            }

            @Override
            public void onFailure(Exception exception, String info) {
                super.onFailure(exception, info);
                notifyDatas();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Undoes all the in-flight state that getCouponList set before sending.
                refreshView.setRefreshing(false);
                loadMoreList.hideLoadMoreView();
                lockDatas(false);
                isListLoading = false;
            }
        });
    }

    @Override
    public void onRefreshData() {
        // Resets paging to the first page (empty cursor, replace mode, load-more enabled again),
        // then reloads the counters and the list.
        lastTime = "";
        isAdd = false;
        loadMoreList.setHasLoadMore(true);

        getMgtCouponData();
        getCouponList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the counts every time the screen becomes visible, such as on return from the
        // scan screen, and the first page unless a list request is still pending. This is also
        // the first load after onCreate.
        getMgtCouponData();
        if (isListLoading) {
            return;
        }
        lastTime = "";
        isAdd = false;
        loadMoreList.setHasLoadMore(true);

        getCouponList();
    }

    /**
     * Hides the empty view when the adapter has any row, otherwise shows the no-data view with
     * refreshView, then redraws the list.
     */
    private void notifyDatas() {
        if (adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, refreshView);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Called with true when a list request starts and with false in its onFinished, so the
     * load-more lock and the refresh layout's flag are set in opposite senses for exactly that
     * span.
     */
    private void lockDatas(boolean lock) {
        if (lock) {
            loadMoreList.setmLoadMoreLock(true);
            refreshView.setRefresh(false);
        } else {
            loadMoreList.setmLoadMoreLock(false);
            refreshView.setRefresh(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons register this listener, so one branch always sets the scan mode
        // under intent_type_data.
        Intent intent = new Intent(this, QRMgtCouponActivity.class);
        if (v == btnGpsUntying) {
            intent.putExtra("intent_type_data", QRMgtCouponActivity.CouponScanTypeEnum.解绑);
        } else if (v == btnGpsBinding) {
            intent.putExtra("intent_type_data", QRMgtCouponActivity.CouponScanTypeEnum.绑定);
        }
        startActivity(intent);
    }


}
