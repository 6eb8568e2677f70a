/*
 * Shows the customers shared with the current user, with a count per channel and local search and
 * filtering. getShareCustomer loads the full list on each refresh into modelList and hands it to a
 * CustomerModelFilter. The filter's results are copied into customerModels, the list the adapter
 * shows, so typing in the search box or applying a filter from CustomerSearchPop only reruns the
 * filter and sends no request. The action type in the arguments picks the mode. In manage mode a
 * tap opens the customer and a long press offers to cancel the share. In select mode a tap toggles
 * a check and reports the customer to CustomerSelector.
 */
package com.quavoro.qyngcom.ui.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.ShareResponAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerActionTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchModel;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.bean.crm.MyNumberModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.ui.friends.ClearEditText;
import com.quavoro.qyngcom.utils.AlertDialogUtil;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享给我界面
 */
public class ShareFragment extends BaseFragment {

    private TextView tvPlatformProvince;
    private TextView tvDistributorCounty;
    private TextView tvRetailer;
    private ClearEditText etSearchCustomer;
    private ImageView imgFilter;
    private LinearLayout llFilter;
    private EmptyLayout emptyLayout;

    private mListView lvCustomersShare;

    // 0:不可选中，1：可选中
    private int type;
    /**
     * Built in initView over customerModels and type, so it renders whatever the filter last
     * published.
     */
    private ShareResponAdapter adapter;
    /**
     * Active filter returned by CustomerSearchPop; null means no filter, and onResume drops it
     * when its user id is not the logged-in user's.
     */
    private CustomerSearchModel customerSearchModel;
    private CustomerActionTypeEnum actionTypeEnum = CustomerActionTypeEnum.ACTION_MANAGE;
    private CustomerSelectorParam selectorParam;

    /**
     * Filtered rows the adapter shows; they are replaced only through the filter's
     * onPublishResults.
     */
    private List<CustomerModel> customerModels = new ArrayList<>();
    /**
     * Unfiltered rows of the latest successful response that carried data; the filter works over
     * this list.
     */
    private List<CustomerModel> modelList= new ArrayList<>();

    private CustomerModelFilter modelFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if(bundle != null){
            // Without arguments the defaults stay: manage mode, no selector parameters and type 0.
            actionTypeEnum = (CustomerActionTypeEnum) bundle.getSerializable("intent_key_action_type");
            selectorParam = (CustomerSelectorParam) bundle.getSerializable("intent_key_selector_param");

            if(actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE){
                type = 0;
            } else if(actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT){
                type = 1;
            }
        }

