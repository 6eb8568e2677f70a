/*
 * Send-out presenter contract adding store total, price agreement and related-approval requests to
 * the place-order presenter.
 */
package com.quavoro.qyngcom.ui.order.presenter;

import com.quavoro.qyngcom.presenter.PlaceOrderPresenterI;

public interface SendOutPresenterI extends PlaceOrderPresenterI{

    void getStoreTotal(String proCode);

    void getCirclePriceAgreement(String circleId, String proCode);

    void getRelateApprove(String relatenum);
}
