/*
 * Lists a customer's change records page by page, with pull-to-refresh and load-more.
 * onRefreshData resets the cursor and loads the first page; onLoadMore requests the next page from
 * the cursor, which is the LastId of the last record held. Each request captures the append flag
 * and the refresh generation when it is sent, so an append that returns after a newer refresh is
 * dropped instead of mixing pages.
 */
package com.quavoro.qyngcom.ui.crm;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.RecordAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.CustomerRecodeModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.LoadMoreLayout;
import com.quavoro.qyngcom.widget.ListView.OnLoadMoreCallback;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordFragment extends CustomInfoPageFragment {
    /**
     * Paging cursor sent with each request; 0 asks for the first page, and after each ok response
     * it is taken from the last record's LastId.
     */
    private int LastId;
    private List<CustomerRecodeModel> recodeModels = new ArrayList<>();
    private RecordAdapter recordAdapter;
    private NoScrollListView listView;
    int customerId;
    private LoadMoreLayout loadMoreLayout;

    private boolean isAdd;
    /**
     * Incremented by each refresh; compared with the value a request captured in order to discard
     * stale appends.
     */
    private int refreshGeneration;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_recoder;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            customerId = getArguments().getInt("DATA_CUSTOMER_ID_KEY");
        }
        listView = (NoScrollListView) findViewById(R.id.list_data);
        listView.setDividerHeight(1);
        recordAdapter = new RecordAdapter(getContext(), customerId, recodeModels);
        listView.setAdapter(recordAdapter);
        loadMoreLayout = new LoadMoreLayout(getContext());
        loadMoreLayout.addListView(listView, new OnLoadMoreCallback() {
            @Override
            public void onLoadMore() {
                // isAdd marks append mode. It is captured when the request is sent, and an
                // append response from before a later refresh is ignored.
                isAdd = true;
                getChangeRecordPageList();
            }

            @Override
            public void onScroll(int lastVisibleItem) {

            }
        });
        setInitView(true);
        if (isInitRequestData()) {
            onRefreshData();
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        setRefreshing(true);
        isAdd = false;
        refreshGeneration++;
        // The cursor resets and load-more is re-enabled, so a list that ran out earlier can page
        // again.
        LastId = 0;
        loadMoreLayout.setHasLoadMore(true);
        getChangeRecordPageList();
    }

    /**
     * 客户变更记录分页表
     */
    private void getChangeRecordPageList() {
        String url = API.Customer.getChangeRecordPageList();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams requestParams = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ServiceCustomerId", customerId);
            jsonObject.put("LastId", LastId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestParams.addBodyParameter("data", jsonObject.toString());
        // Copied at send time because both fields may change before the response arrives.
        final boolean add = isAdd;
        final int generation = refreshGeneration;
        httpManager.send(url, requestParams, new RequestCallBack<NetBean<CustomerRecodeModel, CustomerRecodeModel>>() {
            @Override
            public void onSuccess(NetBean<CustomerRecodeModel, CustomerRecodeModel> result) {
                // Only appends are checked; a refresh response is always applied.
                if (add && generation != refreshGeneration) {
                    return;
                }
                if (result.isOk()) {
                    if (add) {
                        List<CustomerRecodeModel> moreModels = result.getDatas();
                        if (moreModels != null && moreModels.size() > 0) {
                            recodeModels.addAll(moreModels);
                        } else {
                            // An empty page marks the end: load-more is turned off and a no-more
                            // message is shown.
                            loadMoreLayout.setHasLoadMore(false);
                            ToastUtil.showLong(R.string.nomore);
                        }
                    } else {
                        // A refresh replaces the list, leaving it empty when the response has no
                        // records.
                        recodeModels.clear();
                        List<CustomerRecodeModel> data = result.getDatas();
                        if (data != null && data.size() > 0) {
                            recodeModels.addAll(data);
                        }
                    }
                    int size = recodeModels.size();
                    if (size > 0) {
                        // The cursor moves to the last held record: if that record has LastId 57,
                        // the next load-more sends LastId 57. When the list is empty the cursor
                        // keeps its value.
                        LastId = (recodeModels.get(size - 1)).LastId;
                    }
                } else {
                    ToastUtil.showShort(result.getInfo());
                }
                notifyData();
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                // Failure keeps the existing records and only updates the empty view.
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Also runs for discarded stale responses, so the spinner and the load-more footer
                // still end.
                setRefreshing(false);
                loadMoreLayout.hideLoadMoreView();
            }
        });
    }

    private void notifyData() {
        // Chooses between hiding the empty layout and showing the no-data layout from the
        // adapter's row count.
        if (recordAdapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        recordAdapter.notifyDataSetChanged();
    }
}
