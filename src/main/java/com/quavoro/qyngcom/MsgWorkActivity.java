/*
 * Shows a pull-to-refresh list of work messages for the logged-in user, fetched from the message
 * list endpoint with msgType fixed in onCreate, and opens the matching screen when a message is
 * tapped. getList is the single loader. Its result goes to moreData (an older page is prepended),
 * to refreshData (rows are merged by JpushId) or to a one-row refresh, chosen by the inherited
 * isAdd flag and the isRefresh field. Tapping a row stores the next row's create time in
 * refreshTime, which onResume's refresh uses to re-fetch that one message. Read marks, circle
 * confirmations and deletions change datas only after the server reports success.
 */
package com.quavoro.qyngcom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.kit.utils.util.Out;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.adapter.AssistantAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.JpushModel;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.bean.OrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.QueryTypeEnum;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.model.imp.OrderInteractorImpl;
import com.quavoro.qyngcom.ui.MsgPullToRefreshView;
import com.quavoro.qyngcom.ui.trace.v2.BillInfoActivity;
import com.quavoro.qyngcom.ui.trace.v2.SignInActivity;
import com.quavoro.qyngcom.ui.trace.v2.TiaoHuoOrderScanDetailActivity;
import com.quavoro.qyngcom.utils.CircleUtiles;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgWorkActivity extends MsgPullToRefreshRootActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Alias of this activity, used as the Context inside anonymous callbacks.
     */
    MsgWorkActivity me;
    /**
     * Backing list shared with the adapter; every change to it is followed by
     * adapter.notifyDataSetChanged().
     */
    List<CommonMsgModel> datas = new ArrayList<>();
    AssistantAdapter adapter;
    CircleUtiles circle;
    int tick = 3000;
    /**
     * Create time of the row after the last tapped one; refresh() consumes it once and then clears
     * it back to "".
     */
    String refreshTime = "";

    ListView list_msg;
    MsgPullToRefreshView pullToRefreshView;
    CommonMsgModel sendmodel;
    String FromUserId;
    String ToUserId;
    /**
     * Set by refresh() when refreshTime was pending, so getList's response updates only its last
     * element; every getList callback path resets it to false.
     */
    boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // msgType must be set before any getList call, since each request sends it as the msgType
        // parameter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_work);
        me = this;
        msgType = "清原抗联";
        initview();
        sendmodel = new CommonMsgModel();
        circle = new CircleUtiles(me);
        circle.setResultListener(resultListener);
        // Without a logged-in user, this class is stored in LogInUtils.to before starting the
        // login screen. The adapter and the "JPUSH" receiver are then never set up, and the
        // activity finishes.
        if (MApplication.getUsermodel() == null) {
            LogInUtils.intent = new Intent();
            LogInUtils.to = MsgWorkActivity.class;
            startActivity(new Intent(MsgWorkActivity.this, LoginActivity.class));
            me.finish();
        } else {
            adapter = new AssistantAdapter(me, datas);
            list_msg.setAdapter(adapter);
            // Any broadcast with action "JPUSH" reloads the list through refresh(); the receiver
            // is unregistered in onDestroy.
            IntentFilter intentFilter = new IntentFilter("JPUSH");
            registerReceiver(receiver, intentFilter);

        }
    }

    /**
     * Fixed in onCreate and sent with every list request, so the server returns only this message
     * category.
     */
    String msgType;

    private void initview() {
        list_msg = (ListView) findViewById(R.id.list_msg);

        pullToRefreshView = (MsgPullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // The computed width is discarded here.
        getWidth(true);
        list_msg.setOnItemClickListener(this);
        list_msg.setOnItemLongClickListener(this);
        supportNetErrorView();
    }

    /**
     * Splits the screen width into three columns, first taking off 5 dp of padding when pad is
     * true. For example, a width of 1080 px with dp = 3 gives (1080 - 15) / 3 = 355.
     */
    public int getWidth(boolean pad) {
        int width = SystemUtils.GetScreenWidth(me);
        int w = 0;
        if (pad) {
            w = (width - (int) (5 * dp)) / 3;
        } else {
            w = width / 3;
        }
        return w;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs for the three message categories on every resume, before the list is reloaded.
        MsgListUtils.redDot("抗联助手");
        MsgListUtils.redDot("圈人确认");
        MsgListUtils.redDot("审批流程");

        refresh();
    }

    /**
     * Reloads on each resume and on each JPUSH broadcast, but only when the stored user has a
     * non-empty id. isAdd is cleared so the response is not treated as an older page.
     */
    private void refresh() {
        FromUserId = MApplication.getUsermodel().getId();
        if (MTextUtils.notEmpty(FromUserId)) {
            isAdd = false;
            // A pending refreshTime is used exactly once. Example: after a tap, refreshTime holds
            // the next row's time; here it becomes strtime, isRefresh is set and refreshTime is
            // cleared, so a later resume does a full reload with "".
            String strtime = TextUtils.isEmpty(refreshTime) ? "" : refreshTime;
            if (!TextUtils.isEmpty(refreshTime)) {
                isRefresh = true;
                refreshTime = "";
            }
            getList(strtime, API.URL_MSG.LIST());
        }
    }


    /**
     * Called by CircleUtiles after an accept or refuse request. On success, the row saved in
     * CirclePosition by the dialog button is marked read. The server message is shown in either
     * case.
     */
    private CircleUtiles.ResultListener resultListener = new CircleUtiles.ResultListener() {
        @Override
        public void result(boolean success, String msg) {
            if (success) {
                final CommonMsgModel msgModel = (CommonMsgModel) list_msg.getItemAtPosition(CirclePosition);

                readNotice(msgModel.getJpushId(), CirclePosition);
            }
            Alert.ShowInfo(me, msg);
        }
    };


    /**
     * Posts msg as "title" to the helper endpoint. On success the whole list is reloaded from the
     * newest page with isAdd false.
     */
    private void SendMsg(String msg) {
        String URL = API.HELPER();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("title", msg);
        new HttpManagerS.Builder().build().send(URL, params, new RequestCallBack<NetBean<CommonMsgModel, CommonMsgModel>>() {
            @Override
            public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> response) {
                if (response.isOk()) {
                    CommonMsgModel sentMsg = response.getData();
                    isAdd = false;
                    getList("", API.URL_MSG.LIST());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                super.onFinished();

            }
        });
    }

    @Override
    public void onFooterRefresh(MsgPullToRefreshView view) {
        // Footer pull resets the cursor and reloads the latest page, which refreshData merges into
        // datas.
        isAdd = false;
        strLastTime = "";
        getList(strLastTime, API.URL_MSG.LIST());
    }

    @Override
    public void onHeaderRefresh(MsgPullToRefreshView view) {
        // Header pull asks for the page before strLastTime, which holds the create time of the
        // current top row. getList prepends that page through moreData.
        isAdd = true;
        getList(strLastTime, API.URL_MSG.LIST());
    }

    /**
     * 更多数据
     */
    public void moreData(List<CommonMsgModel> list) {
        // Older messages go to the front, keeping the list in ascending time order.
        datas.addAll(0, list);
        adapter.notifyDataSetChanged();
        if (null != datas) {
            // The selection is posted so it runs after the list has laid out the new rows. It
            // lands on row min(10, size), so with 25 rows the view jumps to row 10 instead of the
            // top.
            list_msg.post(new Runnable() {
                @Override
                public void run() {
                    int number = datas.size();
                    int for_num = number >= 10 ? 10 : number;
                    list_msg.setSelection(for_num);
                }
            });
        }
    }

    /**
     * Merges list into datas and scrolls to the bottom only when changListData reports that the
     * last incoming message was new.
     */
    public void refreshData(List<CommonMsgModel> list) {
        boolean canSelect = changListData(list);
        adapter.notifyDataSetChanged();
        if (canSelect) {
            toBottom();
        }
    }

    /**
     * 实时更新，新增
     * @param list
     * @return 是否新增数据
     */
    private boolean changListData(List<CommonMsgModel> list) {
        // Each incoming bean replaces any row with the same JpushId, compared as strings so null
        // ids become "null"; otherwise it is appended. alSize is taken before the loop, so only
        // rows present on entry are compared. The result reflects only the last bean. Example:
        // datas A,B and list B,C give A,B',C and return true.
        boolean canSelect = true;
        int size = list != null ? list.size() : 0;
        int alSize = datas != null ? datas.size() : 0;
        for (int i = 0; i < size; i++) {
            CommonMsgModel bean = list.get(i);
            canSelect = true;
            for (int j = 0; j < alSize; j++) {
                CommonMsgModel msg = datas.get(j);
                String msgJpushId = msg.getJpushId() + "";
                String beanJpushId = bean.getJpushId() + "";
                if (msgJpushId.equals(beanJpushId)) {
                    datas.remove(j);
                    datas.add(j, bean);
                    canSelect = false;
                }
            }
            if (canSelect) {
                datas.add(bean);
            }
        }
        return canSelect;
    }

    private void toBottom() {
        // setSelection jumps straight to the last row, and smoothScrollToPosition then animates to
        // that same row.
        list_msg.setSelection(list_msg.getCount() - 1);
        list_msg.smoothScrollToPosition(list_msg.getCount() - 1);
    }

    /**
     * 接口请求
     *
     * @param strtime
     * @param url
     */
    public void getList(String strtime, String url) {
        // Sends strLastTime as the paging cursor ("" means the latest page) together with the
        // fixed msgType.
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strLastTime", strtime);
        params.addBodyParameter("msgType", msgType);
        // isAdd is copied when the request starts, so a later pull that changes the flag does not
        // change how this response is handled. isRefresh, by contrast, is read when the response
        // arrives.
        final boolean add = isAdd;
        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<CommonMsgModel, CommonMsgModel>>() {
            @Override
            public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> response) {
                if (response.isOk()) {
                    List<CommonMsgModel> list = response.getDatas();

                    // Single-message refresh after returning from a detail screen: only the last
                    // returned element is merged, replacing the matching row or being appended.
                    if (isRefresh) {
                        if (null != list && list.size() > 0) {
                            List<CommonMsgModel> lastMessage = new ArrayList<CommonMsgModel>();
                            lastMessage.add(list.get(list.size() - 1));
                            refreshData(lastMessage);
                        }
                    } else if (add) {
                        if (null != list && list.size() > 0) {
                            moreData(list);
                            // datas.get(0) is the oldest loaded row after the prepend, so its
                            // create time becomes the cursor for the next header pull.
                            strLastTime = datas.get(0).getCreateTime();
                        } else {
                            // An empty older page means the start of the history has been reached.
                            Alert.ShowInfo(me, "没有更多数据了");
                        }
                    } else {
                        if (null != list && list.size() > 0) {
                            refreshData(list);
                            // After a reload the cursor again points at the oldest loaded row.
                            strLastTime = datas.get(0).getCreateTime();
                        }
                    }
                } else {
                    Alert.ShowInfo(me, response.getInfo());
                }
                // Cleared on both ok and not-ok responses, so a failed single refresh does not
                // affect the next load.
                isRefresh = false;
            }


            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                isRefresh = false;
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                isRefresh = false;
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both indicators are closed whichever pull started the request, and also for
                // failed or cancelled requests.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }


    /**
     * Marks a message read on the server. On success the row in datas is updated to isRead = 1 so
     * the adapter redraws it. The position argument is not used for the lookup.
     */
    public void readNotice(final String msgID, final int position) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", msgID);
        new HttpManagerS.Builder().build().send(API.JpushController.mt_read(), params, new RequestCallBack<NetBean<OrderModel, OrderModel>>() {
            @Override
            public void onSuccess(NetBean<OrderModel, OrderModel> response) {
                if (response.isOk()) {
                    // The row is found by its JpushId, as older pages or a refresh may have
                    // shifted the list since the request was sent.
                    try {
                        for (int i = 0; i < datas.size(); i++) {
                            CommonMsgModel msgModel = datas.get(i);
                            if ((""+msgID).equals(""+msgModel.getJpushId())) {
                                msgModel.setIsRead(1);
                                datas.remove(i);
                                datas.add(i, msgModel);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    } catch (Exception e) {
                    }
                } else {
                    Alert.ShowInfo(me, response.getInfo());
                }
            }
        });
    }

    /**
     * Row index saved by the circle dialog buttons and read back by resultListener when the
     * request finishes.
     */
    int CirclePosition;

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int Tposition, long l) {
        // The list's position is shifted by one before lookup, and Msize = adapter count - 2
        // bounds it. Example: with 12 adapter items Msize is 10, so taps at list positions 1..10
        // are handled and the rest are ignored.
        final int position = Tposition - 1;
        final int Msize = adapter.getCount() - 2;
        final String url;
        if (position >= 0 && position < Msize) {
            final CommonMsgModel model = (CommonMsgModel) list_msg.getItemAtPosition(position);
            String dataType = model.getDataType();
            int isread = model.getIsRead();
            String time = "";
            // The next row's create time is taken only when one exists inside the range; for the
            // last handled row, time stays "".
            if (position < Msize - 1) {
                time = ((CommonMsgModel) list_msg.getItemAtPosition(position + 1)).getCreateTime();
            }
            // A message with an enabled link opens it and is marked read, whatever its dataType.
            if (model.isLinkUrlEnabl()) {
                model.openLink(this);
                if (isread == 0) {
                    readNotice(model.getJpushId(), position);
                }
            } else if (dataType.equals("系统消息")) {
                // Setting refreshTime makes the next onResume re-fetch this message by the
                // following row's time.
                refreshTime = time;
                if (isread == 0) {
                    readNotice(model.getJpushId(), position);
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", model.getDataId());
                url = HttpManagerS.getUrl(API.NewsController.SYSTEMINFO() + "?", params);

                Intent intentto = new Intent(MsgWorkActivity.this, WebViewActivity.class);
                intentto.putExtra("TYPE", "SysMsg");
                intentto.putExtra("URL", url);
                startActivity(intentto);
            } else if (dataType.equals("圈人确认")) {
                refreshTime = time;
                // Already confirmed invitations are not asked again. Otherwise the dialog's accept
                // and refuse buttons store the position and call the matching endpoint with the
                // message's dataId; the read mark follows in resultListener.
                if (isread == 1) {
                    Alert.ShowInfo(me, "该消息已确认");
                } else {
                    IdentificationDialog.Builder builder = new IdentificationDialog.Builder(me);
                    builder.setTitle("你被别人圈了哦");
                    builder.setMessage(model.getContent());
                    builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CirclePosition = position;
                            circle.setCircle(API.CONFIRMINVITE(), model.getDataId());
                        }
                    });

                    builder.setNegativeButton(-2015681, "拒绝", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            CirclePosition = position;
                            circle.setCircle(API.REFUSEINVITE(), model.getDataId());
                        }
                    });
                    builder.create().show();
                }
            } else if (dataType.equals("审批流程")) {
                if (isread == 0) {
                    readNotice(model.getJpushId(), position);
                }
                refreshTime = time;
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", model.getDataId());
                // The approval detail URL is built from the dataId and opened in
                // CircleProcessActivity, titled with the data type.
                url = HttpManagerS.getUrl(API.Approve.DETAIL_VIEW(), params);
                Intent intentcircle = new Intent(MsgWorkActivity.this, CircleProcessActivity.class);
                intentcircle.putExtra("url", url);
                intentcircle.putExtra("title_key", dataType);
                startActivity(intentcircle);
            } else if (dataType.equals("发货通知单") || dataType.equals("退货通知单") || dataType.equals("调货通知单")) {
                if (isread == 0) {
                    readNotice(model.getJpushId(), position);
                }
                // The three notice types load the order by dataId and pick the detail screen from
                // the order's state.
                GetPrevSaleByOrderNo(model);
            }
        }
    }

    //广播接收消息
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any JPUSH broadcast reloads through refresh(), which uses refreshTime if one is
            // pending.
            refresh();
        }
    };

    /**
     * 接收广播
     *
     * @param intent
     */
    @Override
    protected void onBroadcastReceive(Intent intent) {
        super.onBroadcastReceive(intent);
        Bundle bundle = intent.getExtras();
        Out.w("接收广播");
        // The JpushModel is stored in the extras under the key given by
        // JpushModel.getSerialversionuid().
        JpushModel model = (JpushModel) bundle.getSerializable(JpushModel.getSerialversionuid());
        String infoType = model.getInfoType();
        MsgListUtils.redDot(infoType);
        // For the assistant type only isAdd is reset and no request is made; a circle confirmation
        // reloads the latest page.
        if (infoType.equals("抗联助手")) {
            isAdd = false;
        } else if (infoType.equals("圈人确认")) {
            isAdd = false;
            strLastTime = "";
            getList(strLastTime, API.URL_MSG.LIST());
        }
    }


    /**
     * 根据单号和订单类型获取单据的详情
     */
    public void GetPrevSaleByOrderNo(final CommonMsgModel model) {
        // dataId is used as the order id, and dataType selects the OrderType code sent to
        // GetDetailById.
        String number = model.getDataId();
        String dataType = model.getDataType();
        QueryTypeEnum.消息.getCode();
        if (dataType.equals("发货通知单")) {
            new OrderInteractorImpl(this, new OrderListInteractorI() {
                @Override
                public void onOrderDetail(InventoryPrevSaleOrderModel order) {
                    if (order == null) {
                        ToastUtil.showShort("未获取到订单数据！");
                        return;
                    }

                    CustomerModel customerModel = MApplication.getCircleUser();
                    //登录人也是接收人,切状态为已出库
                    if (customerModel != null) {
                        // A shipping notice whose receiver is the current circle user and whose
                        // mark type is the shipped-out code opens sign-in; every other case,
                        // including no circle user, shows the bill info.
                        if (order.getReceiverId() == customerModel.getCustomerId() && order.getMarkType() == MarkTypeEnum.已出库.getCode()) {
                            Intent intent = new Intent(MsgWorkActivity.this, SignInActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(MsgWorkActivity.this, BillInfoActivity.class);
                            intent.putExtra("OrderNumber", order.getOrderNumber());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(MsgWorkActivity.this, BillInfoActivity.class);
                        intent.putExtra("OrderNumber", order.getOrderNumber());
                        startActivity(intent);
                    }
                }

                @Override
                public void onFinished() {

                }
            }).GetDetailById(number, OrderType.发货单.getCode());

        } else if (dataType.equals("退货通知单")) {
            new OrderInteractorImpl(this, new OrderListInteractorI() {
                @Override
                public void onOrderDetail(InventoryPrevSaleOrderModel order) {
                    if (order == null) {
                        ToastUtil.showShort("未获取到订单数据！");
                        return;
                    }
                    // Return notices always open the bill info screen, whoever the receiver is.
                    Intent intent = new Intent(MsgWorkActivity.this, BillInfoActivity.class);
                    intent.putExtra("OrderNumber", order.getOrderNumber());
                    startActivity(intent);
                }

                @Override
                public void onFinished() {

                }
            }).GetDetailById(number, OrderType.退货单.getCode());

        } else if (dataType.equals("调货通知单")) {
            new OrderInteractorImpl(this, new OrderListInteractorI() {
                @Override
                public void onOrderDetail(InventoryPrevSaleOrderModel order) {
                    if (order == null) {
                        ToastUtil.showShort("未获取到订单数据！");
                        return;
                    }

                    CustomerModel customerModel = MApplication.getCircleUser();
                    //登录人也是接收人,切状态为已下单
                    if (customerModel != null) {
                        // For a transfer notice received by the current circle user in the ordered
                        // state, the scan screen opens only if LogSendDBImpl reports the order is
                        // not uploading; otherwise a warning toast is shown.
                        if (order.getReceiverId() == customerModel.getCustomerId() && order.getMarkType() == MarkTypeEnum.已下单.getCode()) {
                            String ordernum = order.getOrderNumber();
                            LogSendDBImpl imp = new LogSendDBImpl();

                            boolean isup = imp.isUpLoading(ordernum);
                            if (isup) {
                                ToastUtil.showShort(R.string.trace_warning_order_uploading);
                            } else {
                                Intent intent = new Intent(MsgWorkActivity.this, TiaoHuoOrderScanDetailActivity.class);
                                intent.putExtra("intent_key_ordernumber", order.getOrderNumber());
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(MsgWorkActivity.this, BillInfoActivity.class);
                            intent.putExtra("OrderNumber", order.getOrderNumber());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(MsgWorkActivity.this, BillInfoActivity.class);
                        intent.putExtra("OrderNumber", order.getOrderNumber());
                        startActivity(intent);
                    }
                }

                @Override
                public void onFinished() {

                }
            }).GetDetailById(number, OrderType.调货单.getCode());
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The same one-row shift as onItemClick is applied, but the bounds are checked against
        // datas, so rows outside it fall through as not handled.
        final int msgIndex = position - 1;
        if (msgIndex < 0 || msgIndex >= datas.size()) {
            return false;
        }
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("确定删除该条消息？");

        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteMsg(msgIndex);
            }
        });
        dialogBuilder.show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    private void deleteMsg(final int msgIndex) {
        // msgIndex is the long-pressed position minus the leading row. That row is removed from
        // datas only after the server reports success, even if the row order changes in between.
        final CommonMsgModel msg = datas.get(msgIndex);
        String msgId = msg.getJpushId();

        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams p = HttpManagerS.params();
        p.addBodyParameter("id", msgId);
        // The server's info text is shown whether or not the delete succeeded.
        httpManagerS.send(API.JpushController.DELETE_MSG(), p, new RequestCallBack<NetBean<?, ?>>() {
            @Override
            public void onSuccess(NetBean<?, ?> response) {
                if (response.isOk()) {
                    datas.remove(msg);
                    adapter.notifyDataSetChanged();
                }
                ToastUtil.showShort(response.getInfo());
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver was never registered, which happens when
        // onCreate sent the user to login, so the call is wrapped in try/catch.
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
