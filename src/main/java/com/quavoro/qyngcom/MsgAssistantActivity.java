/*
 * Shows the assistant message thread, pages it through a pull-to-refresh list, and turns taps on
 * rows into screens, dialogs or read receipts. Every load goes through getList, which posts
 * strLastTime and msgType and then, based on isRefresh and a snapshot of isAdd, either prepends an
 * older page (moreData), merges one re-fetched row, or merges newer rows by jpushId (refreshData).
 * onItemClick stores the next row's create time in refreshTime before opening another screen, and
 * onResume later uses it for a single-row refresh. Read state is written back by readNotice, which
 * finds the row again by jpushId.
 */
package com.quavoro.qyngcom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.quavoro.qyngcom.bean.JpushModel;
import com.quavoro.qyngcom.bean.OrderModel;
import com.quavoro.qyngcom.bean.QueryTypeEnum;
import com.quavoro.qyngcom.dialog.IdentificationDialog;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.MsgMenu;
import com.quavoro.qyngcom.ui.MsgPopuwindow;
import com.quavoro.qyngcom.ui.MsgPullToRefreshView;
import com.quavoro.qyngcom.ui.trace.v2.BillInfoActivity;
import com.quavoro.qyngcom.utils.CircleUtiles;
import com.quavoro.qyngcom.utils.LogInUtils;
import com.quavoro.qyngcom.utils.MsgListUtils;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives taps on popup menu items (onClick(String)) and on list rows (onItemClick).
 */
public class MsgAssistantActivity extends MsgPullToRefreshRootActivity implements MsgPopuwindow.OnChooseMsgClick, AdapterView.OnItemClickListener {
    MsgAssistantActivity me;
    MsgMenu msgMenu;

    AssistantAdapter adapter;
    MsgPullToRefreshView pullToRefreshView;
    CircleUtiles circle;

    MsgPopuwindow pop_qzzx;
    MsgPopuwindow pop_tw;
    MsgPopuwindow pop_wozx;

    /**
     * Popup item labels; onClick(String) compares the chosen text against these same arrays, so
     * renaming an entry changes which branch it takes.
     */
    String[] Helpers = {"常见问题", "抗联章程"};
    String[] wdzx = {"意见反馈"};
    String[] qzzx = {"在线咨询"};
    String ToUserId;
    String FromUserId;
    /**
     * Set in onCreate and sent as the msgType filter on every list request.
     */
    String msgType;

    List<CommonMsgModel> datas = new ArrayList<>();

    CommonMsgModel sendmodel;

    ListView list_msg;

    int tick = 3000;
    /**
     * Holds "" except between a row click and the next onResume, which consumes it once.
     */
    String refreshTime = "";//记住点选之前的刷新时间
    /**
     * Index into datas saved by the confirm dialog buttons and read by resultListener when the
     * server answers.
     */
    int CirclePosition;//接收圈人确认消息后刷新当前项

    /**
     * Set only by onResume and cleared by each getList callback path except onFinished.
     */
    boolean isRefresh;//是否单条刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgassistant);
        me = this;
        msgType = "抗联助手";
        // The views and menu are built before the login check, so onResume's pop_* dismissals find
        // them even on the finishing path.
        initview();

        initMsgMenu();
        sendmodel = new CommonMsgModel();

        circle = new CircleUtiles(me);
        circle.setResultListener(resultListener);

        // With no user, LogInUtils is pointed back at this class, login is opened, and the
        // activity finishes before the adapter is created.
        if (MApplication.getUsermodel() == null) {
            LogInUtils.intent = new Intent();
            LogInUtils.to = MsgAssistantActivity.class;
            startActivity(new Intent(this, LoginActivity.class));
            me.finish();
            return;

        }

