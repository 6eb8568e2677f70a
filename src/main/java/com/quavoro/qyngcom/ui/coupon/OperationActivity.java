/*
 * Shows one coupon, passed in under INTENT_COUPON_DATA, together with a paged log of the
 * operations done on it. onCreate binds the views first; initData then reads the coupon, which
 * every later step needs: the log request sends its LCode, setCouponData styles the card by its
 * state, and both click handlers pass LCode on. The log pages the same way as the management list:
 * the first load and pull-to-refresh reset the cursor and replace the rows, while load-more
 * appends rows and moves the cursor to the Create_Time of the last row. While a log request is in
 * flight, lockDatas holds the refresh and load-more controls.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.ui.BasePanel;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.utils.MyTimeUtils;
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
 * 优惠券详情
 */

public class OperationActivity extends ToolBarActivity {

    /**
     * Key under which MgtCouponManageActivity puts the tapped coupon and initData reads it back
     * with getSerializableExtra.
     */
    public static final String INTENT_COUPON_DATA = "intent_coupon_data";
    private TextView tvCouponPrice;
    private TextView tvCouponNumber;
    private ImageView ivActivation;
    private TextView tvCouponState;
    private TextView tvCouponInfo;
    private TextView tvCouponDate;
    private TextView tvCouponDetails;
    private TextView tvCouponCode;
    private ImageView ivInvalid;
    private ListView listOperation;
    private Button btnOperationProductInfo;

