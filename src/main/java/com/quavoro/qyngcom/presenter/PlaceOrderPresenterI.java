/*
 * Declares lookups for order-form choices, most of which take the currently selected id, plus
 * order submission and an Android onActivityResult hook that receives results as an Intent.
 */
package com.quavoro.qyngcom.presenter;

import android.content.Intent;

import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.OrderType;

public interface PlaceOrderPresenterI {
    /**
     * getOrganization is overloaded: this one takes an int request code and the selected id, while
     * the other takes only a sale department string.
     */
    void getOrganization(int requestCode, String selectedId);
    void getAddress(String selectedId, String circleId);
    void getPoduct(String selectedId, String proStyle);
    void getSendType(String selectedId);
    void getRefundType(String selectedId);
    void getInOrganization(String selectedId, String placeUserId, int circleId);
    void getOrganization(String saleDepartment);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void getAgent(String selectedId, String circleId);
    void getProStyle(String selectedId, OrderType orderType);
    void getProSpecifications(String selectedId, String proStyle, String proCode, String circleId);
    void submitOrder(String tempOrderId, InventoryPrevSaleOrderModel submitModel);
    void getReceiverStore(String selectedId);
}