        modelFilter = new CustomerModelFilter();
        // The listener copies each published result into the adapter's list and redraws it; a null
        // list leaves the display empty.
        modelFilter.setOnCustomerModelFilterListener(new CustomerModelFilter.OnCustomerModelFilterListener() {
            @Override
            public void onPublishResults(MyNumberModel model) {
                List<CustomerModel> models = model.getList();
                customerModels.clear();
                if(models != null) {
                    customerModels.addAll(models);
                }
                notifyData();
            }
        });
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_share;
    }

    @Override
    protected void initView() {

        tvPlatformProvince = (TextView) findViewById(R.id.tv_platform_province);
        tvDistributorCounty = (TextView) findViewById(R.id.tv_distributor_county);
        tvRetailer = (TextView) findViewById(R.id.tv_retailer);
        etSearchCustomer = (ClearEditText) findViewById(R.id.et_search_customer);
        lvCustomersShare = (mListView) findViewById(R.id.lv_customers_share);
        imgFilter = (ImageView) findViewById(R.id.img_filter);
        llFilter = (LinearLayout) findViewById(R.id.ll_filter);
        emptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);

        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CustomerSearchPop.class);
                intent.putExtra("intent_key_model", customerSearchModel);
                intent.putExtra("intent_key_action_type", actionTypeEnum);
                // The current filter goes to the popup, and the popup's choice comes back in
                // onActivityResult under the same request code.
                startActivityForResult(intent, CustomerSearchPop.REQUEST_CODE);
            }
        });

        lvCustomersShare.setOnLoadListener(new mListView.OnLoadListener() {
            @Override
            public void HeadRefresh() {
                onRefreshData();
            }

            @Override
            public void loadMore() {

            }

            @Override
            public void onScroll(int i) {
            }
        });
        lvCustomersShare.getListView().setDividerHeight(1);
        // Load-more is off; the whole list arrives in one response, and only pull-to-refresh
        // reloads it.
        lvCustomersShare.EnableFootLoadMore(false);
        lvCustomersShare.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE) {
                    Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
                    intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, customerModels.get(i).getCustomerId());
                    startActivity(intent);
                } else if(actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT) {
                    // A customer whose stop flag equals the code of CustomerStatusEnum.停用 cannot
                    // be checked or returned, and the tap is ignored.
                    if (adapter.getItem(i).getStopFlag() != CustomerStatusEnum.停用.code) {
                        adapter.toggleCheck(i);
                        adapter.notifyDataSetChanged();
                        // Reports the tapped customer to CustomerSelector right after its check is
                        // toggled.
                        CustomerSelector.onResultIntent((Activity) getContext(), adapter.getItem(i));
                    }
                }
            }
        });
        // The long-press handler is registered only in manage mode; returning true consumes the
        // gesture.
        if(actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE) {
            lvCustomersShare.getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {

                    AlertDialogUtil.confirmDialog(getContext(), getString(R.string.alert_dialog_title), "确定取消该客户对我的共享?", new AlertDialogUtil.onAlertDialogListener() {
                        @Override
                        public void onSure() {
                            // The customer is looked up with adapter.getItem(i) when the user
                            // confirms.
                            cancelShareRequest(adapter.getItem(i));
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                    return true;
                }
            });
        }

        adapter = new ShareResponAdapter(getActivity(), customerModels, type);

        lvCustomersShare.setAdapter(adapter);
        // The empty layout shows whenever the adapter has no rows, including when a search matches
        // nothing.
        lvCustomersShare.getListView().setEmptyView(emptyLayout);

        Bundle bundle = getArguments();

        if(bundle != null) {
            // 获取选中的客户集合
            @SuppressWarnings("unchecked")
            List<Integer> ids = (ArrayList<Integer>) bundle.getSerializable("intent_key_check_customer_ids");
            if(ids != null) {
                // Each preselected customer id from the caller goes to adapter.addCheck before the
                // first load starts.
                for(int id: ids){
                    adapter.addCheck(id);
                }
            }
        }

        etSearchCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change reruns the filter over the held list; no request is sent.
                filter();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows zero counts until the first response arrives, then shows the header spinner and
        // starts the load.
        setNum(null);
        lvCustomersShare.setHeadRrefresh();
        onRefreshData();

        setFilterImage();
    }

    @Override
    public void onResume() {
        super.onResume();

        UserModel userModel = MApplication.getUsermodel();
        if(userModel != null) {
            // If the saved filter's user id differs from the logged-in user's id, the filter is
            // dropped, the icon is reset and the list is filtered again without it.
            if(customerSearchModel != null && !customerSearchModel.getUserId().equals(userModel.getId())) {
                customerSearchModel = null;
                modelFilter.setFilterModel(null);
                setFilterImage();
                filter();
            }
        }
    }

    private void setNum(MyNumberModel myNumberModel) {

        int sptNum = 0;
        int xjsNum = 0;
        int lssNum = 0;

        if(myNumberModel != null) {
            sptNum = myNumberModel.getSptNum();
            xjsNum = myNumberModel.getXjsNum();
            lssNum = myNumberModel.getLssNum();
        }

        // If the selector parameters carry a non-empty channel type string, all three counters are
        // hidden and only those whose enum name appears in it are shown. For example, a string
        // containing 省平台 and 零售商 shows those two counters and hides the county one.
        if(selectorParam != null){
            String channelTypes = selectorParam.getChannelTypeParam();

            if(!TextUtils.isEmpty(channelTypes)){
                tvPlatformProvince.setVisibility(View.GONE);
                tvDistributorCounty.setVisibility(View.GONE);
                tvRetailer.setVisibility(View.GONE);

                if(channelTypes.contains(ChannelTypeEnum.省平台.name())){
                    tvPlatformProvince.setText("省平台：" + sptNum);
                    tvPlatformProvince.setVisibility(View.VISIBLE);
                }

                if(channelTypes.contains(ChannelTypeEnum.县级商.name())){
                    tvDistributorCounty.setText("县级商：" + xjsNum);
                    tvDistributorCounty.setVisibility(View.VISIBLE);
                }

                if(channelTypes.contains(ChannelTypeEnum.零售商.name())){
                    tvRetailer.setText("零售商：" + lssNum);
                    tvRetailer.setVisibility(View.VISIBLE);
                }

                // Returns so the texts below are not set; on this path the hidden counters keep
                // their old text.
                return;
            }
        }

        // Without channel restrictions all three counts are set, and their visibility is left as
        // it is.
        tvPlatformProvince.setText("省平台：" + sptNum);
        tvDistributorCounty.setText("县级商：" + xjsNum);
        tvRetailer.setText("零售商：" + lssNum);

    }

    @Override
    public void onRefreshData() {
        getShareCustomer();
    }

    private void getShareCustomer() {
        String url = API.Customer.shareToMeList();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();

        // Only select mode with selector parameters sends a data body; manage mode posts no data
        // parameter.
        if(actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT){
            if(selectorParam != null) {
                params.addBodyParameter("data", selectorParam.createParamObject().toString());
            }
        }

        httpManager.send(url, params, new RequestCallBack<NetBean<MyNumberModel, MyNumberModel>>() {
            @Override
            public void onSuccess(NetBean<MyNumberModel, MyNumberModel> bean) {
                if(bean.isOk()){
                    MyNumberModel model = bean.getData();

                    if(model != null) {
                    setNum(model);

                    // modelList and the counts are replaced only when the response carries data;
                    // null data leaves the previous list and counts in place.
                    modelList.clear();

                        if (model.getList() != null) {
                            modelList.addAll(model.getList());
                        }
                        modelFilter.setCustomerModels(modelList);
                    }
                } else {
                    ToastUtil.showShort(bean.getInfo());
                }
               // Runs on ok and non-ok responses alike, so the filter reruns over whatever
               // modelList holds, using the current search text.
               modelFilter.filter(etSearchCustomer.getText().toString());
            }

                @Override
                public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                // On failure no filtering runs; the adapter only redraws the rows it already has.
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();

                // Ends the header spinner whether the load succeeded or failed.
                lvCustomersShare.HeadRrefreshEnd();
            }
        });
    }

    /**
     * Reruns the filter with the search box text; the results arrive through onPublishResults.
     */
    public void filter(){
        modelFilter.filter(etSearchCustomer.getText().toString());
    }

    public void notifyData(){
        adapter.notifyDataSetChanged();
    }

    private void cancelShareRequest(CustomerModel customerModel) {
        setRefreshing(true);

        String url = API.Customer.getShareSalerCancelShare();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            // The customer id is sent as a string, and ShareSalerId is the current user's
            // getUserId value.
            jsonObject.put("CustomerId", customerModel.getCustomerId() + "");
            jsonObject.put("ShareSalerId", MApplication.getUsermodel().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", jsonObject.toString());
        httpManager.send(url, params, new RequestCallBack<NetBean<String, String>>() {
            @Override
            public void onSuccess(NetBean<String, String> bean) {

                if(bean.isOk()) {

                    // Only a successful cancel reloads the list; the server's message is shown as
                    // a toast in either case.
                    onRefreshData();
                }
                ToastUtil.showShort(bean.getInfo());
            }

            @Override
            public void onFinished() {
                super.onFinished();

                // Hides the busy indicator shown at the start of cancelShareRequest, after success
                // or failure.
                setRefreshing(false);

            }
        });
    }

    private void setFilterImage() {

        boolean isFilter = false;

        // The close icon appears when a non-empty filter is active, and the open icon otherwise.
        if(customerSearchModel != null && !customerSearchModel.isEmpty()){
            isFilter = true;
        }

        if(isFilter){
            imgFilter.setImageResource(R.drawable.ic_customer_screen_close);
        } else {
            imgFilter.setImageResource(R.drawable.ic_customer_screen_open);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the filter popup that carries data is applied; a cancelled popup
        // leaves the filter unchanged.
        if (requestCode == CustomerSearchPop.REQUEST_CODE && data != null) {

            if(resultCode == Activity.RESULT_OK) {
                customerSearchModel = (CustomerSearchModel) data.getSerializableExtra("result_key_search_model");
                setFilterImage();
                modelFilter.setFilterModel(customerSearchModel);
                // Filters the held list again with the new model; no new request is sent.
                filter();
            }
        }
    }
}
