/*
 * Shows a list of activation records that merges scans stored on the device, which have not been
 * uploaded yet, with records fetched from the server page by page. onResume calls HeadRefresh,
 * which clears the lastId cursor so GetOperateList loads the first page; loadMore sends the same
 * request with lastId set to the Id of the last row. On a first-page response the list is cleared,
 * local rows are put at the front by loadLocaDatas, and server rows are appended after them.
 * showListItem draws local and server rows differently, and onItemClick opens a different detail
 * screen for each kind.
 */
package com.quavoro.qyngcom.ui.activation.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.ui.activation.ActivationDetailActivity;
import com.quavoro.qyngcom.ui.activation.ActivationOrderScanDetailActivity;
import com.quavoro.qyngcom.ui.activation.db.ActivactionOrderDBImpl;
import com.quavoro.qyngcom.ui.activation.db.ActivationInfoDBI;
import com.quavoro.qyngcom.ui.activation.db.ActivationInfoDBImpl;
import com.quavoro.qyngcom.ui.activation.model.ActivationNetBead;
import com.quavoro.qyngcom.ui.activation.model.ActivationOrderModel;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 激活历史记录界面
 */


public class ActivationHistroyFragment extends ListBaseFragment {
    /**
     * Built over orderModels, and every change to that list below is followed by
     * notifyDataSetChanged.
     */
    protected AntiProComItemAdapter<ActivationHistoryModel> adapter;
    private List<ActivationHistoryModel> orderModels = new ArrayList<>();
    private TraceOrderDBI traceOrderDBI;
    /**
     * Paging cursor sent as the lastId body parameter: an empty string asks for the first page,
     * and after each successful response it holds the Id of the last row in orderModels.
     */
    String lastId;

    @Override
    protected void initView() {
        super.initView();
        listview.EnableFootLoadMore(true);
        listview.EnableHeadRrefresh(true);
        // HeadRefresh sets this again, because an empty load-more page switches it off.
        listview.setHasLoadMore(true);
        init();
    }

