/*
 * Shows a customer's parent units and child units in two lists, with a radio group to switch
 * between them, loaded together in one request. initView binds the views, reads the customer id,
 * wires the switching and attaches each adapter to its backing list. onRefreshData starts the
 * fetch, and its callback relabels both radio buttons with counts and refills both lists. The
 * adapters call back into onGetMoreUp and onGetMoreDown, which show a message passed by the
 * adapter in a dialog.
 */
package com.quavoro.qyngcom.ui.crm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.crm.DepartAdapter;
import com.quavoro.qyngcom.adapter.crm.DownDepartAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.UserTypeEnum;
import com.quavoro.qyngcom.bean.crm.DepartInfoModel;
import com.quavoro.qyngcom.bean.crm.DepartNumModel;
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
 * Description 部门信息
 */

public class DepartInfoFragment extends CustomInfoPageFragment implements DepartAdapter.OnGetMoreProListener, DownDepartAdapter.OnGetMoreProListener {
    private RadioGroup rgDepartChoose;
    private RadioButton rbDepartUp;
    private RadioButton rbDepartDown;
    private NoScrollListView lvUpDepart;
    private NoScrollListView lvDownDepart;

    /**
     * Lists filled by getDepartInfo; they are cleared and refilled rather than reassigned, and the
     * adapters were built with these same objects.
     */
    private List<DepartInfoModel> upDepartInfoModels = new ArrayList<>();
    private List<DepartInfoModel> downDepartInfoModels = new ArrayList<>();

    private DepartAdapter upDepartAdapter;
    private DownDepartAdapter downDepartAdapter;
    /**
     * Stays 0 when the fragment has no arguments, and 0 is then the id sent in the request.
     */
    private int customerId;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_info_depart;
    }

    @Override
    protected void initView() {
        rgDepartChoose = (RadioGroup) findViewById(R.id.rg_depart_choose);
        rbDepartUp = (RadioButton) findViewById(R.id.rb_depart_up);
        rbDepartDown = (RadioButton) findViewById(R.id.rb_depart_down);
        lvUpDepart = (NoScrollListView) findViewById(R.id.lv_up_depart);
        lvDownDepart = (NoScrollListView) findViewById(R.id.lv_down_depart);


        if (getArguments() != null) {
            customerId = getArguments().getInt("DATA_CUSTOMER_ID_KEY");
        }
        // Registered before the user-type check below, so the programmatic setChecked there also
        // runs this listener. The checked id decides which list is visible and which empty-state
        // check runs.
        rgDepartChoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_depart_up) {
                    lvUpDepart.setVisibility(View.VISIBLE);
                    lvDownDepart.setVisibility(View.GONE);
                    notifyUpData();
                } else if (checkedId == R.id.rb_depart_down) {
                    lvUpDepart.setVisibility(View.GONE);
                    lvDownDepart.setVisibility(View.VISIBLE);
                    notifyDownData();
                }
            }
        });
        // Only the child list opens a detail screen. The position indexes straight into
        // downDepartInfoModels, so the list must hold exactly the rows the adapter shows.
        lvDownDepart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CustomerInfoActivity.class);
                intent.putExtra(CustomerInfoActivity.CUSTOMER_ID, downDepartInfoModels.get(position).getCustomerId());
                startActivity(intent);
            }
        });
        upDepartAdapter = new DepartAdapter(getActivity(), upDepartInfoModels, this);
        lvUpDepart.setAdapter(upDepartAdapter);
        downDepartAdapter = new DownDepartAdapter(getActivity(), downDepartInfoModels, this);
        lvDownDepart.setAdapter(downDepartAdapter);

        // Users of this type see only the child list. Checking the down button switches to it and
        // runs its empty-state check through the listener above.
        if (MApplication.getUserTypeEnum() == UserTypeEnum.抗联会员) {
            rgDepartChoose.setVisibility(View.GONE);
            lvUpDepart.setVisibility(View.GONE);
            rbDepartDown.setChecked(true);
        }
        setInitView(true);
        // Whether to load now is left to the base class through isInitRequestData.
        if (isInitRequestData()) {
            onRefreshData();
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        // Turned off again in the request callback's onFinished.
        setRefreshing(true);
        getDepartInfo();
    }

    private void getDepartInfo() {
        String url = API.Customer.childAndParentCustomer();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();

        // The body is the form field "data" holding a JSON object such as {"CustomerId":42}.
        JSONObject object = new JSONObject();
        try {
            object.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        params.addBodyParameter("data", object.toString());

        httpManager.send(url, params, new RequestCallBack<NetBean<DepartNumModel, DepartNumModel>>() {
            @Override
            public void onSuccess(NetBean<DepartNumModel, DepartNumModel> bean) {
                // A reply with isOk false only shows its info text as a toast, and the lists and
                // labels keep their previous contents.
                if (bean.isOk()) {
                    DepartNumModel data = bean.getData();
                    // Labels use the server's counts, not the list sizes, so a reply with
                    // parentNum 3 and a null parentList shows 3 on the button over an empty list.
                    rbDepartUp.setText("上级单位（" + data.getParentNum() + "）");
                    rbDepartDown.setText("下级单位（" + data.getChildNum() + "）");
                    // Both lists are emptied first, so a null list in the reply leaves that side
                    // empty instead of keeping stale rows.
                    upDepartInfoModels.clear();
                    downDepartInfoModels.clear();
                    if (data.getParentList() != null) {

                        upDepartInfoModels.addAll(data.getParentList());
                    }

                    if (data.getChildList() != null) {
                        downDepartInfoModels.addAll(data.getChildList());
                    }
                    upDepartAdapter.notifyDataSetChanged();
                    downDepartAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.showShort(bean.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Ends the refreshing state set in onRefreshData once the request finishes.
                setRefreshing(false);
            }
        });
    }

    private void notifyUpData() {
        // With an empty list the empty layout shows the no-data state over lvUpDepart; otherwise
        // it is hidden.
        if (upDepartInfoModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, lvUpDepart);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, lvUpDepart);
        }
        downDepartAdapter.notifyDataSetChanged();
    }

    private void notifyDownData() {
        // Same empty-state rule as notifyUpData, applied to the child list.
        if (downDepartInfoModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE, lvDownDepart);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA, lvDownDepart);
        }
        upDepartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGetMoreUp(View view, String message) {
        // Opens a dialog titled with the products label, whose message is the text passed by the
        // adapter. Its single button only dismisses it.
        new AlertDialog.Builder(getActivity())
                .setTitle("进货产品")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @Override
    public void onGetMoreDown(View view, String message) {
        // Same dialog as onGetMoreUp, but titled for the child list's products.
        new AlertDialog.Builder(getActivity())
                .setTitle("销售产品")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

}
