package com.quavoro.qyngcom.model;

import android.content.Intent;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.order.CircleAddressModel;

/**
 * Each getX request reports through the matching onGetX method of PlaceOrderCallBack.
 */
public interface PlaceOrderInteractorI {
    void getReceiverStore(String circleId);

    void getSendType(final String circleId);

    void getRefundType(final String circleId);

    void getAgent(String circleId, String keyword);

    void getOrganization(int type, String keyword);

    void getInOrganization(String circleId, String keyword, int outStore);

    void getProStyle(String proCode, final OrderType orderType);

    void getPoduct(String proCode, final String s);

    void getProSpecifications(final String proCode, String circleId, String style, final String custId);

    /**
     * onFinished carries no data, so callers cannot tell from it which request ended.
     */
    interface PlaceOrderCallBack {
        void onGetProduct(InventoryProductModel data);

        void onGetProSpecifications(InventoryProductModel data);

        void onGetRefundType(ConfigModel configModel);

        void onGetSendType(ConfigModel configModel);

        void onGetReceiverStore(CircleCommonModel commonModel);

        void onGetAgent(CircleCommonModel commonModel);

        /**
         * Carries an int type, as getOrganization takes, so one callback can serve several
         * organization lists.
         */
        void onGetOrganization(int type, CircleCommonModel commonModel);

        void onGetInOrganization(CircleCommonModel commonModel);

        void onGetProStyle(ConfigModel data);

        void onFinished();

        void onGetAddress(CircleAddressModel data);

    }

    /**
     * Takes the standard Android Activity result triple; callers forward it from their own
     * onActivityResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void getAddress(String custId, String circleId);

    /**
     * tempOrderId names the local draft of the order, which is deleted once the server accepts it.
     */
    void submitOrder(String tempOrderId, InventoryPrevSaleOrderModel result);
}
