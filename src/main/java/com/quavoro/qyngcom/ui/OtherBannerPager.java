/*
 * Shows a list of Other_Banner_item views as pages of a CustomViewPager and advances them on a
 * timer. The timer's onFinish posts PLAY to a Handler, which calls setCurrentItem to step one page
 * forward with wrap-around, then the timer restarts itself. Every setPages or addPage call runs
 * refresh, which tags each page with its index for click callbacks, rebuilds one indicator
 * ImageView per page and installs a new adapter. A drag seen in onInterceptTouchEvent sets onTuch,
 * so the next onPageSelected can tell a user swipe from an automatic step. startPlay does nothing
 * until at least one page has been added.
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

import java.util.ArrayList;

public class OtherBannerPager extends RelativeLayout implements ViewPager.OnPageChangeListener,
        View.OnClickListener, View.OnTouchListener {
    /**
     * group receives the indicator image views built in refresh, one per page.
     */
    ViewGroup main, group;
    CustomViewPager viewPager;
    ImageView imageView;
    /**
     * Rebuilt by refresh with one entry per page, in page order.
     */
    ImageView[] imageViews;
    /**
     * Index in this list is the page position used by the adapter, by the click tag and by
     * nowPage; setPages replaces the reference, so later addPage calls append to the caller's
     * list.
     */
    ArrayList<Other_Banner_item> pages = new ArrayList<>();
    private Context context;
    /**
     * 定时切换
     */
    TimeCount time;

    OnPageClickListner onPageClickListner = null;
    /**
     * Position of the shown page, updated both by onPageSelected and by the automatic step.
     */
    int nowPage = 0;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * constructing this view, and setCurrentItem runs on that thread.
     */
    MHanlder hanlder = new MHanlder();

    /**
     * True while playing; a swipe resets the countdown only while this is true, and PlayThread
     * loops only while it is true.
     */
    private boolean isContinue = true;
    /**
     * Set by an intercepted ACTION_MOVE and cleared by the next onPageSelected, so it marks a page
     * change caused by the user's drag.
     */
    boolean onTuch;

    /*播放状态*/
    public final static int PLAY = 0;
    /**
     * Sent by PlayThread when its sleep is interrupted; MHanlder has no case for it, so it has no
     * effect.
     */
    public final static int PLAYFAIL = -1;

    /*切换时间间隔*/
    public long playInterval = 3000;
    /*宽与高的比例,也就是宽是高的几倍*/
    public float w_h_r = 2;
    boolean islog = false;
    /**
     * 页面点击的监听
     */
    public interface OnPageClickListner {
        public void onClick(View v, int position);
    }

    public OtherBannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inside the layout editor InitView is skipped, leaving group, viewPager and time null.
        if (isInEditMode()) {
            return;
        }
        InitView(context, attrs);
    }

    public OtherBannerPager(Context context) {
        super(context);
        if (isInEditMode()) {
            return;
        }
        InitView(context, null);
    }

    public OtherBannerPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (isInEditMode()) {
            return;
        }
        InitView(context, attrs);
    }

    public void setW_h_r(float w_h_r) {
        this.w_h_r = w_h_r;
    }

    private void InitView(Context context, AttributeSet attrs) {
        this.context = context;

        // Passing this as the root attaches the inflated children to this layout, which is what
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.otherbannerpager,
                this);
        group = (ViewGroup) findViewById(R.id.viewGroupother);
        viewPager = (CustomViewPager) findViewById(R.id.viewPagerother);
        // The timer captures playInterval at this moment (3000 ms by default), so a later
        // setPlayInterval only takes effect after startPlay(long) rebuilds it.
        initTimeClock();
    }

    public void setLog(boolean log) {
        islog = log;
    }

    /**
     * 设置选中的page
     */
    private void setCurrentItem() {
        // Worked example with 3 pages: nowPage 2 becomes 3, which is at least the size, so it
        // wraps to 0; with no pages it becomes 1, then wraps to 0. A negative value is not
        // incremented.
        if (nowPage >= 0) {
            nowPage++;
        }
        if (nowPage >= pages.size()) {
            nowPage = 0;
        }
        viewPager.setCurrentItem(nowPage);
    }

    /**
     * 开始播放
     */
    public void startPlay(long playinterval) {
        // The timer is rebuilt so the new period takes effect.
        playInterval = playinterval;
        if (time != null) {
            time.cancel();
            initTimeClock();
        }
        startPlay();
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        // Cancelling before starting restarts the countdown from the full interval instead of
        // stacking a second run, so repeated calls do not speed up the paging.
        if (pages.size() < 1) {
            return;
        }
        isContinue = true;
        if (time != null) {
            time.cancel();
            time.start();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Cancelling stops onFinish, and with it the PLAY messages and the self-restart; clearing
        // isContinue also stops swipes from restarting the countdown.
        isContinue = false;
        time.cancel();
    }

    private void refresh() {

        imageViews = new ImageView[pages.size()];
        // The indicator list is cleared first so repeated refreshes don't accumulate views.
        group.removeAllViews();
        for (int i = 0; i < pages.size(); i++) {
            View view = pages.get(i);
            // The tag is read back in onClick to report the page's position.
            view.setTag(i);
            view.setOnClickListener(this);
            imageView = new ImageView(context);
            imageViews[i] = imageView;
            group.addView(imageView);
        }
        // A fresh adapter makes the pager rebuild all pages; the adapter's default getItemPosition
        // leaves existing pages unchanged on a data-set notification.
        viewPager.setAdapter(new MyAdapter());
        viewPager.setOnPageChangeListener(this);
        this.invalidate();
    }

    public void setPages(ArrayList<Other_Banner_item> pages) {
        this.pages = pages;
        refresh();
    }

    public OtherBannerPager addPage(Other_Banner_item page) {

        pages.add(page);

        refresh();
        return this;
    }

    public OtherBannerPager addPageImageView(Other_Banner_item page,
                                             String path, Drawable imge_pager_defult) {
        pages.add(page);
        LoadImgUtils.loadImg(page.ImageView, path);
        refresh();
        return this;
    }

    public OtherBannerPager addPageImageViewByUrl(String url, String info, String num,
            Drawable imge_pager_defult) {
        // Builds a new item carrying the info and number texts, then loads the image from the URL
        // into it through addPageImageView.
        Other_Banner_item item = new Other_Banner_item(context);
        item.settext(info, num);
        return addPageImageView(item, url, imge_pager_defult);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only records the drag; the super call's result is returned, so interception behaves as
        // in RelativeLayout.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            onTuch = true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        return super.onTouchEvent(arg1);
    }

    /**
     * 初始化定时器
     */
    private void initTimeClock() {
        // Total time and tick interval are both playInterval, so onFinish fires once per interval,
        // e.g. every 3000 ms by default.
        time = new TimeCount(playInterval, playInterval);
    }

    /**
     * 定时器事件
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            hanlder.sendEmptyMessage(PLAY);
            // Restarts the timer held in the outer field, so the cycle repeats until stopPlay or
            // startPlay cancels it.
            time.start();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only a swipe during play resets the countdown, so no auto step lands right after a user
        // swipe. Steps made by setCurrentItem leave it running.
        if (onTuch && isContinue) {
            time.cancel();
            time.start();
        }
        onTuch = false;
        // Keeps the automatic step counting from the page the user left it on.
        nowPage = position;
    }

    @Override
    public void onClick(View v) {
        if (onPageClickListner != null) {
            // The tag set in refresh gives the page index; this local shadows the nowPage field
            // and leaves it untouched.
            int nowPage = (Integer) v.getTag();
            onPageClickListner.onClick(v, nowPage);
        }
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {

    }

    class MHanlder extends Handler {

        public MHanlder() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // Only PLAY does anything; other message codes fall through.
            switch (msg.what) {
                case PLAY:
                    setCurrentItem();
                    break;

            }
        }
    }

    /**
     * 切换轮播图线程
     */
    class PlayThread implements Runnable {
        @Override
        public void run() {

            // The flag is checked only between sleeps, so after stopPlay the loop can still post
            // one more PLAY.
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

    public long getPlayInterval() {
        return playInterval;
    }

    public void setPlayInterval(long playInterval) {
        this.playInterval = playInterval;
    }

    /**
     * Uses the page views themselves as the adapter's keys: instantiateItem adds
     * pages.get(position) to the pager and returns it, and isViewFromObject compares by identity.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View pager, Object arg1) {
            return pager == arg1;
        }

        @Override
        public void destroyItem(View pager, int position, Object arg2) {
            ((ViewPager) pager).removeView(pages.get(position));

        }

        @Override
        public void finishUpdate(View pager) {

        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(View pager, int position) {

            ((ViewPager) pager).addView(pages.get(position));

            return pages.get(position);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state, and restoreState ignores what it is
            // given.
            return null;
        }

        @Override
        public void startUpdate(View pager) {

        }

    }

    public void setOnPageClickListner(OnPageClickListner onPageClickListner) {
        this.onPageClickListner = onPageClickListner;
    }
}
