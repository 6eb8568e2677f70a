/*
 * Fills a paged order list for one fixed query: getOrderEntity stamps the mark, order, search and
 * query type codes onto the base entity, and loadData posts that entity as JSON to the order
 * endpoint, handing successful results to onGetOrderList. When a page fails to load, the page
 * index is stepped back so the next load asks for the same page again. The header refresh is ended
 * from onFinished. Tapping a row opens the transfer scan detail screen unless that order is still
 * uploading. initView must run before any click, because it creates the upload-log helper that
 * onItemClick reads.
 */
package com.quavoro.qyngcom.ui.trace.v2.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.util.datahelp.GsonUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.MarkTypeEnum;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.QueryTypeEnum;
import com.quavoro.qyngcom.bean.SearchTypeEnum;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.interfaces.TraceOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.TraceOrderDBImpl;
import com.quavoro.qyngcom.interfaces.trace.LogSendDBI;
import com.quavoro.qyngcom.interfaces.trace.impl.LogSendDBImpl;
import com.quavoro.qyngcom.model.entity.OrderTypeEntity;
import com.quavoro.qyngcom.ui.trace.v2.TiaoHuoOrderScanDetailActivity;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.ProductItemView;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class TiaohuoListFragment extends MyOrderBaseFragment {

    TraceOrderDBI traceOrderDBI;

    @Override
    protected void initView() {
        super.initView();
        traceOrderDBI = new TraceOrderDBImpl();
        // onItemClick reads this helper, so it has to exist before the list can be tapped.
        logSendDBI = new LogSendDBImpl();
    }

    /**
     * 获取订单类型实体类
     */
    @Override
    protected OrderTypeEntity getOrderEntity() {
        // The four filter codes below replace whatever the base entity held for those fields. Any
        // other fields set by the base class are kept.
        OrderTypeEntity orderTypeEntity = super.getOrderEntity();
        orderTypeEntity.setMarkType(MarkTypeEnum.全部.getCode());
        orderTypeEntity.setOrderType(OrderType.调货单.getCode());
        orderTypeEntity.setSearchType(SearchTypeEnum.入库.getCode());
        orderTypeEntity.setQueryType(QueryTypeEnum.管理.getCode());
        return orderTypeEntity;
    }

    @Override
    protected void loadData(OrderTypeEntity entity) {
        getOrderList(entity);
    }

    LogSendDBI logSendDBI;


    /* 获取订单列表数据 */
    public void getOrderList(OrderTypeEntity entity) {

        RequestParams params = HttpManagerS.params();
        // The whole entity goes to the server as a single form field named "strJson", not as
        // separate parameters.
        params.addBodyParameter("strJson", GsonUtils.toJSON(entity));
        new HttpManagerS.Builder()
                .build()
                .send(API.Order.GETORDERS(), params, new RequestCallBack<NetBean<?, InventoryPrevSaleOrderModel>>() {

                    @Override
                    public void onSuccess(NetBean<?, InventoryPrevSaleOrderModel> result) {
                        if (result.isOk()) {
                            ArrayList<InventoryPrevSaleOrderModel> models = result.getDatas();
                            onGetOrderList(models);
                        } else {
                            ToastUtil.showShort(result.getInfo());
                            // The server answered but reported an error, so the page counter is
                            // rolled back. For example, a failed request for page 3 drops
                            // PageIndex to 2, and the next load-more asks for page 3 again. Page 1
                            // is never lowered below 1.
                            if (PageIndex > 1) {
                                PageIndex--;
                            }
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String error) {
                        // A transport failure gets the same rollback as a server-reported error.
                        super.onFailure(e, error);
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The refresh indicator is stopped here rather than in each branch above.
                        onHeadRrefreshEnd();
                    }
                });
    }


    /**
     * 设置子条目的点击事件
     *
     * @param model
     */
    @Override
    protected void onItemClick(InventoryPrevSaleOrderModel model) {
        String orderNumber = model.getOrderNumber();
        // An order whose log is still uploading cannot be opened. Only a warning toast is shown.
        if (logSendDBI.isUpLoading(model.getOrderNumber())) {
            ToastUtil.showShort(R.string.trace_warning_order_uploading);
        } else {
            Intent intent = new Intent(getActivity(), TiaoHuoOrderScanDetailActivity.class);
            // The detail screen receives the order number under this key.
            intent.putExtra("intent_key_ordernumber", orderNumber);
            startActivity(intent);
        }
    }


    @Override
    protected void setProductItemView(ProductItemView productItemView, InventoryPrevSaleOrderModel model) {
        Resources resources = getResources();
        // Adds five label/value rows in this order. The status text is fixed, and the row starts
        // collapsed on a white background.
        productItemView.addItemViewByData(resources.getString(R.string.danjubianhao), model.getOrderNumber());
        productItemView.addItemViewByData(resources.getString(R.string.zhidanrenyuan), model.getCreateManName());
        productItemView.addItemViewByData(resources.getString(R.string.tiaochujigou), model.getMechanism());
        productItemView.addItemViewByData(resources.getString(R.string.lianxirenyuan), model.getMechanismName());
        productItemView.addItemViewByData(resources.getString(R.string.xiadanriqi), model.getCreateTime());
        productItemView.setStatusText("扫码签收");
        productItemView.setBackgroundColor(Color.WHITE);
        productItemView.setIsExtend(false);
    }


}
