/*
 * Searches question-and-answer items by keyword and pages through the results in a pull-to-refresh
 * list, showing a search-history fragment whenever the query box is empty. A submitted query goes
 * through onQurey, which stores the key and calls HeadRefresh, while reaching the list's end calls
 * loadMore. Both call getData, which posts the key and a page number to the URL taken from the
 * launching intent. The shared isAdd flag tells the response callback whether to replace or extend
 * the list behind the adapter. Tapping a result saves the key to history and opens the question
 * screen.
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
import com.quavoro.qyngcom.adapter.AskAdapter;
import com.quavoro.qyngcom.bean.ProQuestionModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.fragment.SearchHisFragment;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：问答搜索页
 */
public class MsgAskSearchActivity extends SearchViewActivity
        implements mListView.OnLoadListener, AdapterView.OnItemClickListener
        , SearchHisFragment.onSearchHisFragmentListener
{

    private String searchKey;
    /**
     * Number of the last page loaded. HeadRefresh resets it to 1, and it only advances when a
     * footer load returns items, so an empty page is asked for again with the same number.
     */
    private int page;
    /**
     * Set before each request and read only when the response arrives: true appends the results
     * (footer load), false replaces them (head refresh).
     */
    private boolean isAdd;
    /**
     * Endpoint read from the intent extras; it stays null when the activity starts without extras.
     */
    private String url;
    /**
     * Shared with the adapter by reference, so getData changes it in place and then notifies the
     * adapter.
     */
    private List<ProQuestionModel> proQuestionModels = new ArrayList<>();
    private mListView lvData;
    private AskAdapter adapter;
    private SearchHisDBI searchHisDBI;
    private SearchHisFragment hisFragment;
    private FragmentManager fragmentManager;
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
        fragmentManager = getSupportFragmentManager();
        adapter = new AskAdapter(this, proQuestionModels,"SEARCH");
        lvData.setAdapter(adapter);
        searchHisDBI = new SearchHisDBImpl();
        // The search type and endpoint both come from the launching intent. The same type sets the
        // query hint, is passed to the history fragment and is the category under which keys are
        // saved.
        Bundle extras = getIntent().getExtras();
        if (extras != null){
            searchHisDataType = (SearchHisDataType) extras.getSerializable("data_searchtype_key");
            url = extras.getString("data_url_key");
            setQueryHint(searchHisDataType.toString());
        }
    }

    @Override
    protected void onQueryTextChange(String newText) {
        super.onQueryTextChange(newText);
        // Clearing the query box brings the history back over the results.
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
    public void onScroll(int state) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or beyond the adapter's item count are ignored.
        if (position >= adapter.getCount()) {
            return;
        }
        // A key is added to history only when one of its results is opened, not when it is
        // submitted.
        searchHisDBI.addHis(searchHisDataType, searchKey);
        ProQuestionModel proModel = (ProQuestionModel) adapter.getItem(position);
        Intent intent = new Intent(this, ProAskActivity.class);
        Bundle bundle = new Bundle();
        // The bundle key is the model's serialVersionUID string, so the question screen must read
        // the model back under that same key.
        bundle.putSerializable(ProQuestionModel.getSerialversionuid(), proModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onQurey(String key) {
        // Empty keys are ignored, so no request is sent and the current list stays as it is.
        if (!TextUtils.isEmpty(key)){
            setRefreshing(true);
            searchKey = key;
            HeadRefresh();
            hidInput();
        }
    }

    @Override
    public void HeadRefresh() {
        isAdd = false;
        // Every new query starts over. For example, after two footer loads page is 3, and
        // HeadRefresh sets it back to 1 and re-enables load-more.
        page = 1;
        lvData.setHasLoadMore(true);
        getData(searchKey, String.valueOf(1));
    }

    @Override
    public void loadMore() {
        isAdd = true;
        // This asks for page + 1 without changing page. If page is 2, it requests page 3 and
        // becomes 3 only when that response has items.
        getData(searchKey, String.valueOf(page + 1));
    }

    private void showHisView(){
        showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The fragment is looked up by tag first, so an existing one is shown again instead of
        // being added a second time.
        hisFragment = (SearchHisFragment) fragmentManager.findFragmentByTag("SearchHisFragment");
        if (hisFragment == null) {
            hisFragment = new SearchHisFragment();
            hisFragment.setOnSearchHisFragmentListener(this);
            Bundle bundle = new Bundle();
            bundle.putSerializable("data_searchtype_key", searchHisDataType);
            hisFragment.setArguments(bundle);
            transaction.add(R.id.content_his, hisFragment, "SearchHisFragment");
        } else {
            transaction.show(hisFragment);
        }
        transaction.commit();
    }

    private void hidHisView(){
        // Nothing to hide until showHisView has created the fragment.
        if (hisFragment == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(hisFragment);
        transaction.commit();
    }

    private void getData(String key, final String page){
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("title", key);
        params.addBodyParameter("page", page);
        new HttpManagerS.Builder().build().send(url, params ,
                new RequestCallBack<NetBean<ProQuestionModel, ProQuestionModel>>(){

                    @Override
                    public void onSuccess(NetBean<ProQuestionModel, ProQuestionModel> bean) {
                        // When the status is not ok, the list is left unchanged and the server's
                        // message is shown.
                        if(bean.isOk()){
                            List<ProQuestionModel> datas = bean.getDatas();
                            if (isAdd){//如果是FOOT刷新
                                if(datas != null && datas.size() > 0) {
                                    MsgAskSearchActivity.this.page++;
                                    proQuestionModels.addAll(datas);
                                } else {//没有数据
                                    // An empty footer page turns off further load-more and shows
                                    // the no-more hint.
                                    lvData.setHasLoadMore(false);
                                    ToastUtil.showShort(getResources().getString(R.string.hint_nomore));
                                }
                            } else {
                                // A head refresh clears the list even when no items come back, so
                                // the no-data view is shown.
                                proQuestionModels.clear();//清空数据
                                if (datas!=null&&datas.size()>0){
                                    proQuestionModels.addAll(datas);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            if (adapter.getCount() > 0){
                                showEmptyView(EmptyLayout.TYPE_HIDE, lvData);
                            } else {
                                showEmptyView(EmptyLayout.TYPE_NO_DATA, lvData);
                            }
                        }else {
                            ToastUtil.showShort(bean.getInfo());
                        }
                        // The history is hidden after every success callback, whether the status
                        // was ok or not.
                        hidHisView();
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        setRefreshing(false);
                        // Both header and footer refresh states are ended, whichever kind of load
                        // started the request.
                        lvData.HeadRrefreshEnd();
                        lvData.FootRrefreshEnd();
                    }
                });
    }
}
