/*
 * Shows a customer list with a keyword box, a filter screen and three channel counts, in either a
 * manage mode (a tap opens the customer detail screen) or a select mode (a tap checks an enabled
 * customer and passes it to CustomerSelector), chosen from the fragment arguments. Users for whom
 * isAdmin() holds are paged by the server through getAllCustomerList, where each refresh, search
 * or filter result goes back to page 1 and load-more appends. Other users fetch their whole list
 * once through getMyResponsibleCustomer into allModels, and CustomerModelFilter narrows it as they
 * type. Both paths end in filterModels, the same list object the adapter was built on, so it is
 * changed in place and followed by notifyData().
 */
package com.quavoro.qyngcom.ui.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.MyResponAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.AreaMultipleChoicesModel;
import com.quavoro.qyngcom.bean.AuthorUser;
import com.quavoro.qyngcom.bean.AuthorUserTypeEnum;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerActionTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerInfoStatusEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchModel;
import com.quavoro.qyngcom.bean.crm.CustomerSelectTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.bean.crm.CustomerStatusEnum;
import com.quavoro.qyngcom.bean.crm.MyNumberModel;
import com.quavoro.qyngcom.bean.crm.ProChooseModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.crm.selector.CustomerSelector;
import com.quavoro.qyngcom.ui.friends.ClearEditText;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的负责客户
 */
