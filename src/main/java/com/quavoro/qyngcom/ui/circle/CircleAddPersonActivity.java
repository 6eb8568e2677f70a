/*
 * Searches users by keyword within one circle and lets the user send a request to add each of
 * them. A submitted query sets searchKey and runs HeadRefresh, which calls filterPartData; its
 * callback replaces or appends userModels, saves the keyword to search history when results came
 * back, updates the result count and hides the history fragment. Clearing the query shows
 * SearchHisFragment instead. Each row highlights the matched part of the nickname and shows a
 * button whose look follows the user's circle state; pressing it calls AddCircleApprove, which
 * marks that user as waiting on success.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.fragment.SearchHisFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.utils.CommUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要圈人
 */
public class CircleAddPersonActivity extends SearchViewActivity implements mListView.OnLoadListener, AdapterView.OnItemClickListener,SearchHisFragment.onSearchHisFragmentListener {
    private mListView lvData;
    private List<UserModel> userModels = new ArrayList<>();
    /**
     * True for a footer load, so filterPartData appends instead of replacing.
     */
    private boolean isAdd;
    /**
     * Reset to 1 on each new search and raised by one on each loadMore.
     */
    private int page;
    /**
     * Last submitted keyword; both the request and the row highlight read it, so onQurey sets it
     * before HeadRefresh runs.
     */
    private String searchKey;
    private TextView tvPersonNum;
    private CommonAdapter<UserModel> adapter;
    /**
     * Circle id as text, built from the int extra "datas_circlegroup_di"; a missing extra gives
     * "0".
     */
    private String circleId;
    private FragmentManager fragmentManager;
    private SearchHisFragment hisFragment;
    private SearchHisDBI searchHisDBI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_add_person);
        initView();
        initData();
    }


    private void initView() {
        lvData = (mListView) findViewById(R.id.lv_data);
        lvData.setOnLoadListener(this);
        lvData.getListView().setOnItemClickListener(this);

        tvPersonNum = (TextView) findViewById(R.id.tv_person_num);
        // Footer loading starts off; HeadRefresh calls setHasLoadMore(true) on each new search.
        lvData.EnableFootLoadMore(false);

    }

    private void initData() {
        circleId = "" + getIntent().getIntExtra("datas_circlegroup_di", 0);

        fragmentManager = getSupportFragmentManager();
        // Rows use item_partsearchresult; the overridden notifyDataSetChanged also switches the
        // empty view, so every data change updates it.
        adapter = new CommonAdapter<UserModel>(this, userModels, R.layout.item_partsearchresult) {


            @Override
            public void convert(ViewHolder holder, final UserModel item) {
                String name = item.getNickName();

                // Highlight range, e.g. nickname "张小明" with key "小明" gives start 1 and end 3, so
                // characters 1 and 2 turn red; a name without the key gives start -1 and no span.
                int start = name.indexOf(searchKey);
                int end = start + searchKey.length();
                int color = CircleAddPersonActivity.this.getResources().getColor(R.color.tv_main_red);
                SpannableString spn = new SpannableString(name);
                if (start >= 0 && end <= name.length()) {
                    spn.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                TextView tv = holder.getView(R.id.item_partsearch_name);
                tv.setText(spn);

                TextView tvQuan = holder.getView(R.id.tv_quan_at);
                Resources rs = getResources();
                int state = item.getCircleState();
                // Only state 0 leaves the button enabled; states 1 and 2 disable it, so a pending
                // or finished request cannot be sent again.
                if (state == 0) {  //可以添加 圈子
                    tvQuan.setBackgroundDrawable(rs.getDrawable(R.drawable.bg_quan_select));
                    tvQuan.setTextColor(rs.getColor(R.color.white));
                    tvQuan.setText("圈此人");
                    tvQuan.setEnabled(true);
                } else if (state == 1) { //等待验证信息
                    tvQuan.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    tvQuan.setTextColor(rs.getColor(R.color.orange));
                    tvQuan.setEnabled(false);
                    tvQuan.setText("等待确认中");
                } else if (state == 2) {

                    tvQuan.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    tvQuan.setTextColor(rs.getColor(R.color.black));
                    tvQuan.setEnabled(false);
                    tvQuan.setText("已完成");
                }

                holder.setOnClickListener(R.id.tv_quan_at, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The refresh indicator shows while the request runs; AddCircleApprove's
                        // onFinished clears it.
                        setRefreshing(true);
                        AddCircleApprove(item);

                    }
                });

            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
                // Zero rows show the no-data layout; any rows hide it.
                if (getCount() > 0) {
                    showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
                } else {
                    showEmptyView(EmptyLayout.TYPE_NO_DATA, lvData);
                }
            }
        };
        lvData.setAdapter(adapter);

        searchHisDBI=new SearchHisDBImpl();
    }

    @Override
    protected void onQueryTextChange(String newText) {
        super.onQueryTextChange(newText);

        // An emptied query brings back search history; other text changes do nothing until submit.
        if (TextUtils.isEmpty(newText)) {
            showHisView();
        }
    }

    @Override
    protected void onQueryTextSubmit(String searchText) {
        super.onQueryTextSubmit(searchText);
        onQurey(searchText);
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the item count are ignored, so only data rows open a profile.
        if (position >= adapter.getCount()) {
            return;
        }
        UserModel model = adapter.getItem(position);
        CommUtils.goUserInfoActivity(this,model.getId());
    }

    @Override
    public void onScroll(int whatScroll) {

    }

    @Override
    public void onQurey(String searchText) {
        // Blank input is ignored, leaving searchKey and the list unchanged.
        if (!TextUtils.isEmpty(searchText)) {
            searchKey = searchText;
            HeadRefresh();
            hidInput();
        }
    }

    @Override
    public void HeadRefresh() {
        // A new search switches to replace mode at page 1 and turns footer loading back on in case
        // an earlier search ran out.
        isAdd = false;
        page = 1;
        lvData.setHasLoadMore(true);
        filterPartData(searchKey);
    }

    @Override
    public void loadMore() {
        // Append mode: the callback adds rows, or turns off further loading when none come back.
        isAdd = true;
        page++;
        filterPartData(searchKey);
    }

    /**
     * 发送  圈 选择
     */
    public void AddCircleApprove(UserModel userModel) {
        // The request body carries the target userId and this circle's id as orgId.
        RequestParams param = HttpManagerS.params();
        param.addBodyParameter("userId", userModel.getId());
        param.addBodyParameter("orgId", circleId);
        HttpManagerS.Builder PS = new HttpManagerS.Builder();

        PS.build().send(API.URL_PARANT.ADDCIRCLEAPPROVE(), param, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result != null && result.isOk()) {
                    // On success the row is set to state 1 locally, so it shows as waiting without
                    // a new search, and the server's info text opens in a dialog. A not-ok result
                    // shows that text as a toast; a null result shows nothing.
                    userModel.setCircleState(1);
                    adapter.notifyDataSetChanged();
                    showDialog(result.getInfo());

                } else if (result != null) {
                    ToastUtil.showShort(result.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, so the indicator started in the click handler
                // always stops.
                setRefreshing(false);
            }

        });
    }

    private void showHisView() {
        showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //如果之前没有添加过
        String tag = "SearchHisFragment";
        // The lookup by tag shows a history fragment already in the manager again instead of
        // adding a second one.
        hisFragment = (SearchHisFragment) fragmentManager.findFragmentByTag(tag);
        if (hisFragment == null) {
            hisFragment = new SearchHisFragment();
            hisFragment.setOnSearchHisFragmentListener(this);
            Bundle args = new Bundle();
            // Type 我要圈人 is the same one filterPartData uses when saving keywords, so this list
            // shows those searches.
            args.putSerializable("data_searchtype_key", SearchHisDataType.我要圈人);
            hisFragment.setArguments(args);
            transaction.add(R.id.content_his, hisFragment, tag);
        } else {
            transaction.show(hisFragment);
        }
        transaction.commit();
    }

    private void hidHisView() {
        // Nothing to hide if history was never shown in this instance.
        if (hisFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(hisFragment);
        transaction.commit();
    }



    private void showDialog(String msg) {
        AlertDialog.Builder ab = new AlertDialog.Builder(this);
        ab.setTitle(getResources().getString(R.string.alert_dialog_title)).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * 搜索  部分人员 数据
     */
    private void filterPartData(final String partName) {
        // With no keyword yet (e.g. a pull refresh before any search), both loading indicators are
        // ended and no request is sent.
        if (partName == null) {
            lvData.HeadRrefreshEnd();
            lvData.FootRrefreshEnd();
            return;
        }
        RequestParams param = HttpManagerS.params();
        param.addBodyParameter("keyword", partName);
        param.addBodyParameter("circleId", String.valueOf(circleId));
        new HttpManagerS.Builder().build().send(API.URL_PARANT.QUANSEARCH(), param, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> result) {
                if (result.isOk()) {
                    List<UserModel> datas = result.getDatas();
                    if (isAdd) {
                        if (datas != null && datas.size() > 0) {
                            userModels.addAll(datas);
                        } else {
                            // An empty append page turns off footer loading and shows the no-more
                            // hint; the existing rows stay.
                            lvData.setHasLoadMore(false);
                            ToastUtil.showShort(getResources().getString(R.string.hint_nomore));
                        }
                    } else {
                        // A new search clears first, so an empty result leaves the list empty and
                        // shows the no-data view.
                        userModels.clear();
                        if (datas != null && datas.size() > 0) {
                            userModels.addAll(datas);
                        }
                    }
                    //记录 成功 搜索 历史
                    if(datas!=null && datas.size()>0){
                        // The keyword is saved to history only when the search returned rows.
                        searchHisDBI.addHis(SearchHisDataType.我要圈人,searchKey);
                    }

                    adapter.notifyDataSetChanged();
                    // The count reflects the whole list after the merge, not just this page.
                    tvPersonNum.setText("搜索结果(" + adapter.getCount() + ")");
                } else {
                    ToastUtil.showShort(result.getInfo());
                }
                // History is hidden after any response, ok or not, so the results or the empty
                // view take its place.
                hidHisView();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are ended because this request serves both head refresh and
                // load-more.
                lvData.HeadRrefreshEnd();
                lvData.FootRrefreshEnd();
            }
        });
    }

}
