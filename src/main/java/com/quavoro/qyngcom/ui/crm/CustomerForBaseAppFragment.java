/*
 * Shows the service customer currently stored in MApplication in a header, and below it a paged
 * list of that customer's child customers with their county and retailer counts. The header, the
 * counts and the list all come from one endpoint. HeadRefresh reloads page 1 and replaces the
 * rows, while loadMore asks for the next page and appends it. Each request records the customer it
 * was sent for, and its response is dropped if a different customer has been selected since.
 * Choosing another customer through the change-user dialog stores the choice in MApplication, then
 * resets the header, the counts and the list. loginOut clears the current customer, so the next
 * time the fragment is shown it rebuilds from the stored one.
 */
package com.quavoro.qyngcom.ui.crm;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.MyResponAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.crm.ChannelTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;
import com.quavoro.qyngcom.bean.crm.MyNumberModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.MarkerUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ListView.mListView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerForBaseAppFragment extends BaseFragment implements View.OnClickListener, mListView.OnLoadListener {
    private TextView tvShowName;
    private LinearLayout llMarker;
    private TextView tvShowContent;
    private TextView tvChangeUser;
    private TextView tvDistributorCounty;

    private TextView tvRetailer;
    private mListView listData;
    private LinearLayout llCustomerInfo;

    private MyResponAdapter adapter;
    /**
     * One-based page number sent as "Page". loadMore raises it, and it is lowered again when a
     * load-more request fails or returns no rows, so the next attempt asks for the same page.
     */
    private int page = 1;
    /**
     * The customer whose children are listed. Responses are matched against it by reference to
     * drop stale ones. It is null after loginOut, which makes onHiddenChanged call initData again.
     */
    private CustomerModel currentCustomer;
    /**
     * Backing list shared with the adapter. Item clicks index it directly, so its order is the
     * order of the rows on screen.
     */
    private List<CustomerModel> filterModels = new ArrayList<>();
    /**
     * True while the latest request is a load-more, which appends rows, and false for a refresh,
     * which replaces them. Each request copies it when it is sent.
     */
    private boolean isAdd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_baseapp;
    }

    @Override
    protected void initView() {
        super.initView();
        tvShowName = (TextView) findViewById(R.id.tv_show_name);
        llMarker = (LinearLayout) findViewById(R.id.ll_marker);
        tvShowContent = (TextView) findViewById(R.id.tv_show_content);
        tvChangeUser = (TextView) findViewById(R.id.tv_change_user);

        tvDistributorCounty = (TextView) findViewById(R.id.tv_distributor_county);
        tvRetailer = (TextView) findViewById(R.id.tv_retailer);
        listData = (mListView) findViewById(R.id.list_data);
        llCustomerInfo = (LinearLayout) findViewById(R.id.ll_customer_info);


        tvChangeUser.setOnClickListener(this);
        listData.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a click at a position that has no customer behind it, so the get below
                // stays inside the list.
                if (position >= filterModels.size()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
                intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, filterModels.get(position).getCustomerId());
                startActivity(intent);
            }
        });
        llCustomerInfo.setOnClickListener(this);
        listData.setOnLoadListener(this);

        initData();
    }

    /**
     * Expects MApplication to hold a customer. initHead already sends the first request, and the
     * adapter is attached before its asynchronous response can call notifyData. setNum(null) shows
     * zero counts until that response arrives.
     */
    private void initData() {
        CustomerModel customerModel = MApplication.getCircleUser();
        initHead(customerModel);
        adapter = new MyResponAdapter(getContext(), filterModels, 1);
        listData.setAdapter(adapter);
        setNum(null);
    }


    private void initHead(CustomerModel customerModel) {
        // Assigned before the request starts, so the request uses the new customer id and any
        // response still pending for the old customer is discarded.
        currentCustomer = customerModel;
        tvShowName.setText(customerModel.getContactName());
        tvShowContent.setText(customerModel.getCustomerName());
        llMarker.removeAllViews();
        TextView marker = MarkerUtils.getMarker(getContext(), customerModel.getChannelType(),
                customerModel.getChannelTypeColor());
        llMarker.addView(marker);
        listData.setHeadRrefresh();
        HeadRefresh();
    }

    /**
     * A null model shows zero for both counts, as before the first response arrives. The county
     * count is hidden for customers whose channel type is 零售商, and the retailer count is always
     * shown.
     */
    private void setNum(MyNumberModel myNumberModel) {
        int xjsNum;
        int lssNum;
        if (null != myNumberModel) {
            int sptNum = myNumberModel.getSptNum();
            xjsNum = myNumberModel.getXjsNum();
            lssNum = myNumberModel.getLssNum();
        } else {
            xjsNum = lssNum = 0;
        }
        if (currentCustomer.getChannelType().equals(ChannelTypeEnum.零售商.name())) {
            tvDistributorCounty.setVisibility(View.GONE);
        } else {
            tvDistributorCounty.setVisibility(View.VISIBLE);
            tvDistributorCounty.setText("县级商：" + xjsNum);
        }

        tvRetailer.setText("零售商：" + lssNum);
    }


    private void notifyData() {
        // The empty view follows the adapter's row count: with 0 rows, for example, TYPE_NO_DATA
        // is shown over the list.
        if (adapter.getCount() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, listData);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, listData);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears the old customer's counts and rows at once, so they are not shown while the new
     * customer's first page loads.
     */
    private void onChangeUser(CustomerModel customerModel) {
        initHead(customerModel);
        setNum(null);
        listData.setHeadRrefresh();
        filterModels.clear();
        notifyData();
        HeadRefresh();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on every show. It rebuilds after loginOut, or switches customer if another screen
        // stored a different customer in MApplication meanwhile.
        if (!hidden) {
            CustomerModel customerModel = MApplication.getCircleUser();
            if (this.currentCustomer == null) {
                initData();
            } else if (this.currentCustomer != null && customerModel != null) {
                if (this.currentCustomer.getCustomerId() != customerModel.getCustomerId()) {
                    onChangeUser(customerModel);
                }
            }
        }
    }

    /**
     * Only drops the customer. Rebuilding waits until the fragment is shown again.
     */
    public void loginOut() {
        this.currentCustomer = null;
    }

    @Override
    public void onClick(View v) {
        if (v == tvChangeUser) {
            changeUser();
        } else if (v == llCustomerInfo) {
            Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
            intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, currentCustomer.getCustomerId());
            startActivity(intent);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem item = menu.add(0, 0, 0, "search");
        item.setIcon(R.drawable.ic_search_menu);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == 0) {
            Intent intent = new Intent(getActivity(), SearchCustomerActivity.class);
            intent.putExtra("intent_key_search_type", CustomerSearchTypeEnum.SEARCH_TYPE_MANAGER_BASE_APP);
            // Passes the current customer's id to the search screen, so the search is scoped to
            // the customer shown here.
            intent.putExtra("intent_key_customer_id", currentCustomer.getCustomerId());
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        // Switches to replace mode on page 1 and allows load-more again. Footer loading is turned
        // off while this request runs, and onFinished turns it back on.
        isAdd = false;
        page = 1;
        listData.setHasLoadMore(true);
        listData.EnableFootLoadMore(false);
        getQueryChildWithNum();
    }

    @Override
    public void onScroll(int firstVisibleItem) {

    }

    @Override
    public void loadMore() {
        // Switches to append mode for the next page. Pull-to-refresh is turned off while this
        // request runs, so a refresh cannot start alongside it.
        isAdd = true;
        page++;
        listData.EnableHeadRrefresh(false);
        getQueryChildWithNum();
    }

    private void getQueryChildWithNum() {
        // Sends a JSON object as the "data" form field: an empty keyword, the current page, the
        // current customer's id as ServiceCustomerId and FilterStop 0.
        String path = API.Customer.getQueryChildWithNum();
        HttpManagerS httpManagerS = new HttpManagerS.Builder()
                .build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Keyword", "");
            jsonObject.put("Page", page);
            jsonObject.put("ServiceCustomerId", currentCustomer.getCustomerId());
            jsonObject.put("FilterStop", 0);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Copied when the request is sent, because isAdd and currentCustomer can change before the
        // response arrives.
        final boolean add = isAdd;
        final CustomerModel requestCustomer = currentCustomer;
        httpManagerS.send(path, params, new RequestCallBack<NetBean<MyNumberModel, MyNumberModel>>() {
            @Override
            public void onSuccess(NetBean<MyNumberModel, MyNumberModel> netBean) {
                // Drops a response sent for a customer that is no longer current, so its rows and
                // counts cannot replace the new customer's.
                if (requestCustomer != currentCustomer) {
                    return;
                }
                if (netBean.isOk()) {
                    MyNumberModel numberModel = netBean.getData();
                    if (null != numberModel) {
                        setNum(numberModel);
                        List<CustomerModel> customerModels = numberModel.getList();
                        if (add) {
                            // For example, when a load-more for page 3 returns an empty list, page
                            // goes back to 2, further load-more is turned off and a "no more"
                            // toast is shown.
                            if (null != customerModels && customerModels.size() > 0) {
                                filterModels.addAll(customerModels);
                            } else {
                                page--;
                                listData.setHasLoadMore(false);
                                ToastUtil.showShort(R.string.nomore);
                            }
                        } else {
                            // Replace mode discards the old rows first, so a null list leaves the
                            // list empty.
                            filterModels.clear();
                            if (null != customerModels) {
                                filterModels.addAll(numberModel.getList());
                            }
                        }
                    } else {
                        filterModels.clear();
                    }
                    notifyData();
                } else {
                    // The server answered but reported an error. A load-more rolls back its page,
                    // and the rows already shown stay.
                    if (add) {
                        page--;
                    }
                    ToastUtil.showShort(netBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String content) {
                super.onFailure(e, content);
                // Failure keeps the existing rows, rolls back a load-more page and refreshes the
                // empty view.
                if (add && requestCustomer == currentCustomer) {
                    page--;
                }
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Turns both gestures back on, whichever one HeadRefresh or loadMore turned off,
                // and ends both the header and footer indicators.
                listData.EnableHeadRrefresh(true);
                listData.EnableFootLoadMore(true);
                listData.HeadRrefreshEnd();
                listData.FootRrefreshEnd();
            }
        });
    }

    private void changeUser() {
        // Fetches the customers of the listed channel types under the current customer, with
        // FilterStop 1, and offers them in a pick list. The refresh indicator runs until
        // onFinished.
        setRefreshing(true);
        String path = API.Customer.getMyCustomerList();
        HttpManagerS httpManagerS = new HttpManagerS.Builder()
                .build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ChannelType", "省平台,县级商,零售商");
            jsonObject.put("ServiceCustomerId", currentCustomer.getCustomerId());
            jsonObject.put("FilterStop", 1);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManagerS.send(path, params, new RequestCallBack<NetBean<CustomerModel, CustomerModel>>() {
            @Override
            public void onSuccess(NetBean<CustomerModel, CustomerModel> customerModel) {
                if (customerModel.isOk()) {
                    final List<CustomerModel> customerModels = customerModel.getDatas();
                    // A null list counts as 0 rows and takes the account-stopped dialog branch.
                    int size = customerModels != null ? customerModels.size() : 0;
                    if (size > 0) {
                        String[] itemName = new String[size];
                        for (int i = 0; i < size; i++) {
                            CustomerModel customer = customerModels.get(i);
                            itemName[i] = customer.getCustomerName();
                        }
                        new AlertDialog.Builder(getContext())
                                .setItems(itemName, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CustomerModel model = customerModels.get(which);
                                        if (null != model) {
                                            // Stored before the switch, so onHiddenChanged later
                                            // finds the same id in MApplication and does not
                                            // switch a second time.
                                            MApplication.setCircleUser(model);
                                            onChangeUser(model);
                                        }
                                    }
                                }).show();
                    } else {
                        // No customers came back, so a dialog with a single dismiss button tells
                        // the user the account is stopped or deleted.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("异常提示");
                        builder.setMessage("您的帐户已被停用或删除");
                        builder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.create().show();
                    }
                } else {
                    ToastUtil.showShort(customerModel.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }
}
