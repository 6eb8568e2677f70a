/*
 * Screen contract for placing an order: progress control plus one callback for each value the user
 * can pick, from organizations and addresses to product, style and specification. The presenter
 * calls these to hand selections back to the screen.
 */
package com.quavoro.qyngcom.ui.order.view;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.order.CircleAddressModel;

public interface PlaceOrderView {

    void showProgress();

    void stopProgress();

    void onGetOrganization(int i, CircleCommonModel model);

    void onGetInOrganization(CircleCommonModel model);

    void onGetAddress(CircleAddressModel model);

    void onGetReceiverStore(CircleCommonModel model);

    void onGetAgent(CircleCommonModel model);

    void onGetRefundType(ConfigModel unResonModel);
    void onGetSendType(ConfigModel sendType);

    void onGetProStyle(ConfigModel proStyle);

    void onGetProduct(InventoryProductModel inventoryProductModel);

    void onGetProSpecifications(InventoryProductModel inventoryProductModel);
}
