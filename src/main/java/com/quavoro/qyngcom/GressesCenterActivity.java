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
import com.quavoro.qyngcom.ui.grasses.GrassesActivity;
import com.quavoro.qyngcom.ui.grasses.GrassesSearchActivity;

/**
 * 功能:杂草中心。横幅图下按田块分类进入防治方案列表，右上角搜索杂草。
 */
public class GressesCenterActivity extends PptBaseRootActivity implements View.OnClickListener {
    ImageView img_xm, img_ym, img_sd, img_mg;
    LinearLayout ll_ppt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gressescenter);
        initView();
        getPicturCarousel(API.PptController.mt_WeedPptList());
    }

    private void initView() {
        img_xm = (ImageView) findViewById(R.id.img_xm);
        img_ym = (ImageView) findViewById(R.id.img_ym);
        img_sd = (ImageView) findViewById(R.id.img_sd);
        img_mg = (ImageView) findViewById(R.id.img_mg);
        ll_ppt = (LinearLayout) findViewById(R.id.ll_ppt);
        img_xm.setOnClickListener(this);
        img_ym.setOnClickListener(this);
        img_sd.setOnClickListener(this);
        img_mg.setOnClickListener(this);

        bannerPager = new BannerPager(this);
        bannerPager.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        bannerPager.setOnPageClickListner(this);
        ll_ppt.addView(bannerPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(0, 0, 0, "搜索");
        item.setIcon(R.drawable.icon_search_normal);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 0) {
            Intent intent = new Intent(this, GrassesSearchActivity.class);
            intent.putExtra("data_searchtype_key", SearchHisDataType.杂草搜索);
            SearchViewActivity.startSearchActivity(this, intent, findViewById(0));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 分类编号与疯狂识草的杂草类型一致：1 小麦田、2 玉米田、3 水稻田、4 免耕田。
     */
    @Override
    public void onClick(View v) {
        String id = "1";
        String title = "小麦田杂草";
        if (v == img_ym) {
            id = "2";
            title = "玉米田杂草";
        } else if (v == img_sd) {
            id = "3";
            title = "水稻田杂草";
        } else if (v == img_mg) {
            id = "4";
            title = "免耕田杂草";
        }
        Intent intent = new Intent(this, GrassesActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("TITEL", title);
        startActivity(intent);
    }
}
