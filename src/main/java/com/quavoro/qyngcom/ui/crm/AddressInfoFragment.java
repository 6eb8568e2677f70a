/*
 * Shows a customer's address list. The customer id from the fragment arguments is posted to the
 * address query, and the returned rows replace the contents of addressModels. notifyData then
 * switches between the list and the no-data view. initView has to run first, because it creates
 * the adapter that notifyData refreshes and reads the id that the request sends.
 */
package com.quavoro.qyngcom.ui.crm;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.AddressAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.AddressModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址信息
 */
public class AddressInfoFragment extends CustomInfoPageFragment {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same instance.
     */
    private List<AddressModel> addressModels = new ArrayList<>();
    private AddressAdapter addressAdapter;

    //客户id
    int customerId;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_info_address;
    }

    @Override
    protected void initView() {
        NoScrollListView listAddress = (NoScrollListView) findViewById(R.id.list_address);
        addressAdapter = new AddressAdapter(getActivity(),addressModels);
        listAddress.setAdapter(addressAdapter);
        if (getArguments()!=null){
            // Without arguments the id stays 0, and 0 is still sent.
            customerId=getArguments().getInt("DATA_CUSTOMER_ID_KEY");
        }

        setInitView(true);
        if (isInitRequestData()) {
            onRefreshData();
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        setRefreshing(true);
        getAddressInfo();
    }

    /**地址信息查询
     */
    private void getAddressInfo() {
        String urlAddress = API.Customer.addressInfo();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id travels as JSON inside the form field "data"; for example, customer 42 gives
        // {"CustomerId":42}.
        params.addBodyParameter("data", jsonObject.toString());
        httpManager.send(urlAddress, params, new RequestCallBack<NetBean<AddressModel, AddressModel>>() {
            @Override
            public void onSuccess(NetBean<AddressModel, AddressModel> data) {
                if (data.isOk()) {
                    // Clearing first makes a refresh replace rows instead of appending them; a
                    // null data list leaves the list empty, which shows the no-data view.
                    addressModels.clear();
                    if(data.getDatas()!=null) addressModels.addAll(data.getDatas());
                    notifyData();
                } else {
                    // A rejected response only toasts the server message; the rows and the empty
                    // view keep their previous state.
                    ToastUtil.showShort(data.getInfo());
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                // Failure keeps the old rows and only re-evaluates the empty view.
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refresh indicator that onRefreshData turned on.
                setRefreshing(false);
            }
        });
    }
    private void notifyData() {
        // Any row hides the empty view, and zero rows show the no-data state; the adapter is
        // refreshed in both cases.
        if (addressModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        addressAdapter.notifyDataSetChanged();
    }
}
