/*
 * Lists a customer's bank records. The id taken from the arguments is sent to the bank query, and
 * a successful reply replaces bankModels. notifyData then picks the list or the no-data view and
 * refreshes the adapter. The adapter and the id are set up in initView, which must run before any
 * refresh.
 */
package com.quavoro.qyngcom.ui.crm;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.BankAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.BankModel;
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
 * 银行信息
 */
public class BankInfoFragment extends CustomInfoPageFragment {
    /**
     * Same instance the adapter reads; it is cleared and refilled rather than replaced.
     */
    private List<BankModel> bankModels = new ArrayList<>();
    private BankAdapter adapter;
    private int customerId;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_info_bank;
    }

    @Override
    protected void initView() {
        NoScrollListView lvBank = (NoScrollListView) findViewById(R.id.list_bank);
        adapter = new BankAdapter(getActivity(),bankModels);
        lvBank.setAdapter(adapter);
        if (getArguments()!=null){
            // Stays 0 when the fragment has no arguments, and the query is then sent with 0.
            customerId=getArguments().getInt("DATA_CUSTOMER_ID_KEY");
        }

        // The first fetch happens here only if the base class asks for an initial request.
        setInitView(true);
        if (isInitRequestData()) {
            onRefreshData();
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        setRefreshing(true);
        getBankInfo();
    }

    /**
     * 银行信息查询
     */
    private void getBankInfo() {
        String urlBank = API.Customer.bankInfo();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The server expects the JSON object as the "data" form field; id 7 is sent as
        // {"CustomerId":7}.
        params.addBodyParameter("data", jsonObject.toString());
        httpManager.send(urlBank, params, new RequestCallBack<NetBean<BankModel, BankModel>>() {
            @Override
            public void onSuccess(NetBean<BankModel, BankModel> data) {
                if (data.isOk()) {
                    // Replacing the contents rather than appending means repeated refreshes never
                    // duplicate records; a null payload results in an empty list.
                    bankModels.clear();
                    if(data.getDatas()!=null) bankModels.addAll(data.getDatas());
                    notifyData();
                } else {
                    // A non-ok reply shows its message and leaves the current rows untouched.
                    ToastUtil.showShort(data.getInfo());
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                // Failure keeps the previous rows and only updates the empty view to match them.
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Turns off the refreshing state set before the request.
                setRefreshing(false);
            }
        });
    }
    private void notifyData() {
        // Any row hides the empty view; zero rows show the no-data placeholder.
        if (bankModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
        adapter.notifyDataSetChanged();
    }

}