    private LoadMoreLayout loadMoreList;//加载更多控件
    private RefreshLayout refreshView; //下拉刷新控件
    private CouponLogAdapter adapter;//优惠券使用记录adapter
    private boolean isAdd;
    private String lastTime; //偏移时间
    private CouponModel couponModel;//选中的优惠券
    /**
     * Backing list that CouponLogAdapter reads directly; the log callbacks change it in place and
     * notifyDatas redraws the list.
     */
    private List<TicketLogModel> ticketLogModels = new ArrayList<>();
    private LinearLayout llCouponPrice;
    private TextView tvCouponCodeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_details);
        // initView must run first, because initData sets the adapter on listOperation and uses
        // refreshView and loadMoreList through onRefreshData.
        initView();
        initData();


    }


    private void initView() {

        tvCouponPrice = (TextView) findViewById(R.id.tv_coupon_price);
        tvCouponNumber = (TextView) findViewById(R.id.tv_coupon_number);
        tvCouponState = (TextView) findViewById(R.id.tv_coupon_state);
        tvCouponInfo = (TextView) findViewById(R.id.tv_coupon_info);
        tvCouponDate = (TextView) findViewById(R.id.tv_coupon_date);
        tvCouponDetails = (TextView) findViewById(R.id.tv_coupon_details);
        tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
        tvCouponCodeName = (TextView) findViewById(R.id.tv_coupon_code_name);
        ivActivation = (ImageView) findViewById(R.id.iv_activation);
        ivInvalid = (ImageView) findViewById(R.id.iv_invalid);
        listOperation = (ListView) findViewById(R.id.list_operation);
        btnOperationProductInfo = (Button) findViewById(R.id.btn_operation_product_info);
        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);
        tvCouponCode = (TextView) findViewById(R.id.tv_coupon_code);
        llCouponPrice = (LinearLayout) findViewById(R.id.ll_coupon_price);


        btnOperationProductInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperationActivity.this, CouponProductDetailActivity.class);
                // couponModel is read only when the button is tapped, which happens after initData
                // has assigned it.
                intent.putExtra("intent_coupon_id_key", couponModel.getLCode());
                startActivity(intent);
            }
        });


        //加载更多
        loadMoreList = new LoadMoreLayout(this);
        loadMoreList.addListView(listOperation, new OnLoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // Marks the next response as an append before the request is sent.
                isAdd = true;
                getTicketLogList();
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
        // The details link is always shown; it opens WebCouponActivity with the coupon's LCode
        // under code.
        tvCouponDetails.setVisibility(View.VISIBLE);
        tvCouponDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OperationActivity.this, WebCouponActivity.class);
                intent.putExtra("code", couponModel.getLCode());
                startActivity(intent);
            }
        });
    }


    private void initData() {
        // Every later step dereferences couponModel, so this screen must be started with a
        // CouponModel under INTENT_COUPON_DATA.
        couponModel = (CouponModel) getIntent().getSerializableExtra(INTENT_COUPON_DATA);
        adapter = new CouponLogAdapter();
        listOperation.setAdapter(adapter);
        // The spinner stays on until the first log request reaches onFinished.
        refreshView.setRefreshing(true);
        // The product-info button appears only for a coupon whose state is 已失效 and whose state
        // option is 已使用; any other pair hides it.
        if (couponModel.getState() == CouponStatusEnum.已失效.code && couponModel.getState_Option() == CouponStateOptionEnum.已使用.code) {
            btnOperationProductInfo.setVisibility(View.VISIBLE);
        } else {
            btnOperationProductInfo.setVisibility(View.GONE);
        }
        // Starts the first log request with an empty cursor, then fills the card from couponModel.
        onRefreshData();
        setCouponData();
    }


    /**
     * Fills the card from couponModel only; it sends no request and is called once, from initData.
     */
    private void setCouponData() {

        String faceValueFormat = couponModel.getFaceValueFormat();
        // Short amounts get the larger font: a value under 4 characters, such as 50, uses 40sp,
        // and one of 4 or more, such as 1000, uses 28sp; a null value also gets 40sp.
        if (null == faceValueFormat || faceValueFormat.length() < 4) {
            tvCouponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        } else {
            tvCouponPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        }
        tvCouponPrice.setText(faceValueFormat);

        tvCouponNumber.setText(couponModel.getName());

        tvCouponInfo.setText(couponModel.getIntro());


        tvCouponCode.setText(couponModel.getCode());
        String expire_time = couponModel.getExpire_Time();
        // Expire_Time must be non-null. A value containing '-' is taken as already formatted and
        // cut at the first space to drop any time part; any other value goes through
        // MyTimeUtils.toString with yyyy-MM-dd.
        if (expire_time.contains("-")) {
            expire_time = expire_time.split(" ")[0];
        } else {
            expire_time = MyTimeUtils.toString(couponModel.getExpire_Time(), "yyyy-MM-dd");
        }
        tvCouponDate.setText("有效期至" + expire_time);


        // Each of the four known states sets every badge, background and text colour itself; a
        // state that matches none of them leaves the layout defaults in place.
        int state = couponModel.getState();

        // 未绑定 and 已绑定 share the same styling: no badges, the yellow left panel, a black name and
        // #666666 code text.
        if (CouponStatusEnum.未绑定.code == state) {//未绑定
            ivActivation.setVisibility(View.INVISIBLE);
            ivInvalid.setVisibility(View.INVISIBLE);
            tvCouponState.setVisibility(View.INVISIBLE);
            llCouponPrice.setBackgroundResource(R.drawable.ic_coupon_left_yellow);
            tvCouponNumber.setTextColor(Color.BLACK);
            tvCouponCode.setTextColor(Color.parseColor("#666666"));
            tvCouponCodeName.setTextColor(Color.parseColor("#666666"));
        } else if (CouponStatusEnum.已绑定.code == state) {//已绑定
            ivActivation.setVisibility(View.INVISIBLE);
            ivInvalid.setVisibility(View.INVISIBLE);
            tvCouponState.setVisibility(View.INVISIBLE);
            llCouponPrice.setBackgroundResource(R.drawable.ic_coupon_left_yellow);
            tvCouponNumber.setTextColor(Color.BLACK);
            tvCouponCode.setTextColor(Color.parseColor("#666666"));
            tvCouponCodeName.setTextColor(Color.parseColor("#666666"));
        } else if (CouponStatusEnum.已激活.code == state) {//已激活
            ivActivation.setVisibility(View.VISIBLE);
            ivInvalid.setVisibility(View.INVISIBLE);
            // The label text is set but the label stays invisible, so only the ivActivation badge
            // marks this state.
            tvCouponState.setText("已激活");
            tvCouponState.setVisibility(View.INVISIBLE);
            llCouponPrice.setBackgroundResource(R.drawable.ic_coupon_left_yellow);
            tvCouponNumber.setTextColor(Color.BLACK);
            tvCouponCode.setTextColor(Color.parseColor("#666666"));
            tvCouponCodeName.setTextColor(Color.parseColor("#666666"));
        } else if (CouponStatusEnum.已失效.code == state) {//已失效
            ivActivation.setVisibility(View.INVISIBLE);
            ivInvalid.setVisibility(View.VISIBLE);
            tvCouponState.setVisibility(View.VISIBLE);
            tvCouponState.setText(couponModel.getState_Option_Text());

            // The colour comes from State_Option_Color only when the option text is non-empty, and
            // it must then be a string Color.parseColor accepts, such as #RRGGBB, or parseColor
            // throws IllegalArgumentException.
            if (!TextUtils.isEmpty(couponModel.getState_Option_Text())) {
                tvCouponState.setTextColor(Color.parseColor(couponModel.getState_Option_Color()));
            }

            // An invalid coupon switches to the gray left panel and gray text.
            llCouponPrice.setBackgroundResource(R.drawable.ic_yhq_left_gray);
            tvCouponNumber.setTextColor(0xffa1a1a1);
            tvCouponCode.setTextColor(Color.parseColor("#999999"));
            tvCouponCodeName.setTextColor(Color.parseColor("#999999"));

        }
    }

    @Override
    public void onRefreshData() {
        lastTime = "";
        isAdd = false;
        loadMoreList.setHasLoadMore(true);
        getTicketLogList();
    }

    /**
     * Called with true before each log request and with false in its onFinished, so the controls
     * are held for exactly that span.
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

    //请求优惠券使用记录
    private void getTicketLogList() {
        lockDatas(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            // The JSON sent as data carries the paging cursor together with the coupon's LCode,
            // which ties each page to this coupon.
            jsonObject.put("LastTime", lastTime);
            jsonObject.put("Code", couponModel.getLCode());
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestCallBack<NetBean<TicketLogModel, TicketLogModel>> callBack = new RequestCallBack<NetBean<TicketLogModel, TicketLogModel>>() {
            @Override
            public void onSuccess(NetBean<TicketLogModel, TicketLogModel> bean) {
                if (bean.isOk()) {
                    List<TicketLogModel> newDatas = bean.getDatas();
                    if (isAdd) {//加载更多
                        // An empty page on load-more ends paging until onRefreshData enables it
                        // again.
                        if (newDatas == null || newDatas.isEmpty()) {
                            loadMoreList.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        } else {
                            // The cursor moves to the Create_Time of the last row: after a page of
                            // 10 rows, row 9's Create_Time is sent as LastTime next.
                            lastTime = newDatas.get(newDatas.size() - 1).Create_Time;
                            ticketLogModels.addAll(newDatas);
                        }
                    } else {//刷新
                        // A refresh replaces all rows; with an empty page the list becomes empty
                        // and lastTime keeps the value onRefreshData set.
                        ticketLogModels.clear();
                        if (null != newDatas && !newDatas.isEmpty()) {
                            lastTime = newDatas.get(newDatas.size() - 1).Create_Time;
                            ticketLogModels.addAll(newDatas);
                        }
                    }

                } else {
                    // On a non-OK response the rows are left unchanged and only the server's
                    // message is shown.
                    ToastUtil.showShort(bean.getInfo());
                }
                // Runs on both success and failure, so the empty view always matches the row
                // count.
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
                // Undoes everything set before sending; this screen keeps no separate in-flight
                // flag, so the lock is the only guard.
                loadMoreList.hideLoadMoreView();
                refreshView.setRefreshing(false);
                lockDatas(false);
            }
        };

        httpManagerS.send(API.Coupon.GetTicketLogList(), params, callBack);
    }

    /**
     * Hides the empty view when any log row exists, otherwise shows the no-data view with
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
     * Reads the enclosing activity's ticketLogModels directly instead of holding its own list.
     */
    private class CouponLogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return null == ticketLogModels ? 0 : ticketLogModels.size();
        }

        @Override
        public TicketLogModel getItem(int position) {
            return ticketLogModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TicketLogModel model = ticketLogModels.get(position);
            View inflate;
            // Picks one of four row layouts by position: with 3 rows, position 0 gets top, 1 gets
            // center and 2 gets bottom, while a lone row gets single.
            if (getCount() == 1) {//只有一条数据
                inflate = LayoutInflater.from(OperationActivity.this).inflate(R.layout.adapter_coupon_operation_details_single, null);
            } else if (position == 0) {//第一条数据
                inflate = LayoutInflater.from(OperationActivity.this).inflate(R.layout.adapter_coupon_operation_details_top, null);
            } else if (position == getCount() - 1) {//最后一条数据
                inflate = LayoutInflater.from(OperationActivity.this).inflate(R.layout.adapter_coupon_operation_details_bottom, null);
            } else {//中间数据
                inflate = LayoutInflater.from(OperationActivity.this).inflate(R.layout.adapter_coupon_operation_details_center, null);
            }
            // A new row view is inflated on every call and convertView is not read, so each row
            // always gets the layout for its current position.
            Panel panel = new Panel(inflate);
            inflate.setTag(panel);
            panel.tv_operation_info.setText(model.Op_Intro);
            // Create_Time is reformatted to yyyy-MM-dd HH:mm for display, while its raw value
            // serves as the paging cursor.
            panel.tv_operation_date.setText(MyTimeUtils.toString(model.Create_Time, "yyyy-MM-dd HH:mm"));
            panel.tv_operation_person.setText(model.Create_Man);
            panel.tv_operation_phone.setText(model.Create_Phone);
            return inflate;
        }

        /**
         * Holds the row's views looked up from the inflated layout; iv_operation is cast to
         * TextView, so the view with that id in all four layouts must be a TextView.
         */
        class Panel extends BasePanel {
            TextView tv_operation_info;
            TextView tv_operation_date;
            TextView tv_operation_person;
            TextView iv_operation;
            TextView tv_operation_phone;

            public Panel(View view) {
                super(view);
                tv_operation_info = (TextView) view.findViewById(R.id.tv_operation_info);
                tv_operation_date = (TextView) view.findViewById(R.id.tv_operation_date);
                tv_operation_person = (TextView) view.findViewById(R.id.tv_operation_person);
                iv_operation = (TextView) view.findViewById(R.id.iv_operation);
                tv_operation_phone = (TextView) view.findViewById(R.id.tv_operation_phone);
            }
        }
    }

    /**
     * One log row as returned by bean.getDatas; the activity and its adapter read the private
     * fields directly, which Java allows within the same top-level class.
     */
    private class TicketLogModel {

        private String Create_Man;
        private String Create_Phone;
        private String Create_Time;
        private String Op_Intro;
    }
}
