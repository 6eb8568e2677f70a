/*
 * Wraps each subclass's layout under a shared toolbar. onCreate inflates bridge_activity_toolbar
 * and installs its Toolbar as the action bar; the setContentView overrides then put the subclass's
 * view into ll_root_contentview and make the whole wrapper the window content. A subclass has to
 * call super.onCreate before setContentView, since rootContentView is only looked up in onCreate.
 */
package com.quavoro.qyngcom.ui.com;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.utils.DisplayUtil;
import com.quavoro.qyngcom.utils.StatusBarUtil;

/**
 *使用此类的方式
 * 1.使用super.onCreate(savedInstanceState);
 * 2.使用setContentView()设置内容布局
 */
public class ToolBarActivity extends RootActivity{
    protected Toolbar toolbar;
    private LinearLayout rootView;
    private LinearLayout barLayout;
    private LinearLayout rootContentView;
    private View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.MIUISetStatusBarLightMode(getWindow(), true);
        rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.bridge_activity_toolbar, null);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        barLayout = (LinearLayout) rootView.findViewById(R.id.bar_layout);
        rootContentView = (LinearLayout) rootView.findViewById(R.id.ll_root_contentview);
        shadow.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent and given match-parent params with a top margin of -2 dp
        // converted to pixels, which pulls the content 2 dp up under the bar.
        contentView = LayoutInflater.from(this).inflate(layoutResID, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = DisplayUtil.dip2px(this, -2);
        rootContentView.addView(contentView, params);
        super.setContentView(rootView);
    }

    @Override
    public void setContentView(View view) {
        contentView = view;
        // Unlike the layout-id version, the view is added with default params and no negative
        // margin.
        rootContentView.addView(view);
        super.setContentView(rootView);
    }

    public void hideBar(){
        // The bar and the shadow are hidden and shown together.
        barLayout.setVisibility(View.GONE);
        shadow.setVisibility(View.GONE);
    }

    public void showBar(){
        barLayout.setVisibility(View.VISIBLE);
        shadow.setVisibility(View.VISIBLE);
    }

    public void setBackEnable(boolean backEnable){
        // Passing true leaves the toolbar as it is; only false removes the navigation icon.
        if(!backEnable){
            toolbar.setNavigationIcon(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // 点击返回按钮时的处理
            // After going back, the item still reaches the superclass handler.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
