/*
 * Shows the customer-management message list and opens a message's link in CircleProcessActivity.
 * Each list request is filtered by the msgType it sends. Without a logged-in user, onCreate
 * records this screen in LogInUtils, starts LoginActivity and finishes; otherwise it creates the
 * adapter over datas and registers a "JPUSH" broadcast receiver. Each resume, footer pull and
 * broadcast reloads the list from an empty strLastTime. A header pull sends the stored strLastTime
 * and prepends the reply. Marking a message read and deleting one both send a request and change
 * datas in place when the reply arrives.
 */
package com.quavoro.qyngcom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.adapter.AssistantAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.bean.JpushModel;
import com.quavoro.qyngcom.bean.OrderModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.MsgPullToRefreshView;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息
 */
public class MsgCustomerActivity extends MsgPullToRefreshRootActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    ListView list_msg;
    /**
     * Backs the adapter; after each non-empty load, row 0 is the row whose createTime is stored as
     * strLastTime.
     */
    List<CommonMsgModel> datas = new ArrayList<CommonMsgModel>();
    AssistantAdapter adapter;
    String msgType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_work);

        // Sent as the msgType body parameter of every request in getList, and assigned before
        // onResume starts the first one.
        msgType = "客户管理";

        initview();
        // On this branch the adapter stays unset and receiver is never registered;
        // LogInUtils.intent and LogInUtils.to are filled before LoginActivity starts.
        if (MApplication.getUsermodel() == null) {
            LogInUtils.intent = new Intent();
            LogInUtils.to = MsgCustomerActivity.class;

            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            adapter = new AssistantAdapter(this, datas);
            list_msg.setAdapter(adapter);

            // Any broadcast with action "JPUSH" reloads the list through receiver.
            IntentFilter filter = new IntentFilter("JPUSH");
            registerReceiver(receiver, filter);
        }
    }

    MsgPullToRefreshView pullToRefreshView;

    private void initview() {
        list_msg = (ListView) findViewById(R.id.list_msg);
        pullToRefreshView = (MsgPullToRefreshView) findViewById(R.id.pullToRefreshView);
        // Both pull directions report to this activity: the header listener pages with the stored
        // strLastTime, and the footer listener reloads from scratch.
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        list_msg.setOnItemClickListener(this);
        list_msg.setOnItemLongClickListener(this);

        supportNetErrorView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list is reloaded from the first page each
        // time.
        MsgListUtils.redDot("客户管理");
        refresh();
    }

    private void refresh() {
        // Resets paging: isAdd false makes the reply replace datas, and an empty strLastTime
        // requests the first page.
        isAdd = false;
        strLastTime = "";
        getList(strLastTime, API.URL_MSG.LIST());
    }

    @Override
    public void onFooterRefresh(MsgPullToRefreshView view) {
        refresh();
    }

    @Override
    public void onHeaderRefresh(MsgPullToRefreshView view) {
        // isAdd true makes the reply be prepended, and the current strLastTime (the createTime of
        // row 0) is sent as the page boundary.
        isAdd = true;
        getList(strLastTime, API.URL_MSG.LIST());
    }

    /**
     * Puts the new page above the existing rows, then, once layout has run, selects position 10,
     * or the row count when it is below 10; for example 4 rows select position 4, and 25 rows
     * select position 10.
     */
    public void moreData(List<CommonMsgModel> list) {
        datas.addAll(0, list);
        adapter.notifyDataSetChanged();
        // 刷新完毕后，定位列表在第十个item（不足十条时定位到末尾）
        if (datas != null) {
            // Posted so the selection is applied after the list has handled notifyDataSetChanged.
            list_msg.post(new Runnable() {
                @Override
                public void run() {
                    int size = datas.size();
                    int position;

                    if (size >= 10)
                        position = 10;
                    else
                        position = size;
                    list_msg.setSelection(position);
                }
            });
        }
    }

    private void toBottom() {
        // Jumps to the last row at once and then also smooth-scrolls there.
        list_msg.setSelection(list_msg.getCount() - 1);
        list_msg.smoothScrollToPosition(list_msg.getCount() - 1);
    }

    public void getList(final String strLastTime, String listurl) {
        final HttpManagerS manager = new HttpManagerS.Builder().build();

        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strLastTime", strLastTime);
        params.addBodyParameter("msgType", msgType);
        // Copied now because another pull may change isAdd before this reply arrives; each reply
        // is handled in the mode it was requested in.
        final boolean add = isAdd;

        manager.send(listurl, params, new RequestCallBack<NetBean<CommonMsgModel, CommonMsgModel>>() {

            @Override
            public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> netBean) {
                if (netBean.isOk()) {
                    // This local shadows the field; the field is reached through
                    // MsgCustomerActivity.this.datas below.
                    List datas = netBean.getDatas();
                    if (add) {
                        // An empty page while paging leaves datas untouched and shows a notice;
                        // strLastTime keeps its value, so the next header pull sends the same
                        // boundary.
                        if (datas != null && datas.size() > 0) {
                            moreData(datas);
                            // After moreData, row 0 is the first row of the new page, so its
                            // createTime becomes the next boundary.
                            MsgCustomerActivity.this.strLastTime = MsgCustomerActivity.this.datas.get(0).getCreateTime();
                        } else {
                            Alert.ShowInfo(MsgCustomerActivity.this, "没有更多数据了");
                        }
                    } else {
                        // A full reload clears first, so an empty reply leaves an empty list, and
                        // strLastTime keeps its previous value.
                        MsgCustomerActivity.this.datas.clear();
                        if (datas != null && datas.size() > 0) {
                            MsgCustomerActivity.this.datas.addAll(datas);
                            MsgCustomerActivity.this.strLastTime = MsgCustomerActivity.this.datas.get(0).getCreateTime();
                        }
                        adapter.notifyDataSetChanged();
                        toBottom();
                    }
                } else {
                    Alert.ShowInfo(MsgCustomerActivity.this, netBean.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are stopped because this callback does not know which pull
                // started the request.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * The row is looked up by id when the reply comes, so rows added or removed in between do not
     * matter; a row no longer in the list stays as it is.
     */
    public void readNotice(final String id, final int index) {
        final HttpManagerS manager = new HttpManagerS.Builder().build();

        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        manager.send(API.JpushController.mt_read(), params, new RequestCallBack<NetBean<OrderModel, OrderModel>>() {

            @Override
            public void onSuccess(NetBean<OrderModel, OrderModel> netBean) {
                if (netBean.isOk()) {

                    try {
                        for (CommonMsgModel m : datas) {
                            // Ids are compared as strings built by concatenation, so a null on
                            // either side does not throw.
                            if (("" + id).equals("" + m.getJpushId())) {
                                // Every row with a matching id is marked read, not only the first.
                                m.setIsRead(1);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                } else {
                    Alert.ShowInfo(MsgCustomerActivity.this, netBean.getInfo());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position p maps to datas index p - 1, and the index is used only when it is below
        // adapter.getCount() - 2; for example, with a count of 5, only indices 0 to 2 open.
        position--;

        int size = adapter.getCount() - 2;

        if (position >= 0 && position < size) {
            CommonMsgModel msgModel = datas.get(position);

            String type = msgModel.getDataType();

            int isRead = msgModel.getIsRead();

            // Only rows of this data type open anything; taps on other types do nothing.
            if (type.equals("客户管理")) {
                if (isRead == 0) {
                    // The read mark is sent in the background; the next screen opens without
                    // waiting for its reply.
                    readNotice(msgModel.getJpushId(), position);
                }

                String url = msgModel.getLinkUrl();

                url = HttpManagerS.getUrl(url, null);

                Intent intent = new Intent(this, CircleProcessActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title_key", "客户管理");
                startActivity(intent);
            }
        }
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads on any JPUSH broadcast, whatever it carries.
            MsgCustomerActivity.this.refresh();
        }
    };

    @Override
    protected void onBroadcastReceive(Intent intent) {
        super.onBroadcastReceive(intent);

        // The payload is stored under the key from JpushModel.getSerialversionuid(); the red dot
        // is updated for every info type, but only customer-management pushes reload the list.
        JpushModel jpushModel = (JpushModel) intent.getExtras().getSerializable(JpushModel.getSerialversionuid());

        String infoType = jpushModel.getInfoType();
        MsgListUtils.redDot(infoType);

        if (infoType.equals("客户管理")) {
            refresh();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the same position-minus-one mapping as clicks but is bounded by datas.size();
        // returning false for positions out of range leaves the long press unconsumed.
        final int msgIndex = position - 1;
        if (msgIndex < 0 || msgIndex >= datas.size()) {
            return false;
        }

        android.support.v7.app.AlertDialog.Builder builder  = new android.support.v7.app.AlertDialog.Builder(this);

        builder.setMessage("确定删除该条消息？");

        builder.setNegativeButton (R.string.cancel, null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes the index, not the row; deleteMsg reads the row only once the user
                // confirms.
                deleteMsg(msgIndex);
            }
        });
        builder.show();
        return true;
    }

    /**
     *
     * 删除消息
     *
     * @param msgIndex
     */
    private void deleteMsg(final int msgIndex){
        // The row is read now, and the removal after the reply removes that same row object, even
        // if the row order changes in between.
        final CommonMsgModel msg = datas.get(msgIndex);
        String id = msg.getJpushId();

        final HttpManagerS manager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        manager.send(API.JpushController.DELETE_MSG(), params, new RequestCallBack<NetBean<?, ?>>() {
            @Override
            public void onSuccess(NetBean<?, ?> netBean) {
                if (netBean.isOk()){
                    datas.remove(msg);
                    adapter.notifyDataSetChanged();
                }

                // The server's info text is shown whether or not the deletion succeeded.
                ToastUtil.showShort(netBean.getInfo());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null){
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, as on the login branch of onCreate, hence the catch.
            try{
                unregisterReceiver(receiver);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
