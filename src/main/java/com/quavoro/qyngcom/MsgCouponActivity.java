/*
 * Shows the logged-in user's coupon-sale messages, fetched by msgType and paged by the create time
 * of the first row. onCreate sends users who are not logged in to the login screen; otherwise it
 * binds the adapter and registers a "JPUSH" receiver. refresh clears the inherited strLastTime and
 * replaces the whole list, while onHeaderRefresh sends strLastTime and prepends the reply through
 * moreData. The inherited isAdd and strLastTime fields link each request to its reply. Tapping a
 * row marks it read on the server and opens the coupon detail; a confirmed long press deletes the
 * message on the server and then locally.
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
import com.quavoro.qyngcom.ui.coupon.CouponBillDealInfoActivity;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MsgCouponActivity extends MsgPullToRefreshRootActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    ListView list_msg;


    MsgPullToRefreshView pullToRefreshView;

    List<CommonMsgModel> datas = new ArrayList<CommonMsgModel>();

    AssistantAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_work);
        // Used both as the server filter in getList and as the value passed to MsgListUtils.redDot
        // on resume.
        msgType = "优惠券销售";
        initview();
        // Without a user, LogInUtils records this class as the return target and the activity
        // finishes before the adapter is created or the receiver is registered.
        if (MApplication.getUsermodel() == null) {
            LogInUtils.intent = new Intent();
            LogInUtils.to = MsgCouponActivity.class;
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        adapter = new AssistantAdapter(this, datas);
        list_msg.setAdapter(adapter);

        IntentFilter filter = new IntentFilter("JPUSH");
        registerReceiver(receiver,filter);

    }

    /**
     * Any broadcast with action "JPUSH" reloads the whole list.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };
    String msgType;

    private void initview() {
        list_msg = (ListView) findViewById(R.id.list_msg);
        pullToRefreshView = (MsgPullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        list_msg.setOnItemClickListener(this);
        list_msg.setOnItemLongClickListener(this);
        supportNetErrorView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MsgListUtils.redDot(msgType);
        refresh();
    }

    private void refresh() {
        // An empty strLastTime asks for the latest messages, and the reply replaces the list.
        isAdd = false;
        strLastTime = "";
        getList(strLastTime, API.URL_MSG.LIST());
    }

    /**
     * A footer pull reloads everything, while a header pull fetches from strLastTime and prepends.
     */
    @Override
    public void onFooterRefresh(MsgPullToRefreshView view) {
        refresh();
    }

    @Override
    public void onHeaderRefresh(MsgPullToRefreshView view) {
        isAdd = true;
        getList(strLastTime, API.URL_MSG.LIST());
    }

    public void moreData(List<CommonMsgModel> models) {
        // New rows go in at index 0; after layout the selection moves to min(size, 10): with 25
        // rows it selects row 10, with 6 rows it selects row 6.
        datas.addAll(0, models);
        adapter.notifyDataSetChanged();
        if (datas != null) {
            list_msg.post(new Runnable() {
                @Override
                public void run() {
                    int size = datas.size();
                    int to = 10;
                    if (size < 10){
                        to = size;
                    }
                    list_msg.setSelection(to);
                }
            });
        }
    }

    private void toBottom() {
        // A full reload jumps to and scrolls toward the last row.
        list_msg.setSelection(list_msg.getCount() - 1);
        list_msg.smoothScrollToPosition(list_msg.getCount() - 1);
    }


    public void getList(String strLastTime, String strUrl) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strLastTime", strLastTime);
        params.addBodyParameter("msgType", msgType);
        // Copies isAdd so the callback acts on the mode that was current when the request was
        // sent, even if another request changes isAdd first.
        final boolean add = isAdd;
        new HttpManagerS.Builder().build().send(strUrl, params, new RequestCallBack<NetBean<CommonMsgModel, CommonMsgModel>>() {
            @Override
            public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> netBean) {
                if (netBean.isOk()) {
                    List<CommonMsgModel> models = netBean.getDatas();
                    if (add) {
                        if (models != null && models.size() > 0) {
                            moreData(models);
                            // After the prepend, row 0 is the first new row, so the next header
                            // pull continues from its create time.
                            MsgCouponActivity.this.strLastTime = datas.get(0).getCreateTime();
                        } else {
                            // An empty reply while paging only shows an alert and leaves
                            // strLastTime unchanged.
                            Alert.ShowInfo(MsgCouponActivity.this, "没有更多数据了");
                        }
                    } else {
                        // A full reload clears the list even when the reply is empty, and then
                        // scrolls to the bottom.
                        datas.clear();
                        if (models != null && models.size() > 0) {
                            datas.addAll(models);
                            MsgCouponActivity.this.strLastTime = datas.get(0).getCreateTime();
                        }
                        // 刷新刷新listView
                        adapter.notifyDataSetChanged();
                        toBottom();
                    }
                } else {
                    Alert.ShowInfo(MsgCouponActivity.this, netBean.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both pull indicators are ended, whichever one started the request.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }

    /**
     * Marks the message read on the server, then flags the local row with that id, wherever it
     * is now. Errors while updating the local row are ignored.
     */
    public void readNotice(final String id, final int RowNo) {
        // 1.请求更新数据
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);

        new HttpManagerS.Builder().build()
                .send(API.JpushController.mt_read(), params, new RequestCallBack<NetBean<OrderModel, OrderModel>>() {

                    @Override
                    public void onSuccess(NetBean<OrderModel, OrderModel> netBean) {
                        if (netBean.isOk()) {
                            try {
                                for (CommonMsgModel model : datas) {
                                    // Prefixing with "" turns both ids into strings, so a null id
                                    // or jpushId is compared without a NullPointerException.
                                    if (("" + id).equals("" + model.getJpushId())) {
                                        model.setIsRead(1);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {
                            }
                        } else {
                            Alert.ShowInfo(MsgCouponActivity.this, netBean.getInfo());
                        }
                    }
                });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one ahead of datas indexes. With an adapter count of 12, length is
        // 10, so indexes 0 to 9 are accepted and 10 and 11 are ignored.
        position = position - 1;
        int length = adapter.getCount() - 2;
        if (position < 0 || position >= length) {
            return;
        }
        CommonMsgModel model = datas.get(position);
        String type = model.getDataType();
        int IsRead = model.getIsRead();
        // Only rows whose dataType equals the coupon-sale type open a page; other rows do nothing.
        if (type.equals("优惠券销售")) {
            if (IsRead == 0) {
                // 存在未读，触发查询接口更新已读状态
                readNotice(model.getJpushId(), position);
            }
            // 调转到指定查看页面
            Intent intent = new Intent(this, CouponBillDealInfoActivity.class);
            // dataId must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException.
            intent.putExtra("ORDERID", Integer.valueOf(model.getDataId()));
            startActivity(intent);
        }
    }

    @Override
    protected void onBroadcastReceive(Intent intent) {
        super.onBroadcastReceive(intent);
        // The pushed JpushModel is read under the key returned by
        // JpushModel.getSerialversionuid(); redDot runs for any pushed type, but only the
        // coupon-sale type triggers a reload.
        JpushModel jpushModel = (JpushModel) intent.getExtras().getSerializable(JpushModel.getSerialversionuid());
        String type = jpushModel.getInfoType();
        MsgListUtils.redDot(type);
        if (type.equals("优惠券销售")){
            refresh();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Uses the same one-position offset as onItemClick but is bounded by datas.size();
        // returning false for positions outside that range leaves the press unhandled.
        final int RowNo = position - 1;
        if (RowNo < 0 || RowNo >= datas.size()) {
            return false;
        }

        AlertDialog.Builder builder1 = new AlertDialog.Builder(MsgCouponActivity.this);
        builder1.setMessage("确定删除该条消息？");
        builder1.setNegativeButton(R.string.cancel, null);
        builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMsg(RowNo);
            }
        });
        builder1.show();

        return true;
    }

    private void deleteMsg(final int RowNo) {
        // The message is captured now and later removed by object rather than by index, so rows
        // that shift during the request don't cause the wrong row to be removed.
        final CommonMsgModel msg = datas.get(RowNo);
        String id = msg.getJpushId();
        HttpManagerS builder = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        builder.send(API.JpushController.DELETE_MSG(), params, new RequestCallBack<NetBean<?, ?>>() {
            @Override
            public void onSuccess(NetBean<?, ?> responseInfo) {

                if (responseInfo.isOk()) {
                    datas.remove(msg);
                    adapter.notifyDataSetChanged();
                }
                // The server's info text is shown whether or not the delete succeeded.
                ToastUtil.showShort(responseInfo.getInfo());
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver!=null){
            // Unregistering a receiver that was never registered, as on the login-redirect path,
            // throws IllegalArgumentException; it is caught and only printed.
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
