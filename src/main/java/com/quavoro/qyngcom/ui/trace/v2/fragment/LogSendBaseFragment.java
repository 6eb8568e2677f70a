/*
 * A list of locally stored scanned orders of one order type. The list is reloaded from
 * traceOrderDBI on every resume and on each header refresh. initView turns off footer load-more,
 * turns on header refresh and calls init. init builds the database helpers, the backing list and
 * an adapter whose rows are drawn by showListItem, and it forwards row taps to onItemClick.
 * Subclasses choose the order type, the row content and the tap action through getOrderType,
 * showListItem and onItemClick. removeItemByOrderNumber drops one order on notifyHandler's thread
 * and then sends a message that refreshes the empty view and the adapter.
 */
package com.quavoro.qyngcom.ui.trace.v2.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.widget.ProductItemView;

import java.util.ArrayList;
import java.util.List;

public class LogSendBaseFragment extends TraceListFragment {

    protected LogSendDBI logSendDBI;
    protected TraceOrderDBI traceOrderDBI;

    protected AntiProComItemAdapter<InventoryPrevSaleOrderModel> adapter;
    private List<InventoryPrevSaleOrderModel> orderModels;

    @Override
    protected void initView() {
        super.initView();
        listview.EnableFootLoadMore(false);
        listview.EnableHeadRrefresh(true);
        listview.setHasLoadMore(false);
        // init creates orderModels and adapter, which loadDatas and notifyHandler both use, so it
        // has to run before either of them.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        loadDatas();
    }

    protected void init() {
        traceOrderDBI = new TraceOrderDBImpl();
        logSendDBI = new LogSendDBImpl();
        orderModels = new ArrayList<>();
        adapter = new AntiProComItemAdapter<InventoryPrevSaleOrderModel>(
                ac, orderModels) {
            @Override
            public void convert(final ProductItemView itemView,
                                final InventoryPrevSaleOrderModel item) {
                showListItem(itemView, item);
            }
        };
        listview.setAdapter(adapter);
        listview.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap whose position falls outside orderModels is ignored instead of making get
                // throw.
                if (orderModels == null || position >= orderModels.size()) {
                    return;
                }
                InventoryPrevSaleOrderModel model = orderModels.get(position);
                LogSendBaseFragment.this.onItemClick(model);
            }
        });
    }

    /**
     * Does nothing here; each subclass overrides it to open that order's detail screen.
     */
    public void onItemClick(InventoryPrevSaleOrderModel model) {

    }

    protected void loadDatas()
    {
        // The same orderModels object that was handed to the adapter in init is cleared and
        // refilled in place. A null result from the database is treated as an empty list, which
        // leads to the no-data view.
        List<InventoryPrevSaleOrderModel> temps = traceOrderDBI.getOrderScanedList(getOrderType());
        orderModels.clear();
        if (temps != null) {
            orderModels.addAll(temps);
        }
        adapter.notifyDataSetChanged();
        checkEmptyView();
        // Ends the header refresh indicator that HeadRefresh started, including when that refresh
        // found no orders.
        listview.HeadRrefreshEnd();
    }
    private void checkEmptyView()
    {
        if(orderModels.size()>0)
            showEmptyView(EmptyLayout.TYPE_HIDE);
        else
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
    }
    /**
     * Default type, used unless a subclass overrides it.
     */
    protected OrderType getOrderType()
    {
        return OrderType.发货单;
    }

    @Override
    public void HeadRefresh() {
        listview.setHeadRrefresh();
        loadDatas();
    }

    protected void showListItem(ProductItemView itemView,final InventoryPrevSaleOrderModel item)
    {

    }
    protected void setEmptyInfo(int resId, String content) {
        listview.setEmptyTitel(content);
        listview.setEmptyImage(resId);
    }

    public void removeItemByOrderNumber(final String orderNumber)
    {
        // The search and the removal run later as a posted Runnable, not on the caller's stack.
        // The first order whose number equals orderNumber is removed. If nothing matches, the list
        // stays as it is but the view is still refreshed.
        notifyHandler.post(new Runnable() {

            @Override
            public void run() {
                InventoryPrevSaleOrderModel orderModel = null;
                if (orderModels != null) {
                    for (InventoryPrevSaleOrderModel temp : orderModels) {
                        if (temp.getOrderNumber().equals(orderNumber)) {
                            orderModel = temp;
                            break;
                        }
                    }
                    if (orderModel != null) {
                        orderModels.remove(orderModel);
                    }
                }
                // The removal and the view update both run on notifyHandler's thread, the same
                // thread that draws and reloads the list.
                notifyHandler.sendEmptyMessage(1);
            }
        });
    }

    Handler notifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            checkEmptyView();
            adapter.notifyDataSetChanged();

        }
    };
}
