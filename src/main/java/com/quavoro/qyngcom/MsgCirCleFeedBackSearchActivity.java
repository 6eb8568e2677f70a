/*
 * Searches the user's circle resistance records by keyword, shows the results in a paged list, and
 * shows a search-history fragment while the query is empty. A submitted query is stored in
 * searchKey, and HeadRefresh asks the presenter for page 1. loadMore asks for the page after the
 * last one received. The presenter answers through onGetResistanceModles, which replaces or
 * appends rows according to isAdd, toggles the empty view and hides the history, and then onFinish
 * stops the refresh indicators. The history type and query hint come from the resistance type
 * passed in the intent extras.
 */
package com.quavoro.qyngcom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.adapter.ResistanceBackAdapter;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.fragment.SearchHisFragment;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.presenter.MsgResistancePresenterI;
import com.quavoro.qyngcom.presenter.impl.MsgResistancePresenterImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.ui.resfeedback.FeedBackDetailsActivity;
import com.quavoro.qyngcom.ui.view.MsgResistanceView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;

import java.util.ArrayList;
import java.util.List;

public class MsgCirCleFeedBackSearchActivity extends SearchViewActivity implements MsgResistanceView,
        mListView.OnLoadListener, AdapterView.OnItemClickListener, SearchHisFragment.onSearchHisFragmentListener {

    MsgResistancePresenterI msgResistancePresenterI;
    private mListView lvData;
    /**
     * The last page that came back with rows; each new search resets it to 1.
     */
    private int page;
    /**
     * Set just before each request so onGetResistanceModles knows whether the reply appends (load
     * more) or replaces (new search).
     */
    private boolean isAdd;
    private List<ResistanceModel> resistanceModels = new ArrayList<>();
    private ResistanceBackAdapter adapter;
    ResistanceTypeEnum resistanceTypeEnum;
    private FragmentManager fragmentManager;
    private SearchHisFragment hisFragment;
    private SearchHisDBI searchHisDBI;
    /**
     * The last non-empty submitted query, reused by loadMore and written to history when a result
     * is opened.
     */
    private String searchKey;
    private SearchHisDataType searchHisDataType;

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
        msgResistancePresenterI = new MsgResistancePresenterImpl(this);
        fragmentManager = getSupportFragmentManager();
        adapter = new ResistanceBackAdapter(this, resistanceModels);
        lvData.setAdapter(adapter);
        searchHisDBI = new SearchHisDBImpl();
        Bundle bundle = getIntent().getExtras();
        // Both type fields are set only when extras are present; the rest of the activity reads
        // them as they are set here.
        if (bundle != null) {
            resistanceTypeEnum = (ResistanceTypeEnum) bundle.getSerializable("data_resistancetype");
           // Any type other than 抗性反馈 maps to the 圈子调查搜索 history type.
           if (resistanceTypeEnum == ResistanceTypeEnum.抗性反馈) {
               searchHisDataType = SearchHisDataType.圈子反馈搜索;
           }else {
               searchHisDataType = SearchHisDataType.圈子调查搜索;
           }
            setQueryHint(searchHisDataType.toString());
        }
    }

    @Override
    protected void onQueryTextChange(String newText) {
        super.onQueryTextChange(newText);
        // Clearing the query brings the history fragment back over the results.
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
    public void onScroll(int position) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the adapter's count have no model behind them and are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        // The key is added to history only when a result is opened, not when the query is
        // submitted.
        searchHisDBI.addHis(searchHisDataType, searchKey);
        ResistanceModel model = (ResistanceModel) adapter.getItem(position);
        Intent intent = new Intent(MsgCirCleFeedBackSearchActivity.this, FeedBackDetailsActivity.class);
        intent.putExtra("TITEL", resistanceTypeEnum.name());
        intent.putExtra("data_type", resistanceTypeEnum.getCode());
        // The model is stored under the key returned by ResistanceModel.getSerialversionuid().
        intent.putExtra(ResistanceModel.getSerialversionuid(), model);
        intent.putExtra("set", 1);
        startActivity(intent);
    }

    @Override
    public void onQurey(String key) {
        // Empty queries are ignored, so searchKey keeps the previous key.
        if (!TextUtils.isEmpty(key)) {
            setRefreshing(true);
            searchKey = key;
            HeadRefresh();
            hidInput();
        }
    }

    @Override
    public void HeadRefresh() {
        // Turns load-more back on and resets paging before asking for page 1.
        isAdd = false;
        page = 1;
        lvData.setHasLoadMore(true);
        msgResistancePresenterI.getMyCircleResistance(resistanceTypeEnum, searchKey, page);
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // The next page is asked for; page advances only when that page arrives with rows.
        msgResistancePresenterI.getMyCircleResistance(resistanceTypeEnum, searchKey, page + 1);
    }

    @Override
    public void onGetResistanceModles(List<ResistanceModel> models) {
        // Trace: page is 1, loadMore requests 2; a reply of 5 rows sets page to 2 and appends
        // them; a null or empty reply leaves page at 1, turns load-more off and shows the no-more
        // hint.
        if (isAdd) {
            if (models != null && models.size() > 0) {
                page++;
                resistanceModels.addAll(models);
            } else {
                lvData.setHasLoadMore(false);
                ToastUtil.showShort(getResources().getString(R.string.hint_nomore));
            }
        } else {
            // A new search clears old rows even when the reply is empty, so the no-data view
            // appears.
            resistanceModels.clear();
            if (models != null && models.size() > 0) {
                resistanceModels.addAll(models);
            }
        }
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, lvData);
        }
        // Every reply hides the history fragment, whichever kind of request produced it.
        hidHisView();
    }

    @Override
    public void onFinish() {
        // Ends both the header and the footer indicators, whichever one started the request.
        setRefreshing(false);
        lvData.HeadRrefreshEnd();
        lvData.FootRrefreshEnd();
    }

    private void showHisView() {
        showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        FragmentTransaction tans = fragmentManager.beginTransaction();
        // The fragment is looked up by tag and reused, so repeated empty queries show one history
        // fragment instead of adding another.
        hisFragment = (SearchHisFragment) fragmentManager.findFragmentByTag("SearchHisFragment");
        if (hisFragment == null) {
            hisFragment = new SearchHisFragment();
            hisFragment.setOnSearchHisFragmentListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_searchtype_key",searchHisDataType);
            hisFragment.setArguments(bundle);
            tans.add(R.id.content_his, hisFragment, "SearchHisFragment");
        } else {
            tans.show(hisFragment);
        }
        tans.commit();
    }

    private void hidHisView() {
        // Until the history has been shown once there is no fragment to hide.
        if (hisFragment == null) {
            return;
        }
        FragmentTransaction tans = fragmentManager.beginTransaction();
        tans.hide(hisFragment);
        tans.commit();
    }
}