        adapter = new AssistantAdapter(me, datas);
        list_msg.setAdapter(adapter);

    }

    private void initview() {
        list_msg = (ListView) findViewById(R.id.list_msg);
        pullToRefreshView = (MsgPullToRefreshView) findViewById(R.id.pullToRefreshView);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // Popups share one width, a third of the screen less padding.
        int width = getWidth(true);
        pop_tw = new MsgPopuwindow(me,Helpers, width);
        pop_tw.setOnChooseMsgClick(this);

        pop_wozx = new MsgPopuwindow(me, wdzx, width);
        pop_wozx.setOnChooseMsgClick(this);

        pop_qzzx = new MsgPopuwindow(me,qzzx, width);
        pop_qzzx.setOnChooseMsgClick(this);

        list_msg.setOnItemClickListener(this);

        supportNetErrorView();
    }

    /**
     * With isPadding, e.g. a 1080 px screen and dp of 3.0: (1080 - 15) / 3 = 355; without it, 1080
     * / 3 = 360.
     */
    public int getWidth(boolean isPadding) {
        int width = SystemUtils.GetScreenWidth(me);
        if (isPadding) {
            return (width - (int) (dp * 5)) / 3;
        } else {
            return width / 3;
        }
    }

    private void initMsgMenu() {
        msgMenu = new MsgMenu(me);

        msgMenu.tv_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second and third menu buttons open popups anchored above their row; the
                // fourth opens the text input directly.
                pop_tw.showAsPullUp(msgMenu.rl_second);
            }
        });
        msgMenu.tv_there.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_wozx.showAsPullUp(msgMenu.rl_there);
            }
        });
        msgMenu.tv_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msgMenu.showInput();
                pop_qzzx.onDismiss();
            }
        });
        msgMenu.tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = msgMenu.et_input.getText().toString();
                // Empty content only shows a notice; otherwise the message is sent and the list
                // jumps to the end.
                if (MTextUtils.isEmpty(content)) {
                    Alert.ShowInfo(me, "内容不能为空");
                } else {
                    SendMsg(content);
                    toBottom();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the red dot for this thread and for the two types whose rows also appear here.
        MsgListUtils.redDot("抗联助手");
        MsgListUtils.redDot("圈人确认");
        MsgListUtils.redDot("审批流程");//取消审批流程的红点；
        FromUserId = MApplication.getUsermodel().getId();
        if (MTextUtils.notEmpty(FromUserId)) {
            isAdd = false;
            String strTime = "";
            // An empty refreshTime means a normal reload from the newest entries; a stored one
            // asks for the single row that was opened from this screen.
            if (!TextUtils.isEmpty(refreshTime)) {//证明打开了其它页面，那么刷新中间打开的这个消息
                strTime = refreshTime;
                isRefresh = true;
                refreshTime = "";//刷新时间只保存一次
            }
            getList(strTime, API.URL_MSG.LIST());
        }
        pop_tw.onDismiss();
        pop_qzzx.onDismiss();
        pop_wozx.onDismiss();

    }

    /**
     * The input is cleared before the request, so a failed send leaves no draft behind.
     */
    private void SendMsg(String content) {
        msgMenu.et_input.setText("");

        String url = API.HELPER();
        RequestParams p = HttpManagerS.params();
        p.addBodyParameter("title", content);
        new HttpManagerS.Builder().build().send(url, p, new RequestCallBack<NetBean<CommonMsgModel, CommonMsgModel>>() {
            @Override
            public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> responseInfo) {
                // On success the whole thread is reloaded from the newest entry rather than
                // inserting the returned model locally.
                if (responseInfo.isOk()) {
                    CommonMsgModel model = responseInfo.getData();
                    isAdd = false;
                    String strTime = "";
                    getList(strTime, API.URL_MSG.LIST());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Re-enables the send button whatever the outcome.
                msgMenu.tv_send.setEnabled(true);
            }
        });
    }

    /**
     * 底部刷新
     */
    @Override
    public void onFooterRefresh(MsgPullToRefreshView view) {
        // Resets the paging cursor so the request returns the newest entries, which are merged by
        // refreshData.
        isAdd = false;
        strLastTime = "";
        getList(strLastTime, API.URL_MSG.LIST());
    }

    /**
     * 顶部刷新
     */
    @Override
    public void onHeaderRefresh(MsgPullToRefreshView view) {
        // Passes the current cursor so the server returns the page before it; the result is
        // prepended by moreData.
        isAdd = true;
        String strTime = strLastTime;
        getList(strTime, API.URL_MSG.LIST());

    }

    public void moreData(List<CommonMsgModel> models) {

        // Older rows go in front of the existing ones.
        datas.addAll(0, models);
        adapter.notifyDataSetChanged();
        if (datas != null) {
            // Posted so the selection is applied after the list has laid out the new rows; it
            // lands on row 10, or on the last index fetched when fewer than 10 rows exist.
            list_msg.post(new Runnable() {
                @Override
                public void run() {
                    int size = datas.size();
                    int position = 10;
                    if (size < 10) position = size;
                    list_msg.setSelection(position);
                }
            });

        }
    }

    /**
     * 刷新最新消息
     */
    public void refreshData(List<CommonMsgModel> models) {

        // Returns true when the final incoming model was appended rather than replacing a row,
        // which moves the list to the end.
        boolean isBottom = changListData(models);

        adapter.notifyDataSetChanged();
        if (isBottom)//如果是新消息则需要跳到底部，否则就地刷新
            toBottom();

    }

    /**
     * For each incoming model, every existing row with the same jpushId is replaced in place; if
     * none match, the model is appended. size1 is taken once, so models appended in this call are
     * not matched against later ones in the same batch. Example: datas ids [a, b], models [b, c]:
     * b replaces index 1, c is appended, result true. With no models the loop does not run and
     * true is returned.
     */
    private boolean changListData(List<CommonMsgModel> models) {
        int size = 0;
        if (models != null) {
            size = models.size();
        }
        int size1 = 0;
        if (datas != null) {
            size1 = datas.size();
        }
        boolean isAdd = true;
        for (int i = 0; i < size; i++) {
            CommonMsgModel model = models.get(i);
            isAdd = true;
            for (int j = 0; j < size1; j++) {
                CommonMsgModel model1 = datas.get(j);
                // Prefixing "" turns a null jpushId into "null", so the comparison cannot throw.
                if (("" + model.getJpushId()).equals("" + model1.getJpushId())) {
                    datas.remove(j);
                    datas.add(j, model);
                    isAdd = false;

                }
            }
            if (isAdd) {
                datas.add(model);
            }
        }
        return isAdd;
    }

    private void toBottom() {
        // setSelection jumps at once; smoothScrollToPosition then animates to the same last index.
        list_msg.setSelection(list_msg.getCount() - 1);
        list_msg.smoothScrollToPosition(list_msg.getCount() - 1);
    }

    @Override
    public void onClick(String msg) {
        // Each label opens WebViewActivity with the feedBack type; help pages are addressed by
        // title on the server, feedback by its own URL plus the token.
        if (msg.equals(Helpers[0])) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("TYPE", "feedBack");
            intent.putExtra("TITEL", "常见问题");
            intent.putExtra("URL", API.getIP() + "/Service/Content/WebView?title=常见问题");
            startActivity(intent);
        } else if (msg.equals("在线咨询")) {
            msgMenu.showInput();
            pop_qzzx.onDismiss();
        } else if (msg.equals("认证流程")) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("TYPE", "feedBack");
            intent.putExtra("TITEL", "认证流程");
            intent.putExtra("URL", API.getIP() + "/Service/Content/WebView?title=认证流程");
            startActivity(intent);
        } else if (msg.equals(Helpers[1])) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("TYPE", "feedBack");
            intent.putExtra("TITEL", "抗联章程");
            intent.putExtra("URL", API.getIP() + "/Service/Content/WebView?title=抗联章程");
            startActivity(intent);
        } else if (msg.equals(wdzx[0])) {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("TYPE", "feedBack");
            intent.putExtra("TITEL", "意见反馈");
            intent.putExtra("URL", API.OPINTIONVIEW() + "?" + MApplication.getToken());
            startActivity(intent);
        } else if (msg.equals(Helpers[0])) {

        }
    }


    /**
     * 获取消息列表
     */
    public void getList(String strTime, String getLIstUrl) {

        RequestParams p = HttpManagerS.params();
        p.addBodyParameter("strLastTime", strTime);
        p.addBodyParameter("msgType", msgType);
        // isAdd is copied now so the response is handled by the mode at request time even if
        // another refresh changes the field meanwhile.
        final boolean add = isAdd;

        new HttpManagerS.Builder().build().send(getLIstUrl, p, new RequestCallBack<NetBean<CommonMsgModel, CommonMsgModel>>() {
            @Override
            public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> responseInfo) {
                if (responseInfo.isOk()) {
                    List<CommonMsgModel> infos = responseInfo.getDatas();

                    // A single-row refresh keeps only the last entry of the response and merges it
                    // by jpushId, so the list is updated in place.
                    if (isRefresh) {// 如果是单条刷新

                        if (infos != null && infos.size() > 0) {

                            List<CommonMsgModel> newInfos = new ArrayList<>();
                            newInfos.add(infos.get(infos.size() - 1));
                            refreshData(newInfos);
                        }

                    } else {
                        if (add) {

                            if (infos != null && infos.size() > 0) {

                                moreData(infos);

                                // After prepending, the cursor becomes the create time of the
                                // first row, so the next header pull asks for the page before it.
                                strLastTime = datas.get(0).getCreateTime();//设置最新的时间戳
                            } else {

                                // An empty page while paging back only shows a notice; the cursor
                                // is left as it was.
                                Alert.ShowInfo(me, "没有更多数据了");
                            }

                        } else {

                            if (infos != null && infos.size() > 0) {

                                refreshData(infos);

                                strLastTime = datas.get(0).getCreateTime();//设置最新的时间戳
                            }
                        }
                    }

                } else {
                    Alert.ShowInfo(me, responseInfo.getInfo());

                }

                // Cleared on every outcome so a later plain reload is not treated as a single-row
                // refresh.
                isRefresh = false;

            }

            @Override
            public void onFailure(Exception e, String s) {
                super.onFailure(e, s);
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
                // Both indicators are stopped because either pull may have started this request.
                pullToRefreshView.onFooterRefreshComplete();
                pullToRefreshView.onHeaderRefreshComplete();
            }
        });
    }


    /**
     * 圈人确认结果回调
     */
    private CircleUtiles.ResultListener resultListener = new CircleUtiles.ResultListener() {
        // On success the row at CirclePosition is marked read through its jpushId; the message is
        // shown on success and failure.
        @Override
        public void result(boolean boo, String msg) {
            if (boo) {
                CommonMsgModel item = datas.get(CirclePosition);
                readNotice(item.getJpushId(), CirclePosition);
            }
            Alert.ShowInfo(me, msg);
        }
    };

    /**
     * 读取通知
     */
    public void readNotice(final String jpushId, final int id) {

        RequestParams p = HttpManagerS.params();
        p.addBodyParameter("id", jpushId);

        new HttpManagerS.Builder().build().send(API.JpushController.mt_read(), p, new RequestCallBack<NetBean<OrderModel, OrderModel>>() {
            @Override
            public void onSuccess(NetBean<OrderModel, OrderModel> responseInfo) {
                if (responseInfo.isOk()) {
                    // The row is looked up by jpushId. If it is no longer in datas the lookup
                    // fails; any exception here is swallowed and the row stays unread.
                    try {
                        int index = -1;
                        for (int i = 0; i < datas.size(); i++) {
                            if (("" + jpushId).equals("" + datas.get(i).getJpushId())) {
                                index = i;
                                break;
                            }
                        }
                        CommonMsgModel commonMsgModel = datas.get(index);
                        commonMsgModel.setIsRead(1);
                        datas.remove(index);
                        // The same object is removed and re-inserted at its index after the flag
                        // is set, then the adapter redraws.
                        datas.add(index, commonMsgModel);
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                } else {
                    Alert.ShowInfo(me, responseInfo.getInfo());
                }

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 1 maps to datas index 0. With adapter count 12, dataSize is 10 and only
        // indices 0 to 9 are handled; other taps do nothing.
        int indexNew = position - 1;


        int dataSize = adapter.getCount() - 2;//界定线内 要去掉footer的2个布局；
        if (indexNew >= 0 && indexNew < dataSize) {
            CommonMsgModel model = datas.get(indexNew);

            String dataType = model.getDataType();
            String strLastTime = "";
            int isRead = model.getIsRead();

            // The cursor for a later single-row refresh is the next row's create time; the last
            // row leaves it "".
            if (indexNew < dataSize - 1) {
                strLastTime = datas.get(indexNew + 1).getCreateTime();
            }


            // A row with a usable link opens it and is marked read if unread; the type checks
            // below are skipped.
            if (model.isLinkUrlEnabl()) {
                model.openLink(MsgAssistantActivity.this);

                if (isRead == 0)
                    readNotice(model.getJpushId(), indexNew);
            } else {
                if (dataType.equals("系统消息")) {//打开系统消息webview
                    // Stored so onResume can re-fetch this row when the user returns from the
                    // opened page.
                    refreshTime = strLastTime;
                    if (isRead == 0)
                        readNotice(model.getJpushId(), indexNew);
                    Map<String, String> map = new HashMap<>();
                    // The page URL is built from the system-info endpoint with the row's dataId as
                    // id.
                    map.put("id", model.getDataId());
                    String NewViewUrl = API.NewsController.SYSTEMINFO() + "?";

                    String url = HttpManagerS.getUrl(NewViewUrl, map);
                    Intent intent = new Intent(MsgAssistantActivity.this, WebViewActivity.class);
                    intent.putExtra("TYPE", "SysMsg");
                    intent.putExtra("URL", url);
                    startActivity(intent);
                } else if (dataType.equals("圈人确认")) {//圈人确认消息
                    refreshTime = strLastTime;
                    // A read invite has already been answered, so only a notice is shown instead
                    // of the dialog.
                    if (isRead == 1) {//已确认
                        Alert.ShowInfo(me, "该消息已确认");
                    } else {
                        IdentificationDialog.Builder builder = new IdentificationDialog.Builder(me);
                        builder.setTitle("你被别人圈了哦");
                        builder.setMessage(model.getContent());
                        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Both buttons store the row index first, since resultListener
                                // runs after the server replies and reads it from the field.
                                CirclePosition = position - 1;
                                circle.setCircle(API.CONFIRMINVITE(), model.getDataId());
                            }
                        });
                        builder.setNegativeButton(0xFFE13E3F, "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                CirclePosition = position - 1;
                                circle.setCircle(API.REFUSEINVITE(), model.getDataId());
                            }
                        });

                        builder.create().show();
                    }
                } else if (dataType.equals("审批流程")) {//审批流程
                    refreshTime = strLastTime;
                    Map<String, String> map = new HashMap<>();
                    map.put("id", model.getDataId());

                    // The approval detail URL carries the dataId and is opened in
                    // CircleProcessActivity under the row's type as title key.
                    String url = HttpManagerS.getUrl(API.Approve.DETAIL_VIEW(), map);
                    Intent intent = new Intent(this, CircleProcessActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title_key", dataType);
                    startActivity(intent);
                } else if (dataType.equals("发货通知单") || dataType.equals("退货通知单") || dataType.equals("调货通知单")) {
                    if (isRead == 0)
                        readNotice(model.getJpushId(), indexNew);
                    GetPrevSaleByOrderNo(model);
                }

            }
        }

    }


    @Override
    protected void onBroadcastReceive(Intent intent) {
        super.onBroadcastReceive(intent);

        Bundle testb = intent.getExtras();
        Out.w("接收广播");
        // The push payload is stored in the extras under the key returned by
        // JpushModel.getSerialversionuid().
        JpushModel jpushModel = (JpushModel) testb.getSerializable(JpushModel.getSerialversionuid());
        String infoType = jpushModel.getInfoType();
        // The dot for the received type is cleared at once, since this screen is open.
        MsgListUtils.redDot(infoType);
        // Both handled types trigger a full reload from the newest entries; other types only clear
        // their dot.
        if (infoType.equals("抗联助手")) {
            isAdd = false;
            String strTime = "";
            getList(strTime, API.URL_MSG.LIST());
        } else if (infoType.equals("圈人确认")) {
            isAdd = false;
            strLastTime = "";
            getList(strLastTime, API.URL_MSG.LIST());
        }
    }

    /**
     * Every branch opens BillInfoActivity with the row's dataId as OrderNumber, so the notice type
     * does not change where the user goes.
     */
    public void GetPrevSaleByOrderNo(CommonMsgModel merchantInfoModel) {
        String number = merchantInfoModel.getDataId();

        String type = merchantInfoModel.getDataType();
        QueryTypeEnum.消息.getCode();
        if (type.equals("发货通知单")) {
            Intent intent = new Intent(this, BillInfoActivity.class);
            intent.putExtra("OrderNumber", number);
            startActivity(intent);
        } else if (type.equals("退货通知单")) {
            Intent intent = new Intent(this, BillInfoActivity.class);
            intent.putExtra("OrderNumber", number);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BillInfoActivity.class);
            intent.putExtra("OrderNumber", number);
            startActivity(intent);
        }
    }
}
