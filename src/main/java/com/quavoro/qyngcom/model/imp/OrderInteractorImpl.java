/*
 * Fetches one order's detail from the server in one of three ways: by order number, by id with an
 * order type, or by order number with an order type. Each method builds a JSON object, posts it as
 * strJson and handles the reply the same way. Data from an ok reply goes to the listener's
 * onOrderDetail, while a not-ok reply only shows the server's info in a toast. The finished hook
 * is relayed to onFinished. onFailure is not overridden, so no listener method is called from a
 * failure handler here.
 */
package com.quavoro.qyngcom.model.imp;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.model.OrderListInteractorI;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInteractorImpl {
    /**
     * Receives every detail and finish callback. It must be non-null by the time a reply arrives,
     * since the callbacks call it without a check.
     */
    OrderListInteractorI orderListInteractorI = null;
    /**
     * Passed to each HttpManagerS builder through setContext.
     */
    Context context;

    public OrderInteractorImpl(Context context, OrderListInteractorI orderListInteractorI) {
        this.context = context;
        this.orderListInteractorI = orderListInteractorI;
    }

    //查询出库单详情
    public void GetDetail(final String orderNumber) {
        final String strRequestUrl = API.Order.GetDetail();
        HttpManagerS mHttpManager = new HttpManagerS.Builder().setContext(context).build();

        RequestParams params = HttpManagerS.params();
        // If JSON building throws, the stack trace is printed and the request still goes out,
        // without a strJson field.
        try {
            JSONObject object = new JSONObject();
            object.put("OrderNumber", orderNumber);
            params.addBodyParameter("strJson", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mHttpManager.send(
                strRequestUrl,
                params,
                new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
                    @Override
                    public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> obj) {
                        // Only an ok reply reaches onOrderDetail, and the model is passed on as
                        // returned.
                        if (obj.isOk()) {
                            InventoryPrevSaleOrderModel datum = obj.getData();
                            orderListInteractorI.onOrderDetail(datum);
                        } else {
                            // On a rejected reply the listener gets no detail call, only the later
                            // onFinished.
                            ToastUtil.showShort(obj.getInfo());
                        }
                    }

                    @Override
                    public void onFinished() {
                        // The base finish runs before the listener's onFinished.
                        super.onFinished();
                        orderListInteractorI.onFinished();
                    }
                }
        );
    }

    /**
     * Same flow as GetDetail, but the value passed as orderNumber is sent under the "Id" key, with
     * the integer order type beside it.
     */
    public void GetDetailById(final String orderNumber, int orderType) {
        final String strRequestUrl = API.Order.GetDetailById();
        HttpManagerS mHttpManager = new HttpManagerS.Builder().setContext(context).build();

        RequestParams params = HttpManagerS.params();
        try {
            JSONObject object = new JSONObject();
            // For example, orderNumber "12" and orderType 3 produce {"Id":"12","OrderType":3}.
            object.put("Id", orderNumber);
            object.put("OrderType", orderType);
            params.addBodyParameter("strJson", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mHttpManager.send(
                strRequestUrl,
                params,
                new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
                    @Override
                    public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> obj) {
                        if (obj.isOk()) {
                            InventoryPrevSaleOrderModel datum = obj.getData();
                            orderListInteractorI.onOrderDetail(datum);
                        } else {
                            // A rejected reply shows the server's text; the listener still gets
                            // onFinished below.
                            ToastUtil.showShort(obj.getInfo());
                        }
                    }

                    @Override
                    public void onFinished() {
                        // The listener's onFinished follows the base finish handling.
                        super.onFinished();
                        orderListInteractorI.onFinished();
                    }
                }
        );
    }

    /**
     * Looks up by order number like GetDetail, but also sends OrderType and uses a separate
     * endpoint.
     */
    public void GetDetailsByOrderNo(final String orderNumber, int orderType) {
        final String strRequestUrl = API.Order.GET_DETAILS_BY_ORDER_NO();
        HttpManagerS mHttpManager = new HttpManagerS.Builder().setContext(context).build();

        RequestParams params = HttpManagerS.params();
        try {
            JSONObject object = new JSONObject();
            object.put("OrderNumber", orderNumber);
            object.put("OrderType", orderType);
            // If a put fails, strJson is left out and the request is still sent.
            params.addBodyParameter("strJson", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mHttpManager.send(
                strRequestUrl,
                params,
                new RequestCallBack<NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel>>() {
                    @Override
                    public void onSuccess(NetBean<InventoryPrevSaleOrderModel, InventoryPrevSaleOrderModel> obj) {
                        if (obj.isOk()) {
                            InventoryPrevSaleOrderModel datum = obj.getData();
                            orderListInteractorI.onOrderDetail(datum);
                        } else {
                            // The listener receives no detail here, only the following onFinished.
                            ToastUtil.showShort(obj.getInfo());
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Relayed after the base finish, as in the other two lookups.
                        super.onFinished();
                        orderListInteractorI.onFinished();
                    }
                }
        );
    }
}
