/*
 * Bottom page of the circle detail screen: a two-tab bar above a pager that holds a sales-info
 * fragment and a visit-record fragment. addTab builds each tab as a half-width LinearLayout around
 * a TextView whose tag is its page index, and adds the matching fragment to fragments in the same
 * order. CheckTab restyles the tabs, moves the pager and records nowPageNum, and both tab clicks
 * and pager page changes go through it. The host context must be an LssInfoActivity, because the
 * constructor casts it to get its support fragment manager.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.ui.MyExpPager;
import com.quavoro.qyngcom.widget.snapscrollview.SnapBottomPage;

import java.util.ArrayList;
import java.util.List;

public class LssInfoButtom extends SnapBottomPage implements View.OnClickListener {
    /**
     * addTab must run before the adapter is created, so that fragments is already filled when the
     * pager asks for items.
     */
    private void initView() {
        imbtn_left = (ImageButton) rootView.findViewById(R.id.imbtn_left);
        m_tabBar = (LinearLayout) rootView.findViewById(R.id.tab_bar);
        addTab();
        // 初始化内容视图
        m_contentPager = (MyExpPager) rootView.findViewById(R.id.tab_content_pager);
        m_contentPager.setScrollble(false);
        // The adapter's page count comes from tblist, which holds two titles, while getItem
        // indexes fragments. The two lists must therefore keep the same length and order.
        pages = new TabContentViewPagerAdapter(lssinfoactivity.getSupportFragmentManager(), tblist);
        m_contentPager.setAdapter(pages);
        m_contentPager.setOnPageChangeListener(new TabContentPager_OnPageChangeListener());
        imbtn_left.setOnClickListener(this);
    }

    /**
     * 添加tab
     */
    private void addTab() {
        // Each tab gets half the screen width, for example 540 px each on a 1080 px wide screen.
        int width = SystemUtils.GetScreenWidth(context);
        LinearLayout cell_tab1 = new LinearLayout(context);
        cell_tab1.setLayoutParams(new LinearLayout.LayoutParams(
                width / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        cell_tab1.setGravity(Gravity.CENTER);

        TextView cell_tab_title1 = new TextView(context);
        cell_tab_title1.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cell_tab_title1.setGravity(Gravity.CENTER);
        cell_tab_title1.setText(SInfo);
        // The tag holds the page index that CheckTab reads back to choose the pager item.
        cell_tab_title1.setTag(0);
        cell_tab1.setOnClickListener(new TabOnClickListener());
        cell_tab1.addView(cell_tab_title1);
        m_tabBar.addView(cell_tab1);
        fragments.add(lssSalesInfoFragment);
        m_tabList.add(cell_tab1);

        LinearLayout cell_tab2 = new LinearLayout(context);
        cell_tab2.setLayoutParams(new LinearLayout.LayoutParams(
                width / 2, ViewGroup.LayoutParams.MATCH_PARENT));
        cell_tab2.setGravity(Gravity.CENTER);

        TextView cell_tab_title2 = new TextView(context);
        cell_tab_title2.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        cell_tab_title2.setGravity(Gravity.CENTER);
        cell_tab_title2.setText(PInfo);
        cell_tab_title2.setTag(1);
        // The second tab starts in the unselected style, while the constructor's CheckTab call
        // gives the first tab the selected style.
        cell_tab_title2.setBackgroundResource(R.color.white);
        cell_tab_title2.setTextColor(context.getResources().getColor(R.color.black));
        cell_tab2.setOnClickListener(new TabOnClickListener());
        cell_tab2.addView(cell_tab_title2);
        m_tabBar.addView(cell_tab2);
        fragments.add(lssVistInfoFragment);
        m_tabList.add(cell_tab2);
    }

    ImageButton imbtn_left;
    private LinearLayout m_tabBar = null;
    private MyExpPager m_contentPager = null;
    private LinearLayout m_currentTab;
    /**
     * Tab containers in page order, so onPageSelected can find a page's tab by its index.
     */
    private ArrayList<LinearLayout> m_tabList = new ArrayList<LinearLayout>();
    List<String> tblist = new ArrayList<String>();
    ArrayList<BaseFragment> fragments = new ArrayList<>();
    TabContentViewPagerAdapter pages = null;
    /**
     * Index of the page being shown. It starts at 0, which matches the tab that is selected first.
     */
    private int nowPageNum = 0;

    String SInfo = "销售信息";
    String PInfo = "拜访记录";
    Handler mHandler = new Handler();
    Context context;
    FragmentActivity lssinfoactivity;
    LssSalesInfoFragment lssSalesInfoFragment;
    LssVistInfoFragment lssVistInfoFragment;
    LssInfoButtomListener lssinfobuttomlistener;


    /**
     * Field initializers run right after super, so the lists already exist when the constructor
     * fills tblist and creates both fragments, which initView and addTab then use.
     */
    public LssInfoButtom(final Context context, View rootView, String circleId) {
        super(context, rootView);
        this.context = context;
        lssinfoactivity = (LssInfoActivity) context;
        tblist.add(SInfo);
        tblist.add(PInfo);
        lssSalesInfoFragment = LssSalesInfoFragment.getInstance(circleId);
        lssVistInfoFragment = LssVistInfoFragment.getInstance();
        initView();
        //第一次进入页面第一个自动选中
        CheckTab(m_tabList.get(0));
    }

    /**
     * Only the sales fragment receives the base info here.
     */
    public void initData(CircleBaseInfo circleBaseInfo) {
        //和顶部小区基本信息同时加载界面
        lssSalesInfoFragment.initData(circleBaseInfo);

    }

    @Override
    public void onClick(View v) {
        // If no listener has been set, the back button does nothing.
        if (v == imbtn_left) {
            if (null != this.lssinfobuttomlistener) {
                this.lssinfobuttomlistener.back();
            }
        }

    }

    @Override
    public boolean isAtTop() {
        if (nowPageNum == 0) {
            return lssSalesInfoFragment.isTop();
        } else {
            return false;
        }
    }

    class TabOnClickListener implements View.OnClickListener {

        public void onClick(View v) {
            CheckTab(v);
        }
    }

    // 选中一个Tab的时候（导致状态改变）
    private void CheckTab(View v) {

        // 重置上一个Tab
        if (null != m_currentTab) {
            // Resets the previous tab's title to a white background and black text. Its first
            // child is the title TextView, because addTab builds tabs that way.
            TextView title1 = (TextView) m_currentTab.getChildAt(0);
            title1.setBackgroundResource(R.color.white);
            title1.setTextColor(context.getResources().getColor(R.color.black));
        }

        m_currentTab = (LinearLayout) v;
        TextView cell_tab_title = (TextView) m_currentTab.getChildAt(0);
        // 设置新的Tab
        cell_tab_title.setBackgroundResource(R.drawable.tab_collect_bg_order);
        cell_tab_title.setTextColor(context.getResources().getColor(R.color.red));

        // Example: on page 0, tapping the second tab reads tag 1, which differs from nowPageNum 0,
        // so the pager animates to page 1. Tapping the tab already shown only restyles it.
        int pagenum = (Integer) cell_tab_title.getTag();
        if (pagenum != getNowPageNum()) {
            m_contentPager.setCurrentItem(pagenum, true);
            changePage(pagenum);
        }
        setNowPageNum(pagenum);

    }

    private void changePage(int pagenum) {

    }

    class TabContentPager_OnPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {

        }

        /* 其中position参数是当前页面，即你点击滑动的页面 ， arg1:当前页面偏移的百分比 ，arg2:当前页面偏移的像素位置 */
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        public void onPageSelected(int arg0) {

            // Sends the pager's page change through CheckTab so the tab highlight follows the
            // pager, then records the new page.
            CheckTab(m_tabList.get(arg0));

            setNowPageNum(arg0);
        }

    }


    class TabContentViewPagerAdapter extends FragmentPagerAdapter {
        private List<String> folderList = null;

        /**
         * 构造函数
         */
        public TabContentViewPagerAdapter(FragmentManager fm,
                                          List<String> folderList) {
            super(fm);
            this.folderList = folderList;
        }

        @Override
        public BaseFragment getItem(int arg0) {
            // Returns the fragment instances created in the constructor, in the order addTab added
            // them.
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return folderList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            return super.instantiateItem(arg0, arg1);
        }

    }

    public int getNowPageNum() {
        return nowPageNum;
    }

    /**
     * Also called from onPageSelected, so the value can change without a tab click.
     */
    public void setNowPageNum(int nowPageNum) {
        this.nowPageNum = nowPageNum;
    }

    public interface LssInfoButtomListener {
        public void back();

    }

    /**
     * The listener receives only the back action from imbtn_left.
     */
    public void setLssInfoButtomListener(LssInfoButtomListener lssInfoButtomListener) {
        this.lssinfobuttomlistener = lssInfoButtomListener;
    }


}
