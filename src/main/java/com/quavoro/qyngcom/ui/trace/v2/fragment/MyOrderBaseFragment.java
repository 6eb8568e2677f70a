/*
 * A paged order list driven by orderTypeEntity, which holds the page index and the filter fields.
 * HeadRefresh resets to page 1 and loadMore advances the page; both then call loadData with the
 * entity. loadData is empty here. Results reach the list through onGetOrderList, and
 * onHeadRrefreshEnd closes both refresh indicators. Row content is chosen by comparing the
 * entity's order type code with 发货单, 退货单 and 调货单. setOrderTypeEntity copies changed filter fields
 * from another entity and reloads from page 1.
 */
package com.quavoro.qyngcom.ui.trace.v2.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.model.entity.OrderTypeEntity;
import com.quavoro.qyngcom.ui.com.EmptyLayout;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.widget.ProductItemView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderBaseFragment extends TraceListFragment implements AdapterView.OnItemClickListener{

    /**
     * Set once initData has run, so the context, the entity and the adapter are built only on the
     * first initView.
     */
    protected boolean isCreated = false;
    public Context context = null;
    public int PageIndex = 1;
    public OrderTypeEntity orderTypeEntity = null;
    AntiProComItemAdapter<InventoryPrevSaleOrderModel> adapter;
    List<InventoryPrevSaleOrderModel> orderModels = new ArrayList<>();


    @Override
    protected void initView() {
        super.initView();

        listview.getListView().setOnItemClickListener(this);

        if (!isCreated) {
            initData();
            isCreated = true;
        }
        supportNetErrorView();
    }

    private void initData() {
        context = getContext();

        orderTypeEntity = getOrderEntity();

        setAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts from page 1 with the current orderTypeEntity.
        HeadRefresh();
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();

        HeadRefresh();
    }

    @Override
    public void onScroll(int scrollY) {

    }

    @Override
    public void HeadRefresh() {
        listview.setHeadRrefresh();
        // PageIndex goes back to 1 so that onGetOrderList replaces the list instead of appending
        // to it.
        PageIndex = 1;
        orderTypeEntity.setPageIndex(PageIndex);
        loadData(orderTypeEntity);
    }

    @Override
    public void loadMore() {
        PageIndex++;
        orderTypeEntity.setPageIndex(PageIndex);
        // Header refresh is switched off while a further page loads; onHeadRrefreshEnd switches it
        // back on.
        listview.EnableHeadRrefresh(false);
        loadData(orderTypeEntity);
    }
    protected void loadData(OrderTypeEntity orderEntity)
    {

    }

    protected void onGetOrderList(List<InventoryPrevSaleOrderModel> models)
    {
        // Pages after the first are appended. An empty or null later page turns off load-more and
        // undoes the increment: with PageIndex 3 and no results, PageIndex returns to 2, so the
        // next loadMore asks for page 3 again.
        if (PageIndex > 1) {
            if (models != null && !models.isEmpty()) {
                orderModels.addAll(models);
                adapter.notifyDataSetChanged();
            } else {
                listview.setHasLoadMore(false);
                PageIndex--;
            }
        }
        else
        {
            // Page 1 replaces the whole list. A null or empty result leaves the list empty, which
            // leads to the no-data view.
            orderModels.clear();
            if (models != null && !models.isEmpty()) {
                orderModels.addAll(models);
            }
            adapter.notifyDataSetChanged();
        }
        if(orderModels.size()>0)
            showEmptyView(EmptyLayout.TYPE_HIDE);
        else
            showEmptyView(EmptyLayout.TYPE_NO_DATA);
    }
    protected void setEmptyInfo(int resId, String content) {
        listview.setEmptyTitel(content);
        listview.setEmptyImage(resId);
    }
    /**
     * Ends both the header and footer refresh indicators and re-enables header refresh after a
     * loadMore.
     */
    protected void onHeadRrefreshEnd()
    {
        listview.HeadRrefreshEnd();
        listview.FootRrefreshEnd();
        listview.EnableHeadRrefresh(true);
    }
    protected void onItemClick(InventoryPrevSaleOrderModel model)
    {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item at the tapped position goes to the model-level onItemClick, which
        // does nothing in this class.
        InventoryPrevSaleOrderModel item = adapter.getItem(position);
        onItemClick(item);
    }

    protected void setProductItemView(ProductItemView itemView, final InventoryPrevSaleOrderModel item) {
        MarkTypeEnum tempmarkType = null;
        Resources resources = getResources();
        // Rows show only the creation date, in yyyy-MM-dd, with no time.
        String dataStr = MyTimeUtils.toString(item.getCreateTime(), "yyyy-MM-dd");
        // Only the codes of 发货单, 退货单 and 调货单 fill the row; any other order type code adds nothing.
        // The status text is the name() of the item's MarkTypeEnum constant, and the status color
        // comes from that constant.
        if(orderTypeEntity.getOrderType()== OrderType.发货单.getCode()) {
            itemView.addItemViewByData(resources.getString(R.string.danjubianhao), item.getOrderNumber());
            itemView.addItemViewByData(resources.getString(R.string.zhidanrenyuan), item.getCreateManName());
            itemView.addItemViewByData(resources.getString(R.string.shouhuojigou), item.getReceiver());
            itemView.addItemViewByData(resources.getString(R.string.xiadanriqi), dataStr);
            tempmarkType = item.getMarkTypeEnum();

            itemView.setStatusText(tempmarkType.name());
            itemView.setStatusColor(tempmarkType.getColor());
            itemView.setBackgroundColor(Color.WHITE);
        } else if(orderTypeEntity.getOrderType()== OrderType.退货单.getCode()) {
            itemView.addItemViewByData(resources.getString(R.string.danjubianhao), item.getOrderNumber());
            itemView.addItemViewByData(resources.getString(R.string.zhidanrenyuan), item.getCreateManName());
            itemView.addItemViewByData(resources.getString(R.string.tuihuojigou), item.getMechanism());
            itemView.addItemViewByData(resources.getString(R.string.xiadanriqi), dataStr);
            tempmarkType = item.getMarkTypeEnum();
            itemView.setStatusText(tempmarkType.name());
            itemView.setStatusColor(tempmarkType.getColor());
            itemView.setBackgroundColor(Color.WHITE);
        }else if(orderTypeEntity.getOrderType()== OrderType.调货单.getCode()){
            itemView.addItemViewByData(resources.getString(R.string.danjubianhao), item.getOrderNumber());
            itemView.addItemViewByData(resources.getString(R.string.zhidanrenyuan), item.getCreateManName());
            itemView.addItemViewByData(resources.getString(R.string.tiaochujigou), item.getMechanism());
            itemView.addItemViewByData(resources.getString(R.string.kehumingcheng), item.getMechanismName());
            itemView.addItemViewByData(resources.getString(R.string.xiadanriqi), dataStr);

            tempmarkType = item.getMarkTypeEnum();
            itemView.setStatusText(tempmarkType.name());
            itemView.setStatusColor(tempmarkType.getColor());
            itemView.setBackgroundColor(Color.WHITE);
        }

    }

    protected OrderTypeEntity getOrderEntity()
    {
        OrderTypeEntity typeEntity = new OrderTypeEntity();
        typeEntity.setPageIndex(PageIndex);
        // The circle id is the current circle user's customer id, turned into a String by the "" +
        // concatenation.
        typeEntity.setCircleId("" + MApplication.getCircleUser().getCustomerId());
        return typeEntity;
    }
    public OrderTypeEntity getOrderTypeEntity() {
        return orderTypeEntity;
    }
    private void setAdapter() {
        adapter = new AntiProComItemAdapter<InventoryPrevSaleOrderModel>(
                context, orderModels) {
            @Override
            public void convert(final ProductItemView itemView,
                                final InventoryPrevSaleOrderModel item) {
                setProductItemView(itemView, item);
            }
        };
        listview.setAdapter(adapter);
    }
    /**
     * Mark type, order type, begin time and end time are compared one by one, and only the changed
     * ones are copied. A single HeadRefresh then runs if at least one field changed. The stored
     * begin and end times must be non-null, because equals is called on them.
     */
    public void setOrderTypeEntity(OrderTypeEntity orderTypeEntity) {
        boolean isChanged = false;

        // Builds a default entity from getOrderEntity when none exists yet, so that the
        // comparisons below have something to compare against.
        if(this.orderTypeEntity==null)
        {
            this.orderTypeEntity = getOrderEntity();
        }
        if(this.orderTypeEntity.getMarkType()!=orderTypeEntity.getMarkType()) {
            this.orderTypeEntity.setMarkType(orderTypeEntity.getMarkType());
            isChanged = true;
        }
        if(this.orderTypeEntity.getOrderType()!=orderTypeEntity.getOrderType()) {
            this.orderTypeEntity.setOrderType(orderTypeEntity.getOrderType());
            isChanged = true;
            // A changed order type also rebuilds the adapter and sets it on the list again.
            setAdapter();
        }

        if(!this.orderTypeEntity.getBeginTime().equals(orderTypeEntity.getBeginTime()))
        {
            this.orderTypeEntity.setBeginTime(orderTypeEntity.getBeginTime());
            isChanged =true;
        }
        if(!this.orderTypeEntity.getEndTime().equals(orderTypeEntity.getEndTime()))
        {
            this.orderTypeEntity.setEndTime(orderTypeEntity.getEndTime());
            isChanged =true;
        }
        if(isChanged)
            HeadRefresh();
    }
}
