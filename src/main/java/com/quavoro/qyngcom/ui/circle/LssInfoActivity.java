/*
 * Detail screen for one circle, split into a top page (InfoTop) and a bottom page (LssInfoButtom).
 * onCreate asks LssInfoUtils for base info using the "circleId" extra. The BASEINFO success
 * callback then passes the result to both pages. AuthorityUtils.CircleDetail() decides whether the
 * bottom page can be reached, and both pages send their back action to finish().
 */
package com.quavoro.qyngcom.ui.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.widget.snapscrollview.SnapPageLayout;

public class LssInfoActivity extends RootActivity  implements BaseInfoTop.InfoTopListener, LssInfoButtom.LssInfoButtomListener, LssInfoUtils.LssInfoUtilsListner {

    private SnapPageLayout mSnapPageLayout = null;
    private InfoTop InfoTop = null;
    private LssInfoButtom lssInfoButtom = null;
    String circleId;
    LssInfoUtils lssInfoUtils;
    CircleBaseInfo circleBaseInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_lss_info);
        lssInfoUtils = new LssInfoUtils(this);
        lssInfoUtils.setLssinfoutilslistner(this);
        // getExtras() must be non-null. initView passes the same id to the bottom page.
        circleId = getIntent().getExtras().getString("circleId");
        lssInfoUtils.getBaseInfo(circleId);
        initView();
    }

    private void initView() {
        mSnapPageLayout = (SnapPageLayout) findViewById(R.id.snap);
        InfoTop = new InfoTop(this, getLayoutInflater().inflate(R.layout.page_info_top, null));
        lssInfoButtom = new LssInfoButtom(this, getLayoutInflater().inflate(R.layout.page_lssinfo_buttom, null), circleId);
        InfoTop.setInfoTopListener(this);
        lssInfoButtom.setLssInfoButtomListener(this);
        FrameLayout fl = (FrameLayout) findViewById(R.id.fl);
        // Without this permission, only the top page is shown: it goes straight into the
        // FrameLayout with its more option hidden, and the snap layout is set to GONE. With the
        // permission, both pages are stacked inside the snap layout.
        if (!AuthorityUtils.CircleDetail()) {//小区详情权限
            InfoTop.setMoreVis(false);
            fl.addView(InfoTop.getRootView());
            mSnapPageLayout.setVisibility(View.GONE);
        } else {
            mSnapPageLayout.setSnapPages(InfoTop, lssInfoButtom);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onSucess(LssInfoUtils.TYPE type, Object object) {
        // Only BASEINFO results are handled. This code relies on initView having created InfoTop
        // and lssInfoButtom before the result arrives.
        if (type == LssInfoUtils.TYPE.BASEINFO) {
            CircleBaseInfo circleBaseInfo = (CircleBaseInfo) object;
            InfoTop.setCirCleModel(circleBaseInfo);
            lssInfoButtom.initData(circleBaseInfo);
        }
    }

    @Override
    public void onFiall(LssInfoUtils.TYPE type, String error) {
        if (type == LssInfoUtils.TYPE.BASEINFO) {

        }
    }

    @Override
    public void onError(LssInfoUtils.TYPE type, String error) {
    }
}
