/*
 * An Android screen that searches customers by keyword and shows either a local search-history
 * panel or a paged list of server results. The search type passed in the intent decides four
 * things: the endpoint, the request fields, which panel shows first, and what a tap on a result
 * does. A tap either opens the detail screen or returns the customer through CustomerSelector.
 * Each non-empty search is saved to the history store under the current search type, and tapping a
 * history row reruns that keyword. Paging relies on the shared fields page and isAdd. HeadRefresh
 * resets them to reload page 1, loadMore advances them to append, and each response callback steps
 * page back when nothing new arrives.
 */
package com.quavoro.qyngcom.ui.crm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.CustomerSearchAdapter;
import com.quavoro.qyngcom.adapter.crm.TagAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.bean.AuthorUserTypeEnum;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchHistoryModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.bean.crm.MyNumberModel;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.CustomerSearchHistoryDBI;
import com.quavoro.qyngcom.interfaces.impl.CustomerSearchHistoryDBImpl;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.ui.friends.ClearEditText;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.quavoro.qyngcom.widget.crmflow.FlowLayout;
import com.quavoro.qyngcom.widget.crmflow.TagFlowLayout;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索客户/经销商
 */
public class SearchCustomerActivity extends RootActivity implements mListView.OnLoadListener {

    public final static int REQUEST_CODE = 1234;

    /**
     * Intent extra keys read in initData. The search type is read with getSerializableExtra, and
     * the customer id is read with a default of -1.
     */
    public static final String INTENT_KEY_SEARCH_TYPE = "intent_key_search_type";
    public static final String INTENT_KEY_CHANNEL_TYPE = "intent_key_channel_type";
    public static final String INTENT_KEY_CUSTOMER_ID = "intent_key_customer_id";

    /**
     * This default holds only when the intent carries no extras at all. When extras exist,
     * initData overwrites it with the INTENT_KEY_SEARCH_TYPE value.
     */
    private CustomerSearchTypeEnum searchTypeEnum = CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER; //搜索类型 默认查询所有客户
    private ChannelTypeEnum channelTypeEnum;
    /**
     * Sent as ServiceCustomerId by the SEARCH_TYPE_SELECTOR and SEARCH_TYPE_MANAGER_BASE_APP
     * queries. It is -1 when the extras lack INTENT_KEY_CUSTOMER_ID.
     */
    private int service_customer_id;

    private ImageButton ibtSearchBack;
    private ClearEditText etSearch;
    private TextView tvSearch;
    private LinearLayout llSearchHistory;
    private ImageButton ibtSearchClear;
    private ListView listHistory;
    private LinearLayout llFastSearch;
    private TagFlowLayout flSearchFastMenu;
    private mListView listView;
    private TagAdapter mRecordsAdapter;

    private CommonAdapter<CustomerSearchHistoryModel> searchHistoryAdapter;
    private CustomerSearchHistoryDBI searchHistoryDBI;
    /**
     * Backing list of searchHistoryAdapter. refreshHistoryDatas refills it from the store, and the
     * per-row delete button removes single entries.
     */
    private List<CustomerSearchHistoryModel> recordList = new ArrayList<>();

    /**
     * Tag texts for the fast-search flow layout. initData adds the only entry before initViewClick
     * builds the tag adapter over this list.
     */
    private List<String> fastSearchMenuDatas = new ArrayList<>();

