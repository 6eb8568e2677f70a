/*
 * Shows a list of page views in a pager with a row of dot indicators, and advances the pages on a
 * timer. A CountDownTimer whose length is playInterval fires onFinish, which posts PLAY to a
 * Handler and restarts itself. The Handler calls setCurrentItem, which moves nowPage forward and
 * wraps to the first page. onPageSelected updates the dots and nowPage for both automatic and
 * manual changes, and a drag recorded in onInterceptTouchEvent restarts the countdown. Every
 * page-list change goes through refresh, which rebuilds the dots and the adapter, and page clicks
 * are reported by index through OnPageClickListner.
 */
package com.quavoro.qyngcom.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.widget.TagGroup;
import com.quavoro.uihelper.window.Alert;

import java.util.ArrayList;

/**
 * The layout serves as its own page-change, click and touch listener, so the pager, each page and
 * the layout itself call back into this class.
 */
public class BannerPager extends RelativeLayout implements ViewPager.OnPageChangeListener,View.OnClickListener,View.OnTouchListener {

    private Context context;
    public BannerPager(Context context) {
        super(context);
        // In the layout editor the constructor stops here, so nothing is inflated and the timer
        // and view references stay null.
        if (this.isInEditMode()){
            return;
        }
        initView(context,null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (this.isInEditMode()){
            return;
        }
        initView(context,attrs);
    }

    public BannerPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (this.isInEditMode()){
            return;
        }
        initView(context,attrs);
    }

    /**
     * The only read of w_h_r shown here is the zero check in initView, which runs during
     * construction, so a value set afterwards triggers no alert.
     */
    public void setW_h_r(float w_h_r){
        this.w_h_r=w_h_r;
    }
    public static final int PLAY=0;
    public static final int PLAYFAIL=-1;
    CustomViewPager viewPager;
    ViewGroup group;
    ViewGroup main;
    ImageView imageView;
    // 装载里面所以的页
    ArrayList<View> pages=new ArrayList<View>();
    /**
     * There is one dot per page, at the same index as its page; refresh rebuilds the array
     * whenever the page list changes.
     */
    ImageView[] imageViews;
    OnPageClickListner onPageClickListner=null;
    /**
     * This is the index of the page on screen; setCurrentItem advances it and onPageSelected
     * overwrites it, so automatic advancing resumes from wherever the user swiped to.
     */
    int nowPage=0;
    private MyAdapter myAdapter;
    /**
     * Created during field initialisation with the Looper of the thread that constructs the view,
     * so PLAY messages and the page changes they cause run on that thread.
     */
    MHanlder hanlder=new MHanlder();
    /**
     * This is true from a successful startPlay until stopPlay; onAttachedToWindow reads it to
     * resume playback after the view is reattached.
     */
    private boolean isContinue=false;
    public long playInterval=3000;
    public float w_h_r=2f;
    boolean islog=false;
    private void initView(Context context,AttributeSet attrs) {
        this.context=context;
        LayoutInflater.from(context).inflate(R.layout.bannerpager, this);
        group=(ViewGroup) findViewById(R.id.viewGroup);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        if (w_h_r==0f) {
            Alert.ShowInfo(context, "未设置宽高比");
        }
        // Touches on the layout itself are passed to RelativeLayout's own onTouchEvent.
        this.setOnTouchListener(this);
        initTimeClock();
    }
    /**
     * Set when a move event passes through the intercept step, which means the user is dragging;
     * onPageSelected reads it and clears it.
     */
    boolean onTuch;
    /**
     * This only records the drag and returns the normal result, so the child pager still receives
     * the gesture.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction()==MotionEvent.ACTION_MOVE) {
            onTuch=true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return super.onTouchEvent(arg1);
    }


    public void setLog(boolean islog){
        this.islog=islog;
    }

    /**
     * With 3 pages, nowPage 2 becomes 3, which is not below pages.size(), so it wraps to 0 and the
     * pager returns to the first page.
     */
    private void setCurrentItem(){
        if (nowPage>=0) {
            nowPage=nowPage+1;
        }
        if (nowPage>=pages.size()) {
            nowPage=0;
        }
        viewPager.setCurrentItem(nowPage);
    }

    /**
     * The old timer is cancelled and a new one is built, because a CountDownTimer's length is
     * fixed when it is created; a null timer means edit mode, so only the flag path below runs.
     */
    public void startPlay(long dx){
        this.playInterval=dx;
        if (time!=null) {
            time.cancel();
            initTimeClock();
        }
        startPlay();
    }
    public void startPlay(){
        // With no pages, playback is not started and isContinue stays unchanged.
        if (pages.size()<1) {  return; }
        isContinue=true;
        // Cancelling before starting makes the countdown restart from a full interval, so repeated
        // calls never run two countdowns at once.
        if (time!=null) {
            time.cancel();
            time.start();
        }
    }

