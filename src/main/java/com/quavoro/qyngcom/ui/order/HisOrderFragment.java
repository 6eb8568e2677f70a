/*
 * Shows one order type's orders in two stacked lists inside a scroll view: orders saved on the
 * device and order history fetched page by page from the server. onCreateView reads the order type
 * from the arguments, finds the views, then wires listeners and adapters, and onResume reloads
 * both lists. Pulling down at the top reloads page 1, and reaching the bottom asks for the next
 * page. Tapping a saved order opens its edit page, a long press offers edit or delete, and tapping
 * a history order opens its approval detail page.
 */
package com.quavoro.qyngcom.ui.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.CircleProcessActivity;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.adapter.AntiProComItemAdapter;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.base.BaseFragment;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.OrderLocalInfoModel;
import com.quavoro.qyngcom.bean.dto.OrderLocalModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.SaleOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.SaleOrderDBImpl;
import com.quavoro.qyngcom.ui.EmptyView;
import com.quavoro.qyngcom.ui.NoScrollListView;
import com.quavoro.qyngcom.utils.MyTimeUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.quavoro.qyngcom.widget.RefreshLayout;
import com.quavoro.qyngcom.widget.ScrollViewLoadMore;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HisOrderFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the order type and init reads it back.
     */
    public static final String ORDER_TYPE_KEY = "order_type_key";
    private View view;
    private OrderType orderType;
    private NoScrollListView lvLocal;
    private NoScrollListView lvHisOrder;

    private RefreshLayout refreshLayout;
    private ScrollViewLoadMore scrollView;

    /**
     * Both lists back the adapters built in initSet; the code always changes them in place with
     * clear, addAll or remove and then notifies the matching adapter.
     */
    List<OrderLocalModel> localOrderes = new ArrayList<>();
    List<InventoryPrevSaleOrderModel> hisOrderes = new ArrayList<>();
    private AntiProComItemAdapter<OrderLocalModel> localCommonAdapter;
    private AntiProComItemAdapter<InventoryPrevSaleOrderModel> hisOrderAdapter;
    private EmptyView emptyView;

    /**
     * Storing the order type in the arguments bundle rather than a field lets it survive the
     * fragment being recreated by the system.
     */
    public static HisOrderFragment newInstance(OrderType orderType) {
        HisOrderFragment fragment = new HisOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ORDER_TYPE_KEY, orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_his_order, container, false);
        init() ;
        initView();
        initSet();
        return view;
    }


    /**
     * If no arguments were set, orderType stays null, and the later calls to orderType.getCode or
     * getApplyPage would throw.
     */
    private void init() {
        saleOrderDBI = new SaleOrderDBImpl();
        Bundle bundle = getArguments();
        if(bundle != null){
            orderType = (OrderType) bundle.getSerializable(ORDER_TYPE_KEY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Reloads saved orders for the current type from the database, keeping the list empty when the
     * query returns null, then asks the server for page 1 of the history.
     */
    public void refreshData() {
        localOrderes.clear();
        List<OrderLocalModel> orderLocalModels = saleOrderDBI.findAllByOrderType(orderType);
        if(orderLocalModels!=null){
            localOrderes.addAll( orderLocalModels) ;
        }
        localCommonAdapter.notifyDataSetChanged();
        requestHisOrders(true, orderType);
    }


    @Override
    protected void initView() {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        lvLocal = (NoScrollListView) view.findViewById(R.id.lv_local);
        lvHisOrder = (NoScrollListView) view.findViewById(R.id.lv_his_order);
        scrollView = (ScrollViewLoadMore) view.findViewById(R.id.scrolliew);
        emptyView = (EmptyView)view.findViewById(R.id.emptyview);
        emptyView.setTextPoint("暂无订单!");
        emptyView.setImgPoint(R.drawable.img_collect_no);

        lvHisOrder.setFocusable(false);
        lvLocal.setFocusable(false);

        // Shows the spinner at once; it is cleared in onFinished after the first request that
        // onResume starts.
        refreshLayout.setRefreshing(true);
    }

    private void initSet() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestHisOrders(true, orderType);
            }
        });

        // Swipe to refresh is enabled only while the scroll view sits at its top. At scrollY 0 a
        // pull down reloads; at scrollY 240 the same gesture scrolls the content back up instead.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollY = scrollView.getScrollY();
                refreshLayout.setEnabled(scrollY == 0);
            }
        });


        lvLocal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderLocalModel orderLocalModel = localOrderes.get(position);
                goEdit(orderLocalModel);
            }
        });

        // The long-click handler is a field because its dialog needs the tapped position and model
        // captured as finals.
        lvLocal.setOnItemLongClickListener(localOrderListener );

        lvHisOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The approval number of the tapped row becomes the id query parameter of the
                // detail URL, which is passed with a title to the activity that shows it.
                InventoryPrevSaleOrderModel orderModel = hisOrderes.get(position);
                Map<String, String> params = new HashMap<>() ;
                params.put("id", orderModel.getApproveNo()) ;
                String url = HttpManagerS.getUrl(API.Approve.DETAIL_VIEW(), params) ;
                Intent intent = new Intent(ac, CircleProcessActivity.class) ;
                intent.putExtra("title_key", "审批详情") ;
                intent.putExtra("url", url) ;
                startActivity(intent);
            }
        });


        localCommonAdapter = new AntiProComItemAdapter<OrderLocalModel>(ac, localOrderes) {
            @Override
            public void convert(ProductItemView item, OrderLocalModel model) {
                showLocalItem(item , model);
            }
        };
        lvLocal.setAdapter(localCommonAdapter);

        hisOrderAdapter = new AntiProComItemAdapter<InventoryPrevSaleOrderModel>(ac, hisOrderes) {
            @Override
            public void convert(ProductItemView item, InventoryPrevSaleOrderModel model) {
                showHisItem(item , model);
            }
        };
        lvHisOrder.setAdapter(hisOrderAdapter);

        // Each bottom reach asks for the page after PageIndex; a failed answer leaves PageIndex
        // unchanged, so the next bottom reach asks for the same page again.
        scrollView.setOnScrollBottomListener(new ScrollViewLoadMore.onScrollBottomListener() {
            @Override
            public void onBottom() {
                requestHisOrders(false, orderType) ;
            }
        });
    }

    AdapterView.OnItemLongClickListener localOrderListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            final OrderLocalModel orderLocalModel = localOrderes.get(position);
            String[] items = new String[]{"编辑", "删除"} ;
            new AlertDialog.Builder(ac).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case 0:
                            goEdit(orderLocalModel);
                            break;
                        case 1:
                            // The row is removed from the list only when the database reports the
                            // delete succeeded, so the list and the database stay in step. The
                            // position captured at long-press time is used for the removal.
                            boolean result = saleOrderDBI.delete(orderLocalModel.getId()) ;
                            if(result){
                                localOrderes.remove(position) ;
                                localCommonAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            }).show() ;
            // Returning true consumes the long press, so the item click that would open the edit
            // page does not also fire.
            return true ;
        }
    } ;


    /**
     * The second and third fields depend on the order type, and each type reads different model
     * getters. Any other type shows only the number, the date and the status. The status text and
     * colour come from the model's mark type.
     */
    private void showHisItem(ProductItemView item, InventoryPrevSaleOrderModel model) {
        item.addItemViewByData("单据编号", model.getOrderNumber());
        if(orderType == OrderType.发货申请单){
            item.addItemViewByData("收获机构", model.getReceiver()) ;
            item.addItemViewByData("客户名称", model.getContact()) ;
        }else if(orderType == OrderType.退货申请单){
            item.addItemViewByData("退获机构", model.getMechanism()) ;
            item.addItemViewByData("客户名称", model.getMechanismName()) ;
        }else if(orderType == OrderType.调货申请单){
            item.addItemViewByData("调入机构", model.getReceiver()) ;
            item.addItemViewByData("客户名称", model.getContact()) ;
        }
        item.addItemViewByData("下单日期", model.getCreateTime());
        MarkTypeEnum markTypeEnum = model.getMarkTypeEnum();
        item.setStatus(markTypeEnum.toString(), markTypeEnum.getColor());
    }

    private void showLocalItem(ProductItemView item, OrderLocalModel model) {
        // Local orders store their creation time in the model, so it is formatted here to minutes.
        // Any order type except the three handled below shows only this date and the status.
        String dateStr = MyTimeUtils.toString(model.getCreateTime(), "yyyy-MM-dd HH:mm") ;
        OrderLocalInfoModel orderInfoModel = model.getOrderLocalInfoModel() ;
        CircleCommonModel mechanismM = orderInfoModel.getMechanism() ;
        CircleCommonModel receiverM = orderInfoModel.getReceiver() ;
        // Every saved order gets this same fixed status instead of one read from the model.
        MarkTypeEnum markTypeEnum = MarkTypeEnum.未提交 ;
        if(orderType == OrderType.发货申请单){
            // The receiver or mechanism may be missing from a saved order, so an empty string is
            // shown instead of calling getName on null.
            item.addItemViewByData("收获机构", receiverM != null ? receiverM.getName() : ""  ) ;
            item.addItemViewByData("客户名称", orderInfoModel.getContact()) ;
        }else if(orderType == OrderType.退货申请单){
            item.addItemViewByData("退获机构", mechanismM != null ? mechanismM.getName() : "") ;
            item.addItemViewByData("客户名称", orderInfoModel.getMechanismName()) ;
        }else if(orderType == OrderType.调货申请单){
            item.addItemViewByData("调入机构", receiverM != null ? receiverM.getName() : "") ;
            item.addItemViewByData("客户名称", orderInfoModel.getContact()) ;
        }
        item.addItemViewByData("添加日期", dateStr);
        item.setStatus(markTypeEnum.toString(), markTypeEnum.getColor());
    }

    private void goEdit(OrderLocalModel orderLocalModel) {
        // The edit page class comes from the order type, so each type opens its own form with the
        // saved model passed as an extra.
        Class pageCls = orderType.getApplyPage() ;
        Intent intent = new Intent(ac, pageCls) ;
        intent.putExtra("order_local_model_key" , orderLocalModel) ;
        startActivity(intent);
    }

    private String getSearchKey(){
        // The cast throws ClassCastException unless the object being cast is a HisOrderActivity,
        // so this fragment depends on that host for its search keyword.
        HisOrderActivity ac = (HisOrderActivity) this.ac ;
        return ac.getSearchKey() ;
    }

    /**
     * Set in init and used by refreshData and by the delete action in the long-press dialog.
     */
    private SaleOrderDBI saleOrderDBI ;
    /**
     * The page number starts at 1. A refresh asks for page 1 and each bottom reach asks for the
     * next page; the index moves only when the server answers ok, so a refresh followed by two
     * load-mores asks for pages 1, 2 and 3.
     */
    private int PageIndex = 1 ;
    public void requestHisOrders(final boolean isRefresh, OrderType orderType) {
        String keyWord =  getSearchKey() ;
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build() ;
        RequestParams params = HttpManagerS.params() ;
        JSONObject obj = new JSONObject() ;
        // A refresh always asks for page 1. Otherwise the request goes one past the last accepted
        // page: with PageIndex 3 a load-more asks for 4. An ok answer with no rows still sets
        // PageIndex to 4 and shows the no-more-data toast, so the next load-more asks for 5.
        final int requestedPage = isRefresh ? 1 : PageIndex + 1 ;
        try {
            obj.put("PageIndex",  requestedPage) ;
            obj.put("OrderType",  orderType.getCode()) ;
            obj.put("Fuzzy", keyWord) ;

        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still sent with whatever fields
            // were put before it.
            e.printStackTrace();
        }
        // The server receives the whole query as one JSON string in the strJson body parameter.
        params.addBodyParameter("strJson",obj.toString()) ;
        httpManagerS.send(API.Order.GET_PREV_SALE_LIST(), params, new RequestCallBack<NetBean<?, InventoryPrevSaleOrderModel>>() {
            @Override
            public void onSuccess(NetBean<?, InventoryPrevSaleOrderModel> data) {
                // When the answer is not ok, neither the list nor PageIndex changes.
                if(data.isOk()) {
                    ArrayList<InventoryPrevSaleOrderModel> models = data.getDatas() ;
                    PageIndex = requestedPage ;
                    // A refresh always replaces the list; a load-more appends any rows returned.
                    if(isRefresh){
                        hisOrderes.clear();
                        hisOrderAdapter.notifyDataSetChanged() ;
                    }
                    if(models != null && models.size()>0){
                        hisOrderes.addAll(models) ;
                        hisOrderAdapter.notifyDataSetChanged() ;
                    }
                    if((models == null || models.size() == 0 )&& !isRefresh){
                        ToastUtil.showShort("没有更多数据");
                    }
                }
            }

            @Override
            public void onFinished() {
                // Both the pull-to-refresh spinner and the load-more footer are stopped here,
                // whichever of the two started the request.
                super.onFinished();
                 refreshLayout.setRefreshing(false);
                scrollView.stopLoadMore() ;
                // Whether the history list gets the empty view depends on the saved-orders list:
                // it is attached only while that list has no rows.
                if(localOrderes.size() ==0 ){
                    lvHisOrder.setEmptyView(emptyView);
                }else{
                    lvHisOrder.setEmptyView(null);
                }
            }
        }) ;
    }

}
