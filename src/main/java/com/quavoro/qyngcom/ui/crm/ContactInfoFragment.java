/*
 * Loads and shows the contacts of one customer, whose id comes from the fragment arguments. The
 * load starts in onRefreshData, either right after initView when data was asked for before the
 * view existed, or later through checkNotifyData or a refresh. The request posts the id as JSON in
 * a data parameter, and a good reply replaces contactModelList, which the adapter draws.
 * notifyData then switches between the list with its divider and the empty view.
 */
package com.quavoro.qyngcom.ui.crm;

import android.os.Bundle;
import android.view.View;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.ContactAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.ContactModel;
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
 * 客户联系人
 */
public class ContactInfoFragment extends CustomInfoPageFragment {

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int customerId;

    private ContactAdapter adapter;

    private List<ContactModel> contactModelList = new ArrayList<>();
    private View viewLine;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_info_contact;
    }

    @Override
    protected void initView() {
        NoScrollListView listView = (NoScrollListView) findViewById(R.id.list_contact);
        viewLine = findViewById(R.id.view_line);
        listView.setAdapter(adapter = new ContactAdapter(getActivity(), contactModelList));
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerId = bundle.getInt("DATA_CUSTOMER_ID_KEY");
        }

        // Marked ready before the check below, so any later checkNotifyData loads directly instead
        // of deferring.
        setInitView(true);
        //当第一次点击到当前界面时，会自动刷新数据
        if (isInitRequestData()) {
            onRefreshData();
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // The refresh indicator is switched off in onFinished, which runs after both success and
        // failure.
        setRefreshing(true);
        getContactBase();
    }


    private void getContactBase() {
        String path = API.Customer.contactInfo();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            // For example, id 42 is sent as data={"CustomerId":42}.
            jsonObject.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.addBodyParameter("data", jsonObject.toString());
        httpManager.send(path, params, new RequestCallBack<NetBean<ContactModel, ContactModel>>() {

            @Override
            public void onSuccess(NetBean<ContactModel, ContactModel> netBean) {
                // On a non-ok reply the old list stays and the server's message is shown; on an ok
                // reply with null data the list is emptied.
                if (netBean.isOk()) {
                    contactModelList.clear();
                    if (netBean.getDatas() != null) {
                        contactModelList.addAll(netBean.getDatas());
                    }
                    notifyData();
                } else {
                    ToastUtil.showShort(netBean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
                // On failure the current list, possibly from an earlier load, is redrawn and the
                // empty view updated.
                notifyData();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

    private void notifyData() {
        // The divider line shows only when there is at least one contact.
        if (contactModelList.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
            viewLine.setVisibility(View.VISIBLE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
            viewLine.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }
}
