/*
 * Fills a banner carousel from a server list. getPicturCarousel requests picture models from the
 * given url; on an OK result, setPpt builds one image url per model, sized to the screen width and
 * a fixed height, adds each to bannerPager and starts playback. initView computes the size before
 * any request is sent. bannerPager and drawable start as null and are not assigned here, so
 * bannerPager must be set before a successful response arrives.
 */
package com.quavoro.qyngcom.fragment;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.RootFragment;
import com.quavoro.qyngcom.bean.PptModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.BannerPager;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class PptBaseFragment extends RootFragment implements BannerPager.OnPageClickListner {
    BannerPager bannerPager=null;
    Drawable drawable=null;
    List<PptModel> pptlist=new ArrayList<>();

    int width;
    int height;
    @Override
    protected void initView() {
        initdata();
        super.initView();

    }

    private void initdata(){
        width= SystemUtils.GetScreenWidth(ac);
        // Banner height is 18 units of the dp dimension resource.
        height=(int)(getResources().getDimension(R.dimen.dp)*18);
    }

    /**
     * @param pptlist
     */
    private void setPpt(List<PptModel> pptlist){
        int size=(pptlist==null)?0:pptlist.size();
        for(int i=0;i<size;i++){
            // The picture name is URL-encoded so characters such as spaces or & stay inside the
            // fileName parameter; width and height come from initdata.
            String url=API.getIP() + "/Service/Img/Index?fileName="+Uri.encode(pptlist.get(i).getPicUrl())+
                    "&width="+width+"&height="+height+"&mode=Cut";
            bannerPager.addPageImageViewByUrl(url,drawable);
        }
        // startPlay runs even when the list is null or empty.
        bannerPager.startPlay();
    }



    @Override
    public void onClick(View view, int currItem) {

    }

    /**
     * 轮播图
     * url: 网址
     */
    protected void getPicturCarousel(String url){
        HttpManagerS.Builder builder=new HttpManagerS.Builder();
        RequestParams params=HttpManagerS.params();
        HttpManagerS httpManagerS=builder.build();
        httpManagerS.send(url,params, new RequestCallBack<NetBean<PptModel, PptModel>>() {
            @Override
            public void onSuccess(NetBean<PptModel, PptModel> result) {
                if (result!=null&&result.isOk()){
                    // The response list replaces pptlist and may be null, which setPpt treats as
                    // zero items; a null or non-OK result leaves the banner unchanged.
                    pptlist=result.getDatas();
                    setPpt(pptlist);
                }
            }
        });
    }



}
