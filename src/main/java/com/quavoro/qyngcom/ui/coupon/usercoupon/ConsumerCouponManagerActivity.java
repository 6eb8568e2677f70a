/*
 * Shows one store's coupons in four tabs (all, bound, activated and expired), each a
 * CouponManagerFragment built from the CouponManagerModel passed in the launch intent. Each tab
 * title carries a count for its status fetched from the server: getCouponStateNum stores the reply
 * in couponStateNumModel, and notifyDataChange rebuilds the titles from it. Counts are refetched
 * whenever the activity resumes and whenever a fragment calls back through fragmentListner. The
 * toolbar's add item opens QRCouponActivity in bind mode for the same store.
 */
package com.quavoro.qyngcom.ui.coupon.usercoupon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuItem;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.TabAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.NoScrollViewPager;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.coupon.CouponStatusEnum;
import com.quavoro.qyngcom.ui.coupon.QRCouponActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponManagerModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponStateNumModel;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前商家的优惠券列表
 */
public class ConsumerCouponManagerActivity extends ToolBarActivity {

    /**
     * Extra key under which the caller must put a serializable CouponManagerModel; initData
     * dereferences the value directly, so it has to be present.
     */
    public static final String INTENT_COUPON_DATA = "intent_coupon_data"; //优惠券数据

    private CouponManagerModel couponManagerModel; //优惠券管理model

