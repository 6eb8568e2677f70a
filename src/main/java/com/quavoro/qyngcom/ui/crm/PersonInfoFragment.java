/*
 * Shows the salesman responsible for a customer and the salesmen the customer is shared with, as a
 * page of the customer info screen. onRefreshData starts two independent requests keyed by the
 * customer id from the fragment arguments: one fills the duty name, the other refills the
 * shared-person list. The shared counter pendingRequests is set to two before they start and
 * counted down as each finishes. The loaded duty person and shared list are exposed to other code
 * through getters.
 */
package com.quavoro.qyngcom.ui.crm;

import android.view.View;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.PersonShareAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.SalesModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonInfoFragment extends CustomInfoPageFragment {
    private TextView tvPersonDuty;
    private PersonShareAdapter adapter;
    private List<SalesModel> sharePersons = new ArrayList<>();
    private SalesModel dutyPerson;
    private View viewLine;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_info_person;
    }

    @Override
    protected void initView() {
        tvPersonDuty = (TextView) findViewById(R.id.tv_person_duty);
        // The adapter is bound to sharePersons, which the share request refills in place.
        NoScrollListView listView = (NoScrollListView) findViewById(R.id.lv_person_share);
        viewLine = findViewById(R.id.view_line);
        adapter = new PersonShareAdapter(getActivity(), sharePersons);
        listView.setAdapter(adapter);
        if (getArguments() != null) {
            // Bundle.getInt gives 0 when the key is missing.
            customerId = getArguments().getInt("DATA_CUSTOMER_ID_KEY");
        }
        setInitView(true);
        // Loads at once only if isInitRequestData() returns true.
        if (isInitRequestData()) {
            onRefreshData();
        }
    }

    int customerId;
    /**
     * Number of the two requests still outstanding in the current refresh.
     */
    private int pendingRequests;

    private void getPersonMainInfo() {
        String url = API.Customer.customerDutySaler();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", jsonObject.toString());
        httpManager.send(url, params, new RequestCallBack<NetBean<SalesModel, SalesModel>>() {
            @Override
            public void onSuccess(NetBean<SalesModel, SalesModel> result) {
                if (result.isOk()) {
                    // dutyPerson is stored even when null, so getDutyPerson reflects the last ok
                    // response.
                    dutyPerson = result.getData();
                    if (dutyPerson != null) {
                        setData(dutyPerson);
                    }
                } else {
                    ToastUtil.showShort(result.getInfo());
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both requests count down in onFinished, so the spinner stops when the last of the
                // two ends.
                if (--pendingRequests <= 0) {
                    setRefreshing(false);
                }
            }
        });
    }

    private void getPersonShareInfo() {
        String url = API.Customer.customerShareSaler();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", jsonObject.toString());

        httpManager.send(url, params, new RequestCallBack<NetBean<SalesModel, SalesModel>>() {
            @Override
            public void onSuccess(NetBean<SalesModel, SalesModel> result) {
                if (result.isOk()) {
                    sharePersons.clear();
                    // A null list hides the separator line; a non-null list, even an empty one,
                    // shows it.
                    if (result.getDatas() != null) {
                        sharePersons.addAll(result.getDatas());
                        viewLine.setVisibility(View.VISIBLE);
                    } else {
                        viewLine.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(result.getInfo());
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Using <= rather than == still ends the indicator if the count drops below zero.
                if (--pendingRequests <= 0) {
                    setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        setRefreshing(true);
        // Set before either request is sent, so each completion counts down from two.
        pendingRequests = 2;
        getPersonMainInfo();
        getPersonShareInfo();
    }

    private void setData(SalesModel dutyPerson) {
        tvPersonDuty.setText(dutyPerson.getSalerName());
    }

    public SalesModel getDutyPerson() {
        // Null before the duty request has returned an ok result.
        return dutyPerson;
    }

    public List<SalesModel> getSharePersons() {
        // Returns the same list the adapter displays, not a copy.
        return sharePersons;
    }
}
