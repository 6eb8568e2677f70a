/*
 * Runs a keyword search over the user's feedback or survey records and lists the results with
 * paging. Submitting a query stores it as searchKey and asks the presenter for page 1. The
 * presenter answers through onGetResistanceModles, where isAdd decides whether the rows replace
 * the list or are appended to it. page counts the pages loaded so far, so load-more asks for the
 * next one. Clearing the query text brings back a search-history fragment, and new results hide it
 * again. Opening a result saves the key to history and starts the details screen.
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

public class MsgFeedBackSearchActivity extends SearchViewActivity implements MsgResistanceView, mListView.OnLoadListener, AdapterView.OnItemClickListener, SearchHisFragment.onSearchHisFragmentListener {

    /**
     * The adapter is built over this list, and the code always updates it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ResistanceModel> resistanceModels = new ArrayList<>();
    private ResistanceBackAdapter adapter;
    private mListView lvData;
    MsgResistancePresenterI msgResistancePresenterI;
    ResistanceTypeEnum resistanceTypeEnum;
    /**
     * Last page received. HeadRefresh resets it to 1; it advances when a load-more page arrives.
     */
    private int page;
    /**
     * True while a load-more request is pending, false after HeadRefresh; onGetResistanceModles
     * reads it to choose between appending and replacing.
     */
    private boolean isAdd;

    private SearchHisDBI searchHisDBI;
    /**
     * Set in initData from the resistance type; used as the history category and as the query
     * hint.
     */
    private SearchHisDataType searchHisDataType;
    /**
     * The last non-empty query submitted; load-more reuses it, and it is written to history when a
     * result is opened.
     */
    private String searchKey;
    private FragmentManager fragmentManager;
    /**
     * Null until showHisView first runs; hidHisView does nothing while it is null.
     */
    private SearchHisFragment hisFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        // initView must run first, because initData sets the adapter on lvData.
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
        // Without extras, resistanceTypeEnum and searchHisDataType stay null and no hint is set.
        if (bundle != null) {
            resistanceTypeEnum = (ResistanceTypeEnum) bundle.getSerializable("data_resistancetype");
            // Any type other than 抗性反馈 maps to the 我的调查搜索 history category.
            if (resistanceTypeEnum == ResistanceTypeEnum.抗性反馈) {
                searchHisDataType = SearchHisDataType.我的反馈搜索;
            } else {
                searchHisDataType = SearchHisDataType.我的调查搜索;
            }
            setQueryHint(searchHisDataType.toString());
        }
    }

    @Override
    protected void onQueryTextChange(String newText) {
        super.onQueryTextChange(newText);
        // Only empty text triggers anything here; a search starts only when the query is
        // submitted.
        if (TextUtils.isEmpty(newText)) {
            showHisView();
        }
    }

    @Override
    protected void onQueryTextSubmit(String query) {
        super.onQueryTextSubmit(query);
        this.onQurey(query);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks on positions past the adapter's rows are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        // The key is saved to history only when a result is opened, not when the search is
        // submitted.
        searchHisDBI.addHis(searchHisDataType, searchKey);
        ResistanceModel resistanceModel = (ResistanceModel) adapter.getItem(position);
        Intent intent = new Intent(this, FeedBackDetailsActivity.class);
        intent.putExtra("TITEL",resistanceTypeEnum.name());
        intent.putExtra("data_type", resistanceTypeEnum.getCode());
        // The extra's key is whatever ResistanceModel.getSerialversionuid() returns.
        intent.putExtra(ResistanceModel.getSerialversionuid(), resistanceModel);
        intent.putExtra("set",1);
        this.startActivity(intent);
    }

    @Override
    public void onQurey(String key) {
        // An empty key is ignored, so the previous results stay on screen.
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
        // A new search turns load-more back on, because an earlier empty page may have turned it
        // off.
        lvData.setHasLoadMore(true);
        msgResistancePresenterI.getMyResistance(resistanceTypeEnum, searchKey, 1);
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // After a refresh the first load-more asks for page 2, the next for page 3.
        msgResistancePresenterI.getMyResistance(resistanceTypeEnum, searchKey, page + 1);
    }

    @Override
    public void onGetResistanceModles(List<ResistanceModel> resistanceModels) {
        // Example: after a refresh page is 1; a load-more that returns rows makes page 2, and an
        // empty answer leaves page at 1, stops load-more and shows a toast.
        if (isAdd) {
            if (resistanceModels != null && resistanceModels.size() > 0) {
                page++;
                this.resistanceModels.addAll(resistanceModels);
            } else {
                lvData.setHasLoadMore(false);
                ToastUtil.showShort(getResources().getString(R.string.hint_nomore));
            }
        } else {
            // Replacing clears the list even when the answer is null or empty, so a search with no
            // hits shows the no-data layout.
            this.resistanceModels.clear();
            if (resistanceModels != null && resistanceModels.size() > 0) {
                this.resistanceModels.addAll(resistanceModels);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty view is chosen from the adapter count after the update, so a load-more that
        // adds nothing keeps the rows already shown.
        if (adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, lvData);
        }
        hidHisView();
    }

    @Override
    public void onScroll(int i) {

    }

    @Override
    public void onFinish() {
        // Both the header and footer indicators are ended, whichever of them started the request.
        setRefreshing(false);
        lvData.HeadRrefreshEnd();
        lvData.FootRrefreshEnd();
    }

    private void showHisView() {
        showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Looking the fragment up by tag lets an existing fragment be shown again instead of being
        // added twice.
        hisFragment = (SearchHisFragment) fragmentManager.findFragmentByTag("SearchHisFragment");
        if (hisFragment == null) {
            hisFragment = new SearchHisFragment();
            hisFragment.setOnSearchHisFragmentListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_searchtype_key", searchHisDataType);
            hisFragment.setArguments(bundle);
            fragmentTransaction.add(R.id.content_his, hisFragment, "SearchHisFragment");
        } else {
            fragmentTransaction.show(hisFragment);
        }
        fragmentTransaction.commit();
    }

    private void hidHisView() {
        if (hisFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(hisFragment);
        fragmentTransaction.commit();
    }
}
