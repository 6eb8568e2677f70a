/*
 * Send-out screen contract that adds callbacks for the store total, a price agreement and a
 * related approval.
 */
package com.quavoro.qyngcom.ui.order.view;

import com.quavoro.qyngcom.bean.CirclePriceAgreementModel;
import com.quavoro.qyngcom.model.entity.RelateApproveModel;

public interface SendOutView extends PlaceOrderView {

    void onGetStoreTotal(double total);

    void onGetPriceAgreement(CirclePriceAgreementModel priceAgreement);

    void onGetRelateApprove(RelateApproveModel relateApproveModel);
}
