/*
 * Shows a pull-to-refresh list of server messages, merges newer batches into it and marks items
 * read when they are tapped. getList sends the inherited strLastTime cursor and the msgType that a
 * subclass sets. On success it merges the batch through changListData or replaces the list,
 * updates the cursor and the scroll target selectio, and hands the list to refreshData, which
 * binds or updates the adapter. A tap opens the item's link or calls the itemClick hook that
 * subclasses override, then calls readNotice for unread items so the row's read flag is set once
 * the server confirms.
 */
package com.quavoro.qyngcom;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.SystemUtils;
import com.quavoro.qyngcom.adapter.MsgCommonAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.bean.OrderModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.MsgPullToRefreshView;
import com.quavoro.uihelper.window.Alert;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class MsgRootActivity extends MsgPullToRefreshRootActivity implements AdapterView.OnItemClickListener {
    MsgRootActivity me;

    MsgPullToRefreshView pullToRefreshView;
    ListView list_msg;
    MsgCommonAdapter adapter;
    /**
     * Rows behind the adapter: getList merges into it or swaps in a new list, and readNotice edits
     * it in place. It starts empty rather than null.
     */
    List<CommonMsgModel> List = new ArrayList<>();
    /**
     * Sent as the msgType body parameter with every list request, so a subclass must set it before
     * its first getList call.
     */
    String msgType;
    /**
     * Row index that refreshData scrolls to: the size of the last non-empty batch, or 0 after an
     * empty appended page.
     */
    private int selectio = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg);

        me = this;

        pullToRefreshView = (MsgPullToRefreshView) findViewById(R.id.pullToRefreshView);
        list_msg = (ListView) findViewById(R.id.list_msg);


        list_msg.setOnItemClickListener(this);

        supportNetErrorView();
    }


    /**
     * Requests one batch for msgType from the lastTime cursor. The inherited isAdd flag picks the
     * branch on success: true merges the batch, false replaces the list. Both pull indicators are
     * closed in onFinished.
     */
    public void getList(String lastTime, String url) {

        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("strLastTime", lastTime);
        params.addBodyParameter("msgType", msgType);

        new HttpManagerS.Builder()
                .setContext(this)
                .build()
                .send(url
                        , params
                        , new RequestCallBack<NetBean<CommonMsgModel, CommonMsgModel>>() {

                            @Override
                            public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> bean) {
                                if (bean.isOk()) {

                                    List<CommonMsgModel> datas = bean.getDatas();

                                    if (isAdd) {
                                        if (datas != null && datas.size() > 0) {
                                            changListData(datas);

                                            // changListData puts the batch at the front, so the
                                            // new cursor is the create time of the batch's first
                                            // item.
                                            strLastTime = List.get(0).getCreateTime();
                                            // For example, three new rows give setSelection(3),
                                            // the first row below the batch.
                                            selectio = datas.size();
                                        } else {
                                            Alert.ShowInfo(me, "没有更多数据了");
                                            selectio = 0;
                                        }
                                    } else {

                                        // An empty reply on a full load leaves the list, cursor
                                        // and selectio as they were.
                                        if (datas != null && datas.size() > 0) {
                                            List = datas;
                                            selectio = datas.size();
                                            strLastTime = List.get(0).getCreateTime();
                                        }
                                    }
                                    refreshData(isAdd, List);

                                } else {
                                    Alert.ShowInfo(me, bean.getInfo());
                                }
                            }

                            @Override
                            public void onFinished() {
                                super.onFinished();
                                // Both completions are called because this one callback serves
                                // header and footer pulls.
                                pullToRefreshView.onFooterRefreshComplete();
                                pullToRefreshView.onHeaderRefreshComplete();
                            }

                        }
                );
    }

    /**
     * Merges a batch into List so that the batch ends up at the front in its own order. It walks
     * the batch from last to first and inserts each item at index 0, first removing any row with
     * the same dataId, so a repeat replaces the old copy. Ids are compared as strings, so two null
     * ids match. Example: List [A, B] with batch [C, A2], where A2 shares A's id, becomes [A2, B]
     * and then [C, A2, B].
     */
    private void changListData(List<CommonMsgModel> datas){
        int size_local = datas.size();

        int size_mine = List==null?0 :List.size();

        for (int i=size_local-1;i>=0;i--){
            boolean flag = true;
            CommonMsgModel model_local = datas.get(i);
            for (int j=0;j<List.size();j++){
                CommonMsgModel model_mine = List.get(j);

                if ((""+model_local.getDataId()).equals(""+model_mine.getDataId())){
                    List.remove(j);
                    List.add(0,model_local);
                    flag = false;
                }
            }

            if (flag){
                List.add(0,model_local);
            }

        }
    }


    /**
     * Third of the screen width in pixels; the left variant first subtracts 5 times the inherited
     * dp. A 1080 px screen with dp 3 gives 355 for the left and 360 otherwise.
     */
    public int getWidth(boolean isLeft) {

        int width = SystemUtils.GetScreenWidth(me);
        if (isLeft) {
            return (width - (int) (5 * dp)) / 3;
        } else {
            return width / 3;
        }
    }

    /**
     * The first call creates the adapter and hides the list until its selection is set. Later
     * calls give the existing adapter the new list.
     */
    protected void refreshData(boolean isAdd,List<CommonMsgModel> list) {
        if (adapter == null) {
            adapter = new MsgCommonAdapter(me, list);
            list_msg.setAdapter(adapter);
            list_msg.setVisibility(View.INVISIBLE);
        } else {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }

        if(list!=null) {
            // Posting defers setSelection and the reveal to a later turn of the UI thread, after
            // the adapter change has been handled.
            list_msg.post(new Runnable() {
                @Override
                public void run() {
                    list_msg.setSelection(selectio);
                    list_msg.setVisibility(View.VISIBLE);
                }
            });
        }

    }

    /**
     * Reports the notice with this JpushId as read. On success, isRead is set to 1 on the matching
     * row.
     */
    public void readNotice(final String id, final int index) {

        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);

        new HttpManagerS.Builder()
                .setContext(this)
                .build()
                .send(API.JpushController.mt_read()
                        , params
                        , new RequestCallBack<NetBean<OrderModel, OrderModel>>() {

                            @Override
                            public void onSuccess(NetBean<OrderModel, OrderModel> bean) {
                                if (bean.isOk()) {

                                    // The list may have been replaced or shifted before this
                                    // reply arrives, so the row is found by its JpushId. Any
                                    // exception here is swallowed, so the item just stays unmarked.
                                    try {
                                        for (int i = 0; i < List.size(); i++) {
                                            CommonMsgModel model = List.get(i);
                                            if ((""+id).equals(""+model.getJpushId())) {
                                                model.setIsRead(1);
                                                List.remove(i);
                                                List.add(i, model);
                                                adapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {

                                    }

                                }
                            }
                        }
                );
    }

    //////////////////////////////////////////////////////////点击
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        CommonMsgModel model = (CommonMsgModel) list_msg.getItemAtPosition(position);

        if (model.isLinkUrlEnabl()) {
            model.openLink(this);
        } else{
            itemClick(model.getDataType(),model.getDataId());
        }
        // Only unread items send a read request, and it goes out after the link or hook has run.
        if (!model.isRead()) {
            readNotice(model.getJpushId(), position);
        }

    }

    /**
     * Empty default that subclasses override to open the screen for a tapped item.
     */
    protected void itemClick(String type,String dataId){
    }
}
