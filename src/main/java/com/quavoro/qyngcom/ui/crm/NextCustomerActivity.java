/*
 * Shows the customers a given salesman is responsible for, either to open a customer's details or
 * to pick one customer for a selector. initView binds the views and reads the salesman from the
 * intent. initData then reads the action mode, selector parameters and pre-checked ids, builds the
 * adapter and starts the first load. getCustomerList posts the salesman id, plus the selector's
 * conditions in select mode, stores the returned list in modelList and hands it to modelFilter.
 * The search box text drives that filter, whose published result replaces customerModels and
 * refreshes the list, while setNum fills three per-channel count labels.
 */
package com.quavoro.qyngcom.ui.crm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.MyResponAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerActionTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSelectTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.bean.crm.MyNumberModel;
import com.quavoro.qyngcom.bean.crm.SubordinateModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.ui.friends.ClearEditText;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NextCustomerActivity extends ToolBarActivity {
    /**
     * Intent extra key for a SubordinateModel; its saler name builds the title and its saler id is
     * sent as SalerId in every list request.
     */
    public static String SALESMAN_DATA = "SALESMAN_DATA";
    private TextView tvPlatformProvince, tvDistributorCounty, tvRetailer;
    private RefreshLayout refreshView;
    private ListView listNextCustomer;
    private ClearEditText etSearchCustomer;
    /**
     * Adapter mode derived in initData: 0 for manage, 1 for select; stays 0 when the intent
     * carries no action type.
     */
    private int type;
    /**
     * Defaults to manage mode, so an intent without "intent_key_action_type" opens customer
     * details on tap.
     */
    private CustomerActionTypeEnum actionTypeEnum = CustomerActionTypeEnum.ACTION_MANAGE;
    private MyResponAdapter adapter;
    /**
     * Filtered rows the adapter shows; rewritten only by the filter listener, so the position
     * given to a manage-mode item click is looked up in this list.
     */
    private List<CustomerModel> customerModels = new ArrayList<>();
    private int salesId;
    private String title;
    /**
     * Full unfiltered result of the last successful load, kept apart so each keystroke filters
     * from the whole set rather than from the previous filter result.
     */
    private List<CustomerModel> modelList = new ArrayList<>();
    private CustomerModelFilter modelFilter;
    private CustomerSelectTypeEnum selectTypeEnum;
    private CustomerSelectorParam selectorParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_next);
        initView();
        initData();
    }

    private void initView() {
        tvPlatformProvince = (TextView) findViewById(R.id.tv_platform_province);
        tvDistributorCounty = (TextView) findViewById(R.id.tv_distributor_county);
        tvRetailer = (TextView) findViewById(R.id.tv_retailer);
        refreshView = (RefreshLayout) findViewById(R.id.refresh_view);
        listNextCustomer = (ListView) findViewById(R.id.list_next_customer);
        etSearchCustomer = (ClearEditText) findViewById(R.id.et_search_customer);
        // The search box stays hidden until a response with an ok status arrives in
        // getCustomerList.
        etSearchCustomer.setVisibility(View.GONE);
        SubordinateModel model = (SubordinateModel) getIntent().getSerializableExtra(SALESMAN_DATA);
        if (model != null) {
            title = model.getSalerName();
            salesId = model.getSalerId();
        }
        // With no salesman extra, title stays null and salesId stays 0.
        setTitle(title + "-负责的客户");

        listNextCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Manage mode opens the details screen with request code 1009, which
                // onActivityResult matches to reload the list after an OK result.
                if (actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE) {
                    Intent intent = new Intent(NextCustomerActivity.this, CustomerInfoActivity.class);
                    intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, customerModels.get(position).getCustomerId());
                    startActivityForResult(intent, 1009);
                } else if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT){
                    // Select mode: a customer whose stop flag equals the 停用 code cannot be picked;
                    // otherwise the row is toggled and returned at once as a single selection.
                    CustomerModel customerModel = adapter.getItem(position);
                    //不可选择标识
                    if (customerModel.getStopFlag()==CustomerStatusEnum.停用.code){
                        return;
                    }
                    adapter.toggleCheck(position);
                    adapter.notifyDataSetChanged();
                    //单选
                    CustomerSelector.onResultIntent(NextCustomerActivity.this, customerModel);
                }
            }
        });
        // Pull-to-refresh reloads the whole list from the server.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }
        });
        //客户搜索
        etSearchCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change re-runs the filter on the search text against the last loaded
                // modelList.
                filter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // All three extras are optional; a missing one leaves the field's default in place.
            CustomerActionTypeEnum actionTypeEnumCache = (CustomerActionTypeEnum) bundle.getSerializable("intent_key_action_type");
            CustomerSelectTypeEnum selectTypeEnumCache = (CustomerSelectTypeEnum) bundle.getSerializable("intent_key_selector_type");
            if (actionTypeEnumCache!=null){
                actionTypeEnum = actionTypeEnumCache;
                if (actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE){
                    type = 0;
                }else if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT){
                    type = 1;
                }
            }
            if (selectTypeEnumCache != null) {
                selectTypeEnum = selectTypeEnumCache;
            }
            selectorParam = (CustomerSelectorParam) bundle.getSerializable("intent_key_selector_param");
        }
        // type must be settled before this line because the adapter receives it at construction.
        adapter = new MyResponAdapter(NextCustomerActivity.this, customerModels, type);
        listNextCustomer.setAdapter(adapter);
        // Ids checked by the caller are marked in the adapter before any data loads.
        ArrayList<Integer> checkCustomerIds = (ArrayList<Integer>) getIntent().getSerializableExtra("intent_key_check_customer_ids");
        if (checkCustomerIds != null) {
            for (int customerId : checkCustomerIds) {
                adapter.addCheck(customerId);
            }
        }
        modelFilter = new CustomerModelFilter();
        // Filter results land here: the visible list is replaced with the published list, or
        // emptied if that list is null, and the empty view is updated.
        modelFilter.setOnCustomerModelFilterListener(new CustomerModelFilter.OnCustomerModelFilterListener() {
            @Override
            public void onPublishResults(MyNumberModel numberModel) {
                List<CustomerModel> newCustomerModelList = numberModel.getList();
                customerModels.clear();
                if (newCustomerModelList != null) {
                    customerModels.addAll(newCustomerModelList);
                }
                notifyData();
            }
        });
        // The spinner is started by hand because this first load does not come from a pull
        // gesture.
        refreshView.setRefreshing(true);
        onRefreshData();
    }

    /**
     * Writes the three channel counts, using zeros when numberModel is null.
     */
    private void setNum(MyNumberModel numberModel) {
        int sptNum = 0;
        int xjsNum = 0;
        int lssNum = 0;
        if (numberModel != null) {
            sptNum = numberModel.getSptNum();
            xjsNum = numberModel.getXjsNum();
            lssNum = numberModel.getLssNum();
        }
        // When the selector restricts channel types, all three labels are hidden and only those
        // whose enum name appears in the parameter string are shown. For example, a parameter
        // containing only 县级商 shows "县级商：" with the county count and leaves the other two hidden.
        // Matching uses contains, so any substring occurrence counts.
        if (selectorParam != null) {
            String channelTypeParam = selectorParam.getChannelTypeParam();
            if (!TextUtils.isEmpty(channelTypeParam)) {
                tvPlatformProvince.setVisibility(View.GONE);
                tvDistributorCounty.setVisibility(View.GONE);
                tvRetailer.setVisibility(View.GONE);
                if (channelTypeParam.contains(ChannelTypeEnum.省平台.name())) {
                    tvPlatformProvince.setText("省平台：" + sptNum);
                    tvPlatformProvince.setVisibility(View.VISIBLE);
                }
                if (channelTypeParam.contains(ChannelTypeEnum.县级商.name())) {
                    tvDistributorCounty.setText("县级商：" + xjsNum);
                    tvDistributorCounty.setVisibility(View.VISIBLE);
                }
                if (channelTypeParam.contains(ChannelTypeEnum.零售商.name())) {
                    tvRetailer.setText("零售商：" + lssNum);
                    tvRetailer.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // Without a channel restriction all three labels get their counts and keep their current
        // visibility.
        tvPlatformProvince.setText("省平台：" + sptNum);
        tvDistributorCounty.setText("县级商：" + xjsNum);
        tvRetailer.setText("零售商：" + lssNum);
    }

    @Override
    public void onRefreshData() {
        getCustomerList();
    }

    private void getCustomerList() {
        // Only select mode sends the selector's conditions; manage mode sends an object holding
        // just SalerId.
        String url = API.Customer.taDutyList();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT) {
            if (selectorParam != null) {
                jsonObject = selectorParam.createParamObject();
            }
        }
        try {
            // SalerId is put after the selector object is taken, so it is added to that object
            // too.
            jsonObject.put("SalerId", salesId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", jsonObject.toString());
        httpManager.send(url, params, new RequestCallBack<NetBean<MyNumberModel, MyNumberModel>>() {
            @Override
            public void onSuccess(NetBean<MyNumberModel, MyNumberModel> result) {
                // On an ok status the counts are updated and modelList is replaced; a null list
                // keeps the previous entries.
                if (result.isOk()) {
                    MyNumberModel data = result.getData();
                    if (data != null) {
                        setNum(data);
                        if (result.getData().getList() != null) {
                            modelList.clear();
                            modelList.addAll(result.getData().getList());
                        }
                    }
                    etSearchCustomer.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showShort(result.getInfo());
                }
                // Runs after both ok and error responses, so the list is always re-filtered with
                // the current search text.
                modelFilter.setCustomerModels(modelList);
                filter();
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                // On failure the rows stay as they were; only the empty view and the adapter are
                // refreshed.
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the spinner whatever the outcome.
                refreshView.setRefreshing(false);
            }
        });
    }

    // 搜索的时候触发
    public void filter() {
        // The filter input is the current search box text.
        modelFilter.filter(etSearchCustomer.getText().toString());
    }

    private void notifyData() {
        // Chooses between hiding the empty layout and showing the no-data layout from the
        // adapter's row count.
        if (adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, refreshView);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, refreshView);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the details screen started from an item tap returns RESULT_OK.
        if (requestCode == 1009 && resultCode == RESULT_OK) {
            refreshView.setRefreshing(true);
            onRefreshData();
        }
    }
}
