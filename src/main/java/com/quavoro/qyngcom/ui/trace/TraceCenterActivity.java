package com.quavoro.qyngcom.ui.trace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CountModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSelectTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.StockOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockProDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.crm.CustomerInfoActivity;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.ui.trace.v2.DataSearchActivity;
import com.quavoro.qyngcom.ui.trace.v2.FaHuoNoOrderManageActivity;
import com.quavoro.qyngcom.ui.trace.v2.LogSendActivity;
import com.quavoro.qyngcom.ui.trace.v2.SignInActivity;
import com.quavoro.qyngcom.ui.trace.v2.TiaoHuoListActivity;
import com.quavoro.qyngcom.ui.trace.v2.TuiHuoOrderScanDetailActivity;
import com.quavoro.qyngcom.ui.trace.v2.stock.StockDetailsActivity;
import com.quavoro.qyngcom.utils.MarkerUtils;
import com.quavoro.qyngcom.utils.ProductUpdataUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.RefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 追溯中心（完整版）：为所服务的客户（圈子用户）发货、退货、调货、签收、盘库、查询和上传。
 * 与基础版首页同一套入口；没有所服务的客户时先选客户，右上"切换"可换一个。
 */
public class TraceCenterActivity extends ToolBarActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final int REQUEST_CODE_QRSCAN_DETAIL = 2;
    private LinearLayout llHead, llCustomerInfo, llMarker;
    private LinearLayout llFahuo, llTuihuo, llTiaohuo, llQianshou, llStock, llChaxun, llShangchuan;
    private TextView tvShowName, tvShowContent, tvChangeUser, tvTimer, tvUnsubmit, tvStockNum, tvSigninNum, tvTiaohuoNum;
    private RefreshLayout refreshLayout;
    private ProgressDialog progressDialog;
    private ProductUpdataUtils productUpdataUtils;
    private CustomerSelector customerSelector;
    private TraceOrderDBI traceOrderDBI = new TraceOrderDBImpl();
    private LogSendDBI logSendDBI = new LogSendDBImpl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trace_center_fragment);
        setTitle("追溯中心");
        initView();
        customerSelector = new CustomerSelector(this);
        customerSelector.setTitle(getString(R.string.customer_selector_title))
                .setSelectTypeEnum(CustomerSelectTypeEnum.SELECT_ALL_SUB_STRUCT)
                .setSelectorParam(new CustomerSelectorParam());
        customerSelector.setOnCustomerSelectorListener(new CustomerSelector.OnCustomerSelectorListener() {
            @Override
            public void onResult(boolean isOk, List<CustomerModel> customers) {
                if (isOk && customers != null && customers.size() > 0 && customers.get(0) != null) {
                    MApplication.setCircleUser(customers.get(0));
                    refreshData();
                    productUpdataUtils.autoProductDataRefresh();
                }
            }
        });
        if (MApplication.getCircleUser() == null) {
            customerSelector.start();
        } else {
            productUpdataUtils.autoProductDataRefresh();
        }
    }

    private void initView() {
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        llCustomerInfo = (LinearLayout) findViewById(R.id.ll_customer_info);
        llMarker = (LinearLayout) findViewById(R.id.ll_marker);
        tvShowName = (TextView) findViewById(R.id.tv_show_name);
        tvShowContent = (TextView) findViewById(R.id.tv_show_content);
        tvChangeUser = (TextView) findViewById(R.id.tv_change_user);
        llFahuo = (LinearLayout) findViewById(R.id.ll_fahuoguanli);
        llTuihuo = (LinearLayout) findViewById(R.id.ll_tuihuoguanli);
        llTiaohuo = (LinearLayout) findViewById(R.id.ll_tiaohuoguanli);
        llQianshou = (LinearLayout) findViewById(R.id.ll_huowuqianshou);
        llStock = (LinearLayout) findViewById(R.id.ll_stock_manage);
        llChaxun = (LinearLayout) findViewById(R.id.ll_shujuchaxun);
        llShangchuan = (LinearLayout) findViewById(R.id.ll_shujushangchuan);
        tvTimer = (TextView) findViewById(R.id.tv_updata_time);
        tvUnsubmit = (TextView) findViewById(R.id.tv_unsubmit);
        tvStockNum = (TextView) findViewById(R.id.tv_stock_num);
        tvSigninNum = (TextView) findViewById(R.id.tv_signin_num);
        tvTiaohuoNum = (TextView) findViewById(R.id.tv_tiaohuo_num);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        View[] clickables = {llCustomerInfo, tvChangeUser, llFahuo, llTuihuo, llTiaohuo, llQianshou, llStock, llChaxun, llShangchuan};
        for (View v : clickables) {
            v.setOnClickListener(this);
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据更新中，请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        productUpdataUtils = new ProductUpdataUtils();
        productUpdataUtils.setOnProductListner(new ProductUpdataUtils.OnProductListner() {
            @Override
            public void onStart() {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (progressDialog.isShowing() && !isFinishing()) {
                    progressDialog.dismiss();
                }
                if (success) {
                    tvTimer.setText("数据更新于 " + productUpdataUtils.getUpdateTime());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * 客户信息、未上传条数、更新时间、未签收数；调货只对省平台、县级商显示。
     */
    private void refreshData() {
        CustomerModel circleUser = MApplication.getCircleUser();
        if (circleUser != null) {
            llHead.setVisibility(View.VISIBLE);
            tvShowName.setText(circleUser.getContactName());
            tvShowContent.setText(circleUser.getCustomerName());
            llMarker.removeAllViews();
            llMarker.addView(MarkerUtils.getMarker(this, circleUser.getChannelType(), circleUser.getChannelTypeColor()));
            getSignInNum(circleUser);
        } else {
            llHead.setVisibility(View.GONE);
        }
        long stockCount = new StockOrderDBImpl().getOrderScanCount(OrderType.库存管理);
        long all = traceOrderDBI.getOrderScanCount(OrderType.发货单) + traceOrderDBI.getOrderScanCount(OrderType.退货单)
                + traceOrderDBI.getOrderScanCount(OrderType.调货单) + stockCount;
        tvUnsubmit.setText(all > 0 ? all + "条未上传" : null);
        tvStockNum.setText(stockCount > 0 ? stockCount + "条未上传" : null);
        String updateTime = productUpdataUtils.getUpdateTime();
        if (!TextUtils.isEmpty(updateTime)) {
            tvTimer.setText("数据更新于 " + updateTime);
        }
        boolean canTiaohuo = circleUser != null && (ChannelTypeEnum.省平台.name().equals(circleUser.getChannelType())
                || ChannelTypeEnum.县级商.name().equals(circleUser.getChannelType()));
        llTiaohuo.setVisibility(canTiaohuo ? View.VISIBLE : View.GONE);
    }

    private void getSignInNum(CustomerModel circleUser) {
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CircleId", circleUser.getCustomerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("strJson", jsonObject.toString());
        new HttpManagerS.Builder().build().send(API.Order.GET_SIGNED_ALLO_COUNT(), params, new RequestCallBack<NetBean<CountModel, CountModel>>() {
            @Override
            public void onSuccess(NetBean<CountModel, CountModel> bean) {
                if (bean.isOk() && bean.getData() != null) {
                    CountModel count = bean.getData();
                    tvSigninNum.setText(count.getSignedcount() != 0 ? count.getSignedcount() + "批货未签收" : "");
                    tvTiaohuoNum.setText(count.getAlloCount() != 0 ? count.getAlloCount() + "批货待扫码" : "");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvChangeUser) {
            customerSelector.start();
            return;
        }
        CustomerModel circleUser = MApplication.getCircleUser();
        if (circleUser == null) {
            ToastUtil.showShort("请选择您需要服务的客户");
            customerSelector.start();
            return;
        }
        if (v == llCustomerInfo) {
            Intent intent = new Intent(this, CustomerInfoActivity.class);
            intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, circleUser.getCustomerId());
            startActivity(intent);
        } else if (v == llFahuo) {
            Intent intent = new Intent(this, FaHuoNoOrderManageActivity.class);
            intent.putExtra("intent_key_mechanism", circleUser);
            startActivity(intent);
        } else if (v == llTuihuo) {
            String orderNumber = traceOrderDBI.getOrCreateLocalNotApplyOrder(OrderType.退货单, circleUser);
            if (logSendDBI.isUpLoading(orderNumber)) {
                ToastUtil.showShort(R.string.trace_warning_order_uploading);
            } else {
                Intent intent = new Intent(this, TuiHuoOrderScanDetailActivity.class);
                intent.putExtra("intent_key_ordernumber", orderNumber);
                startActivityForResult(intent, REQUEST_CODE_QRSCAN_DETAIL);
            }
        } else if (v == llTiaohuo) {
            startActivity(new Intent(this, TiaoHuoListActivity.class));
        } else if (v == llQianshou) {
            startActivity(new Intent(this, SignInActivity.class));
        } else if (v == llChaxun) {
            startActivity(new Intent(this, DataSearchActivity.class));
        } else if (v == llShangchuan) {
            startActivity(new Intent(this, LogSendActivity.class));
        } else if (v == llStock) {
            if (new StockProDBImpl().getProducts().size() > 0) {
                String orderNumber = traceOrderDBI.getOrCreateLocalNotApplyOrder(OrderType.库存管理, circleUser);
                Intent intent = new Intent(this, StockDetailsActivity.class);
                intent.putExtra(StockDetailsActivity.INTENT_KEY_ORDER_NUMBER, orderNumber);
                startActivity(intent);
            } else {
                ToastUtil.showShort("客户无进货产品，请查看客户进货关系");
            }
        }
    }

    @Override
    public void onRefresh() {
        refreshLayout.setRefreshing(false);
        productUpdataUtils.productDataRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        customerSelector.onActivityResult(requestCode, resultCode, data);
    }
}
