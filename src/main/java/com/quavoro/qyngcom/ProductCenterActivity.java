/*
 * Builds a product-center screen with four image tiles, a banner pager and a search action in the
 * options menu. Each tile opens ProductsActivity for one product category. The banner pager is
 * added into ll_ppt and filled from the product banner list endpoint. The search action opens
 * ProductSearchActivity through SearchViewActivity. initView must run before initData, because
 * initData reads the layout params that initView gives the pager.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.ui.BannerPager;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.ui.product.ProductSearchActivity;
import com.quavoro.qyngcom.ui.product.ProductsActivity;

/**
 * 功能:产品中心
 */
public class ProductCenterActivity extends PptBaseRootActivity implements View.OnClickListener {
    /**
     * Static reference to the latest created instance; it is assigned in onCreate and cleared in
     * onDestroy.
     */
    static ProductCenterActivity me;
    /**
     * The four category tiles are all registered with this activity as click listener, and onClick
     * tells them apart by reference.
     */
    ImageView img_xm, img_sd, img_ym, img_msx;
    LinearLayout ll_ppt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productcenter);
        me = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only when it still points at this instance, so destroying an older
        // instance does not wipe the reference set by a newer one.
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }

    private void initView() {
        img_xm = (ImageView) findViewById(R.id.img_xm);
        img_sd = (ImageView) findViewById(R.id.img_sd);
        img_ym = (ImageView) findViewById(R.id.img_ym);
        img_msx = (ImageView) findViewById(R.id.img_msx);
        ll_ppt = (LinearLayout) findViewById(R.id.ll_ppt);

        img_xm.setOnClickListener(this);
        img_sd.setOnClickListener(this);
        img_ym.setOnClickListener(this);
        img_msx.setOnClickListener(this);

        // bannerPager, width and height are inherited fields; the pager gets a fixed
        // width-by-height size before it is attached under ll_ppt.
        bannerPager = new BannerPager(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                width,
                height);
        bannerPager.setLayoutParams(params);
        bannerPager.setOnPageClickListner(this);
        ll_ppt.addView(bannerPager);
    }

    private void initData() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannerPager.getLayoutParams();
        bannerPager.setLayoutParams(layoutParams);
        getPicturCarousel(API.PptController.mt_ProductPptList());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItem(menu);
        return true;
    }

    private void addMenuItem(Menu menu) {
        // Item id 0 is the value onOptionsItemSelected checks for before launching the search
        // screen.
        MenuItem item = menu.add(0, 0, 0, "搜索");
        item.setIcon(R.drawable.icon_search_normal);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemid = item.getItemId();
        if (itemid == 0) {
            Intent intent = new Intent(this, ProductSearchActivity.class);
            // The search type extra picks the product-search history category; the super call
            // below still runs for every item.
            intent.putExtra("data_searchtype_key", SearchHisDataType.产品搜索);
            SearchViewActivity.startSearchActivity(this, intent, findViewById(itemid));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ProductsActivity.class);
        // These defaults are used when the clicked view is none of the four tiles. The tiles map
        // as img_xm to "1", img_ym to "2", img_sd to "3" and img_msx to "4", and each tile also
        // sets its own title.
        String type = "0";
        String titlename = "产品类别";
        if (v == img_xm) {
            type = "1";
            titlename = "小麦田产品";
        }
        if (v == img_sd) {
            type = "3";
            titlename = "水稻田产品";
        }
        if (v == img_ym) {
            type = "2";
            titlename = "玉米田产品";
        }
        if (v == img_msx) {
            type = "4";
            titlename = "灭生性产品";
        }
        Bundle bundle = new Bundle();
        // The keys are written exactly as "product-type" and "TITEL", so any reader of these
        // extras must use the same spelling.
        bundle.putString("product-type", type);
        bundle.putString("TITEL", titlename);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
