/*
 * Shows one status category of a user's coupons as a paged list with pull-to-refresh and
 * load-more, and opens the operation screen for a tapped coupon. Each request posts the status
 * code, the user data id and a time cursor. A refresh starts from an empty cursor and replaces the
 * list, while load-more sends the cursor taken from the last fetched item and appends. A sequence
 * counter discards callbacks from any request superseded by a newer one, and both gestures stay
 * locked while a request is in flight.
 */
package com.quavoro.qyngcom.ui.coupon.usercoupon;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.coupon.CouponStatusEnum;
import com.quavoro.qyngcom.ui.coupon.OperationActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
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

public class CouponManagerFragment extends BaseFragment {

    public static final String INTENT_TYPE_KEY = "intent_type_key";
    public static final String INTENT_USER_DATAID_KEY = "intent_user_dataid_key";
    /**
     * The status and data id are read from the fragment arguments in onCreate and sent with every
     * request.
     */
    private CouponStatusEnum couponStatusEnum;
    private ListView listView;
    private CouponAdapter adapter;
    private List<CouponModel> couponDatas = new ArrayList<>();
    private LoadMoreLayout loadMoreList;
    /**
     * Paging cursor: empty for the first page, then the Next_Time of the last item received, sent
     * as LastTime in the following request.
     */
    private String lastTime;
    /**
     * Chooses how a successful response is applied: true appends (load-more), false clears and
     * replaces (refresh).
     */
    private boolean isAdd;
    /**
     * Incremented for each request. A callback only acts while its captured number still equals
     * this field, so only the latest request touches the list, cursor and loading state.
     */
    private int requestSeq;
    private RefreshLayout refreshView;
    private int dataId;
    private OnCouponFragmentListner couponFragmentListner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Arguments are required: getArguments() must be non-null and hold a serializable status
        // under INTENT_TYPE_KEY. A missing data id reads as 0.
        couponStatusEnum = (CouponStatusEnum) bundle.getSerializable(INTENT_TYPE_KEY);
        dataId = bundle.getInt(INTENT_USER_DATAID_KEY);
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_coupon_list;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (ListView) findViewById(R.id.listView);
        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);
        initData();
    }

    private void initData() {
        Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
        listView.setSelector(drawable);
        adapter = new CouponAdapter(getContext(), couponDatas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getContext(), OperationActivity.class);
                // The tapped coupon travels to the operation screen under the extra key
                // intent_coupon_data.
                intent.putExtra("intent_coupon_data", adapter.getItem(i));
                startActivity(intent);
            }
        });
        //加载更多
        loadMoreList = new LoadMoreLayout(getContext());
        loadMoreList.addListView(listView, new OnLoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // The flag must be set before the request starts so that onSuccess appends instead
                // of clearing.
                isAdd = true;
                getCouponListByState();
            }

            @Override
            public void onScroll(int i) {

            }
        });
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
                // A pull gesture reloads this list and also notifies the registered listener, if
                // any. A reload triggered from onResume does not notify it.
                if (couponFragmentListner != null) {
                    couponFragmentListner.onRefrsh();
                }
            }
        });
        // This only shows the spinner; the data is requested through onRefreshData, and the latest
        // request's onFinished hides the spinner again.
        refreshView.setRefreshing(true);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again whenever the fragment comes back
        // to the foreground.
        onRefreshData();
    }

    @Override
    public void onRefreshData() {
        lastTime = "";
        isAdd = false;
        // Resetting the cursor and re-enabling load-more lets a refresh recover after an earlier
        // load-more ran out of data.
        loadMoreList.setHasLoadMore(true);
        getCouponListByState();
    }

    private void getCouponListByState() {
        String url = API.Coupon.GetLssTicketListByState();
        // Locking before sending blocks a second load-more or pull while this request runs. Only
        // the latest request's onFinished unlocks.
        lockDatas(true);
        // The pre-increment makes this request's seq the new current value, so any older request's
        // callbacks now fail the seq check.
        final int seq = ++requestSeq;
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("State", couponStatusEnum.code);
            jsonObject.put("DataId", dataId);
            jsonObject.put("LastTime", lastTime);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManagerS.send(url, params, new RequestCallBack<NetBean<CouponModel, CouponModel>>() {
            @Override
            public void onSuccess(NetBean<CouponModel, CouponModel> netBean) {
                // A stale response returns here before touching the list, cursor or views.
                if (seq != requestSeq) {
                    return;
                }
                if (netBean.isOk()) {
                    List<CouponModel> datas = netBean.getDatas();
                    //add
                    if (isAdd) {
                        // An empty page ends paging: load-more is switched off, a "no more" toast
                        // is shown, and the cursor stays unchanged.
                        if (datas == null || datas.isEmpty()) {
                            loadMoreList.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        } else {
                            lastTime = datas.get(datas.size() - 1).getNext_Time();
                            couponDatas.addAll(datas);
                        }
                    }
                    //refresh
                    else {
                        // A refresh clears the list first, so an empty result empties it, and the
                        // cursor advances only when items arrive. For example, three items whose
                        // last Next_Time is T set lastTime to T, and the next load-more sends
                        // LastTime T.
                        couponDatas.clear();
                        if (datas != null && !datas.isEmpty()) {
                            lastTime = datas.get(datas.size() - 1).getNext_Time();
                            couponDatas.addAll(datas);
                        }
                    }
                } else {
                    // A response that is not ok leaves the list as it was and only shows the
                    // server's info message.
                    ToastUtil.showShort(netBean.getInfo());
                }
                notifyDatas();
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                if (seq != requestSeq) {
                    return;
                }
                // On failure the list is kept unchanged, but the empty view and the adapter are
                // still updated.
                notifyDatas();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (seq != requestSeq) {
                    return;
                }
                // Runs after success or failure. Stale requests skip this step, leaving the newest
                // request to stop the spinner, hide the footer and release the locks.
                refreshView.setRefreshing(false);
                loadMoreList.hideLoadMoreView();
                lockDatas(false);
            }
        });
    }

    private void notifyDatas() {
        // The empty placeholder follows the adapter's count; for example, a refresh that returns
        // zero items shows TYPE_NO_DATA.
        if (adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * true disables load-more and pull-to-refresh, and false enables both again.
     * getCouponListByState locks, and the latest request's onFinished unlocks.
     */
    private void lockDatas(boolean lock) {
        if (lock) {
            //加载更多加载锁
            loadMoreList.setmLoadMoreLock(true);
            //下拉刷新
            refreshView.setRefresh(false);
        } else {
            loadMoreList.setmLoadMoreLock(false);
            refreshView.setRefresh(true);
        }

    }

    /**
     * Lets the host hear about user-triggered pulls on this list.
     */
    public interface OnCouponFragmentListner {
        void onRefrsh();
    }

    public void setFragmentListner(OnCouponFragmentListner onCouponFragmentListner) {
        couponFragmentListner = onCouponFragmentListner;
    }
}
