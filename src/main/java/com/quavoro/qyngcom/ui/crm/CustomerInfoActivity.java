/*
 * Shows one customer's detail: onCreate reads the id, binds the header and tab views and starts
 * onRefreshData. getBaseInfo posts the id; each successful reply refreshes the header, and the
 * first one also builds the tab pages through addPage into two parallel lists. Failures show the
 * empty view only while no pages exist, so a failed reload keeps the loaded pages. Selecting a
 * tab, and the initial build, call notifyPage so the page can load its data.
 */
package com.quavoro.qyngcom.ui.crm;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AuthorUser;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.CustomerDetailModel;
import com.quavoro.qyngcom.bean.crm.CustomerInfoStatusEnum;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.MarkerUtils;
import com.quavoro.qyngcom.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情: loads the customer's base info for CUSTOMER_ID, shows it in the header and hosts the
 * info pages as tabs. Besides the base info, a page is shown only when the user's AuthSee allows
 * it. Each page loads its data the first time its tab is selected (checkNotifyData).
 */
public class CustomerInfoActivity extends ToolBarActivity {
    /**
     * Intent extra: the customer id (int).
     */
    public static final String CUSTOMER_ID = "CUSTOMER_ID";

    /**
     * 0 when the extra is missing; it is sent as CustomerId and handed to every page but the base
     * info.
     */
    private int customerId;

    private TextView tvCustomerName;
    private LinearLayout llMarker;
    private TextView tvCustomerSaler;
    private TextView tvCustomerState;
    private TabLayout tabInfo;
    private ViewPager viewInfo;

