/*
 * Shows another user's profile, chosen by the "ID" extra. onCreate sets up the collapsing header,
 * then requests that user; an OK reply fills the name, type badge and both avatars and builds two
 * tabs whose fragments share the same model. The signed-in user's type decides access to the
 * second tab: only UserTypeEnum.抗联专家 viewing UserTypeEnum.抗联会员 keeps it usable, otherwise it is
 * made unclickable and swiping is turned off. Scrolling the app bar switches between the large
 * header and a small toolbar title with avatar.
 */
package com.quavoro.qyngcom;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.adapter.TabAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.fragment.UserBaseDataFragment;
import com.quavoro.qyngcom.fragment.UserMoreDataFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.NoNestedViewPage;
import com.quavoro.qyngcom.ui.RoundAndCircleImageView;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.UserTypeView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class UserDetailActivity extends RootActivity  {

    private RoundAndCircleImageView imgHead;

    private TextView tvName;
    private LinearLayout linearName;

    private RoundAndCircleImageView imgTitleHead;
    private TextView tvTitel;
    private List<String> tabs = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private TabLayout tablayout;
    private UserTypeView userType;

    private NoNestedViewPage viewPager;

    private String userId;
    private UserModel userDetailModel;
    private AppBarLayout appBar;
    private FrameLayout frameHead;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        initView();
        Bundle b = getIntent().getExtras();
        // Without extras the screen stays empty after the toast; with them the refresh indicator
        // runs until onFinished stops it.
        if (b != null) {
            userId = b.getString("ID");
            setRefreshing(true);
            httpUserById(userId);
        } else {
            ToastUtil.showShort("该用户数据异常");

        }

    }

    private void initView() {

        tvName = (TextView) findViewById(R.id.tv_name);
        imgHead = (RoundAndCircleImageView) findViewById(R.id.img_head);
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        userType = (UserTypeView) findViewById(R.id.user_type);
        viewPager = (NoNestedViewPage) findViewById(R.id.viewPager);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // INVISIBLE keeps the badge's space in the layout until initUserData sets the type and
        // shows it.
        userType.setVisibility(View.INVISIBLE);

        imgTitleHead = (RoundAndCircleImageView) findViewById(R.id.img_title_head);

        tvTitel = (TextView) findViewById(R.id.tv_titel);
        appBar = (AppBarLayout)findViewById(R.id.app_bar);
        frameHead = (FrameLayout) findViewById(R.id.frame_head);
        linearName = (LinearLayout) findViewById(R.id.linear_name);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                float scaleAppBarLayout = appBarLayout.getTotalScrollRange();
                // Fraction of the bar collapsed: 0 fully expanded, 1 fully collapsed; an offset of
                // -150 over a 300 px range gives 0.5.
                float percentage = (float)Math.abs(verticalOffset) / scaleAppBarLayout;
                // With the threshold at 1.0 the small title shows only at full collapse, and only
                // on API 21 or later; on older versions it stays hidden.
                if (percentage>=PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR && Build.VERSION.SDK_INT>=21){
                    imgTitleHead.setVisibility(View.VISIBLE);
                    tvTitel.setVisibility(View.VISIBLE);
                } else {
                    imgTitleHead.setVisibility(View.GONE);
                    tvTitel.setVisibility(View.GONE);
                    // At full expansion the header and name block return to their layout positions
                    // at scale 1 and the badge is made opaque, undoing any position, scale or
                    // alpha set on them elsewhere.
                    if (percentage <=0.0){
                        frameHead.setY(frameHead.getTop());
                        frameHead.setScaleX(1F);
                        frameHead.setScaleY(1F);
                        frameHead.setX(frameHead.getLeft());
                        linearName.setY(linearName.getTop());
                        linearName.setX(linearName.getLeft());
                        userType.setAlpha(1F);

                    }
                }
            }
        });

    }

    private void initUserData() {
        tvName.setText(userDetailModel.getNickName());
        tvTitel.setText(userDetailModel.getNickName());
        userType.setUserType(userDetailModel.getUserType());
        userType.setVisibility(View.VISIBLE);

        // Both avatars load the same formatted thumbnail URL.
        LoadImgUtils.loadImg(imgHead, LoadImgUtils.getFormatUrl(userDetailModel.getThumbnailPicUrl()));
        LoadImgUtils.loadImg(imgTitleHead, LoadImgUtils.getFormatUrl(userDetailModel.getThumbnailPicUrl()));


        // Titles and fragments are appended in step, so tabs index i names fragments index i for
        // TabAdapter.
        tabs.add("个人资料");
        UserBaseDataFragment userBaseDataFragment = new UserBaseDataFragment();
        Bundle bundle = new Bundle();
        // One bundle holding the viewed user's model becomes the arguments of both fragments.
        bundle.putSerializable("data_usermodel_key", userDetailModel);
        userBaseDataFragment.setArguments(bundle);
        fragments.add(userBaseDataFragment);

        // The signed-in user, read only for the tab access check below.
        UserModel userModel = MApplication.getUsermodel();

        UserMoreDataFragment userMoreDataFragment = new UserMoreDataFragment();
        userMoreDataFragment.setArguments(bundle);
        tabs.add("认证资料");
        fragments.add(userMoreDataFragment);




        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), tabs, fragments));
        tablayout.setupWithViewPager(viewPager);


        // Both conditions must hold for both tab texts to be black and the second tab to stay
        // reachable.
        if (UserTypeEnum.抗联专家.name().equals(userModel.getUserType()) && UserTypeEnum.抗联会员.name().equals(userDetailModel.getUserType())){
            tablayout.setTabTextColors(Color.BLACK, Color.BLACK);
            tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));
        }else{
            tablayout.setTabTextColors(0xffd9d9d9, Color.BLACK);
            tablayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.tv_main_red));

            // Reaches the second tab's view through TabLayout's first child, its tab strip; the
            // null check covers a strip without a second child.
            View tab1 = ((LinearLayout)tablayout.getChildAt(0)).getChildAt(1);
            if (tab1!=null) {
                tab1.setClickable(false);
            }
            // Swipe paging is also turned off, so the second tab cannot be reached by swiping
            // either.
            viewPager.setScrollble(false);

        }
        // Both branches open on the first tab.
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen.
        if (id == android.R.id.home){
           finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 获得 指定用户数据
     */
    private void httpUserById(String userId) {
        RequestParams requestParams = HttpManagerS.params();
        requestParams.addBodyParameter("id", userId);
        HttpManagerS.Builder builder = new HttpManagerS.Builder();
        HttpManagerS httpManagerS = builder.build();
        String url = API.UserController.GETUSERBYID();
        RequestCallBack<NetBean<UserModel, UserModel>> callBack = new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> netBodyNetBean) {
                // Only an OK bean fills the screen; otherwise the header stays blank and no tabs
                // are built.
                if (netBodyNetBean.isOk()){
                    userDetailModel = netBodyNetBean.getData();

                    initUserData();
                }
            }



            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh indicator started in onCreate.
                setRefreshing(false);
            }
        };

        httpManagerS.send(url, requestParams, callBack);
    }

    /**
     * Compared with the collapsed fraction in onOffsetChanged; 1.0 means the bar must be fully
     * collapsed.
     */
    private static final float PERCENTAGE_TO_SHOW_TITLE_AT_TOOLBAR = 1.0F;


}
