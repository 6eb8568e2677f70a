/*
 * Runs a circle search screen that switches between stored search history and server results.
 * onCreate finds the views, builds both adapters and loads history of type 圈子搜索. Submitting a
 * query records it in history, cancels any earlier request and posts the keyword; ok replies go to
 * the result adapter. Clearing the text brings the history back. resetLvStyle decides which list,
 * footer and empty view are visible and records the mode, so onRefreshData reloads history or
 * repeats the last search. Picking a result either returns it to the caller as the activity result
 * or opens user info.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.CircleSearchAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.dto.SearchHisDataType;
import com.quavoro.qyngcom.bean.dto.SearchHisModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.SearchHisDBI;
import com.quavoro.qyngcom.interfaces.impl.SearchHisDBImpl;
import com.quavoro.qyngcom.ui.com.SearchViewActivity;
import com.quavoro.qyngcom.utils.CommUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

public class CircleSearchActivity extends SearchViewActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Extra key holding the chosen CircleCommonModel in the result intent set by showDetail.
     */
    public static final String RESULT_DATA_KEY = "result_data_key";
    public static final String IS_CHOICE_MODEL_KEY = "is_choice_model_key";
    public static final String DATA_ACTIONCODE = "data_actioncode";
    public static final String DATAES_KEY = "dataes_key";

    private CircleSearchAdapter searchAdapter;
    /**
     * Handle of the in-flight search, kept so a new search or onDestroy can cancel it.
     */
    private HttpHandler send;
    /**
     * List given to searchAdapter; onItemClick and resetLvStyle use its size to find the footer
     * position and to pick the empty view.
     */
    List<CircleCommonModel> circleCommonModels = new ArrayList<>();
    /**
     * Backs hisAdapter and is edited in place, so every change is followed by
     * notifyDataSetChanged.
     */
    List<SearchHisModel> hisModels = new ArrayList<>();
    private CommonAdapter<SearchHisModel> hisAdapter;
    private String searchKey;
    private ListView lvSearch;
    private ListView lvHis;
    private View footerView;
    private SearchHisDBI searchHisDBI;
    private TextView tvHisTitle;

    /**
     * Read from the launching intent only when it has extras; otherwise it stays false.
     */
    private boolean isChoiceModel = false;//是否选择模式，不跳转查询详情

    /**
     * Clicks raised inside the result adapter: an item goes through showDetail, and a marker opens
     * CircleMarkerDesActivity.
     */
    CircleSearchAdapter.OnSearchListener onSearchListener = new CircleSearchAdapter.OnSearchListener() {
        @Override
        public void onItemClick(CircleCommonModel data) {
            showDetail(data);
        }

        @Override
        public void onMarkerClick() {
            startActivity(new Intent(CircleSearchActivity.this, CircleMarkerDesActivity.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_search);
        // The order matters: initSet attaches adapters to the lists found in init, and showHisData
        // needs the searchHisDBI and hisAdapter that initSet creates.
        init();
        initSet();
        supportNetErrorView();
        showHisData();
    }

    private void init() {
        Intent intent = getIntent();
        if (getIntent().getExtras() != null) {
            isChoiceModel = intent.getBooleanExtra(IS_CHOICE_MODEL_KEY, false);
        }
        lvSearch = (ListView) findViewById(R.id.circle_search_lv);
        lvHis = ((ListView) findViewById(R.id.lv_his_data));
        tvHisTitle = (TextView) findViewById(R.id.tv_his_title);
    }

    private void initSet() {
        searchHisDBI = new SearchHisDBImpl();
        // Inflated once and reused; resetLvStyle adds it to and removes it from lvHis as the
        // clear-all row.
        View view = View.inflate(this, R.layout.footerview_circle_search, null);
        footerView = view;
        searchAdapter = new CircleSearchAdapter(CircleSearchActivity.this, circleCommonModels);
        lvSearch.setAdapter(searchAdapter);
        hisAdapter = new CommonAdapter<SearchHisModel>(CircleSearchActivity.this, hisModels, R.layout.item_search_his) {
            @Override
            public void convert(ViewHolder holder, final SearchHisModel searchHisModel) {
                // The delayed delete removes this row's model itself, so another delete that lands
                // first cannot shift it onto a different row.
                holder.setText(R.id.text, searchHisModel.getSearchKey());
                // Hides the keyboard, then after 100 ms deletes the stored row by id and
                // refreshes; resetLvStyle(true) drops the footer and shows the empty view once the
                // last entry is gone.
                holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hidInput();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchHisDBI.delete(searchHisModel.getId());
                                hisModels.remove(searchHisModel);
                                hisAdapter.notifyDataSetChanged();

                                resetLvStyle(true);
                            }
                        }, 100);
                    }
                });
            }
        };
        lvHis.setAdapter(hisAdapter);
        searchAdapter.setOnSearchListener(onSearchListener);
        lvSearch.setOnItemClickListener(this);
        lvHis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer follows the entries, so with 3 entries positions 0 to 2 are keys and
                // position 3 is the clear-all row.
                if (position == hisModels.size()) {
                    hidInput();
                    deleteAllHisInit();
                } else {
                    String searchKey = hisModels.get(position).getSearchKey();
                    // Passing true makes the search view submit the chosen key as a new search.
                    searchView.setQuery(searchKey, true);
                }
            }
        });
    }

    @Override
    protected void onQueryTextChange(String newText) {
        // Non-empty typing does nothing; a search only runs on submit.
        if (TextUtils.isEmpty(newText)) {
            showHisData();
        }
    }


    @Override
    protected void onQueryTextSubmit(String s) {
        // Kept so onRefreshData can repeat the search and showData can pass the key to the
        // adapter.
        searchKey = s;
        requestData(s);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * Set only by resetLvStyle; true means history is on screen.
     */
    private boolean isShowHisData;

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        if (isShowHisData) {
            showHisData();
        } else {
            requestData(searchKey);
        }
    }

    private void showHisData() {
        // A null or empty lookup leaves hisModels cleared, and resetLvStyle(true) still runs to
        // choose between footer and empty view.
        List<SearchHisModel> searchHisModels = searchHisDBI.findAllHis(SearchHisDataType.圈子搜索);
        hisModels.clear();
        if (searchHisModels != null && searchHisModels.size() > 0) {
            hisModels.addAll(searchHisModels);
            hisAdapter.notifyDataSetChanged();
        }
        resetLvStyle(true);
    }

    public void requestData(String key) {
        String circleSearch = API.URL_PARANT.SEARCH();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("keyword",key);
        params.addBodyParameter("isuseStop","0");
        // Cancels a still-running earlier search before the next one starts.
        if (send != null && !send.isCancelled()) send.cancel();
        //插入搜索记录进入历史记录
        searchHisDBI.addHis(SearchHisDataType.圈子搜索, key);

        // Paired with onFinished, which turns the refresh indicator off once the request ends.
        setRefreshing(true);
        send = new HttpManagerS.Builder().build().send(circleSearch, params, new RequestCallBack<NetBean<?, CircleCommonModel>>() {
            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }

            @Override
            public void onSuccess(NetBean<?, CircleCommonModel> result) {
                // Only ok replies update the results; any other reply leaves the list and views as
                // they were.
                if (result.isOk()) {
                    ArrayList<CircleCommonModel> circleCommonModels = result.getDatas();
                    showData(circleCommonModels);

                }
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished search when the screen is destroyed.
        if (send != null && !send.isCancelled()) {
            send.cancel();
        }
    }

    private void showData(ArrayList<CircleCommonModel> lists) {
        // The key travels with the list to the adapter.
        searchAdapter.setDatas(searchKey, lists);
        resetLvStyle(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the result count is the footer row; any other item is fetched
        // through the list's own adapter.
        if (position != circleCommonModels.size()) {
            CircleCommonModel circleCommonModel = (CircleCommonModel) parent.getAdapter().getItem(position);
            showDetail(circleCommonModel);
        } else {
            deleteAllHisInit();
        }
    }


    //初始化清除历史记录控件
    private void deleteAllHisInit() {
        // Clearing happens only on the positive button; the negative button has no listener and
        // only dismisses the dialog.
        AlertDialog.Builder stateDialog = new AlertDialog.Builder(this);
        stateDialog.setMessage("确定清除历史记录？");
        stateDialog.setPositiveButton(R.string.main_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchHisDBI.deleteAll(SearchHisDataType.圈子搜索);
                hisModels.clear();
                hisAdapter.notifyDataSetChanged();
                resetLvStyle(true);
            }
        });
        stateDialog.setNegativeButton(R.string.cancel, null);
        stateDialog.show();
    }

    private void showDetail(CircleCommonModel circleCommonModel) {
        // Results are returned in choice mode, or when the circle type is anything other than
        // "用户"; only "用户" entries outside choice mode open user info, with the data id sent as
        // text.
        if (isChoiceModel || !"用户".equals(circleCommonModel.getCircleType())) {
            //选择模式时，点击后，返回搜索结果
            Intent data = new Intent();
            data.putExtra(RESULT_DATA_KEY, circleCommonModel);
            setResult(RESULT_OK, data);
            finish();
        } else {
            //用户类型的数据，跳转到详情
            CommUtils.goUserInfoActivity(this,circleCommonModel.getDataId()+"");
        }
    }

    /**
     * listView样式
     */
    private void resetLvStyle(boolean isHis) {
        // Records the mode for onRefreshData before the views change.
        isShowHisData = isHis;
        if (isHis) {
            if (hisModels != null && hisModels.size() > 0) {
                //去重
                lvHis.removeFooterView(footerView);
                //加上清除
                lvHis.addFooterView(footerView);
                tvHisTitle.setVisibility(View.VISIBLE);
                lvHis.setVisibility(View.VISIBLE);
                lvSearch.setVisibility(View.GONE);
                showEmptyView(EmptyLayout.TYPE_HIDE, lvHis);
            } else {
                tvHisTitle.setVisibility(View.VISIBLE);
                // With no history, the footer goes and lvHis shows the no-data view; lvSearch
                // visibility is not changed here.
                lvHis.removeFooterView(footerView);
                showEmptyView(EmptyLayout.TYPE_NO_DATA, lvHis);
            }
        } else {
            // Results mode hides history and its title; with no results, lvSearch shows the
            // no-data view without its visibility being changed.
            lvHis.setVisibility(View.GONE);
            tvHisTitle.setVisibility(View.GONE);
            if (circleCommonModels != null && circleCommonModels.size() > 0) {
                lvSearch.setVisibility(View.VISIBLE);
                showEmptyView(EmptyLayout.TYPE_HIDE, lvSearch);
            } else showEmptyView(EmptyLayout.TYPE_NO_DATA, lvSearch);

        }
    }
}
