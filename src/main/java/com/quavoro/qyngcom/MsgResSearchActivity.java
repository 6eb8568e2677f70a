/*
 * Searches seed records of type "种子采集". Submitting a query resets to page 1 and posts the key and
 * page to the URL from the intent, and reaching the list's end asks for the next page. Each
 * response fills or extends the one list behind the adapter, and isAdd tells onSuccess whether to
 * append or replace. While the query is empty a search-history fragment is shown, and it is hidden
 * after every successful response. Tapping a row saves the current key to history and opens that
 * row's details.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.adapter.FeedBackAdapter;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.fragment.SearchHisFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询公共类
 */
public class MsgResSearchActivity extends SearchViewActivity implements mListView.OnLoadListener, AdapterView.OnItemClickListener, SearchHisFragment.onSearchHisFragmentListener {

    private mListView lvData;
    /**
     * The same list backs the adapter. It is changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<ResistanceModel> resistanceModels = new ArrayList<ResistanceModel>();
    private FeedBackAdapter adapter;

    private SearchHisDBI searchHisDBI;
    /**
     * Read from the intent. Used for the query hint, the history entries and the history
     * fragment's arguments.
     */
    private SearchHisDataType searchHisDataType;
    /**
     * Set to false by HeadRefresh and to true by loadMore before each request. onSuccess reads it
     * to choose between replacing and appending.
     */
    private boolean isAdd;
    /**
     * The address every search request is posted to, taken from the intent extras.
     */
    private String url;

    private FragmentManager fragmentManager;
    private SearchHisFragment hisFragment;//历史搜索记录

    /**
     * Pages start at 1. HeadRefresh resets the page to 1; loadMore asks for the next page, and the
     * page advances only when that page arrives with rows.
     */
    private int page;
    /**
     * The last non-empty submitted key. Both refresh and load-more reuse it.
     */
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        initView();
        initData();
    }

    private void initView() {
        lvData = (mListView) findViewById(R.id.lv_data);
        lvData.setOnLoadListener(this);
        lvData.getListView().setOnItemClickListener(this);
    }

    private void initData() {
        fragmentManager = getSupportFragmentManager();
        adapter = new FeedBackAdapter(this, resistanceModels);
        lvData.setAdapter(adapter);
        searchHisDBI = new SearchHisDBImpl();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Both values come from the same bundle. The history type is stored as a Serializable.
            searchHisDataType = (SearchHisDataType) bundle.getSerializable("data_searchtype_key");
            url = bundle.getString("data_url_key");
            setQueryHint(searchHisDataType.toString());
        }
    }

    @Override
    protected void onQueryTextChange(String newText) {
        super.onQueryTextChange(newText);
        // Clearing the query brings the history list back.
        if (TextUtils.isEmpty(newText)) {
            showHisView();
        }
    }

    @Override
    protected void onQueryTextSubmit(String query) {
        super.onQueryTextSubmit(query);
        onQurey(query);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the last data row.
        if (position >= adapter.getCount()) {
            return;
        }
        // The key is saved to history when a result is tapped, not when the query is submitted.
        searchHisDBI.addHis(searchHisDataType, searchKey);//每次点击添加一次
        ResistanceModel resistanceModel = (ResistanceModel) adapter.getItem(position);
        Intent intent = new Intent(this, ZhongZiInfoActivity.class);
        Bundle mBundle = new Bundle();
        // The ResistanceModel serial-version string is used as the extra key, so the receiving
        // screen must read it under the same key.
        mBundle.putSerializable(ResistanceModel.getSerialversionuid(), resistanceModel);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    @Override
    public void onQurey(String key) {
        // An empty key is ignored, which keeps the previous key and results.
        if (!TextUtils.isEmpty(key)) {
            searchKey = key;
            setRefreshing(true);
            HeadRefresh();
            hidInput();
        }
    }

    @Override
    public void HeadRefresh() {
        isAdd = false;
        page = 1;
        // Turns load-more back on, in case an earlier empty page switched it off.
        lvData.setHasLoadMore(true);
        getGrassDate(searchKey, page);
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // Requests page + 1 without changing page. For example, with page 1 shown this asks for
        // page 2. If rows come back, page becomes 2. If none come back, page stays 1 and loading
        // stops.
        getGrassDate(searchKey, page + 1);
    }

    @Override
    public void onScroll(int scrollY) {

    }


    /**
     * 显示历史记录
     */
    private void showHisView() {

        showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Looks the fragment up by tag, so clearing the query again shows the existing fragment
        // instead of adding another.
        hisFragment = (SearchHisFragment) fragmentManager.findFragmentByTag("SearchHisFragment");
        if (hisFragment == null) {

            hisFragment = new SearchHisFragment();
            hisFragment.setOnSearchHisFragmentListener(this);

            Bundle mBundle = new Bundle();
            mBundle.putSerializable("data_searchtype_key", searchHisDataType);
            hisFragment.setArguments(mBundle);
            fragmentTransaction.add(R.id.content_his, hisFragment, "SearchHisFragment");
        } else {
            fragmentTransaction.show(hisFragment);

        }
        fragmentTransaction.commit();

    }

    /**
     * 隐藏历史记录
     */
    private void hidHisView() {
        // Does nothing if history has never been shown.
        if (hisFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(hisFragment);
        fragmentTransaction.commit();
    }

    /**
     * 获取种子数据
     */
    private void getGrassDate(String key, int page) {
        // Posts three form fields: the fixed type, the key as title, and the page number as text.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("type", "种子采集");
        params.addBodyParameter("title", key);
        params.addBodyParameter("page", String.valueOf(page));
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<?, ResistanceModel>>() {
            @Override
            public void onSuccess(NetBean<?, ResistanceModel> responseInfo) {
                // If the response is not OK, its info is shown as a toast and the list is left
                // unchanged.
                if (responseInfo.isOk()) {
                    List<ResistanceModel> rows = responseInfo.getDatas();
                    // A load-more that returns no rows stops further loading and keeps the current
                    // list. A refresh always clears the list first, so an empty result shows the
                    // empty view.
                    if (isAdd) {//需要追加
                        if (rows != null && rows.size() > 0) {
                            MsgResSearchActivity.this.page++;
                            resistanceModels.addAll(rows);
                        } else {//没有更多数据了
                            lvData.setHasLoadMore(false);
                            ToastUtil.showShort(MsgResSearchActivity.this.getResources().getString(R.string.hint_nomore));
                        }
                    } else {//不需要追加
                        resistanceModels.clear();
                        if (rows != null && rows.size() > 0) {
                            resistanceModels.addAll(rows);
                        }
                    }
                    // The empty view follows the adapter count after the merge. A load-more that
                    // returns nothing keeps the existing rows, so the empty view stays hidden.
                    adapter.notifyDataSetChanged();
                    if (adapter.getCount() > 0) {
                        showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
                    } else {
                        showEmptyView(EmptyLayout.TYPE_NO_DATA, lvData);
                    }
                } else {
                    ToastUtil.showShort(responseInfo.getInfo());
                }
                //隐藏搜索历史记录view
                hidHisView();

            }

            @Override
            public void onFinished() {
                // Ends both the header and footer indicators, because either a refresh or a
                // load-more may have started this request.
                super.onFinished();
                setRefreshing(false);
                lvData.HeadRrefreshEnd();
                lvData.FootRrefreshEnd();
            }

        });
    }
}