    private CustomerSearchAdapter searchAdapter;
    /**
     * Shared by searchAdapter and both request callbacks. A head refresh replaces its contents,
     * and a load-more appends to it.
     */
    private List<CustomerModel> customerModels = new ArrayList<>();
    /**
     * 1-based page number sent as Page (or page) in every request.
     */
    private int page = 1;
    /**
     * Tells the response callbacks whether to append (load-more) or replace (head refresh), and
     * whether page must be rolled back on an empty or failed reply.
     */
    private boolean isAdd = false;
    private CustomerSelectorParam selectorParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initView finds the widgets that initData attaches adapters to.
        // initData must also fill fastSearchMenuDatas and create searchHistoryDBI and
        // searchAdapter before initViewClick wires listeners that use them.
        setContentView(R.layout.activity_customer_search);
        initView();
        initData();
        initViewClick();
    }

    private void initView() {
        ibtSearchBack = findViewById(R.id.ibt_search_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_search);
        llSearchHistory = findViewById(R.id.ll_search_history);
        ibtSearchClear = findViewById(R.id.ibt_search_clear);
        listHistory = findViewById(R.id.list_history);
        flSearchFastMenu = findViewById(R.id.fl_search_fast_menu);
        llFastSearch = findViewById(R.id.ll_fast_search);
        listView = findViewById(R.id.list_datas);
    }

    private void initViewClick() {
        ibtSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Each tag is a TextView inflated from layout_customer_history into the flow layout,
        // without attaching it, so the layout can place it itself.
        mRecordsAdapter = new TagAdapter<String>(fastSearchMenuDatas) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(SearchCustomerActivity.this).inflate(R.layout.layout_customer_history,
                        flSearchFastMenu, false);
                tv.setText(s);
                return tv;
            }
        };
        flSearchFastMenu.setAdapter(mRecordsAdapter);
        flSearchFastMenu.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                // Only the tag with this exact text acts. It builds a fixed CustomerModel locally
                // and hands it to CustomerSelector.onResultIntent without any network request.
                if (fastSearchMenuDatas.get(position).equals("示例企业")) {
                    CustomerModel model = new CustomerModel();
                    model.setCustomerId(1);
                    model.setChannelType(ChannelTypeEnum.公司.name());
                    model.setCustomerName("示例企业");
                    model.setCustomerAddress("示例地址");
                    model.setChannelTypeColor("#118cf8");
                    CustomerSelector.onResultIntent(SearchCustomerActivity.this, model);
                }
            }
        });

        ibtSearchClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing runs only on the dialog's positive button. It removes just the records
                // of the current searchTypeEnum, then reloads the list from the store.
                showDialog("确定要删除全部历史记录？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        searchHistoryDBI.clear(searchTypeEnum);
                        refreshHistoryDatas();
                    }
                });
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchAction();
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed (returns true) and hides the
                // input. Every other action returns false, so the default editor handling still
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchAction();
                    hidInput();
                    return true;
                }
                return false;
            }
        });

        listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Fills the box with the chosen keyword and moves the cursor to the end. It then
                // switches to the result list and reloads page 1. searchAction is not called, so
                // the keyword is not saved again.
                etSearch.setText(recordList.get(position).text);
                etSearch.setSelection(etSearch.length());
                listView.setHeadRrefresh();
                showListView();
                HeadRefresh();
            }
        });

        // The list reports pull-down and scroll-to-end events to this activity through
        // OnLoadListener, which maps them to HeadRefresh and loadMore.
        listView.setOnLoadListener(this);
        listView.EnableFootLoadMore(true);
        listView.EnableHeadRrefresh(true);
        listView.getListView().setSelector(R.color.White);
        listView.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Positions at or past the number of loaded customers are ignored, so a tap on any
                // row beyond the data never indexes past customerModels.
                if (position >= customerModels.size()) {
                    return;
                }
                // Manager modes open the detail screen with request code 1009. onActivityResult
                // reloads page 1 when that screen returns RESULT_OK.
                if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER || searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_BASE_APP) {
                    Intent intent = new Intent(SearchCustomerActivity.this, CustomerInfoActivity.class);
                    intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, customerModels.get(position).getCustomerId());
                    startActivityForResult(intent, 1009);
                } else {
                    // In the other modes, a customer whose stop flag equals the 停用 code cannot be
                    // picked. Any other customer is toggled as checked, redrawn and returned
                    // through CustomerSelector.onResultIntent.
                    if (searchAdapter.getItem(position).getStopFlag() != CustomerStatusEnum.停用.code) {
                        searchAdapter.toggleCheck(position);
                        searchAdapter.notifyDataSetChanged();
                        CustomerSelector.onResultIntent(SearchCustomerActivity.this, customerModels.get(position));
                    }
                }
            }
        });

        etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On ACTION_UP the history is reloaded from the store and the history panel
                // replaces the result list. Returning false lets the edit text still take focus
                // and place the cursor.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    refreshHistoryDatas();
                    showHistoryView();
                }
                return false;
            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The search type comes from the intent itself, while the other values come from the
            // same extras bundle. If the type key is missing, searchTypeEnum becomes null.
            searchTypeEnum = (CustomerSearchTypeEnum) getIntent().getSerializableExtra(INTENT_KEY_SEARCH_TYPE);
            service_customer_id = bundle.getInt(INTENT_KEY_CUSTOMER_ID, -1);
            channelTypeEnum = (ChannelTypeEnum) bundle.getSerializable(INTENT_KEY_CHANNEL_TYPE);
            // Optional filter fields that selector searches merge into the request body.
            selectorParam = (CustomerSelectorParam) bundle.getSerializable("intent_key_selector_param");
        }
        fastSearchMenuDatas.add("示例企业");

        searchHistoryDBI = new CustomerSearchHistoryDBImpl();
        searchHistoryAdapter = new CommonAdapter<CustomerSearchHistoryModel>(
                this, recordList, R.layout.adapter_customer_search_his) {
            @Override
            public void convert(ViewHolder holder, CustomerSearchHistoryModel model) {
                holder.setText(R.id.tv_name, model.text);
                // The delete button removes the row from the store by id and from recordList in
                // memory. It then redraws without reloading, so the displayed order is kept.
                holder.setOnClickListener(R.id.delete_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        searchHistoryDBI.delete(model.id);
                        recordList.remove(model);
                        searchHistoryAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        listHistory.setAdapter(searchHistoryAdapter);
        refreshHistoryDatas();

        searchAdapter = new CustomerSearchAdapter(this, customerModels);
        listView.setAdapter(searchAdapter);

        // Ids passed in the intent are marked as checked in the adapter before any results load.
        // Customers already chosen elsewhere therefore appear checked when they arrive.
        if (bundle != null) {
            ArrayList<Integer> ids = (ArrayList<Integer>) bundle.getSerializable("intent_key_check_customer_ids");
            if (ids != null) {
                for (int id : ids) {
                    searchAdapter.addCheck(id);
                }
            }
        }

        // These four types open on the history panel and wait for a search. Any other type, such
        // as SEARCH_TYPE_SELECTOR, shows the list and loads page 1 at once with the empty keyword.
        if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_EDIT
                || searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER
                || searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_SELECTOR
                || searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_BASE_APP) {
            showHistoryView();
        } else {
            showListView();
            listView.setHeadRrefresh();
            HeadRefresh();
        }
    }

    private void refreshHistoryDatas() {
        // Only records of the current search type are loaded, and their order from the store is
        // reversed for display. A null result leaves the history list empty.
        List<CustomerSearchHistoryModel> list = searchHistoryDBI.getAllHistory(searchTypeEnum);
        recordList.clear();
        if (list != null) {
            Collections.reverse(list);
            recordList.addAll(list);
        }
        searchHistoryAdapter.notifyDataSetChanged();
    }

    private void showHistoryView() {
        listView.setVisibility(View.GONE);
        // The fast-search tags appear only in SEARCH_TYPE_EDIT. The other types show only the
        // history list.
        if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_EDIT) {
            llFastSearch.setVisibility(View.VISIBLE);
        } else {
            llFastSearch.setVisibility(View.GONE);
        }
        llSearchHistory.setVisibility(View.VISIBLE);
        // The empty-data view is hidden while history is shown, so a "no data" state from an
        // earlier search does not cover the panel.
        showEmptyView(EmptyLayout.TYPE_HIDE);
    }

    private void showListView() {
        llFastSearch.setVisibility(View.GONE);
        llSearchHistory.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void showDialog(String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确定", listener);
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    private void searchAction() {
        String keyword = etSearch.getText().toString();
        // An empty keyword is not stored, but the search still runs and requests page 1 with an
        // empty Keyword.
        if (!TextUtils.isEmpty(keyword)) {
            CustomerSearchHistoryModel model = new CustomerSearchHistoryModel();
            model.type = searchTypeEnum.code;
            model.text = keyword;
            searchHistoryDBI.add(model);
        }
        showListView();
        listView.setHeadRrefresh();
        HeadRefresh();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void onScroll(int i) {

    }

    @Override
    public void HeadRefresh() {
        // A head refresh always restarts at page 1 in replace mode. For example, after loading
        // pages 1 to 3, a pull-down sends Page 1 and the reply replaces all three pages.
        page = 1;
        isAdd = false;
        //考虑可能设置过为无更多数据 下拉刷新重新开启
        listView.setHasLoadMore(true);
        requestDatas();
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request. It is stepped back when the page comes back
        // empty or the request fails.
        page++;
        isAdd = true;
        requestDatas();
    }

    private boolean isAdmin() {
        // A user counts as admin only when the logged-in user's IsAdmin value equals the code of
        // 客户管理员.
        if (MApplication.getUsermodel().getAuth().getUserType().IsAdmin == AuthorUserTypeEnum.客户管理员.code) {
            return true;
        }
        return false;
    }

    /**
     * Builds a JSON object for the current search type and sends it as the "data" body parameter.
     * Because JSONObject.put replaces existing keys, order matters: the selector filters in
     * SEARCH_TYPE_SELECTOR are added after Keyword and Page and can override them. In
     * SEARCH_TYPE_MANAGER_SELECTOR they are added before, so Keyword and Page win.
     */
    private void requestDatas() {
        String url = "";
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject jsonObject = new JSONObject();
            if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_SELECTOR) {
                url = API.Customer.getQueryChild();
                jsonObject.put("ServiceCustomerId", service_customer_id);
                jsonObject.put("Keyword", etSearch.getText().toString());
                jsonObject.put("Page", page);
                if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_SELECTOR) {
                    if (selectorParam != null) {//根据筛选参数过滤
                        selectorParam.addParamToObject(jsonObject);
                    }
                }
            } else if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER
                    || searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_SELECTOR) {
                // Admins in the two manager modes are served by the all-customers endpoint
                // instead. The method returns here, so no request is built below.
                if (isAdmin()) {
                    getAllCustomerList();
                    return;
                }
                url = API.Customer.query();
                if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_SELECTOR) {
                    if (selectorParam != null) {//根据筛选参数过滤
                        selectorParam.addParamToObject(jsonObject);
                    }
                }
                jsonObject.put("Keyword", etSearch.getText().toString());
                jsonObject.put("Page", page);
            } else if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_EDIT) {
                url = API.Customer.getCustomerContactSalerList();
                // This endpoint takes lowercase keyword and page keys, always sets FilterStop to
                // 1, and sends the channel type by its enum name.
                jsonObject.put("keyword", etSearch.getText().toString());
                jsonObject.put("page", page);
                jsonObject.put("FilterStop", 1);
                jsonObject.put("selectChannelType", channelTypeEnum.name());
            } else if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_BASE_APP) {
                url = API.Customer.getQueryChild();
                jsonObject.put("ServiceCustomerId", service_customer_id);
                jsonObject.put("Keyword", etSearch.getText().toString());
                jsonObject.put("Page", page);
            }
            // If a put throws, the stack trace is printed and the request is still sent, without
            // the data parameter.
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManager.send(url, params, new RequestCallBack<NetBean<CustomerModel, CustomerModel>>() {
            @Override
            public void onSuccess(NetBean<CustomerModel, CustomerModel> result) {
                if (result.isOk()) {
                    List<CustomerModel> list = result.getDatas();
                    // In load-more mode, a non-empty list is appended. An empty or null list
                    // undoes the page step, stops further load-more and shows the "no more" toast,
                    // leaving the shown rows unchanged.
                    if (isAdd) {
                        if (list != null && list.size() > 0) {
                            customerModels.addAll(list);
                        } else {
                            page--;
                            listView.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        }
                    } else {
                        // In refresh mode, the old rows are always cleared, so a null list leaves
                        // the result list empty and notifyData shows the no-data view.
                        customerModels.clear();
                        if (list != null) {
                            customerModels.addAll(list);
                        }
                    }
                } else {
                    // A reply that is not ok leaves the rows as they were, undoes a load-more page
                    // step and shows the server's info text.
                    if (isAdd) {
                        page--;
                    }
                    ToastUtil.showShort(result.getInfo());
                }
                notifyData();
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                // On a transport failure only the load-more page step is undone, and the list is
                // redrawn from its current rows.
                if (isAdd) {
                    page--;
                }
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both the footer and header refresh indicators are ended here, whichever of the
                // two started the request.
                listView.FootRrefreshEnd();
                listView.HeadRrefreshEnd();
            }
        });
    }

    /**
     * The admin-mode twin of requestDatas, with the same page and isAdd handling. Keyword and Page
     * are always sent, and the selector filters are added afterwards, so their keys override these
     * two.
     */
    private void getAllCustomerList() {
        String url = "";
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        try {
            JSONObject jsonObject = new JSONObject();
            url = API.Customer.getAllCustomerList();
            jsonObject.put("Keyword", etSearch.getText().toString());
            jsonObject.put("Page", page);
            if (searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_SELECTOR
                    || searchTypeEnum == CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_SELECTOR) {
                if (selectorParam != null) {//根据筛选参数过滤
                    selectorParam.addParamToObject(jsonObject);
                }
            }
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManager.send(url, params, new RequestCallBack<NetBean<MyNumberModel, MyNumberModel>>() {
            @Override
            public void onSuccess(NetBean<MyNumberModel, MyNumberModel> result) {
                if (result.isOk()) {
                    // Here the customers sit inside the single MyNumberModel returned by getData.
                    // A null model is treated the same as an empty list.
                    MyNumberModel myNumberModel = result.getData();
                    List<CustomerModel> list = null;
                    if (myNumberModel != null)
                        list = myNumberModel.getList();
                    if (isAdd) {
                        if (list != null && list.size() > 0) {
                            customerModels.addAll(list);
                        } else {
                            page--;
                            listView.setHasLoadMore(false);
                            ToastUtil.showShort(R.string.nomore);
                        }
                    } else {
                        customerModels.clear();
                        if (list != null) {
                            customerModels.addAll(list);
                        }
                    }
                } else {
                    if (isAdd) {
                        page--;
                    }
                    ToastUtil.showShort(result.getInfo());
                }
                notifyData();
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                if (isAdd) {
                    page--;
                }
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                listView.FootRrefreshEnd();
                listView.HeadRrefreshEnd();
            }
        });
    }

    private void notifyData() {
        // Picks the empty-view state from the adapter's row count before redrawing. For example, a
        // refresh that returned zero customers shows TYPE_NO_DATA over the list.
        if (searchAdapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, listView);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, listView);
        }
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the detail screen opened with request code 1009 reloads the
        // results from page 1, so edits made there are shown.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            listView.setHeadRrefresh();
            HeadRefresh();
        }
    }
}
