/*
 * Home screen of the trace module: for the selected circle customer it shows how many scan orders
 * are still stored locally and how many tasks the server reports as pending, and it sends each
 * tapped tile to its screen. refreshData does the main work. It runs on resume, when the fragment
 * is shown again and after the customer is switched. It reads the local database counts right away
 * and starts two network requests whose callbacks fill in the badge texts later.
 * ProductUpdataUtils handles product data updates behind a blocking progress dialog. Each tap
 * first goes through checkUserType. A new circle customer is stored through
 * MApplication.setCircleUser.
 */
package com.quavoro.qyngbasic.ui.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngbasic.R;
import com.quavoro.qyngbasic.widget.AppFragMorePopwindow;
import com.quavoro.qyngcom.LoginActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CountModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.WaitForNumModel;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.StockOrderDBImpl;
import com.quavoro.qyngcom.interfaces.impl.StockProDBImpl;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.ui.circle.LssManage.ScanCircleQrActivity;
import com.quavoro.qyngcom.ui.crm.CustomerInfoActivity;
import com.quavoro.qyngcom.ui.main.AppBaseFragment;
import com.quavoro.qyngcom.ui.trace.v2.DataSearchActivity;
import com.quavoro.qyngcom.ui.trace.v2.FaHuoNoOrderManageActivity;
import com.quavoro.qyngcom.ui.trace.v2.LogSendActivity;
import com.quavoro.qyngcom.ui.trace.v2.SignInActivity;
import com.quavoro.qyngcom.ui.trace.v2.TiaoHuoListActivity;
import com.quavoro.qyngcom.ui.trace.v2.TuiHuoOrderScanDetailActivity;
import com.quavoro.qyngcom.ui.trace.v2.stock.StockDetailsActivity;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.MarkerUtils;
import com.quavoro.qyngcom.utils.ProductUpdataUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.lidroid.xutils.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and swipe-refresh listener, so onClick finds the tapped tile by
 * comparing the view with the stored fields.
 */