    public void stopPlay(){
        isContinue=false;
        time.cancel();
    }
    public void clear(){
        // Because getItemPosition returns POSITION_NONE, the notify below makes the pager drop
        // every page it is showing.
        if (pages!=null) {
            pages.clear();
        }
        if (myAdapter!=null) {
            myAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Each page is tagged with its Integer index, which onClick reads back, and only the first dot
     * starts out dark; a new adapter is set so the pager reloads everything from the current list.
     */
    private void refresh(){
        imageViews=new ImageView[pages.size()];
        group.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View view= pages.get(i);
            view.setTag(i);
            view.setOnClickListener(this);
            imageView=new ImageView(context);
            imageViews[i]=imageView;
            if (i==0) {
                imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_black);
            }else {
                imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_gery);
            }
            group.addView(imageView);
        }
        myAdapter=new MyAdapter();
        viewPager.setAdapter(myAdapter);
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    /**
     * The caller's list is kept by reference, so later addPage calls add to that same list.
     */
    public void setPages(ArrayList<View> pages){
        this.pages=pages;
        refresh();
    }
    public BannerPager addPage(View view) {
        pages.add(view);
        refresh();
        return this;
    }
    /**
     * The view is appended and LoadImgUtils loads the URL into it; it shows up as the last page
     * after refresh.
     */
    public BannerPager addPageImageView(ImageView view, String imgUrl, Drawable errorImage){
        pages.add(view);
        LoadImgUtils.loadImg(view,imgUrl);
        refresh();
        return this;
    }
    public BannerPager addPageImageViewByUrl(String imgUrl, Drawable errorImage){
        // The image fills the page in both directions, and CENTER_CROP scales it to cover the page
        // without distortion.
        TagGroup.LayoutParams layoutParams=new TagGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        ImageView view=new ImageView(context);
        view.setLayoutParams(layoutParams);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return addPageImageView(view, imgUrl, errorImage);
    }

    /**
     * 倒计时器
     */
    TimeCount time;
    private void initTimeClock(){
        // Duration and tick interval are both playInterval, so onFinish fires once per interval.
        // startPlay(long) rebuilds the timer here so a new playInterval takes effect.
        time = new TimeCount(this.playInterval, this.playInterval);
    }

    /**
     * Cancelling on detach keeps an off-screen pager from advancing; isContinue is kept so
     * attaching again resumes playback.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (time!=null) {
            time.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isContinue) {
            startPlay();
        }
    }
    /**
     * The duration and the tick interval are equal, so onTick does nothing and each onFinish marks
     * one step of the playback.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The step goes through the Handler, and the timer stored in the field is restarted,
            // so the cycle repeats until something cancels it.
            hanlder.sendEmptyMessage(PLAY);
            time.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Only PLAY moves the pager; any other message, including PLAYFAIL, is ignored.
     */
    class MHanlder extends Handler{
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==PLAY) {
                setCurrentItem();
            }
        }
    }

    /**
     * This loop sleeps playInterval, posts PLAY, and repeats while isContinue is true; if
     * interrupted, it posts PLAYFAIL and keeps looping.
     */
    class PlayThread implements Runnable{
        @Override
        public void run() {
            while (isContinue) {
                try {
                    Thread.sleep(playInterval);
                    hanlder.sendEmptyMessage(PLAY);
                } catch (InterruptedException e) {
                    hanlder.sendEmptyMessage(PLAYFAIL);
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * The adapter reads the live pages list, and each page view is its own key object.
     */
    class MyAdapter extends PagerAdapter{
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // The object is the page view itself, so it is removed even after pages has
            // changed, for example after clear().
            if (arg2 instanceof View) {
                ((ViewPager) arg0).removeView((View) arg2);
            }
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return pages.size();
        }

        /**
         * The stored view is added directly, and Android lets a view have only one parent, so a
         * page view must not already sit inside another parent.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0==arg1;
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

        /**
         * POSITION_NONE makes the pager destroy and recreate every item on notifyDataSetChanged,
         * which is what lets clear() and list changes appear on screen.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public void onPageScrollStateChanged(int arg0) {
    }
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }
    /**
     * If the user dragged to this page, the countdown restarts, so the next automatic step waits a
     * full interval; for example, with 3 pages and page 1 selected, dot 1 is dark and dots 0 and 2
     * are grey.
     */
    @Override
    public void onPageSelected(int arg0) {
        if (onTuch) {
            time.cancel();
            time.start();
        }
        onTuch=false;
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[arg0].setBackgroundResource(R.drawable.frmt_guide_dot_black);
            if (arg0 != i) {
                imageViews[i].setBackgroundResource(R.drawable.frmt_guide_dot_gery);
            }
        }
        nowPage=arg0;
    }

    /**
     * The Integer tag was set by refresh, so the position passed on is the page's index in the
     * current list.
     */
    public void onClick(View v) {
        if (onPageClickListner!=null) {
            int value=(Integer) v.getTag();
            onPageClickListner.onClick(v, value);
        }
    }

    public long getPlayInterval() {
        return playInterval;
    }

    public void setPlayInterval(long playInterval) {
        this.playInterval = playInterval;
    }

    public void setOnPageClickListner(OnPageClickListner onPageClickListner) {
        this.onPageClickListner = onPageClickListner;
    }

    public interface OnPageClickListner{
        void onClick(View view, int position);
    }
}