    /**
     * Parallel to titles: index i of each list belongs to the same tab. Only addPage fills them,
     * once, in initPages.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        setTitle("客户详情");
        customerId = getIntent().getIntExtra(CUSTOMER_ID, 0);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        llMarker = (LinearLayout) findViewById(R.id.ll_marker);
        tvCustomerSaler = (TextView) findViewById(R.id.tv_customer_saler);
        tvCustomerState = (TextView) findViewById(R.id.tv_customer_state);
        tabInfo = (TabLayout) findViewById(R.id.tab_info);
        viewInfo = (ViewPager) findViewById(R.id.view_info);
        // Unselected tabs use black text; the selected tab and the indicator use tv_main_red.
        tabInfo.setTabTextColors(0xFF000000, getResources().getColor(R.color.tv_main_red));
        tabInfo.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));
        // Registered before any adapter exists; notifyPage's bounds check covers events that come
        // before the pages are built.
        viewInfo.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                notifyPage(position);
            }
        });
        onRefreshData();
    }

    @Override
    public void onRefreshData() {
        // Paired with setRefreshing(false) in the callback's onFinished.
        setRefreshing(true);
        getBaseInfo();
    }

    private void getBaseInfo() {
        String url = API.Customer.customerBaseInfo();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // The body is a single form field "data" holding JSON, e.g. id 42 gives
        // data={"CustomerId":42}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", jsonObject.toString());
        httpManager.send(url, params, new RequestCallBack<NetBean<CustomerDetailModel, CustomerDetailModel>>() {
            @Override
            public void onSuccess(NetBean<CustomerDetailModel, CustomerDetailModel> result) {
                // Both a success flag and non-null data are needed. A success with no data takes
                // the else branch and shows the server's info text.
                if (result.isOk() && result.getData() != null) {
                    showEmptyView(EmptyLayout.TYPE_HIDE);
                    setHead(result.getData());
                    // The pages are built once; a later reload only refreshes the header.
                    if (fragments.isEmpty()) {
                        initPages(result.getData());
                    }
                } else {
                    ToastUtil.showShort(result.getInfo());
                    // On a reload the existing tabs stay; the empty view replaces the screen only
                    // on a first load.
                    if (fragments.isEmpty()) {
                        showEmptyView(EmptyLayout.TYPE_NO_DATA);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                if (fragments.isEmpty()) {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the refresh state that onRefreshData set.
                setRefreshing(false);
            }
        });
    }

    private void setHead(CustomerDetailModel model) {
        tvCustomerName.setText(model.getCustomerName());
        // Cleared first so that a reload does not add a second marker.
        llMarker.removeAllViews();
        // A marker needs both a channel type and its color; if either is missing, no marker is
        // shown.
        if (!TextUtils.isEmpty(model.getChannelType()) && !TextUtils.isEmpty(model.getChannelTypeColor())) {
            llMarker.addView(MarkerUtils.getMarker(this, model.getChannelType(), model.getChannelTypeColor()));
        }
        // Guards against a null name, which string concatenation would print as "null".
        tvCustomerSaler.setText("负责人：" + (model.getSalerName() == null ? "" : model.getSalerName()));
        // 停用 first; otherwise an abnormal or warned customer shows the server's message.
        if (model.getStopFlag() == CustomerStatusEnum.停用.code) {
            tvCustomerState.setText(CustomerStatusEnum.停用.name());
            tvCustomerState.setVisibility(View.VISIBLE);
        } else if (model.getExceptionState() != CustomerInfoStatusEnum.正常.code
                && !TextUtils.isEmpty(model.getExceptionMessage())) {
            tvCustomerState.setText(model.getExceptionMessage());
            tvCustomerState.setVisibility(View.VISIBLE);
        } else {
            tvCustomerState.setVisibility(View.GONE);
        }
    }

    private void initPages(CustomerDetailModel model) {
        // The base info page gets the full loaded model under DATA_CUSTOMER_BASE_KEY. Pages given
        // null arguments get the customer id from addPage.
        Bundle base = new Bundle();
        base.putSerializable("DATA_CUSTOMER_BASE_KEY", model);
        addPage("基本信息", new BaseInfoFragment(), base);

        // With no user or no auth, see stays null and only the base info tab is built.
        AuthorUser.AuthorSee see = null;
        UserModel userModel = MApplication.getUsermodel();
        if (userModel != null && userModel.getAuth() != null) {
            see = userModel.getAuth().getAuthSee();
        }
        if (see != null) {
            // The order of these checks sets the tab order after 基本信息.
            if (see.enableContactInfo()) addPage("联系人", new ContactInfoFragment(), null);
            if (see.enableAddressInfo()) addPage("地址信息", new AddressInfoFragment(), null);
            if (see.enableParent()) addPage("上下级", new DepartInfoFragment(), null);
            if (see.enableDuty()) addPage("负责人", new PersonInfoFragment(), null);
            if (see.enableBankInfo()) addPage("银行账户", new BankInfoFragment(), null);
            if (see.enableCertInfo()) addPage("证照信息", new CertInfoFragment(), null);
            if (see.enableChangeRecord()) addPage("变更记录", new RecordFragment(), null);
        }

        viewInfo.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        // Keeps every page attached while the user switches tabs, so pages are not torn down and
        // rebuilt.
        viewInfo.setOffscreenPageLimit(fragments.size());
        tabInfo.setupWithViewPager(viewInfo);
        // More than four tabs scroll. For example, base info plus four allowed pages makes five
        // tabs and uses MODE_SCROLLABLE, while four or fewer use fixed tabs.
        tabInfo.setTabMode(fragments.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // The page listener does not fire for the initial page, so the first tab is notified here.
        notifyPage(0);
    }

    /**
     * Every page but the base info loads by the customer id.
     */
    private void addPage(String title, Fragment fragment, Bundle arguments) {
        // Arguments that are passed in are kept as given; only null arguments are replaced with
        // the customer id bundle.
        if (arguments == null) {
            arguments = new Bundle();
            arguments.putInt("DATA_CUSTOMER_ID_KEY", customerId);
        }
        fragment.setArguments(arguments);
        fragments.add(fragment);
        titles.add(title);
    }

    private void notifyPage(int position) {
        // Skips positions past the built pages and pages that are not CustomInfoPageFragment,
        // since only that type has checkNotifyData.
        if (position < fragments.size() && fragments.get(position) instanceof CustomInfoPageFragment) {
            ((CustomInfoPageFragment) fragments.get(position)).checkNotifyData();
        }
    }
}
