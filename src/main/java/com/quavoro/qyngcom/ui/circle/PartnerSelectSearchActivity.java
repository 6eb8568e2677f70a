/*
 * Searches for partners by keyword and returns the one the user picks to the calling screen.
 * Intent extras set the selection mode (a PartnerEnum), an optional user id and circle type, and a
 * WeChat-binding flag that is passed to the result fragment. Typing in the search view or tapping
 * a history entry calls requestData. That request fills the result fragment and switches to its
 * tab. Tapping a result saves the current query to history, sets it as the activity result and
 * finishes. The radio tabs and the ViewPager keep each other in step through setPage.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.PartnerEnum;
import com.quavoro.qyngcom.bean.PartnerSearchHisModel;
import com.quavoro.qyngcom.fragment.PartnerSearchHisFragment;
import com.quavoro.qyngcom.fragment.PartnerSearchResultFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.presenter.impl.PartnerStructSelectPresenterImpl;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PartnerSelectSearchActivity extends SearchViewActivity {
    public static final String RESULT_DATA_KEY = "result_data_key";
    public static final String DATA_GROUPTYPE = "data_grouptype";
    private String circleType;
    private String userId;

    /**
     * Holds the two fragments in list order: index 0 is search results and index 1 is search
     * history.
     */
    ViewPager viewpager;
    private RadioGroup tabRg;

    public static final String DATA_ACTIONCODE = "data_actioncode";
    public static final String DATA_SELECT_WEIXINBINDLIMIT = "data_select_weixinbindlimit";//限制是否选择到人为微信绑定
    public static final String DATAES_USERID = "dataes_userid";
    public static final String DATAES_CIRCLETYPE = "circleType";


    PartnerSearchResultFragment partnerSearchResultFragment;
    PartnerSearchHisFragment partnerSearchHisFragment;
    List<Fragment> fragments = new ArrayList<>();

    PartnerStructSelectPresenterImpl presenter;
    PartnerEnum partnerEnum;
    private boolean weixinBindlimit;
    private HttpHandler send;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_struct_select_search);
        initView();
        initData();
    }


    /**
     * Both listeners route through setPage, so a tap on a radio button and a swipe of the pager
     * update the tab and the page in the same way.
     */
    private void initView() {
        tabRg = (RadioGroup) findViewById(R.id.tab_rg);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        tabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.search_result_rb) {
                    setPage(0);
                } else if (checkedId == R.id.search_his_rb) {
                    setPage(1);
                }
            }
        });

        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * Without extras the mode falls back to 组织多选_圈子管理, and userId and circleType stay null, so the
     * search sends no filter for them. CircleGroupTypeId then keeps its initial 0; with extras it
     * defaults to 1 instead.
     */
    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            partnerEnum = PartnerEnum.valueOf(extras.getInt(DATA_ACTIONCODE, PartnerEnum.组织多选_圈子管理.getCode()));
            userId = extras.getString(DATAES_USERID);
            circleType = extras.getString(DATAES_CIRCLETYPE);
            weixinBindlimit = extras.getBoolean(DATA_SELECT_WEIXINBINDLIMIT);
            CircleGroupTypeId = extras.getInt(DATA_GROUPTYPE, 1);
        } else {
            partnerEnum = PartnerEnum.组织多选_圈子管理;
        }

        presenter = new PartnerStructSelectPresenterImpl(null);


        partnerSearchResultFragment = new PartnerSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(DATA_SELECT_WEIXINBINDLIMIT, weixinBindlimit);
        partnerSearchResultFragment.setArguments(bundle);

        // The history fragment is created with the mode code, which is the same code used when
        // saving queries in onItemClick.
        partnerSearchHisFragment = PartnerSearchHisFragment.getInstance(partnerEnum.getCode());


        // The query is saved to history only when it is non-empty, but the picked model is
        // returned either way under RESULT_DATA_KEY.
        partnerSearchResultFragment.setOnPartnerSearchResultLisenter(new PartnerSearchResultFragment.OnPartnerSearchResultLisenter() {
            @Override
            public void onItemClick(CircleCommonModel pickModel) {
                String data = PartnerSelectSearchActivity.this.getQuery();
                if (!TextUtils.isEmpty(data)) {
                    presenter.saveSearchHis(partnerEnum.getCode(), data);
                }
                Intent intent = new Intent();
                intent.putExtra(RESULT_DATA_KEY, pickModel);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // A history entry runs its stored text as a new search with the userId and circleType read
        // at start-up.
        partnerSearchHisFragment.setOnPartnerSearchHisLisenter(new PartnerSearchHisFragment.OnPartnerSearchHisLisenter() {
            @Override
            public void onItemClickhis(PartnerSearchHisModel circleSearchHisModel) {
                String data = circleSearchHisModel.getData();
                requestData(data, userId, circleType);
            }
        });
        fragments.add(partnerSearchResultFragment);
        fragments.add(partnerSearchHisFragment);
        TabContentViewPagerAdapter tabAdapter = new TabContentViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(tabAdapter);
        // The screen opens on the history tab; it moves to the results tab only after a search
        // succeeds.
        setPage(1);


    }


    /**
     * Clearing the query sends no request, so the last results stay on screen.
     */
    @Override
    protected void onQueryTextChange(String query) {
        super.onQueryTextChange(query);
        if (!TextUtils.isEmpty(query)) {
            requestData(query, userId, circleType);
        }
    }

    private void showWeiXinBindAlter(String msg) {
        new AlertDialog.Builder(this).setMessage(String.format(getString(R.string.partnerslect_weixin_unbind_msg), msg)).setPositiveButton(R.string.trace_know, null).show();
    }

    /**
     * State 1 is changed to 2 before it is used as both the RadioGroup child index and the pager
     * item; state 0 is used as is. For example, setPage(1) checks child 2.
     */
    private void setPage(int state) {
        state = state == 1 ? 2 : state;
        RadioButton rb = (RadioButton) tabRg.getChildAt(state);
        rb.setChecked(true);
        viewpager.setCurrentItem(state);
    }




    /**
     * Serves the fragments list in its stored order, so the page count follows fragments.size(),
     * which is two after initData.
     */
    class TabContentViewPagerAdapter extends FragmentPagerAdapter {
        public TabContentViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public Object instantiateItem(ViewGroup vp, int position) {
            return super.instantiateItem(vp, position);
        }
    }

    /**
     * Keeps only the entries that fit the current mode. The two person modes (人员多选, 人员单选) keep
     * items whose circle type is 用户. The organization modes keep items typed 组织 or 圈子. Any other
     * mode, or a null input list, gives an empty list. For example, in 人员单选 mode a response of
     * [用户, 组织, 用户] becomes its two 用户 items.
     */
    private ArrayList<CircleCommonModel> formateData(ArrayList<CircleCommonModel> circleRangeModelList, String seachType) {
        ArrayList<CircleCommonModel> datas = new ArrayList<>();
        if (partnerEnum.getCode() == PartnerEnum.人员多选.getCode() || partnerEnum.getCode() == PartnerEnum.人员单选.getCode()) {
            if (circleRangeModelList != null) {
                for (int i = 0; i < circleRangeModelList.size(); i++) {
                    CircleCommonModel data = circleRangeModelList.get(i);
                    String dataCircleType = data.getCircleType();
                    if (dataCircleType.equals("用户")) {
                        datas.add(data);
                    }
                }
            }
        } else if (partnerEnum.getCode() == PartnerEnum.组织单选.getCode() || partnerEnum.getCode() == PartnerEnum.组织多选.getCode()
                || partnerEnum.getCode() == PartnerEnum.组织单选_只能选下级.getCode()
                || partnerEnum.getCode() == PartnerEnum.组织单选_只选组织.getCode()
                || partnerEnum.getCode() == PartnerEnum.组织多选_圈子管理.getCode()
                || partnerEnum.getCode() == PartnerEnum.组织单选_指定类型.getCode()) {
            if (circleRangeModelList != null) {
                for (int i = 0; i < circleRangeModelList.size(); i++) {
                    CircleCommonModel data = circleRangeModelList.get(i);
                    String dataCircleType = data.getCircleType();
                    if (dataCircleType.equals("组织") || dataCircleType.equals("圈子")) {
                        datas.add(data);
                    }
                }
            }
        }


        return datas;
    }

    private int CircleGroupTypeId = 0;
    /**
     * Cancels any request still running before sending a new one, so results from an older keyword
     * cannot overwrite newer ones when they arrive late.
     */
    public void requestData(String keyword, String userId, String circleType) {
        if (send != null) {
            if (!send.isCancelled()) {
                send.cancel();
            }
        }
        // The refresh indicator is switched off in onFinished, so it clears whether the request
        // succeeds or not.
        setRefreshing(true);
        RequestParams params = HttpManagerS.params();
        String url = API.URL_PARANT.SEARCH();
        params.addBodyParameter("keyword", keyword);
        // userId and circleType are sent only when non-empty; keyword and isuseStop are always
        // sent.
        if (!TextUtils.isEmpty(userId)) {
            params.addBodyParameter("userId", userId);
        }

        if (!TextUtils.isEmpty(circleType)) {
            params.addBodyParameter("circleType", circleType);
        }

        params.addBodyParameter("isuseStop", "1");
        send = new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<?, CircleCommonModel>>() {
            @Override
            public void onSuccess(NetBean<?, CircleCommonModel> info) {
                // When isOk is false, nothing is updated: the results list and the current tab
                // stay as they were.
                if (info.isOk()) {
                    ArrayList<CircleCommonModel> circleRangeModelList = info.getDatas();
                    // The circleType argument is passed on, but the filter is chosen by
                    // partnerEnum alone.
                    ArrayList<CircleCommonModel> fromatCircleRange = formateData(circleRangeModelList, circleType);
                    partnerSearchResultFragment.setDatas(fromatCircleRange);
                    setPage(0);
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

}
