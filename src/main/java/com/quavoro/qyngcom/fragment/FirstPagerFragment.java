/*
 * Shows a swipeable guide carousel whose pages are images built from a server-supplied list of
 * guide slides, with a row of dot indicators below the pager. onCreateView wires the adapter and
 * the page listener, starts the asynchronous request, and builds pages at once from whatever datas
 * holds. The success callback swaps in the new slides and runs initview again, which rebuilds the
 * pages, then the dots, then tells the adapter to reload. Tapping the last slide opens
 * SplashActivity and finishes the host activity, and the optional MyViewOnClick listener is given
 * every click that reaches onClick.
 */
package com.quavoro.qyngcom.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.SplashActivity;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.GuidePpt;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.AppUtil;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一页
 */
public class FirstPagerFragment extends BaseFragment implements View.OnClickListener{


    ViewGroup main, group;
    ViewPager viewPager;
    Button B_Hotel, B_ktv;
    /**
     * One dot per page, indexed like pager positions; a new array replaces it on each initview.
     */
    ImageView[] imageViews;
    MyAdapter adapter;

    /**
     * Gets every image view initData creates, appended on each call; onClick compares against its
     * last element.
     */
    ArrayList<ImageView> imglist = new ArrayList<>();
    /**
     * Optional extra click receiver set through addMyTextWatcher; null means no one else is told
     * of clicks.
     */
    MyViewOnClick myViewOnClick = null;

    private Context context;
    /**
     * Pages the adapter shows; initData clears and refills it, and the adapter reads it directly.
     */
    ArrayList<View> list;
    /**
     * Starts empty, so the first initview builds zero pages and zero dots.
     */
    List<GuidePpt> datas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Application context is used for the page images and the isBasicApp check, while the dots
        // use ac.
        context = getActivity().getApplicationContext();
        //页面数组
        list = new ArrayList<>();

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_viewpager, null);
        group = (ViewGroup) root.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) root.findViewById(R.id.viewPager);
        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new MyListener());
        // getData returns before the reply arrives, so initview below builds from the current
        // datas; on first creation the pager stays empty until the success callback calls initview
        // again.
        getData();
        initview();
        return root;
    }

    private void initview(){
        //设置底部小圆点
        initData();
        imageViews = new ImageView[list.size()];
        // Clears dots from an earlier build so repeated initview calls do not stack indicators.
        group.removeAllViews();

        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(ac);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(params);
            imageViews[i] = imageView;
            // Marks position 0 as current, matching the page a freshly loaded pager starts on.
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_black);
            } else {
                imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_gery);
            }
            group.addView(imageView);
        }

        // Because getItemPosition returns POSITION_NONE, this makes the pager drop every existing
        // page and instantiate all pages again from the rebuilt list.
        adapter.notifyDataSetChanged();
    }
    private void initData() {
        list.clear();
        for (GuidePpt z :datas){
            ImageView view = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(layoutParams);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imglist.add(view);

            BitmapDisplayConfig bdc = new BitmapDisplayConfig();
            LoadImgUtils.loadImg(view, z.getPicUrl(),bdc );
            list.add(view);
        }
        // Only the final slide gets the click listener, so only tapping it reaches onClick.
        if (imglist != null && imglist.size() > 0) {
            imglist.get(imglist.size() - 1).setOnClickListener(this);
        }
    }
    private void getData() {
        String url = API.GUIDEPPTLIST();
        HttpManagerS http = new HttpManagerS.Builder().setContext(this.getContext()).build();
        RequestParams params = new RequestParams(HttpManagerS.CHART_UTF8);
        params.addBodyParameter("token", MApplication.getToken());
        params.addBodyParameter("isAndroid", "1");
        //版本
        params.addBodyParameter("version", "" + AppUtil.getVersionCode(MApplication.getContext()));
        //类型
        params.addBodyParameter("type", AppUtil.isBasicApp(context) == true ? "1" : "0");
        //手机高
        params.addBodyParameter("height", "" + SystemUtils.GetScreenHeight(this.getContext()));
        //手机宽
        params.addBodyParameter("width", "" + SystemUtils.GetScreenWidth(this.getContext()));

        http.send(url, params, new RequestCallBack<NetBean<GuidePpt, GuidePpt>>() {

            @Override
            public void onSuccess(final NetBean<GuidePpt, GuidePpt> netBean) {
                // If isOk is false or onFailure runs, datas and the shown pages stay unchanged.
                if (netBean.isOk()) {
                    datas = netBean.getDatas();
                    initview();
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
            }
        });
    }


    /**
     * ViewPager适配器
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as moved so notifyDataSetChanged rebuilds them all rather than
            // keeping stale views.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);

        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(list.get(position));
            // The page view itself is the key object, which isViewFromObject matches by identity.
            return list.get(position);

        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returns no saved state, so the pager keeps nothing of the adapter across recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

    class MyListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // With three dots and position 1, every pass sets dot 1 black, and passes 0 and 2 set
            // their own dots grey.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[position].setBackgroundResource(R.drawable.frmt_guide_dot_black);
                if (position != i) {
                    imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_gery);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // This listener is set only on the last image, yet the view is still checked against it
        // before opening SplashActivity and finishing the host.
        final ImageView lastImage = imglist.get(imglist.size() - 1);
        if (view == lastImage) {
            Intent intent = new Intent(ac, SplashActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
        // Runs after the navigation branch, so an outside listener also hears the last-slide tap.
        if (myViewOnClick != null) myViewOnClick.onClick(view);
    }

    /**
     * Replaces any earlier listener and returns this so the call can be chained after
     * construction.
     */
    public FirstPagerFragment addMyTextWatcher(MyViewOnClick mTextWatcher) {
        this.myViewOnClick = mTextWatcher;
        return this;
    }

    public void removeMyTextWatcher() {
        this.myViewOnClick = null;
    }

    public interface MyViewOnClick {
        public void onClick(View view);
    }
}
