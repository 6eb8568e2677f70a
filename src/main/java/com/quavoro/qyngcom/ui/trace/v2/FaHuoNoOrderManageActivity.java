/*
 * Runs the screen where a sending organization picks a receiver and then starts scanning a local
 * order of type 发货单 to that receiver. The sender arrives as an intent extra, and the receiver can
 * arrive the same way, be tapped in the stored list of common receivers, or be chosen through
 * customer search. onOrderScan asks the server for the products set up between sender and
 * receiver. If any come back, they replace the local product cache and the local order opens in
 * FaHuoOrderScanDetailActivity. If none come back, a dialog is shown and that receiver is dropped
 * from the common list.
 */
package com.quavoro.qyngcom.ui.trace.v2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.bean.crm.CustomerSearchTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerSelectorParam;
import com.quavoro.qyngcom.bean.crm.SendAndReceiveProModel;
import com.quavoro.qyngcom.bean.trace.CommonReceiver;
import com.quavoro.qyngcom.fastAdapter.CommonAdapter;
import com.quavoro.qyngcom.fastAdapter.ViewHolder;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.ProBySendAndReceiveDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.CommonReceiverDBImpl;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.interfaces.trace.impl.ProBySendAndReceiveDBImpl;
import com.quavoro.qyngcom.ui.crm.SearchCustomerActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FaHuoNoOrderManageActivity extends NoOrderManageBaseActivity {

    /**
     * Required extra: setMechanism reads the sender's fields with no null check, so starting this
     * screen without it throws a NullPointerException in initData.
     */
    public static final String INTENT_KEY_MECHANISM = "intent_key_mechanism";
    /**
     * Optional extra: when present, initData shows the receiver at once and records it as a common
     * receiver.
     */
    public static final String INTENT_KEY_RECIVER = "intent_key_reciver";

    /**
     * Key for the common-receiver store and for the local order created in orderScan.
     */
    OrderType orderType = OrderType.发货单;

    CommonAdapter<CommonReceiver> adapter;
    /**
     * Backing list of the adapter. commonDataNotify refills it in place, so the adapter keeps the
     * same list reference.
     */
    List<CommonReceiver> commonReceivers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trace_v2_fahuo_no_order_manage);
        initView();
        initData();
    }

    /**
     * Used only by orderScan, to stop the user from opening an order whose upload is still
     * running.
     */
    LogSendDBI logSendDBI;

    private void initData() {
        traceOrderDBI = new TraceOrderDBImpl();
        commonReceiverDBI = new CommonReceiverDBImpl();
        logSendDBI = new LogSendDBImpl();
        mechanism = (CustomerModel) getIntent().getSerializableExtra(INTENT_KEY_MECHANISM);
        receiver = (CustomerModel) getIntent().getSerializableExtra(INTENT_KEY_RECIVER);
        setMechanism(mechanism);
        // The adapter must exist before commonDataNotify runs, because that method calls
        // adapter.notifyDataSetChanged.
        initCommonReceiverInfo();
        commonDataNotify();
        // The panel's visibility is decided only here, at startup, from the stored receivers for
        // this order type; later refreshes do not change it.
        if (adapter.getCount() == 0) {
            llCommonReceiver.setVisibility(View.GONE);
        } else {
            llCommonReceiver.setVisibility(View.VISIBLE);
        }
        if (receiver != null) {
            setShowView(true);
            setReceiver(receiver);
        }
    }

    @Override
    protected void setMechanism(CustomerModel mechanism) {
        Resources res = getResources();
        // Each call adds one label/value row to the sender panel, shown collapsed.
        pMechanism.addItemViewByData(res.getString(R.string.fahuojigou), mechanism.getCustomerName());
        pMechanism.addItemViewByData(res.getString(R.string.lianxirenyuan), mechanism.getContactName());
        pMechanism.addItemViewByData(res.getString(R.string.lianxidianhua), mechanism.getContactMobile());
        pMechanism.setIsExtend(false);
    }

    @Override
    protected void setReceiver(CustomerModel customerModel) {
        Resources res = getResources();
        pReceiver.addItemViewByData(res.getString(R.string.shouhuojigou), customerModel.getCustomerName());
        pReceiver.addItemViewByData(res.getString(R.string.shouhuodizhi), customerModel.getCustomerAddress());
        pReceiver.addItemViewByData(res.getString(R.string.kehumingcheng), customerModel.getContactName());
        pReceiver.addItemViewByData(res.getString(R.string.kehudianhua), customerModel.getContactMobile());
        pMechanism.setIsExtend(false);
        // Every receiver that is shown is also written to the common-receiver store for this order
        // type, and the list is reloaded so it appears there.
        commonReceiverDBI.addReceiver(customerModel, orderType);
        commonDataNotify();
    }

    @Override
    protected void onAddReceiver() {
        CustomerModel curUser = MApplication.getCircleUser();
        Intent intent = new Intent(FaHuoNoOrderManageActivity.this, SearchCustomerActivity.class);
        // Opens customer search in selector mode for the current circle user; the pick comes back
        // through onActivityResult with REQUEST_CODE_PARTNERSELECT.
        intent.putExtra("intent_key_search_type", CustomerSearchTypeEnum.SEARCH_TYPE_SELECTOR);
        intent.putExtra("intent_key_customer_id", curUser.getCustomerId());
        intent.putExtra("intent_key_selector_param", new CustomerSelectorParam());
        startActivityForResult(intent, NoOrderManageBaseActivity.REQUEST_CODE_PARTNERSELECT);
    }

    @Override
    protected void onOrderScan() {
        // Both mechanism and receiver must be set; a receiver that is still null throws here.
        getProListByTwo(mechanism.getCustomerId(), receiver.getCustomerId());
    }

    private void orderScan(ArrayList<SendAndReceiveProModel> models) {
        // Reuses or creates the local order number for this type, sender and receiver. If that
        // order is still uploading, a toast is shown and the scan screen is not opened.
        String orderNumber = traceOrderDBI.getOrCreateLocalOrder(orderType, mechanism, receiver);
        if(logSendDBI.isUpLoading(orderNumber)){
            ToastUtil.showShort(R.string.trace_warning_order_uploading);
            return;
        }
        Intent intent = new Intent(FaHuoNoOrderManageActivity.this, FaHuoOrderScanDetailActivity.class);
        intent.putExtra("intent_key_ordernumber", orderNumber);
        // The fetched product list travels as a Serializable ArrayList extra.
        intent.putExtra("intent_key_receive_pro", models);
        startActivity(intent);
    }

    private void initCommonReceiverInfo() {
        adapter = new CommonAdapter<CommonReceiver>(this, commonReceivers, R.layout.adapter_common_receiver) {
            @Override
            public void convert(ViewHolder holder, CommonReceiver commonReceiver) {
                holder.setText(R.id.tv_org_name, commonReceiver.getName())
                        .setText(R.id.tv_leader_name, commonReceiver.getLeaderUserName());
            }
        };
        listViewCommon.setAdapter(adapter);
        listViewCommon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds a CustomerModel from the stored receiver: data id becomes customer id,
                // and the leader's name and mobile become the contact fields.
                CommonReceiver commonReceiver = (CommonReceiver) parent.getItemAtPosition(position);
                CustomerModel customerModel = new CustomerModel();
                customerModel.setCustomerAddress(commonReceiver.getAddress());
                customerModel.setCustomerId(commonReceiver.getDataId());
                customerModel.setContactMobile(commonReceiver.getLeaderMobile());
                customerModel.setContactName(commonReceiver.getLeaderUserName());
                customerModel.setCustomerName(commonReceiver.getName());
                // The receiver is assigned before setReceiver so that a later onOrderScan uses
                // this choice.
                receiver = customerModel;
                setShowView(true);
                setReceiver(customerModel);
            }
        });
    }

    private void commonDataNotify() {
        // A null result from the store is treated as empty, which leaves the list cleared.
        List<CommonReceiver> data = commonReceiverDBI.getDatas(orderType);
        commonReceivers.clear();
        if (data != null) {
            commonReceivers.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts the form field "data" holding JSON such as {"SenderId":12,"ReceiverId":34}. On success
     * the result drives either orderScan or the empty-products dialog.
     */
    public void getProListByTwo(final int sender, final int receiverId) {
        if (NetworkUtils.isConnected(this)) {
            setRefreshing(true);
            String url = API.Customer.GetCprListBySendAndReceiver();
            HttpManagerS httpManager = new HttpManagerS.Builder().build();
            RequestParams params = HttpManagerS.params();
            JSONObject jsonData = new JSONObject();
            // The keys are literal and the values are ints, so the catch is not expected to run.
            try {
                jsonData.put("SenderId", sender);
                jsonData.put("ReceiverId", receiverId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.addBodyParameter("data", jsonData.toString());
            httpManager.send(url, params,
                    new RequestCallBack<NetBean<SendAndReceiveProModel, SendAndReceiveProModel>>() {
                        @Override
                        public void onSuccess(NetBean<SendAndReceiveProModel, SendAndReceiveProModel> bean) {
                            if (bean.isOk()) {
                                ArrayList<SendAndReceiveProModel> datas = bean.getDatas();
                                ProBySendAndReceiveDBI proBySendAndReceiveDBI =
                                        new ProBySendAndReceiveDBImpl();
                                // The local cache is wiped before syncing, so it ends up holding
                                // only this sender/receiver pair's products; an empty reply leaves
                                // it empty.
                                proBySendAndReceiveDBI.cleanAll();
                                if (datas != null && datas.size() > 0) {
                                    proBySendAndReceiveDBI.syncProduct(datas);
                                    orderScan(datas);
                                } else {
                                    // With no products, the receiver view is hidden and a dialog
                                    // names the receiver. That receiver is then removed from the
                                    // common list by id and the list is reloaded, so it is no
                                    // longer offered.
                                    setShowView(false);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FaHuoNoOrderManageActivity.this);
                                    builder.setMessage("该收货机构未设置进货产品，请客户负责人在“" + receiver.getCustomerName() + "-编辑客户-上下级信息”中添加进货产品");

                                    builder.setPositiveButton(R.string.got_it, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }

                                    });
                                    builder.show();
                                    commonReceiverDBI.removeCommonReceiverByDataId(receiverId);
                                    commonDataNotify();
                                }
                            } else {
                                // A reply the server marks not ok shows its info text and changes
                                // nothing local.
                                ToastUtil.showShort(bean.getInfo());
                            }
                        }

                        @Override
                        public void onFailure(Exception ex, String errorMsg) {
                            super.onFailure(ex, errorMsg);
                            setRefreshing(false);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Both the failure and finish callbacks clear the refresh indicator.
                            setRefreshing(false);
                        }
                    });
        } else {
            // Without a connection no request is sent and only a toast is shown.
            ToastUtil.showShort("当前网络环境差，请保持良好的网络连接！");
        }
    }
}
