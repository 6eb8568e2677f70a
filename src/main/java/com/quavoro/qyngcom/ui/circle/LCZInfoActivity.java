/*
 * Shows a circle's header by hosting an InfoTop inside the fl frame, with the snap-page layout
 * hidden. onCreate reads the "circleId" extra and requests both the base info and the farmer
 * collect list. Only a BASEINFO success is acted on, by handing the model to InfoTop; failures and
 * errors leave the screen unchanged. The InfoTop back button finishes the activity through back().
 */
package com.quavoro.qyngcom.ui.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.CircleBaseInfo;
import com.quavoro.qyngcom.widget.snapscrollview.SnapPageLayout;

public class LCZInfoActivity extends RootActivity implements BaseInfoTop.InfoTopListener, LssInfoUtils.LssInfoUtilsListner {

    private SnapPageLayout mSnapPageLayout = null;
    private FrameLayout fl = null;
    private InfoTop InfoTop = null;

    CircleBaseInfo circleBaseInfo;
    LssInfoUtils lssInfoUtils;
    String circleId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_lss_info);

        lssInfoUtils = new LssInfoUtils(this);

        lssInfoUtils.setLssinfoutilslistner(this);
        circleId = getIntent().getExtras().getString("circleId");
        lssInfoUtils.getBaseInfo(circleId);
        // This request is issued again from onResume on every return to the screen; onSucess does
        // not act on its result type.
        lssInfoUtils.FarmerCollectList(circleId, "2016");//农户信息数据
        initView();
    }

    private void initView() {

        fl = (FrameLayout) findViewById(R.id.fl);
        mSnapPageLayout = (SnapPageLayout) findViewById(R.id.snap);

        // The header is inflated without a parent, so its root's own layout attributes are not
        // applied; fl supplies default params on addView.
        InfoTop = new InfoTop(this, getLayoutInflater().inflate(R.layout.page_info_top, null));
        InfoTop.setInfoTopListener(this);
        InfoTop.setMoreVis(false);
        fl.addView(InfoTop.getRootView());
        mSnapPageLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lssInfoUtils.FarmerCollectList(circleId, "2016");//农户信息数据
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
    public void onSucess(LssInfoUtils.TYPE type, Object obs) {
        if (type == LssInfoUtils.TYPE.BASEINFO) {
            CircleBaseInfo circleBaseInfo = (CircleBaseInfo) obs;
            // Each success adds gallery pages again inside InfoTop rather than replacing them.
            InfoTop.setCirCleModel(circleBaseInfo);
        }
    }

    @Override
    public void onFiall(LssInfoUtils.TYPE type, String msg) {

    }

    @Override
    public void onError(LssInfoUtils.TYPE type, String msg) {

    }


}
