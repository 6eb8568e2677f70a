/*
 * Runs a search screen with a stored search history and a paged result list. getBundleData reads
 * the title, type and url extras and opens a preferences file named by the title, whose keys are
 * the history entries. initdata lists those keys and wires deletion, and saveSerachData adds the
 * current query. Query changes, head refreshes and load-more pulls each set page and isAdd and
 * then call getData, an empty hook for subclasses.
 */
package com.quavoro.qyngcom;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavoro.qyngcom.adapter.SerachHisAdapter;
import com.quavoro.qyngcom.ui.SearchHisListener;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.widget.ListView.mListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MsgSearchActivity extends SearchViewActivity implements AdapterView.OnItemClickListener, mListView.OnLoadListener {

    MsgSearchActivity me;

    //获取传递的数据
    String title = "";
    String url;
    String type;
    SerachHisAdapter searchAdapter;
    List<String> list_his;
    String keyword;//筛选条件


    SharedPreferences msp;
    SharedPreferences.Editor editor;

    mListView list_result;
    TextView tv_tishi;
    RelativeLayout rl_his;
    ListView list_history;

    int page;//页数
    boolean isAdd;//是否为提拉
    int pagecount;//一页的数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgsearch);
        me = this;

        getBundleData();
        initView();
        supportNetErrorView();
        initdata();
    }

    private void getBundleData() {
        Bundle bundle = getIntent().getExtras();

        if (null != bundle) {
            title = bundle.getString("TITLE");
            type = bundle.getString("TYPE");
            url = bundle.getString("URL");
        }
        // Each title has its own preferences file, so screens opened with different titles keep
        // separate histories.
        msp = getSharedPreferences(title, MODE_PRIVATE);
        editor = msp.edit();
    }

    private void initView() {
        list_result = (mListView) findViewById(R.id.list_result);
        tv_tishi = (TextView) findViewById(R.id.tv_tishi);
        rl_his = (RelativeLayout) findViewById(R.id.rl_his);
        list_history = (ListView) findViewById(R.id.list_history);
        list_result.getListView().setOnItemClickListener(this);
        list_result.setOnLoadListener(this);


        list_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setQuery(list_his.get(position));
                rl_his.setVisibility(View.GONE);
            }
        });
        setQueryHint(title);
    }

    @Override
    protected void onQueryTextChange(String s) {
        super.onQueryTextChange(s);
        // A new query restarts at page 1 as a full load, not an append, and shows the refresh
        // indicator before fetching.
        page = 1;
        isAdd = false;
        keyword = s;
        setRefreshing(true);
        getData(page);

    }


    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }


    @Override
    public void HeadRefresh() {
        page = 1;
        isAdd = false;
        getData(page);
    }

    @Override
    public void loadMore() {

        page += 1;
        isAdd = true;
        getData(page);
    }


    /**
     * Returns the stored keys in the map's iteration order, unsorted; the values are ignored.
     */
    public List<String> getListData() {
        List<String> list = new ArrayList<String>();
        Map<String, ?> map = msp.getAll();
        Iterator<?> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String object = (String) iterator.next();
            list.add(object);
        }

        return list;
    }

    /**
     * Stores the current query as a key with value "0". When more than five keys exist, the first
     * key in iteration order is removed first, so the count stays at six or fewer: 5 keys become
     * 6, and 6 drop to 5 and return to 6. An empty query saves nothing, and a stored query just
     * overwrites its key.
     */
    public void saveSerachData() {
        List<String> list = new ArrayList<String>();
        Map<String, ?> map = msp.getAll();
        Iterator<?> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String object = (String) iterator.next();
            list.add(object);
        }
        String key = getQuery();
        if (key.length() > 0) {
            if (list.size() > 5) {
                String top = list.get(0);
                editor.remove(top);
                editor.commit();
            }
            editor.putString(key, "0");
            editor.commit();
        }
    }

    public void initdata() {
        list_his = getListData();
        int size = list_his != null ? list_his.size() : 0;
        if (size <= 0) {
            tv_tishi.setText("暂无搜索历史记录");
            tv_tishi.setVisibility(View.VISIBLE);
        } else {
            searchAdapter = new SerachHisAdapter(me, list_his);
            list_history.setAdapter(searchAdapter);
            rl_his.setVisibility(View.VISIBLE);
            searchAdapter.setSearchListener(new SearchHisListener() {

                @Override
                public void delete(int position) {
                    // The key must be read by position before the list entry is removed.
                    editor.remove(list_his.get(position));
                    editor.commit();
                    list_his.remove(position);
                    searchAdapter.setListDate(list_his);
                    searchAdapter.notifyDataSetChanged();
                    // Deleting the last entry restores the empty-history state that initdata sets
                    // up.
                    if (list_his.size() <= 0) {
                        tv_tishi.setText("暂无搜索历史记录");
                        tv_tishi.setVisibility(View.VISIBLE);
                        rl_his.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Empty hook that subclasses override to fetch the given page.
     */
    protected void getData(int page) {

    }

    /**
     * Pages of ten needed for page + 1 items, rounded up: 25 gives 26 / 10 = 2 with remainder 6,
     * so 3; 9 gives exactly 1; 0 gives 1.
     */
    public static int getPageData(int page) {
        int pages = 0;
        int tens = (page + 1) / 10;
        int ys = (page + 1) % 10;
        pages = ys > 0 ? tens + 1 : tens;
        pages = page == 0 ? 1 : pages;
        return pages;
    }

    @Override
    public void onScroll(int status1) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
