/*
 * Shows a circle's profile in a collapsing header with a tabbed pager below it. onCreate reads the
 * "circleId" extra, shows the refresh indicator and asks LssInfoUtils for the base info. The
 * result arrives in onSucess, which builds either three tabs or one depending on the signed-in
 * user and then fills the header through initHead. Scrolling the app bar swaps between the large
 * header and the compact toolbar header, recolours the tab text and fades the tab background. Both
 * QR buttons stay hidden until initHead stores the loaded model, which their click handler needs.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.TabAdapter;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.ui.NoNestedViewPage;
import com.quavoro.qyngcom.ui.circle.LssManage.UserBarCodeActivity;
import com.quavoro.qyngcom.ui.circle.fragment.JxsBankInfoFragment;
import com.quavoro.qyngcom.ui.circle.fragment.JxsBaseInfoFragment;
import com.quavoro.qyngcom.ui.circle.fragment.JxsReceiptInfoFragment;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.StatusBarUtil;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class JXSInfoActivity extends RootActivity implements LssInfoUtils.LssInfoUtilsListner, View.OnClickListener {

    private AppBarLayout appBar;
    private LinearLayout llHead;
    private LinearLayout llToolHead;
    private TextView tvToolTitle;
    private ImageView imgToolHead;
    private FrameLayout framToolHead;
    private TabLayout tablayout;
    private NoNestedViewPage viewPager;
    private TextView tvTitel;
    private ImageView imageHead;
    NestedScrollView nestedScrollView;
    private FrameLayout frameHead;
    private Toolbar toolbar;

    String circleId;
    LssInfoUtils lssInfoUtils;

    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private TextView tvUserQr,tvToolUserQr;

    /**
     * Collapse fraction at or above which the compact toolbar header replaces the large one.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 0.9f;

    /**
     * Shared background for the tab strip; its alpha is rewritten on every app bar offset change.
     */
    Drawable drawable;
    private CircleBaseInfo circleBaseInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_jsx_info);
        drawable = new ColorDrawable(0xff666666);
        initView();
        lssInfoUtils = new LssInfoUtils(this);
        lssInfoUtils.setLssinfoutilslistner(this);
        // The launching intent must carry extras that hold a "circleId" string.
        circleId = getIntent().getExtras().getString("circleId");
        // The refresh indicator is cleared again in each of onSucess, onFiall and onError.
        setRefreshing(true);
        lssInfoUtils.getBaseInfo(circleId);
    }

    private void initView() {
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewPager = (NoNestedViewPage) findViewById(R.id.jxs_viewpage);
        viewPager.setScrollble(true);
        // Keeps up to three pages on each side of the current one alive, so with at most three
        // tabs no page is rebuilt when switching.
        viewPager.setOffscreenPageLimit(3);

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvToolTitle = (TextView) findViewById(R.id.tv_tool_titel);
        imgToolHead = (ImageView) findViewById(R.id.img_tool_head);
        frameHead = (FrameLayout) findViewById(R.id.frame_head);

        framToolHead = (FrameLayout) findViewById(R.id.fram_tool_head);
        llHead = (LinearLayout) findViewById(R.id.ll_head);
        llToolHead = (LinearLayout) findViewById(R.id.ll_tool_head);

        tvTitel = (TextView) findViewById(R.id.tv_titel);
        imageHead = (ImageView) findViewById(R.id.image_head);

        nestedScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        tvUserQr = (TextView) findViewById(R.id.tv_user_qr);
        tvToolUserQr = (TextView) findViewById(R.id.tv_tool_user_qr);
        tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));
        // Tab text starts white to match the expanded header; the offset listener switches it to
        // black once the bar collapses.
        tablayout.setTabTextColors(0xffffffff, 0xffffffff);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when fully expanded and grows negative as the bar
                // collapses, so this yields 0 to 1. With a scroll range of 500, an offset of -450
                // gives 0.9 and shows the toolbar header.
                float percentage = (float)Math.abs(verticalOffset)/(float)appBarLayout.getTotalScrollRange();
                if (percentage >= PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR) {
                    llToolHead.setVisibility(View.VISIBLE);
                    llHead.setVisibility(View.GONE);
                    // isTop records the last applied state, so the tab colours change only on the
                    // transition and not on every offset event.
                    if(!isTop){
                        tablayout.setTabTextColors(0xff000000, 0xff000000);
                    }
                    isTop = true;
                } else {
                    if(isTop){
                        tablayout.setTabTextColors(0xffffffff, 0xffffffff);
                    }
                    isTop = false;
                    llToolHead.setVisibility(View.GONE);
                    llHead.setVisibility(View.VISIBLE);
                    // When fully expanded, the head frame and title are returned to their layout
                    // positions at normal scale, undoing any translation or scaling left on them.
                    if(percentage <=0){
                        frameHead.setY(frameHead.getTop());
                        frameHead.setScaleX(1.0f);
                        frameHead.setScaleY(1.0f);
                        frameHead.setX(frameHead.getLeft());

                        tvTitel.setY(tvTitel.getTop());
                        tvTitel.setX(tvTitel.getLeft());
                    }
                }
                // Alpha runs from 255 at percentage 0 down to 0 at 1. At 0.9 it is (int)(-255 *
                // 0.9 + 255) = 25, so the grey strip fades out as the bar collapses.
                setAlpha(drawable, 255, 0, percentage);
                tablayout.setBackgroundDrawable(drawable); //设置tablayout的渐变
            }
        });

        tvUserQr.setVisibility(View.GONE);
        tvToolUserQr.setVisibility(View.GONE);

        tvToolUserQr.setOnClickListener(this);
        tvUserQr.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view == tvUserQr || view == tvToolUserQr) {
            // Same guard as the header's QR button: circleBaseInfo is set only by initHead after a
            // successful load. Before that, a toast reports that the circle info was not obtained.
            if (circleBaseInfo != null) {
                Context context = view.getContext();
                Intent intent = new Intent(context, UserBarCodeActivity.class);
                intent.putExtra("intent_key_circleid", circleId);
                intent.putExtra("intent_key_organizationname", circleBaseInfo.getUserQrName());
                context.startActivity(intent);
            } else {
                ToastUtil.showShort("未获取到圈子信息！");
            }
        }
    }

    boolean isTop;
    /**
     * setAlpha
     * @param target 执行渐变的target
     * @param start 起始alpha
     * @param end 终止alpha
     * @param percent  百分比
     */
    public static void setAlpha(Drawable target, int start, int end, float percent) {
        // Linear interpolation, start + (end - start) * percent, truncated toward zero by the int
        // cast. Percent is expected in 0..1 so that the result stays between start and end.
        int baseAlpha = end - start;
        target.setAlpha((int)(baseAlpha * percent + start));
    }

    private void initHead(CircleBaseInfo circleBaseInfo) {
        // Storing the model here is what enables the QR click handler. The large header and the
        // toolbar each get the name and head picture, loaded as 60dp and 25dp squares.
        this.circleBaseInfo = circleBaseInfo;
        llHead.setVisibility(View.VISIBLE);
        tvToolUserQr.setVisibility(View.VISIBLE);
        tvTitel.setText(circleBaseInfo.getName());
        LoadImgUtils.loadImg(imageHead, circleBaseInfo.getHeadPic(), DisplayUtil.dip2px(this, 60), DisplayUtil.dip2px(this, 60));

        tvToolTitle.setText(circleBaseInfo.getName());
        LoadImgUtils.loadImg(imgToolHead, circleBaseInfo.getHeadPic(), DisplayUtil.dip2px(this, 25), DisplayUtil.dip2px(this, 25));
        tvUserQr.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home is handled by finishing the activity, and the event is still passed to super.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSucess(LssInfoUtils.TYPE type, Object obs) {
        if (type == LssInfoUtils.TYPE.BASEINFO) {
            CircleBaseInfo circleBaseInfo = (CircleBaseInfo) obs;
            UserModel usermodel = MApplication.getUsermodel();
            CircleCommonModel circleCommonModel = usermodel.getCurrentUserCircle();
            // Two kinds of user get the full three-tab view: those whose type name matches the
            // UserTypeEnum constant shown here, and those whose current circle's data id equals
            // this circle's id. Everyone else gets only the base info page, with the tab strip
            // hidden.
            if (usermodel.getUserType().equals(UserTypeEnum.抗联专家.name()) || (circleCommonModel != null && circleCommonModel.getDataId() == circleBaseInfo.getId())) {
                tablayout.setVisibility(View.VISIBLE);
                // Tab titles and fragments are appended in the same order, so each title index
                // matches its fragment.
                tabs.add("基础信息");
                tabs.add("收货信息");
                tabs.add("扩展信息");
                JxsBaseInfoFragment baseInfoFragment = new JxsBaseInfoFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("dataes_key", circleBaseInfo);
                baseInfoFragment.setArguments(bundle1);
                fragments.add(baseInfoFragment);

                JxsReceiptInfoFragment receiptInfoFragment = new JxsReceiptInfoFragment();
                Bundle bundle2 = new Bundle();
                // Each fragment receives its slice of the model under the same "dataes_key"
                // argument; the bank fragment also receives circleId.
                bundle2.putSerializable("dataes_key", circleBaseInfo.getCircleAddresses());
                receiptInfoFragment.setArguments(bundle2);
                fragments.add(receiptInfoFragment);

                JxsBankInfoFragment bankInfoFragment = new JxsBankInfoFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putSerializable("dataes_key", circleBaseInfo.getBankLists());
                bundle3.putSerializable("circleId", circleId);
                bankInfoFragment.setArguments(bundle3);

                fragments.add(bankInfoFragment);
            } else {
                tablayout.setVisibility(View.GONE);
                tabs.add("基本信息");
                JxsBaseInfoFragment baseInfoFragment = new JxsBaseInfoFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataes_key", circleBaseInfo);
                baseInfoFragment.setArguments(bundle);
                fragments.add(baseInfoFragment);
            }

            // The adapter is built only after both lists are complete; setupWithViewPager then
            // fills the tab strip from the pager's adapter.
            TabAdapter adapter = new TabAdapter(getSupportFragmentManager(), tabs, fragments);
            viewPager.setAdapter(adapter);
            tablayout.setupWithViewPager(viewPager);
            viewPager.setCurrentItem(0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Each newly selected page starts at the top of the shared scroll view rather
                    // than at the previous page's position.
                    nestedScrollView.setScrollY(0);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            //设置头部
            initHead(circleBaseInfo);
        }
        // Runs for every result type, so the indicator is cleared even when the type is not
        // BASEINFO.
        setRefreshing(false);
    }

    @Override
    public void onFiall(LssInfoUtils.TYPE type, String msg) {
        setRefreshing(false);
    }

    @Override
    public void onError(LssInfoUtils.TYPE type, String msg) {
        setRefreshing(false);
    }


}