public class AppFragment extends AppBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * onActivityResult only acts on REQUEST_CODE_SCAN, so a return from this request goes no
     * further than the super call.
     */
    private static int REQUEST_CODE_QRSCAN_DETAIL = 2;
    private LinearLayout llCustomerInfo;
    private TextView tvShowName;
    private LinearLayout llMarker;
    private TextView tvShowContent;
    private TextView tvChangeUser;
    /**
     * Only initCircleHead sets this field. changeUser reads its customer id, so it holds whichever
     * circle customer was last drawn into the head.
     */
    private CustomerModel currentCustomer;
    private LinearLayout ll_fahuoguanli;
    private LinearLayout ll_tuihuoguanli;
    private LinearLayout ll_tiaohuoguanli;
    private TextView tv_tiaohuo_num;
    private TextView tv_tuihuo_num;
    private TextView tv_fahuo_num;
    private TextView tvTimer;
    private LinearLayout ll_shujuchaxun;
    private LinearLayout ll_shujushangchuan;

    /**
     * Besides handling pull-to-refresh, this view is the anchor passed to the popup's
     * showAtLocation.
     */
    RefreshLayout refreshLayout = null;
    /**
     * refreshData builds a new instance on each call. onClick uses it for return and stock orders
     * and relies on onResume having run refreshData first.
     */
    private TraceOrderDBI traceOrderDBI;
    private TextView tvUnsubmit;
    private LinearLayout llStockManage;
    private LinearLayout llHead;
    private TextView tvStockNum;
    TextView tv_signin_num;
    LinearLayout ll_huowuqianshou;
    private ProgressDialog progressDialog;
    private ProductUpdataUtils productUpdataUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    protected void initView() {
        super.initView();

        tvTimer = (TextView) findViewById(R.id.tv_updata_time);

        ll_fahuoguanli = (LinearLayout) findViewById(R.id.ll_fahuoguanli);
        ll_tuihuoguanli = (LinearLayout) findViewById(R.id.ll_tuihuoguanli);
        ll_tiaohuoguanli = (LinearLayout) findViewById(R.id.ll_tiaohuoguanli);
        ll_shujuchaxun = (LinearLayout) findViewById(R.id.ll_shujuchaxun);
        ll_huowuqianshou = (LinearLayout) findViewById(R.id.ll_huowuqianshou);
        ll_shujushangchuan = (LinearLayout) findViewById(R.id.ll_shujushangchuan);

        tv_fahuo_num = (TextView) findViewById(R.id.tv_fahuo_num);
        tv_tuihuo_num = (TextView) findViewById(R.id.tv_tuihuo_num);
        tv_tiaohuo_num = (TextView) findViewById(R.id.tv_tiaohuo_num);
        tvUnsubmit = (TextView) findViewById(R.id.tv_unsubmit);
        tv_signin_num = (TextView) findViewById(R.id.tv_signin_num);
        llStockManage = (LinearLayout) findViewById(R.id.ll_stock_manage);

        llHead = (LinearLayout) findViewById(R.id.ll_head);
        llCustomerInfo = (LinearLayout) findViewById(R.id.ll_customer_info);
        tvShowName = (TextView) findViewById(R.id.tv_show_name);
        llMarker = (LinearLayout) findViewById(R.id.ll_marker);
        tvShowContent = (TextView) findViewById(R.id.tv_show_content);
        tvChangeUser = (TextView) findViewById(R.id.tv_change_user);

        tvStockNum = (TextView) findViewById(R.id.tv_stock_num);

        llCustomerInfo.setOnClickListener(this);
        tvChangeUser.setOnClickListener(this);
        ll_fahuoguanli.setOnClickListener(this);
        ll_tuihuoguanli.setOnClickListener(this);
        ll_tiaohuoguanli.setOnClickListener(this);
        ll_shujushangchuan.setOnClickListener(this);
        ll_shujuchaxun.setOnClickListener(this);
        ll_huowuqianshou.setOnClickListener(this);
        llStockManage.setOnClickListener(this);

        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);

        // The dialog is built before init() runs because the listener registered there shows and
        // dismisses it.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.setTitle("");
        progressDialog.setMessage("数据更新中，请稍后...");
        progressDialog.setCanceledOnTouchOutside(false);
        // The user cannot cancel the dialog. Only the listener's onFinish closes it, so the screen
        // stays blocked until an update ends.
        progressDialog.setCancelable(false);

        // init() comes after all view lookups because its listener writes to tvTimer. initData
        // then creates logSendDBI, which the return-order branch of onClick needs.
        init();
        initData();
    }

    private LogSendDBI logSendDBI;

    /**
     * logSendDBI is only used to check whether a return order is uploading before its scan screen
     * opens.
     */
    private void initData() {
        logSendDBI = new LogSendDBImpl();
    }

    /**
     * Rebuilds every local badge. When a circle customer exists, it also asks the server for
     * pending counts; those replies update their TextViews asynchronously, after this method has
     * returned.
     */
    private void refreshData() {
        CustomerModel circleUser = MApplication.getCircleUser();
        // The head with the customer name, marker and switch control is only shown while a circle
        // customer is selected.
        if (circleUser != null) {
            llHead.setVisibility(View.VISIBLE);
            initCircleHead(circleUser);
        } else {
            llHead.setVisibility(View.GONE);
        }

        traceOrderDBI = new TraceOrderDBImpl();
        long orderScanCount = traceOrderDBI.getOrderScanCount(OrderType.发货单);
        long orderScanCount1 = traceOrderDBI.getOrderScanCount(OrderType.退货单);
        long orderScanCount2 = traceOrderDBI.getOrderScanCount(OrderType.调货单);

        // Worked example: 2 发货单, 1 退货单 and 0 调货单 give 3 here. With 3 pending stock orders, all
        // becomes 6, tvUnsubmit shows "6条未上传" and tvStockNum shows "3条未上传".
        long all = orderScanCount + orderScanCount1 + orderScanCount2;

        // clearDatas is called only after the three counts are read, so the total reflects the
        // store as it was before this call.
        traceOrderDBI.clearDatas();

        // Stock-take orders are kept in a separate store. They are added to the overall total and
        // also get their own badge.
        long stockCount = new StockOrderDBImpl().getOrderScanCount(OrderType.库存管理);

        all = all + stockCount;

        if (all > 0) {
            tvUnsubmit.setText(all + "条未上传");
        } else {
            // A null text empties the badge, so a zero count shows nothing instead of "0".
            tvUnsubmit.setText(null);
        }
        if (stockCount > 0) {
            tvStockNum.setText(stockCount + "条未上传");
        } else {
            tvStockNum.setText(null);
        }

        String updateTime = productUpdataUtils.getUpdateTime();
        // If the stored update time is empty, the label keeps its previous text.
        if (!TextUtils.isEmpty(updateTime)) {
            tvTimer.setText("数据更新于 " + updateTime);
        }

        CustomerModel circleUser2 = MApplication.getCircleUser();
        // The customer is read again and both requests are sent only when one exists, because
        // GetSingInNum reads the circle customer's id without its own null check.
        if (circleUser2 != null) {
            GetSingInNum();
            GetWaitForNum(String.valueOf(circleUser2.getCustomerId()));
        }

        // The 调货 tile is visible only for the 省平台 and 县级商 channel types. The channel type string
        // is compared with the enum constant's name.
        if (circleUser2 != null && (circleUser2.getChannelType().equals(ChannelTypeEnum.省平台.name()) || circleUser2.getChannelType().equals(ChannelTypeEnum.县级商.name()))) {
            ll_tiaohuoguanli.setVisibility(View.VISIBLE);
        } else {
            ll_tiaohuoguanli.setVisibility(View.GONE);
        }

    }

    /**
     * Registers the update listener before the first automatic refresh, so the dialog and
     * timestamp respond from the first update on.
     */
    private void init() {
        me=this;

        productUpdataUtils = new ProductUpdataUtils();
        productUpdataUtils.setOnProductListner(new ProductUpdataUtils.OnProductListner() {
            @Override
            public void onStart() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

            @Override
            public void onFinish(boolean success) {
                // The dismiss is skipped while the host activity is finishing. A failed update
                // closes the dialog but leaves the old timestamp in place.
                if (progressDialog != null && progressDialog.isShowing() && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

                if (success) {
                    tvTimer.setText("数据更新于 " + productUpdataUtils.getUpdateTime());
                }
            }
        });

        // Automatic product refresh only starts for a logged-in session. The same check comes
        // before each autoProductDataRefresh call in this class.
        if (MApplication.isLogon()) {
            productUpdataUtils.autoProductDataRefresh();
        }

    }

    private void initCircleHead(final CustomerModel customer) {
        this.currentCustomer = customer;
        tvShowName.setText(customer.getContactName());
        tvShowContent.setText(customer.getCustomerName());
        // The old marker is removed first so that repeated calls, for example after a customer
        // switch, never leave two markers.
        llMarker.removeAllViews();
        TextView marker = MarkerUtils.getMarker(getContext(), customer.getChannelType(), customer.getChannelTypeColor());
        llMarker.addView(marker);
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.trace_center_fragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The barcode menu item is inflated only for 抗联会员 users, as reported by
        // MApplication.getUserTypeEnum.
        if (MApplication.getUserTypeEnum() == UserTypeEnum.抗联会员) {
            inflater.inflate(R.menu.menu_barcode, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The popup is created once, on the first tap that passes checkUserType, and reused after
        // that. It opens at the top-right, offset by 10dp and 60dp converted to pixels.
        if (item.getItemId() == R.id.menu_barcode && checkUserType()) {
            if (morePopwindow == null) {
                morePopwindow = new AppFragMorePopwindow(getContext());
                morePopwindow.setOnAppFragPopListenr(onAppFragPopListenr);
            }
            morePopwindow.showAtLocation(refreshLayout, Gravity.TOP | Gravity.RIGHT, DisplayUtil.dip2px(getContext(), 10), DisplayUtil.dip2px(getContext(), 60));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing and hiding a fragment does not trigger onResume, so the badges and product data
        // are refreshed here each time the fragment becomes visible.
        if (hidden == false) {
            refreshData();

            if (MApplication.isLogon()) {
                productUpdataUtils.autoProductDataRefresh();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void refreshMenu() {
        // When the base class asks for the menu to be refreshed, product data is also updated
        // again if the user is logged in.
        super.refreshMenu();

        if (MApplication.isLogon()) {
            productUpdataUtils.autoProductDataRefresh();
        }
    }

    /**
     * Starts the circle QR scan with scan type 2. The scanned customer comes back through
     * onActivityResult under REQUEST_CODE_SCAN.
     */
    private AppFragMorePopwindow.OnAppFragPopListenr onAppFragPopListenr = new AppFragMorePopwindow.OnAppFragPopListenr() {
        @Override
        public void onScan() {
            Intent intent = new Intent(getContext(), ScanCircleQrActivity.class);
            intent.putExtra("intent_key_scantype", 2);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        }
    };

    private static final int REQUEST_CODE_SCAN = 10012;
    private AppFragMorePopwindow morePopwindow;

    /**
     * Returns true only for a 抗联会员 user who has a circle customer. With no user it opens
     * LoginActivity. 普通用户 and 抗联专家 each get their own toast. A 抗联会员 without a circle gets the
     * circle toast, and any other type gets the generic no-permission toast. User types are
     * compared by enum name.
     */
    private boolean checkUserType() {
        UserModel usermodel = MApplication.getUsermodel();
        if (usermodel == null) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return false;
        }

        if (usermodel.getUserType().equals(UserTypeEnum.普通用户.name())) {
            ToastUtil.showShort(getString(R.string.auther_app_enable_ptyh));
            return false;
        }
        if (usermodel.getUserType().equals(UserTypeEnum.抗联专家.name())) {
            ToastUtil.showShort(getString(R.string.author_app_enable_klzj));
            return false;
        }

        if (usermodel.getUserType().equals(UserTypeEnum.抗联会员.name())) {
            if (MApplication.getCircleUser() == null) {
                ToastUtil.showShort("没有获取到你的圈子信息");
                return false;
            }
            return true;
        }
        ToastUtil.showShort("暂无权限，请下载使用“示例助手”APP");
        return false;
    }

    @Override
    public void onClick(View v) {
        // Every branch below is gated here. Because the check passes only when a circle customer
        // exists, the branches can use getCircleUser without testing for null.
        if (!checkUserType()) {
            return;
        }

        if (v == ll_fahuoguanli) {
            //发货管理
            Intent intent = new Intent(getContext(), FaHuoNoOrderManageActivity.class);
            intent.putExtra("intent_key_mechanism", MApplication.getCircleUser());
            startActivity(intent);
        } else if (v == ll_tuihuoguanli) {
            //退货管理
            CustomerModel circleUser = MApplication.getCircleUser();


            // Reuses the local return order for this circle customer, or creates one if none
            // exists. If logSendDBI reports that order as uploading, only a warning is shown and
            // the scan screen stays closed.
            String orderNumber = traceOrderDBI.getOrCreateLocalNotApplyOrder(OrderType.退货单, circleUser);

            if (logSendDBI.isUpLoading(orderNumber)) {
                ToastUtil.showShort(R.string.trace_warning_order_uploading);
            } else {
                Intent intent = new Intent(getContext(), TuiHuoOrderScanDetailActivity.class);
                intent.putExtra("intent_key_ordernumber", orderNumber);
                startActivityForResult(intent, REQUEST_CODE_QRSCAN_DETAIL);
            }
        } else if (v == ll_tiaohuoguanli) {
            startActivity(new Intent(getActivity(), TiaoHuoListActivity.class));
        } else if (v == ll_huowuqianshou) {
            //货物签收
            startActivity(new Intent(getActivity(), SignInActivity.class));

        } else if (v == ll_shujuchaxun) {
            //数据查询
            startActivity(new Intent(getActivity(), DataSearchActivity.class));
        } else if (v == ll_shujushangchuan) {
            //数据上传
            startActivity(new Intent(getActivity(), LogSendActivity.class));
        } else if (v == llCustomerInfo) {
            //圈主详情
            browserCusDetail();
        } else if (v == tvChangeUser) {
            //切换用户
            StockOrderDBImpl stockOrderDBI = new StockOrderDBImpl();
            long count = stockOrderDBI.getOrderScanCount(OrderType.库存管理);
            // If stock-take scans are still pending locally, the switch waits for confirmation and
            // Cancel keeps the current customer. With none pending, it switches at once.
            if (count > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setMessage("您有未上传的盘库单，切换公司后将保存盘库扫码数据");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        changeUser();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Neither a back press nor an outside touch closes the dialog, so the user must
                // choose one of the two buttons.
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                changeUser();
            }


        } else if (v == llStockManage) {//库存管理
            StockProDBImpl stockProDBI = new StockProDBImpl();

            // The stock screen opens only when the local product store has entries. Its order
            // number comes from the same get-or-create call as return orders, using the 库存管理 type.
            if (stockProDBI.getProducts().size() > 0) {
                String orderNumber = traceOrderDBI.getOrCreateLocalNotApplyOrder(OrderType.库存管理, MApplication.getCircleUser());
                Intent intent = new Intent(getContext(), StockDetailsActivity.class);
                intent.putExtra(StockDetailsActivity.INTENT_KEY_ORDER_NUMBER, orderNumber);
                startActivity(intent);
            } else {
                ToastUtil.showShort("客户无进货产品，请查看客户进货关系");
            }
        }
    }

    /**
     * Asks the server for the customers this circle customer serves and lists their names for the
     * user to pick from. The chosen one becomes the circle customer, and then the badges and
     * product data are refreshed.
     */
    private void changeUser() {
        // The spinner is turned off in onFinished, not in onSuccess, so a response whose isOk is
        // false also stops it.
        setRefreshing(true);
        String url = API.Customer.getMyCustomerList();
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject obj = new JSONObject();
        try {
            // The filter sends three channel types as one comma-separated string, the current
            // customer's id as ServiceCustomerId and FilterStop set to 1, all in one JSON "data"
            // field.
            obj.put("ChannelType", "省平台,县级商,零售商");
            obj.put("ServiceCustomerId", currentCustomer.getCustomerId());
            obj.put("FilterStop", 1);
            params.addBodyParameter("data", obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        httpManagerS.send(url, params, new RequestCallBack<NetBean<CustomerModel, CustomerModel>>() {

            @Override
            public void onSuccess(NetBean<CustomerModel, CustomerModel> bean) {
                if (bean.isOk()) {
                    final List<CustomerModel> models = bean.getDatas();
                    // A null list counts as empty, and either case leads to the account-disabled
                    // dialog below.
                    int length = models != null ? models.size() : 0;
                    if (length > 0) {
                        // Names are stored in the same order as models, so the tapped index maps
                        // straight back: with three customers, which = 1 selects models.get(1).
                        String[] strings = new String[length];
                        for (int i = 0; i < length; i++) {
                            strings[i] = models.get(i).getCustomerName();
                        }
                        new AlertDialog.Builder(getContext()).setItems(strings, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CustomerModel circleUser = models.get(which);
                                // A null entry leaves the current circle customer unchanged, but
                                // the badges are still refreshed.
                                if (circleUser != null) {
                                    MApplication.setCircleUser(circleUser);
                                }
                                refreshData();
                                if (MApplication.isLogon()) {
                                    productUpdataUtils.autoProductDataRefresh();
                                }

                            }
                        }).show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("异常提示");
                        builder.setMessage("您的帐户已被停用或删除");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    ToastUtil.showShort(bean.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

    /**
     * A null payload leaves all three badges untouched. Each count above zero is shown as "待办( n
     * )", so a saleNum of 3 gives "待办( 3 )". Zero or a negative count clears the badge.
     */
    private void setWaitNum(WaitForNumModel data) {
        if (data == null) {
            return;
        }
        int saleNum = data.getSaleNum();
        int refundNum = data.getRefundNum();
        int allocationNum = data.getAllocationNum();

        if (saleNum > 0) {
            tv_fahuo_num.setText("待办( " + saleNum + " )");
        } else {
            tv_fahuo_num.setText("");
        }

        if (refundNum > 0) {
            tv_tuihuo_num.setText("待办( " + refundNum + " )");
        } else {
            tv_tuihuo_num.setText("");
        }


        // GetSingInNum also writes tv_tiaohuo_num from its alloCount. Both requests start together
        // from refreshData, so the badge shows whichever reply arrives last.
        if (allocationNum > 0) {
            tv_tiaohuo_num.setText("待办( " + allocationNum + " )");
        } else {
            tv_tiaohuo_num.setText("");
        }
    }

    /**
     * 获取未签收、未扫码数
     */
    public void GetSingInNum() {


        // Posts the circle customer's id as CircleId inside a JSON string under the strJson key.
        // The reply holds the counts of unsigned and unscanned batches.
        String url = API.Order.GET_SIGNED_ALLO_COUNT();
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CircleId", MApplication.getCircleUser()
                    .getCustomerId());
            params.addBodyParameter("strJson", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        httpManagerS.send(url, params,
                new RequestCallBack<NetBean<CountModel, CountModel>>() {

                    @Override
                    public void onSuccess(NetBean<CountModel, CountModel> bean) {

                        if (bean.isOk()) {
                            // A nonzero signed count, such as 4, shows "4批货未签收". A count of 0
                            // clears the label.
                            if (bean.getData().getSignedcount() != 0) {
                                tv_signin_num.setText(bean.getData().getSignedcount() + "批货未签收");
                            } else {
                                tv_signin_num.setText("");
                            }
                            if (bean.getData().getAlloCount() != 0) {
                                tv_tiaohuo_num.setText(bean.getData().getAlloCount() + "批货待扫码");
                            } else {
                                tv_tiaohuo_num.setText("");
                            }
                        }
                    }
                }

        );


    }

    public void GetWaitForNum(String mechanismId) {
        String url = API.Order.GETWAITFORNUM();
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // The parameter is named userId, but refreshData passes the circle customer's id here.
        params.addBodyParameter("userId", mechanismId);

        httpManagerS.send(url, params,
                new RequestCallBack<NetBean<WaitForNumModel, WaitForNumModel>>() {

                    @Override
                    public void onSuccess(NetBean<WaitForNumModel, WaitForNumModel> bean) {
                        if (bean.isOk()) {
                            WaitForNumModel data = bean.getData();
                            setWaitNum(data);
                        }
                    }
                });
    }


    /**
     * Reached only from onClick after checkUserType has passed, so the circle customer read here
     * has already been checked for null.
     */
    private void browserCusDetail() {
        //浏览客户详情
        CustomerModel circleUser = MApplication.getCircleUser();
        Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
        intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, circleUser.getCustomerId());
        startActivity(intent);
    }


    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and the blocking progress dialog takes over. The
        // explicit productDataRefresh here is called without the login check the automatic
        // refreshes use.
        refreshLayout.setRefreshing(false);
        productUpdataUtils.productDataRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanned customer is passed as the receiver to 发货 management for the current circle
        // user.
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            // getSerializableExtra returns null when the extra is missing, and that value would
            // still be passed on as the receiver.
            CustomerModel customerModel = (CustomerModel) data.getSerializableExtra("result_key_model");

            Intent intent = new Intent(getContext(), FaHuoNoOrderManageActivity.class);
            intent.putExtra("intent_key_mechanism", MApplication.getCircleUser());
            intent.putExtra("intent_key_reciver", customerModel);
            startActivity(intent);
        }

    }
}