    private TabLayout tablayout;
    private NoScrollViewPager viewpager;
    private TabAdapter tabAdapter;
    /**
     * Tab titles, one per fragment and in the same order; notifyDataChange refills this list in
     * place instead of reassigning it, so the reference handed to TabAdapter keeps pointing at the
     * current titles.
     */
    private List<String> tabs = new ArrayList<>();
    /**
     * The four status pages, indexed like tabs; onPageSelected looks them up by the selected tab
     * position.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Last per-status counts from the server; null until the first successful reply, so until then
     * the titles show empty counts.
     */
    private CouponStateNumModel couponStateNumModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_manager_consumer);
        // initView must run first because initData configures tablayout and viewpager.
        initView();
        initData();
    }

    private void initView() {
        this.tablayout = (TabLayout) findViewById(R.id.tablayout);
        this.viewpager = (NoScrollViewPager) findViewById(R.id.viewpager);
    }

    private void initData() {
        couponManagerModel = (CouponManagerModel) getIntent().getSerializableExtra(INTENT_COUPON_DATA);
        //初始化导航
        setTitle(couponManagerModel.getLss_Name());
        toolbar.setSubtitle(couponManagerModel.getLss_Address());
        toolbar.setSubtitleTextColor(Color.parseColor("#FF999999"));
        tablayout.setTabTextColors(Color.parseColor("#666666"), getResources().getColor(R.color.tv_main_red));
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls onHiddenChanged(false) on the page at the TabLayout's selected position,
                // so that fragment is told it is visible each time the user switches to it.
                fragments.get(tablayout.getSelectedTabPosition()).onHiddenChanged(false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //1、全部：查询所有状态优惠券
        CouponManagerFragment fragment1 = new CouponManagerFragment();
        Bundle args1 = new Bundle();
        // Every page gets the same store id and differs only by the status stored under
        // intent_type_key.
        args1.putInt("intent_user_dataid_key", couponManagerModel.getLss_Id());
        args1.putSerializable("intent_type_key", CouponStatusEnum.全部);
        fragment1.setArguments(args1);
        // The shared listener lets any page trigger a recount of all four tab titles.
        fragment1.setFragmentListner(fragmentListner);
        fragments.add(fragment1);
        //2.已绑定：查询已绑定优惠券
        CouponManagerFragment fragment2 = new CouponManagerFragment();
        Bundle args2 = new Bundle();
        args2.putInt("intent_user_dataid_key", couponManagerModel.getLss_Id());
        args2.putSerializable("intent_type_key", CouponStatusEnum.已绑定);
        fragment2.setArguments(args2);
        fragment2.setFragmentListner(fragmentListner);
        fragments.add(fragment2);
        //3.激活：查询所有已激活优惠券
        CouponManagerFragment fragment3 = new CouponManagerFragment();
        Bundle args3 = new Bundle();
        args3.putInt("intent_user_dataid_key", couponManagerModel.getLss_Id());
        args3.putSerializable("intent_type_key", CouponStatusEnum.已激活);
        fragment3.setArguments(args3);
        fragment3.setFragmentListner(fragmentListner);
        fragments.add(fragment3);
        //4、失效：查询所有已失效优惠券
        CouponManagerFragment fragment4 = new CouponManagerFragment();
        Bundle args4 = new Bundle();
        args4.putInt("intent_user_dataid_key", couponManagerModel.getLss_Id());
        args4.putSerializable("intent_type_key", CouponStatusEnum.已失效);
        fragment4.setArguments(args4);
        fragment4.setFragmentListner(fragmentListner);
        fragments.add(fragment4);
        //设置Tab
        notifyDataChange();
        tabAdapter = new TabAdapter(getSupportFragmentManager(), tabs, fragments);
        viewpager.setAdapter(tabAdapter);
        tablayout.setupWithViewPager(viewpager);
        viewpager.setCurrentItem(0);
        // A limit of 4 covers more than the three other pages, so ViewPager keeps all four
        // fragments alive rather than destroying distant ones.
        viewpager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (couponManagerModel != null) {
            // Refetches counts each time the screen returns to the foreground, for instance after
            // binding a coupon in QRCouponActivity, so the titles reflect changes made elsewhere.
            getCouponStateNum(couponManagerModel.getLss_Id() + "");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Item id 1 is the only custom item, and onOptionsItemSelected matches on that same
        // number; the empty title leaves only the add icon, always shown in the toolbar.
        MenuItem addItem = menu.add(Menu.NONE, 1, Menu.NONE, "");
        addItem.setIcon(R.drawable.ic_add);
        addItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The click is consumed even when couponManagerModel is null, in which case nothing opens.
        if (id == 1) {
            if (couponManagerModel != null) {
                //绑定优惠券
                LssUserInfoModel lssUser = new LssUserInfoModel();
                lssUser.setCircleId(couponManagerModel.getLss_Id());
                lssUser.setName(couponManagerModel.getLss_Name());
                lssUser.setPhone(couponManagerModel.getLss_Mobile());
                lssUser.setAddress(couponManagerModel.getLss_Address());
                Intent intent = new Intent(this, QRCouponActivity.class);
                intent.putExtra("intent_type_data", QRCouponActivity.CouponScanTypeEnum.绑定);
                intent.putExtra("intent_user_data", lssUser);
                startActivity(intent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds the four titles as the status name followed by its count in parentheses, in the
     * same order as fragments; with total 12 and bind 3 the first two read 全部(12) and 已绑定(3).
     */
    private void notifyDataChange() {
        tabs.clear();
        String total = "";
        String bind = "";
        String active = "";
        String disabel = "";
        if (couponStateNumModel != null) {
            total = String.valueOf(couponStateNumModel.getTotal());
            bind = String.valueOf(couponStateNumModel.getBind());
            active = String.valueOf(couponStateNumModel.getActive());
            disabel = String.valueOf(couponStateNumModel.getDisable());
        }
        tabs.add(CouponStatusEnum.全部.name() + "(" + total + ")");
        tabs.add(CouponStatusEnum.已绑定.name() + "(" + bind + ")");
        tabs.add(CouponStatusEnum.已激活.name() + "(" + active + ")");
        tabs.add(CouponStatusEnum.已失效.name() + "(" + disabel + ")");
        // Null only during the first call from initData, before the adapter is created.
        if (tabAdapter != null) {
            tabAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Created along with the activity instance, so it is already non-null when initData hands it
     * to each fragment.
     */
    private CouponManagerFragment.OnCouponFragmentListner fragmentListner = new CouponManagerFragment.OnCouponFragmentListner() {
        @Override
        public void onRefrsh() {
            if (couponManagerModel != null) {
                getCouponStateNum(String.valueOf(couponManagerModel.getLss_Id()));
            }
        }
    };

    /**
     * 启用从资源加载 AppCompat 矢量图(VectorDrawable)
     */
    static {
        // Runs once when the class loads, before any instance inflates views, enabling AppCompat
        // to load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * 查询每种状态的优惠券的个数
     */
    private void getCouponStateNum(String dataId) {
        String url = API.Coupon.GetLssTicketStateNum();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject obj = new JSONObject();
            // The body is a single form field named data holding a JSON object with the store id,
            // e.g. {"DataId":"15"}.
            obj.put("DataId", dataId);
            params.addBodyParameter("data", obj.toString());
        } catch (JSONException e) {
            // On a JSON error the request is still sent, just without the data field.
            e.printStackTrace();
        }

        // Only onSuccess is overridden here; a reply that is not ok shows its info text as a toast
        // and keeps the previous counts.
        httpManager.send(url, params, new RequestCallBack<NetBean<CouponStateNumModel, CouponStateNumModel>>() {
            @Override
            public void onSuccess(NetBean<CouponStateNumModel, CouponStateNumModel> result) {
                if (result.isOk()) {
                    // Storing the reply first is required because notifyDataChange reads this
                    // field rather than taking the counts as a parameter.
                    couponStateNumModel = result.getData();
                    notifyDataChange();
                } else {
                    ToastUtil.showShort(result.getInfo());
                }
            }
        });
    }
}
