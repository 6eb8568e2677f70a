/*
 * Place-order interactor contract extended with a lookup of a related approval by its number,
 * whose result comes back through SendOutCallBack.onGetRelateApprove.
 */
package com.quavoro.qyngcom.ui.order.model;

import com.quavoro.qyngcom.model.PlaceOrderInteractorI;
import com.quavoro.qyngcom.model.entity.RelateApproveModel;

public interface SendoutInteractorI extends PlaceOrderInteractorI {

    void getRelateApprove(String relatenum);


    interface SendOutCallBack extends PlaceOrderCallBack {
        void onGetRelateApprove(RelateApproveModel relateApproveModel);
    }
}
