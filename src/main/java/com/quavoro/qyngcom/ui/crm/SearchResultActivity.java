/*
 * Shows the customers that match a search model passed in by the caller, in a list with
 * pull-to-refresh and load-more paging. onCreate, HeadRefresh and loadMore all lead into
 * getCustomerList, which posts the model to the customer query endpoint. The isAdd flag, set
 * before each call, decides whether the response replaces the list or is appended to it. Paging is
 * keyed by lastId, the customer id of the last row held, and it is sent only on append requests.
 * Tapping a row opens CustomerInfoActivity for that customer.
 */
package com.quavoro.qyngcom.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.SearchResultAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.utils.GsonUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 筛选结果列表界面
 */
public class SearchResultActivity extends ToolBarActivity implements mListView.OnLoadListener{

    /**
     * Intent extra key under which the caller puts a Serializable CustomerSearchModel; onCreate
     * reads it once and reuses the same model for every later request.
     */
    public static String DATA_KEY = "DATA_KEY";

    private CustomerSearchModel model;
    /**
     * Set before each request: false means the next response replaces customerModels, true means
     * it is appended to them.
     */
    private boolean isAdd;
    private SearchResultAdapter adapter;

    private mListView lvCustomersResult;
    /**
     * Backing list shared with the adapter; it changes only in the success callback, and
     * notifyDataSetChanged follows each change.
     */
    private List<CustomerModel> customerModels = new ArrayList<>();
    /**
     * Customer id of the last row after the latest successful response; it stays null until a
     * response returns rows, and while it is null no LastId is sent.
     */
    private Integer lastId;
    /**
     * True while a request is in flight.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_search_result);

        initView();

        setTitle("筛选结果列表");

        model = (CustomerSearchModel) getIntent().getSerializableExtra(DATA_KEY);

        isAdd = false;
        // Shows the busy indicator for the first load; onFinished clears it whether the request
        // succeeded or not.
        setRefreshing(true);
        getCustomerList(model);
    }

    private void initView() {
        lvCustomersResult = (mListView) findViewById(R.id.lv_customers_result);
        lvCustomersResult.setOnLoadListener(this);
        lvCustomersResult.EnableFootLoadMore(true);
        lvCustomersResult.EnableHeadRrefresh(true);

        adapter = new SearchResultAdapter(this, customerModels);
        lvCustomersResult.setAdapter(adapter);

        lvCustomersResult.getListView().setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the data size are ignored, so customerModels.get below
                // cannot throw IndexOutOfBoundsException.
                if (position >= customerModels.size()) {
                    return;
                }

                Intent intent = new Intent(SearchResultActivity.this, CustomerInfoActivity.class);
                intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, customerModels.get(position).getCustomerId());
                startActivity(intent);

            }
        });

    }

    /**
     * Posts the whole search model as JSON in the "data" body parameter; a load-more adds the last
     * row's customer id as LastId.
     */
    private void getCustomerList(CustomerSearchModel model) {
        String url = API.Customer.query();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        String data = GsonUtils.toJSON(model);
        // Example: if the held rows end with customer id 12, lastId is 12 and a load-more posts
        // the model's JSON plus "LastId":12, while a refresh posts the model unchanged. If
        // re-parsing fails, the request goes out without LastId.
        if (isAdd && lastId != null) {
            try {
                data = new JSONObject(data).put("LastId", lastId).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        params.addBodyParameter("data", data);
        isLoading = true;
        httpManager.send(url, params, new RequestCallBack<NetBean<CustomerModel, CustomerModel>>() {

            @Override
            public void onSuccess(NetBean<CustomerModel, CustomerModel> bean) {
                if(bean.isOk()){

                    List<CustomerModel> models = bean.getDatas();

                    // On append, an empty or null page leaves the list untouched and only shows a
                    // toast; on refresh the list is cleared first, so an empty result empties it.
                    if(isAdd) {
                        if (models != null && models.size() != 0) {
                            customerModels.addAll(models);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showShort("没有更多数据了");
                        }
                    } else {
                        customerModels.clear();
                        if (models != null) {
                            customerModels.addAll(models);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Recomputed after every successful response, so after a refresh, paging
                    // restarts from the new last row.
                    if(!customerModels.isEmpty()){
                        lastId = customerModels.get(customerModels.size() - 1).getCustomerId();
                    }

                    // Picks the no-data layout only when the adapter has no rows after this
                    // response. A non-ok response only toasts the server's message and leaves the
                    // list and empty view as they were.
                    if(adapter != null && adapter.getCount() > 0){
                        showEmptyView(EmptyLayout.TYPE_HIDE);
                    } else {
                        showEmptyView(EmptyLayout.TYPE_NO_DATA);
                    }

                } else {
                    ToastUtil.showShort(bean.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, so isLoading, both list spinners and the busy
                // indicator are reset in either case.
                isLoading = false;
                lvCustomersResult.HeadRrefreshEnd();
                lvCustomersResult.FootRrefreshEnd();
                setRefreshing(false);
            }
        });
    }

    @Override
    public void HeadRefresh() {
        lvCustomersResult.setHeadRrefresh();

        // Clearing isAdd makes the response replace the list and keeps LastId out of the request.
        isAdd = false;
        getCustomerList(model);

        setRefreshing(true);
    }

    @Override
    public void loadMore() {

        // Skips a load-more only when a request is in flight and the latest request was a refresh.
        if (isLoading && !isAdd) {
            return;
        }
        isAdd = true;
        getCustomerList(model);
    }

    @Override
    public void onScroll(int i) {

    }

}
