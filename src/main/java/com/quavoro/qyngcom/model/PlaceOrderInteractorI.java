/*
 * Declares the requests behind placing an order. These cover lookups for receiving stores, send
 * and refund types, agents, organizations, product styles, products, specifications and addresses,
 * plus submitting the order. Each lookup takes the currently selected id. The nested callback has
 * a matching onGet method for each lookup, and onFinished stands apart from them.
 */
package com.quavoro.qyngcom.model;

import android.content.Intent;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.order.CircleAddressModel;

public interface PlaceOrderInteractorI {
    void getReceiverStore(String selectedId);

    void getSendType(final String selectedId);

    void getRefundType(final String selectedId);

    void getAgent(String selectedId, String circleId);

    void getOrganization(int orgRequestCode, String selectedId);

    void getInOrganization(String selectedId, String placeUserId, int circleId);

    void getProStyle(String selectedId, final OrderType orderType);

    /**
     * Narrows by product style as well as the selected id; getProSpecifications further adds the
     * product code and the circle id.
     */
    void getPoduct(String selectedId, final String proStyle);

    void getProSpecifications(final String selectedId, String proStyle, String proCode, final String circleId);

    /**
     * The only callback whose method carries more than the result model is onGetOrganization,
     * through its int type argument.
     */
    interface PlaceOrderCallBack {
        void onGetProduct(InventoryProductModel data);

        void onGetProSpecifications(InventoryProductModel data);

        void onGetRefundType(ConfigModel configModel);

        void onGetSendType(ConfigModel configModel);

        void onGetReceiverStore(CircleCommonModel commonModel);

        void onGetAgent(CircleCommonModel commonModel);

        void onGetOrganization(int type, CircleCommonModel commonModel);

        void onGetInOrganization(CircleCommonModel commonModel);

        void onGetProStyle(ConfigModel data);

        void onFinished();

        void onGetAddress(CircleAddressModel data);

    }

    /**
     * Same arguments as the platform's Activity.onActivityResult, so a host activity can hand its
     * results straight to the interactor.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void getAddress(String selectedId, String circleId);

    /**
     * tempOrderId names the local draft of the order, which is deleted once the server accepts it.
     */
    void submitOrder(String tempOrderId, InventoryPrevSaleOrderModel result);
}
