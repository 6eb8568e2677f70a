/*
 * Shows a swipeable row of image pages with a "current/total" label, and opens an image viewer
 * when a url image is tapped. Each add method appends a view to pages and then calls refresh,
 * which installs a fresh adapter, redraws the label and puts the pager back on nowPage.
 * onPageSelected keeps nowPage and the label in step with swiping. onClick maps the tapped view
 * back to its url through urlPages. Pages added from a drawable resource count in the total but
 * open no viewer.
 */
package com.quavoro.qyngcom.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.ui.CustomViewPager;
import com.quavoro.qyngcom.utils.LoadImgUtils;

import java.util.ArrayList;

/**
 * Pager banner of images with an "index/total" label. Url pages and their urls are appended
 * together, so a url page's index in urlPages is also its index in urls.
 */
public class LssInfoTitel extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    CustomViewPager viewPager;
    ArrayList<View> pages = new ArrayList<View>();
    Context context;
    int sumPage;
    TextView tv_index;
    ArrayList<String> urls = new ArrayList<String>();
    ArrayList<View> urlPages = new ArrayList<View>();
    /**
     * One-based number of the shown page, while the pager is zero-based, so refresh passes nowPage
     * - 1 and onPageSelected adds one.
     */
    int nowPage = 1;

    public LssInfoTitel(Context context) {
        super(context);
        initView(context, null);
    }

    public LssInfoTitel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LssInfoTitel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.layout_lsstitel, this);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setRatio(1.7f);
        viewPager.invalidate();
        tv_index = findViewById(R.id.tv_index);
    }

    /**
     * Runs after every add, so the label total grows with pages and the new adapter shows the
     * added view. setCurrentItem without animation keeps the user on the same page instead of
     * returning to the first.
     */
    public void refresh() {
        setIndex(nowPage);
        viewPager.setAdapter(new MyAdapter());
        viewPager.setCurrentItem(nowPage - 1, false);
        viewPager.setOnPageChangeListener(this);
        this.invalidate();
    }

    public void setIndex(boolean showIndex) {
        if (showIndex) {
            tv_index.setVisibility(View.VISIBLE);
        } else {
            tv_index.setVisibility(View.GONE);
        }

    }

    /**
     * Passes the whole url list plus a start index, so the viewer can page through every url image
     * starting from the tapped one.
     */
    private void imageBrower(int position, ArrayList<String> urls) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    /**
     * Every image shares this widget as its click listener. A click opens the viewer at the
     * clicked view's url.
     */
    public void addPageImageView(ImageView imageView, String url) {
        pages.add(imageView);
        urlPages.add(imageView);
        LoadImgUtils.loadImg(imageView, url,null);
        urls.add(url);
        imageView.setOnClickListener(this);
        refresh();
    }

    /**
     * 根据url创建动态加载图片
     *
     * @param url 图片的url
     */
    public void addPageImageViewByUrl(String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addPageImageView(imageView, url);
    }

    public void setIndexBg(int res) {
        tv_index.setBackgroundResource(res);
    }

    /**
     * No url is stored and no click listener is set, so this page can't open the viewer. Once such
     * a page is added, indexes in pages stop matching indexes in urlPages.
     */
    public void addPageImageViewByBitmap(int res) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(res);
        pages.add(imageView);
        refresh();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
    /**
     * Each view in pages is its own key object, so isViewFromObject is a plain identity check.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        /**
         * The default reports POSITION_UNCHANGED, so existing pages keep their positions when data
         * changes; refresh replaces the adapter instead.
         */
        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Only url images register this listener, so v is found in urlPages. For example, tapping the
     * second url image opens the viewer at index 1.
     */
    @Override
    public void onClick(View v) {
        if (urls != null && urls.size() > 0) {
            imageBrower(urlPages.indexOf(v), urls);
        }
    }

    @Override
    public void onPageSelected(int position) {
        nowPage = position + 1;
        setIndex(nowPage);
    }

    /**
     * The total is pages.size(), so drawable pages count too: two url images and one drawable show
     * "1/3" on the first page.
     */
    private void setIndex(int index) {
        String sstr = index + "/" + pages.size();
        tv_index.setText(sstr);
    }
}