    private void init() {
        traceOrderDBI = new ActivactionOrderDBImpl();
        adapter = new AntiProComItemAdapter<ActivationHistoryModel>(ac, orderModels) {

            @Override
            public void convert(ProductItemView holder, ActivationHistoryModel activationHistoryModel) {
                showListItem(holder, activationHistoryModel);
            }

        };
        listview.setAdapter(adapter);
        listview.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the list size are ignored, so a click on any row past the
                // data opens nothing.
                if (orderModels != null) {
                    if (position < orderModels.size()) {
                        ActivationHistoryModel activationHistoryModel = orderModels.get(position);
                        ActivationHistroyFragment.this.onItemClick(activationHistoryModel);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page every time the fragment resumes, so local and server rows
        // are rebuilt when the screen comes back.
        HeadRefresh();
    }

    @Override
    public void HeadRefresh() {
        listview.setHeadRrefresh();
        // Must be cleared before GetOperateList, which reads lastId when the request is built; the
        // empty value is what makes the response replace the list instead of extending it.
        lastId = "";
        GetOperateList();
        listview.setHasLoadMore(true);
    }

    @Override
    public void loadMore() {
        GetOperateList();
    }

    private void GetOperateList() {
        String url = API.Activation.GetOperateList();
        RequestParams params = HttpManagerS.params();
        // Captured when the request is sent, so the callback chooses refresh or load more by what
        // was actually requested, even if lastId has changed before the response arrives.
        final String requestLastId = lastId;
        params.addBodyParameter("lastId", requestLastId);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(url, params, new RequestCallBack<ActivationNetBead<ActivationHistoryModel>>() {

            @Override
            public void onSuccess(ActivationNetBead<ActivationHistoryModel> netBead) {
                if (netBead.isOk()) {
                    List<ActivationHistoryModel> netorderModels = netBead.getDatas();

                    //更新UI
                    if (TextUtils.isEmpty(requestLastId)) {
                        //刷新
                        orderModels.clear();
                        loadLocaDatas();
                        if (netorderModels != null) {
                            orderModels.addAll(netorderModels);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        //加载更多
                        if (netorderModels == null || netorderModels.isEmpty()) {
                            //到底了
                            ToastUtil.showShort("没有更多数据了");
                            listview.setHasLoadMore(false);
                        } else {
                            orderModels.addAll(netorderModels);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Example: server rows with Ids 57 then 42 give lastId "42"; if the list is
                    // empty the cursor keeps its previous value.
                    if (!orderModels.isEmpty()) {
                        lastId = orderModels.get(orderModels.size() - 1).getId() + "";
                    }

                    checkEmptyView();
                } else {
                    // On a failed response the list and the cursor are left unchanged and only the
                    // server's message is shown.
                    ToastUtil.showShort(netBead.getInfo());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Both header and footer indicators are ended, whichever of them started the
                // request.
                listview.HeadRrefreshEnd();
                listview.FootRrefreshEnd();
                setRefreshing(false);
            }
        });

    }

    /**
     * For each locally scanned order of getOrderType, looks up its activation info by order number
     * and skips orders with no info. It builds a local row with the circle name, the order number
     * and the update time formatted as yyyy-MM-dd HH:mm:ss, and inserts the whole batch at the
     * front of orderModels in database order. Id is never set on these rows, so it stays 0. A null
     * list from the database adds nothing.
     */
    private void loadLocaDatas() {
        List<InventoryPrevSaleOrderModel> localOrderList = traceOrderDBI.getOrderScanedList(getOrderType());
        ActivationInfoDBI infoDBI = new ActivationInfoDBImpl();
        if (localOrderList != null) {
            List<ActivationHistoryModel> activationHistoryModels = new ArrayList<>();
            for (InventoryPrevSaleOrderModel orderModel : localOrderList) {
                ActivationOrderModel activationOrderModel = infoDBI.getActivationOrderModel(orderModel.getOrderNumber());
                if (activationOrderModel != null) {
                    ActivationHistoryModel activationHistoryModel = new ActivationHistoryModel();
                    activationHistoryModel.setCircle_Name(activationOrderModel.getCircleName());
                    activationHistoryModel.setLocalOrder(true);
                    activationHistoryModel.setCreate_Time(MyTimeUtils.toString(orderModel.getUpdateTime(), "yyyy-MM-dd HH:mm:ss"));
                    activationHistoryModel.setOrder_No(activationOrderModel.getOrderNumber());
                    activationHistoryModels.add(activationHistoryModel);
                }
            }
            orderModels.addAll(0, activationHistoryModels);
        }

    }


    private void checkEmptyView() {
        if (orderModels.size() > 0) {
            showEmptyView(EmptyLayout.TYPE_HIDE);
        } else {
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
        }
    }

    /**
     * Protected, so a subclass can point loadLocaDatas at the local scans of another order type.
     */
    protected OrderType getOrderType() {
        return OrderType.激活扫描;
    }

    /**
     * Local rows show the placeholder text 提交后自动生成 in gray as the number and 未上传 in red as the
     * state. Server rows show their order number and their state, colored from StateColor.
     */
    protected void showListItem(ProductItemView holder, ActivationHistoryModel model) {
        Resources resources = getResources();
        boolean localOrder = model.isLocalOrder();
        if (localOrder) {
            holder.addItemViewByData(resources.getString(R.string.activation_number), "提交后自动生成").setCenterTextColor(R.color.gray);
        } else {
            holder.addItemViewByData(resources.getString(R.string.activation_number), model.getOrderNumber());
        }
        holder.addItemViewByData(resources.getString(R.string.activation_jihuokehu), model.getCircle_Name());
        holder.addItemViewByData("上传时间", model.getCreate_Time());
        if (localOrder) {
            holder.addItemViewByData("激活状态", "未上传").setCenterTextColor(R.color.mark_red);
        } else {
            // -16777216 is 0xFF000000, opaque black, the same value as Color.BLACK. It stays in
            // use when StateColor is empty, or when Color.parseColor rejects it with
            // IllegalArgumentException.
            int jihuoState = -16777216;
            try {
                if (!TextUtils.isEmpty(model.getStateColor()))
                    jihuoState = Color.parseColor(model.getStateColor());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            holder.addItemViewByData("激活状态", model.getState()).setCenterTextColorValue(jihuoState);
        }
        holder.setBackgroundColor(Color.WHITE);
    }

    /**
     * Local rows are opened by order number in the scan detail screen. Server rows pass their
     * numeric Id, as a string, under the key intent_key_activation_ordernumber.
     */
    public void onItemClick(ActivationHistoryModel activationHistoryModel) {
        if (activationHistoryModel.isLocalOrder()) {
            Intent intent = new Intent(getContext(), ActivationOrderScanDetailActivity.class);
            intent.putExtra("intent_key_ordernumber", activationHistoryModel.getOrderNumber());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), ActivationDetailActivity.class);
            intent.putExtra("intent_key_activation_ordernumber", activationHistoryModel.getId() + "");
            startActivity(intent);
        }
    }


    /**
     * Row model for both sources. Local rows set only isLocalOrder, Circle_Name, Create_Time and
     * Order_No, so State, StateColor and the other strings stay null for them.
     */
    private class ActivationHistoryModel {
        /**
         * Defaults to false, so any row not built by loadLocaDatas is treated as a server row.
         */
        private boolean isLocalOrder = false;
        int Id;
        private String Order_No;
        private String Circle_Id;
        private String Circle_Name;
        private String Contact_Name;
        private String Contact_Mobile;
        private String Channel_Type;
        private String Duty_Saler_Id;
        private String Duty_Saler_Name;
        private String Saler_Id;
        private String Saler_Name;
        private String Create_Time;
        private String State;
        private String StateColor;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getOrderNumber() {
            return Order_No;
        }

        public void setOrder_No(String order_No) {
            Order_No = order_No;
        }

        public String getCircle_Id() {
            return Circle_Id;
        }

        public void setCircle_Id(String circle_Id) {
            Circle_Id = circle_Id;
        }

        public String getCircle_Name() {
            return Circle_Name;
        }

        public void setCircle_Name(String circle_Name) {
            Circle_Name = circle_Name;
        }

        public String getContact_Name() {
            return Contact_Name;
        }

        public void setContact_Name(String contact_Name) {
            Contact_Name = contact_Name;
        }

        public String getContact_Mobile() {
            return Contact_Mobile;
        }

        public void setContact_Mobile(String contact_Mobile) {
            Contact_Mobile = contact_Mobile;
        }

        public String getChannel_Type() {
            return Channel_Type;
        }

        public void setChannel_Type(String channel_Type) {
            Channel_Type = channel_Type;
        }

        public String getDuty_Saler_Id() {
            return Duty_Saler_Id;
        }

        public void setDuty_Saler_Id(String duty_Saler_Id) {
            Duty_Saler_Id = duty_Saler_Id;
        }

        public String getDuty_Saler_Name() {
            return Duty_Saler_Name;
        }

        public void setDuty_Saler_Name(String duty_Saler_Name) {
            Duty_Saler_Name = duty_Saler_Name;
        }

        public String getSaler_Id() {
            return Saler_Id;
        }

        public void setSaler_Id(String saler_Id) {
            Saler_Id = saler_Id;
        }

        public String getSaler_Name() {
            return Saler_Name;
        }

        public void setSaler_Name(String saler_Name) {
            Saler_Name = saler_Name;
        }

        public String getCreate_Time() {
            return Create_Time;
        }

        public void setCreate_Time(String create_Time) {
            Create_Time = create_Time;
        }

        public boolean isLocalOrder() {
            return isLocalOrder;
        }

        public void setLocalOrder(boolean localOrder) {
            isLocalOrder = localOrder;
        }

        public String getState() {
            return State;
        }

        public void setState(String state) {
            State = state;
        }

        public String getStateColor() {
            return StateColor;
        }

        public void setStateColor(String stateColor) {
            StateColor = stateColor;
        }
    }
}
