/*
 * Shows a pull-to-refresh list of ProQuestionModel questions loaded through AskUtils, filtered by
 * the isSuggest argument given to newInstance. The first load or a header refresh replaces datas,
 * and a footer load appends to it; in both cases askUtilListener applies the result, switches the
 * empty view and ends both refresh indicators. Tapping a row opens ProAskActivity with request
 * code 10, and onActivityResult writes the returned question back at the same position. A scroll
 * listener tracks scroll direction and, once scrolling stops, slides activity.tv_ask in or out for
 * users who are not 普通用户.
 */
package com.quavoro.qyngcom.ui.ask.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.qyngcom.ProAskActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AskAdapter;
import com.quavoro.qyngcom.adapter.EmptyAdapter;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.fragment.RefreshRootFragment;
import com.quavoro.qyngcom.ui.ask.AskActivity;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.utils.AskUtils;
import com.quavoro.uihelper.uiview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class AskFragment extends RefreshRootFragment implements AdapterView.OnItemClickListener {
    PullToRefreshView pullToRefreshView;
    ListView lv_datas;
    /**
     * Backing list handed to AskAdapter in initView; the success callback clears or extends it and
     * then notifies the adapter.
     */
    List<ProQuestionModel> datas = new ArrayList<>();
    AskAdapter adapter;
    EmptyAdapter<String> emptyAdapter;
    AskActivity activity;
    /**
     * Argument key under which newInstance stores isSuggest and onCreate reads it back.
     */
    public static String IS_SUGGEST_KEY="is_suggest_key";
    /**
     * Passed unchanged as the third argument of every askUtils.getDates call.
     */
    String isSuggest;
    AskUtils askUtils;

    private int mListViewFirstItem;//保存第一个Item的索引值

    private int mScreenY;//保存第一个Item距离屏幕顶部距离

    /**
     * Last detected direction, true when the content moves up; onScroll writes it and it is read
     * only when the list goes idle.
     */
    boolean isScrollToUp = false;


    private AskUtils.AskUtilListener askUtilListener=new AskUtils.AskUtilListener() {
        @Override
        public void Onsucces(AskUtils.AskFlags askFlags, Object o) {
            // The result arrives untyped and is cast to a question list; null means the request
            // returned no list.
            List<ProQuestionModel> lists= (List<ProQuestionModel>) o;

            // In append mode a null list triggers noMore() and keeps the current rows, while an
            // empty non-null list appends nothing. In replace mode the old rows are cleared first,
            // so a null result leaves the list empty.
            if (isAdd){
                if(lists==null){
                    noMore();
                }else {
                    datas.addAll(lists);
                }
            }else {
                datas.clear();
                if(lists!=null)  datas.addAll(lists);
            }
            // Reattaches the question adapter if the list currently holds a different one, so the
            // refreshed rows become visible.
            if(lv_datas.getAdapter()==adapter){
                adapter.notifyDataSetChanged();
            }else{
                lv_datas.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            // The view is chosen from the row count after the merge, e.g. an empty first page
            // shows the no-data view.
            if(datas.size()>0){
                showEmptyView(EmptyLayout.TYPE_HIDE, lv_datas);
            }else{
                showEmptyView(EmptyLayout.TYPE_NO_DATA, lv_datas);
            }

            // Both indicators are ended because the listener does not know whether a header or a
            // footer refresh started the request.
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }

        @Override
        public void OnFail(AskUtils.AskFlags askFlags) {
            // Only a failed append steps page back by one; a failed refresh keeps page and the
            // existing rows.
            if (isAdd) {
                page--;
            }
            pullToRefreshView.onFooterRefreshComplete();
            pullToRefreshView.onHeaderRefreshComplete();
        }
    };
    /**
     * Resets to page 1 in replace mode and requests page "1", so the listener clears datas before
     * filling it.
     */
    public void NotificationDates(){
        page=1;
        isAdd=false;
        askUtils.getDates("1","",isSuggest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the host to be AskActivity, or this cast throws; the reference is later used
        // for AskUtils and for tv_ask.
        activity=(AskActivity)getActivity();
        askUtils=new AskUtils(activity);
        askUtils.setAskListener(askUtilListener);
        // Expects arguments set by newInstance; without them getArguments returns null and this
        // line fails.
        isSuggest=getArguments().getString(IS_SUGGEST_KEY);
    }

    public static AskFragment newInstance(String isSuggest){
        Bundle args = new Bundle();
        args.putString(IS_SUGGEST_KEY,isSuggest);
        AskFragment fragment = new AskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.frg_collect_ask2;
    }

    @Override
    protected void initView() {
        pullToRefreshView = (PullToRefreshView)findViewById(R.id.pullToRefreshView);
        lv_datas = (ListView)findViewById(R.id.list_collect);
        lv_datas.setOnItemClickListener(this);
        adapter = new AskAdapter(ac, datas,"");
        lv_datas.setAdapter(adapter);
        supportNetErrorView();
        // Registers listeners and sends the first-page request, so the views and adapter bound
        // above must already exist.
        initdata();
        super.initView();
    }

    protected void initdata() {
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        lv_datas.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 0 is SCROLL_STATE_IDLE, so the slide runs once per scroll gesture, using
                // the last direction seen.
                if (scrollState == 0/*when the scrollView stopped*/)
                    onScrollDirectionChanged(isScrollToUp);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (view.getChildCount() > 0) {
                    //显示的第一个item是第0个子View
                    View v = view.getChildAt(0);
                    int[] location = new int[2];//保存第一个View相对于屏幕的x，y坐标
                    // If the child is null, location stays {0, 0} and the comparison below uses y
                    // = 0.
                    if (v != null)
                        v.getLocationOnScreen(location);
                    Log.d("onScroll", "firstVisibleItem= " + firstVisibleItem + " , y=" + location[1]);
                    /**
                     * 如果显示的第一个Item和原来不在同一个Item
                     */
                    if (firstVisibleItem != mListViewFirstItem) {
                        //与前一个Item比较，索引变大往上滑动，否则往下。
                        if (firstVisibleItem > mListViewFirstItem) {
                            Log.e("--->", "向上滑动");
                            isScrollToUp = true;
                        } else {
                            Log.e("--->", "向下滑动");
                            isScrollToUp = false;
                        }
                        mListViewFirstItem = firstVisibleItem;//保存新的显示的Item索引
                        // Storing the new first row's y resets the baseline, so the next same-row
                        // comparison measures against this row.
                        mScreenY = location[1];
                    } else {
                        //如果显示的Item和原来在一个Item位置
                        if (mScreenY > location[1]) {
                            Log.i("--->", "->向上滑动");
                            isScrollToUp = true;
                        } else if (mScreenY < location[1]) {
                            Log.i("--->", "->向下滑动");
                            isScrollToUp = false;
                        }
                        mScreenY = location[1];

                    }
                }
            }
        });
        NotificationDates();
    }

    /**
     * flag true makes content VISIBLE and slides it in from one width to the right.
     * false slides it out to the right and makes it GONE at the end. Each slide lasts 500 ms.
     */
    private void changeVisiable(final View content, boolean flag) {
        // Slide-in: starts one own width to the right (X 1f) and ends at the layout position, with
        // no vertical movement.
        TranslateAnimation animation1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        // Slide-out: moves from the layout position to one own width to the right.
        TranslateAnimation animation2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation1.setDuration(500);
        animation2.setDuration(500);

        animation2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is hidden only after the slide ends, so the whole outward motion is
                // seen.
                content.clearAnimation();
                content.setVisibility(View.GONE);
            }
        });
        animation1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                content.clearAnimation();
                content.setVisibility(View.VISIBLE);
            }
        });
        if (flag) {
            // isShown is also false when an ancestor is hidden; an animation starts only when the
            // shown state would change, so repeated calls with the same flag do nothing.
            if (!content.isShown()) {
                content.setVisibility(View.VISIBLE);
                content.startAnimation(animation1);
            }
        } else {
            if (content.isShown())
                content.startAnimation(animation2);
        }
    }

    private void onScrollDirectionChanged(boolean isScrollUp) {
        UserModel usermodel = MApplication.getUsermodel();
        // Only a logged-in user whose type name differs from 普通用户 gets the toggle; scrolling up
        // hides tv_ask and scrolling down shows it.
        if(usermodel!=null && !usermodel.getUserType().equals(UserTypeEnum.普通用户.name())){
            changeVisiable(activity.tv_ask, !isScrollUp);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 matches onItemClick; the extras carry the edited question under the same
        // serial key and its list position under "INDEX".
        if(requestCode==10 && data!=null){
            Bundle bundle=data.getExtras();
            ProQuestionModel model=(ProQuestionModel)bundle.getSerializable(ProQuestionModel.getSerialversionuid());
            int index=bundle.getInt("INDEX");
            // Removing and then inserting at the same index keeps the order; an INDEX outside the
            // list throws IndexOutOfBoundsException.
            datas.remove(index);
            datas.add(index,model);
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getData(String pageFlag) {
        // Forwards the page flag as given; unlike NotificationDates it does not change page or
        // isAdd.
        askUtils.getDates(pageFlag,"",isSuggest);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's current adapter; a null item means no navigation.
        ProQuestionModel model=(ProQuestionModel)lv_datas.getItemAtPosition(position);
        if(model!=null){
            Intent intent=new Intent(ac,ProAskActivity.class);
            Bundle bundle=new Bundle();
            bundle.putSerializable(ProQuestionModel.getSerialversionuid(),model);
            // The position is sent as "INDEX" so onActivityResult can put the edited question back
            // in the same slot.
            bundle.putInt("INDEX",position);
            intent.putExtras(bundle);
            startActivityForResult(intent,10);
        }
    }
}