public class MyResponsibleFragment extends BaseFragment implements mListView.OnLoadListener {
    /**
     * Built over the filterModels instance itself, so clear/addAll on that list shows up after
     * notifyDataSetChanged.
     */
    private MyResponAdapter adapter;
    /**
     * True while the current admin request is a load-more, telling the callback to append rather
     * than replace and to step page back when nothing arrives.
     */
    private boolean isAdd;
    private TextView tvPlatformProvince, tvDistributorCounty, tvRetailer;
    private mListView lvCustomersMy;
    /**
     * Defaults to manage mode, but onCreate overwrites it with whatever the arguments hold under
     * the action-type key.
     */
    private CustomerActionTypeEnum actionTypeEnum = CustomerActionTypeEnum.ACTION_MANAGE;
    private CustomerSelectorParam selectorParam;
    /**
     * Only forwarded to the filter screen so it opens in the same selection mode.
     */
    private CustomerSelectTypeEnum selectTypeEnum;
    //用于过滤
    private List<CustomerModel> filterModels = new ArrayList<>();
    //从服务端拿到的所有数据，用于过滤
    private List<CustomerModel> allModels = new ArrayList<>();
    /**
     * Local filtering for non-admin users; its results come back through the listener set in
     * onCreate, not as a return value.
     */
    private CustomerModelFilter modelFilter;
    private ClearEditText etSearchCustomer;
    /**
     * One-based page number for admin requests; HeadRefresh sets it to 1 and loadMore raises it
     * before sending.
     */
    private int page = 1;
    private LinearLayout llScreen;
    private ImageView imgFilter;
    /**
     * Null until the filter screen returns a result; read by getAllCustomerList and the local
     * filter, and cleared in onResume when it belongs to another user.
     */
    private CustomerSearchModel customerSearchModel;
    /**
     * Passed to the adapter: 0 for manage mode, 1 for select mode, and left at 0 when the action
     * type is neither.
     */
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Arguments are read here before the views exist; initView reads the same bundle again
            // for the pre-checked ids.
            actionTypeEnum = (CustomerActionTypeEnum) bundle.getSerializable("intent_key_action_type");
            selectTypeEnum = (CustomerSelectTypeEnum) bundle.getSerializable("intent_key_selector_type");
            selectorParam = (CustomerSelectorParam) bundle.getSerializable("intent_key_selector_param");
            if (actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE){
                type=0;
            }else if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT){
                type=1;
            }
        }
        modelFilter = new CustomerModelFilter();
        // Replaces filterModels with the filtered result, refreshes the counts and ends both
        // refresh indicators; it fires only through filter(), which first runs after initView has
        // set lvCustomersMy.
        modelFilter.setOnCustomerModelFilterListener(new CustomerModelFilter.OnCustomerModelFilterListener() {
            @Override
            public void onPublishResults(MyNumberModel myNumberModel) {
                filterModels.clear();
                List<CustomerModel> models = myNumberModel.getList();
                if (models != null) {
                    filterModels.addAll(models);
                }
                setNum(myNumberModel);
                notifyData();
                lvCustomersMy.FootRrefreshEnd();
                lvCustomersMy.HeadRrefreshEnd();
            }
        });
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_my_respon;
    }

    @Override
    protected void initView() {
        tvPlatformProvince = (TextView) findViewById(R.id.tv_platform_province);
        tvDistributorCounty = (TextView) findViewById(R.id.tv_distributor_county);
        tvRetailer = (TextView) findViewById(R.id.tv_retailer);
        lvCustomersMy = (mListView) findViewById(R.id.lv_customers_my);
        etSearchCustomer = (ClearEditText) findViewById(R.id.et_search_customer);
        llScreen = (LinearLayout) findViewById(R.id.ll_screen);
        imgFilter = (ImageView) findViewById(R.id.img_filter);
        lvCustomersMy.getListView().setDividerHeight(1);
        lvCustomersMy.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position past the data, such as a header or footer row of mListView, is
                // ignored so get() cannot go out of range.
                if (position >= filterModels.size()) {
                    return;
                }
                if (actionTypeEnum == CustomerActionTypeEnum.ACTION_MANAGE) {
                    Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
                    intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, filterModels.get(position).getCustomerId());
                    // Request code 1009 is matched in onActivityResult, which reloads the list
                    // when the detail screen returns RESULT_OK.
                    startActivityForResult(intent, 1009);
                } else if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT) {
                    CustomerModel model = filterModels.get(position);
                    // Customers whose stop flag equals CustomerStatusEnum.停用.code cannot be
                    // picked; the tap does nothing.
                    if (model.getStopFlag() != CustomerStatusEnum.停用.code) {
                        adapter.toggleCheck(position);
                        adapter.notifyDataSetChanged();
                        // The hosting context must be an Activity for this cast to succeed.
                        CustomerSelector.onResultIntent((Activity) getContext(), model);
                    }
                }
            }
        });
        adapter =new MyResponAdapter(getActivity(),filterModels,type);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Ids that the caller wants shown as already checked are marked in the adapter before
            // it is attached to the list.
            ArrayList<Integer> ids = (ArrayList<Integer>) bundle.getSerializable("intent_key_check_customer_ids");
            if (ids != null) {
                for (int id : ids) {
                    adapter.addCheck(id);
                }
            }
        }
        lvCustomersMy.setAdapter(adapter);
        etSearchCustomer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-admins filter their full local list on every keystroke; admins wait for the
                // search key because their list is paged on the server.
                if (!isAdmin()) {
                    filter();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etSearchCustomer.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // onResume sets the search action only for admins; non-admins get the done action,
                // which falls through and returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    lvCustomersMy.setHeadRrefresh();
                    HeadRefresh();
                    hidInput();
                    return true;
                }
                return false;
            }
        });
        llScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CustomerSearchPop.class);
                // Sends the current search model and both modes so the filter screen can prefill
                // its choices.
                intent.putExtra("intent_key_model", customerSearchModel);
                intent.putExtra("intent_key_action_type", actionTypeEnum);
                intent.putExtra("intent_key_selector_type", selectTypeEnum);
                startActivityForResult(intent, CustomerSearchPop.REQUEST_CODE);
            }
        });
        // Only the admin list is paged; a non-admin list arrives complete, so load-more is
        // switched off.
        if (isAdmin()) {
            lvCustomersMy.EnableFootLoadMore(true);
        } else {
            lvCustomersMy.EnableFootLoadMore(false);
            lvCustomersMy.setHasLoadMore(false);
        }
        lvCustomersMy.EnableHeadRrefresh(true);
        lvCustomersMy.setOnLoadListener(this);
        lvCustomersMy.getListView().setSelector(R.color.White);
        lvCustomersMy.setHeadRrefresh();
        HeadRefresh();
        // Shows zero counts until a response arrives and calls setNum again.
        setNum(null);
        setFilterImage();
    }

    /**
     * 是否为客户管理员
     */
    private boolean isAdmin() {
        // Re-read on every call, so a change of logged-in user takes effect at the next refresh or
        // keystroke.
        UserModel userModel = MApplication.getUsermodel();
        if (userModel == null) {
            return false;
        }
        AuthorUser authorUser = userModel.getAuth();
        if (authorUser == null) {
            return false;
        }
        return authorUser.getUserType().IsAdmin == AuthorUserTypeEnum.客户管理员.code;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Chosen again on each resume because the admin status can change while the fragment is in
        // the background.
        if (isAdmin()) {
            etSearchCustomer.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        } else {
            etSearchCustomer.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
        UserModel userModel = MApplication.getUsermodel();
        // A saved filter made under a different user id is dropped, the local filter cleared, the
        // icon reset and the list reloaded.
        if (userModel != null && customerSearchModel != null && !customerSearchModel.getUserId().equals(userModel.getId())) {
            customerSearchModel = null;
            modelFilter.setFilterModel(null);
            setFilterImage();
            HeadRefresh();
        }
    }

    @Override
    public void HeadRefresh() {
        if (isAdmin()) {
            page = 1;
            isAdd = false;
            getAllCustomerList();
            lvCustomersMy.setHasLoadMore(true);
            return;
        }
        getMyResponsibleCustomer();
    }

    @Override
    public void loadMore() {
        // Non-admins ignore load-more. Example: page 3 becomes 4 before sending; if page 4 comes
        // back empty or the request fails, the callback steps it back to 3.
        if (isAdmin()) {
            page += 1;
            isAdd=true;
            getAllCustomerList();
        }
    }

    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void onRefreshData() {
        HeadRefresh();
    }

    /**
     * A null model shows zero for all three counts.
     */
    private void setNum(MyNumberModel model) {
        int sptNum, xjsNum, lssNum;
        if (model != null) {
            sptNum = model.getSptNum();
            xjsNum = model.getXjsNum();
            lssNum = model.getLssNum();
        } else {
            sptNum = xjsNum = lssNum = 0;
        }
        // When the selector restricts channel types, all three labels are hidden and only those
        // whose ChannelTypeEnum name appears in the string are shown; a string containing only
        // ChannelTypeEnum.县级商.name() shows just the county label.
        if (selectorParam != null) {
            String channelType = selectorParam.getChannelTypeParam();
            if (!TextUtils.isEmpty(channelType)) {
                tvPlatformProvince.setVisibility(View.GONE);
                tvDistributorCounty.setVisibility(View.GONE);
                tvRetailer.setVisibility(View.GONE);
                if (channelType.contains(ChannelTypeEnum.省平台.name())) {
                    tvPlatformProvince.setText("省平台：" + sptNum);
                    tvPlatformProvince.setVisibility(View.VISIBLE);
                }
                if (channelType.contains(ChannelTypeEnum.县级商.name())) {
                    tvDistributorCounty.setText("县级商：" + xjsNum);
                    tvDistributorCounty.setVisibility(View.VISIBLE);
                }
                if (channelType.contains(ChannelTypeEnum.零售商.name())) {
                    tvRetailer.setText("零售商：" + lssNum);
                    tvRetailer.setVisibility(View.VISIBLE);
                }
                return;
            }
        }
        // The unrestricted case sets the texts but leaves each label's visibility as it already
        // is.
        tvPlatformProvince.setText("省平台：" + sptNum);
        tvDistributorCounty.setText("县级商：" + xjsNum);
        tvRetailer.setText("零售商：" + lssNum);
    }

    private void getMyResponsibleCustomer() {
        String url = API.Customer.myDutyList();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // Only select mode with a selector param sends a body; manage mode requests the list with
        // no data parameter.
        if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT && selectorParam != null) {
            params.addBodyParameter("data", selectorParam.createParamObject().toString());
        }
        httpManager.send(url, params, new RequestCallBack<NetBean<MyNumberModel, MyNumberModel>>() {
            @Override
            public void onSuccess(NetBean<MyNumberModel, MyNumberModel> myNumberModelNetBean) {
                if (myNumberModelNetBean.isOk()) {
                    MyNumberModel model = myNumberModelNetBean.getData();
                    if (model != null) {
                        setNum(model);
                        List<CustomerModel> models = model.getList();
                        // allModels is refilled and handed to the filter, and the filter() call
                        // below reapplies the current keyword and filter model, publishing into
                        // filterModels through the listener.
                        allModels.clear();
                        if (models != null) {
                            allModels.addAll(model.getList());
                        }
                        modelFilter.setCustomerModels(allModels);
                    } else {
                        // A successful reply with no data empties both lists so no stale customers
                        // remain.
                        allModels.clear();
                        filterModels.clear();
                    }
                    filter();
                } else {
                    // On a server error the message is toasted, and the filter still runs over the
                    // previous allModels.
                    ToastUtil.showShort(myNumberModelNetBean.getInfo());
                }
                filter();
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                // On failure the list keeps its previous content; only the empty view and adapter
                // are refreshed.
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure so the refresh indicators always stop.
                lvCustomersMy.HeadRrefreshEnd();
                lvCustomersMy.FootRrefreshEnd();
            }
        });
    }

    private void getAllCustomerList() {
        String url = API.Customer.getAllCustomerList();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        // Builds the JSON sent as the data parameter from the filter model, the selector param,
        // the keyword and the page.
        JSONObject object = new JSONObject();
        try {
            if (customerSearchModel != null) {
                // An empty channel type or ChannelTypeEnum.全部 is sent as an empty string, which
                // the request uses for no channel restriction.
                if (!TextUtils.isEmpty(customerSearchModel.getChannelType())
                        && !customerSearchModel.getChannelType().equals(ChannelTypeEnum.全部.name())) {
                    object.put("ChannelType", customerSearchModel.getChannelType());
                } else {
                    object.put("ChannelType", "");
                }
                JSONArray proArray = new JSONArray();
                for (ProChooseModel proChooseModel : customerSearchModel.getProChooseModels()) {
                    proArray.put(proChooseModel.getProName());
                }
                object.put("ProNames", proArray);
                JSONArray areaArray = new JSONArray();
                for (AreaMultipleChoicesModel areaMultipleChoicesModel : customerSearchModel.getAreaModels()) {
                    areaArray.put(areaMultipleChoicesModel.getFullPath());
                }
                object.put("Areas", areaArray);
                object.put("BeginDate", customerSearchModel.getBeginDate());
                object.put("EndDate", customerSearchModel.getEndDate());
                // The status name is mapped to its code; any other non-empty name maps to the 全部
                // code, and an empty name leaves StopFlag out.
                if (!TextUtils.isEmpty(customerSearchModel.getStatus())) {
                    if (customerSearchModel.getStatus().equals(CustomerStatusEnum.启用.name())) {
                        object.put("StopFlag", CustomerStatusEnum.启用.code);
                    } else if (customerSearchModel.getStatus().equals(CustomerStatusEnum.停用.name())) {
                        object.put("StopFlag", CustomerStatusEnum.停用.code);
                    } else {
                        object.put("StopFlag", CustomerStatusEnum.全部.code);
                    }
                }
                // Same mapping for the info state: 正常, 异常 and 警告 keep their codes, any other
                // non-empty name sends the 全部 code.
                if (!TextUtils.isEmpty(customerSearchModel.getInfoState())) {
                    if (customerSearchModel.getInfoState().equals(CustomerInfoStatusEnum.正常.name())) {
                        object.put("ExceptionState", CustomerInfoStatusEnum.正常.code);
                    } else if (customerSearchModel.getInfoState().equals(CustomerInfoStatusEnum.异常.name())) {
                        object.put("ExceptionState", CustomerInfoStatusEnum.异常.code);
                    } else if (customerSearchModel.getInfoState().equals(CustomerInfoStatusEnum.警告.name())) {
                        object.put("ExceptionState", CustomerInfoStatusEnum.警告.code);
                    } else {
                        object.put("ExceptionState", CustomerInfoStatusEnum.全部.code);
                    }
                }
            }
            // Select mode adds the selector fields and then forces StopFlag to the 启用 code,
            // overriding any status from the filter, so only enabled customers are offered.
            if (actionTypeEnum == CustomerActionTypeEnum.ACTION_SELECT) {
                if (selectorParam != null) {
                    selectorParam.addParamToObject(object);
                }
                object.put("StopFlag", CustomerStatusEnum.启用.code);
            }
            // The keyword comes from the search box as typed, so an admin search sends the text
            // present when the search key is pressed.
            object.put("Keyword", etSearchCustomer.getText().toString());
            object.put("Page", page);
            params.addBodyParameter("data", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManager.send(url, params, new RequestCallBack<NetBean<MyNumberModel, MyNumberModel>>() {
            @Override
            public void onFinished() {
                super.onFinished();
                lvCustomersMy.HeadRrefreshEnd();
                lvCustomersMy.FootRrefreshEnd();
            }

            @Override
            public void onSuccess(NetBean<MyNumberModel, MyNumberModel> model) {
                if (model.isOk()) {
                    MyNumberModel myNumberModel = model.getData();
                    if (myNumberModel != null) {
                        setNum(myNumberModel);
                        List<CustomerModel> models = myNumberModel.getList();
                        // Load-more appends the new page to the current rows; a refresh replaces
                        // them.
                        if (isAdd) {
                            if (models != null && models.size() > 0) {
                                filterModels.addAll(models);
                            } else {
                                // An empty page undoes the increment from loadMore, turns off
                                // further loading and tells the user there is no more.
                                page--;
                                lvCustomersMy.setHasLoadMore(false);
                                ToastUtil.showShort(R.string.nomore);
                            }
                        } else {
                            filterModels.clear();
                            if (models != null) {
                                filterModels.addAll(myNumberModel.getList());
                            }
                        }
                    } else {
                        // A successful reply with no data clears the list.
                        filterModels.clear();
                        allModels.clear();
                    }
                    notifyData();
                } else {
                    // A rejected load-more rolls the page back so the next attempt asks for the
                    // same page again.
                    if (isAdd) {
                        page--;
                    }
                    ToastUtil.showShort(model.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                if (isAdd) {
                    // A failed load-more also rolls the page back; a failed refresh keeps page at
                    // 1.
                    page--;
                }
                notifyData();
            }
        });
    }

    /**
     * Switches between the no-data view and the list according to filterModels, then redraws the
     * adapter.
     */
    private void notifyData() {
        if (filterModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, lvCustomersMy);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, lvCustomersMy);
        }
        adapter.notifyDataSetChanged();
    }

    public void filter() {
        // Runs the local filter with the current box text; the result arrives asynchronously via
        // the listener, not here.
        modelFilter.filter(etSearchCustomer.getText().toString());
    }

    private void setFilterImage() {
        // A non-null search model counts as an active filter only when it is not empty, which
        // picks the close icon.
        boolean isFilter = customerSearchModel != null && !customerSearchModel.isEmpty();
        if (isFilter) {
            imgFilter.setImageResource(R.drawable.ic_customer_screen_close);
        } else {
            imgFilter.setImageResource(R.drawable.ic_customer_screen_open);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter screen or one returning no data changes nothing; otherwise the new
        // model is stored, given to the local filter and the list reloaded from the top.
        if (requestCode == CustomerSearchPop.REQUEST_CODE) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                customerSearchModel = (CustomerSearchModel) data.getSerializableExtra("result_key_search_model");
                setFilterImage();
                lvCustomersMy.setHeadRrefresh();
                modelFilter.setFilterModel(customerSearchModel);
                HeadRefresh();
            }
        } else if (requestCode == 1009) {
            if (resultCode == Activity.RESULT_OK) {
                lvCustomersMy.setHeadRrefresh();
                HeadRefresh();
            }
        }
    }
}
