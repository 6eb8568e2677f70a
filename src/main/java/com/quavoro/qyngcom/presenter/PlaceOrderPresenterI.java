package com.quavoro.qyngcom.presenter;

import android.content.Intent;

import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;

/**
 * Presenter for placing an order. It looks up organizations, addresses, products, send and refund
 * types, agents, styles and specifications, then submits the order.
 */
public interface PlaceOrderPresenterI {
    void getOrganization(int level, String keyword);
    void getAddress(String code, String level);
    void getPoduct(String storingAgencyId, String productType);
    void getSendType(String storingAgencyId);
    void getRefundType(String storingAgencyId);
    void getInOrganization(String agencyId, String keyword, int level);
    void getOrganization(String saleDepartment);
    /**
     * Receives activity results forwarded by the view.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void getAgent(String areaCode, String keyword);
    void getProStyle(String proId, OrderType orderType);
    void getProSpecifications(String proId, String proStyle, String salesOffices, String orderType);
    void submitOrder(String tempOrderId, InventoryPrevSaleOrderModel submitModel);
    void getReceiverStore(String applicationId);
}
