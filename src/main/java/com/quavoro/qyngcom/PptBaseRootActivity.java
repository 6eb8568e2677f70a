/*
 * Base activity for an image carousel: onCreate stores the instance in a static field and sizes
 * banner images to the screen width, with a height of 0.4 times that width. A subclass calls
 * getPicturCarousel with an endpoint. On a successful response, the returned PptModel list
 * replaces pptlist, and each entry's picture becomes an image-service URL added to bannerPager,
 * which then starts playing. Tapping a page looks up the same index in pptlist and opens its link
 * in AppWebViewActiviry.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.BannerPager;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Banner基类.
 * <p>
 */
public class PptBaseRootActivity extends ToolBarActivity implements BannerPager.OnPageClickListner {
    /**
     * The subclass must assign this before the carousel request succeeds, since setPpt calls it
     * directly.
     */
    BannerPager bannerPager = null;
    Drawable errorImage = null;
    List<PptModel> pptlist = new ArrayList<PptModel>();
    int width;
    int height;

    /**
     * Holds the most recently created instance until it is destroyed.
     */
    static PptBaseRootActivity me;
    private void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        me = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points at this instance, so that destroying
        // an older instance does not clear a newer one.
        if (me == this) {
            me = null;
        }
        super.onDestroy();
    }

    private void initData() {
        width = SystemUtils.GetScreenWidth(this);
        // Banner height is 40% of the width: a width of 1080 px gives 432.
        height = (int) ((double) width * 0.4);
    }

    private void setPpt(List<PptModel> list) {
        // A null list adds no pages, but startPlay is still called.
        int size = 0;
        if (list != null) {

            size = list.size();
        }
        for (int i = 0; i < size; i++) {
            // Each picture name is URL-encoded and requested at the banner's width and height with
            // mode=Cut.
            String url =
                    API.getIP() + "/Service/Img/Index?fileName=" + Uri.encode(list.get(i).getPicUrl()) + "&width=" + width + "&height="
                            + height + "&mode=Cut";
            bannerPager.addPageImageViewByUrl(url, errorImage);
        }
        bannerPager.startPlay();
    }

    /**
     * 获取轮播图接口
     *
     * @param url 接口地址
     */
    protected void getPicturCarousel(String url) {
        RequestParams params = HttpManagerS.params();
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<PptModel, PptModel>>() {
            @Override
            public void onSuccess(NetBean<PptModel, PptModel> netBean) {
                // Only an ok response replaces pptlist; otherwise the previous list and pages
                // stay.
                if (netBean != null && netBean.isOk()) {
                    pptlist = netBean.getDatas();
                    setPpt(pptlist);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
            }
        });
    }

    @Override
    public void onClick(View v, int index) {
        // The page index matches the pptlist index because setPpt adds pages in list order; an
        // empty link opens nothing.
        String url = pptlist.get(index).getLinkUrl();
        if (MTextUtils.notEmpty(url)) {
            Intent intent = new Intent(this, AppWebViewActiviry.class);
            Bundle bundle = new Bundle();
            bundle.putString("LinkUrl", url);
            bundle.putString("TYPE", "WEEDPPT");
            intent.putExtras(bundle);
            startActivity(intent);

        }

    }

}
