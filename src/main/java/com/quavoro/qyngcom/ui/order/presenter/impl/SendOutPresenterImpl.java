/*
 * Presenter for the send-out order screen that adds store totals, price agreements and related
 * approvals on top of the place-order presenter. Requests go out through a StoreInteractorI and a
 * SendoutInteractorI, and both call back into this object. Each callback hands its result to the
 * SendOutView, which is the same context passed to the constructor.
 */
package com.quavoro.qyngcom.ui.order.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.quavoro.qyngcom.bean.CirclePriceAgreementModel;
import com.quavoro.qyngcom.model.StoreInteractorI;
import com.quavoro.qyngcom.model.entity.RelateApproveModel;
import com.quavoro.qyngcom.model.imp.StoreInteractorImpl;
import com.quavoro.qyngcom.presenter.impl.PlaceOrderPresenterImpl;
import com.quavoro.qyngcom.ui.order.model.SendoutInteractorI;
import com.quavoro.qyngcom.ui.order.model.impl.SendoutInteractorImpl;
import com.quavoro.qyngcom.ui.order.presenter.SendOutPresenterI;
import com.quavoro.qyngcom.ui.order.view.SendOutView;

public class SendOutPresenterImpl extends PlaceOrderPresenterImpl implements SendOutPresenterI,
        StoreInteractorI.StoreCallBack, SendoutInteractorI.SendOutCallBack {
    private SendOutView sendOutView;
    /**
     * Built during field initialisation with this presenter as its callback, before the
     * constructor body runs.
     */
    private StoreInteractorI storeInteractorI = new StoreInteractorImpl(this);
    private SendoutInteractorI sendoutInteractorI;

    public SendOutPresenterImpl(Context context) {
        super(context);
        // The context must implement SendOutView and, for the approval lookup, also be an
        // Activity.
        this.sendOutView = (SendOutView) context;
        sendoutInteractorI = new SendoutInteractorImpl(context, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results must reach the interactor so that a related-approval pick is delivered to
        // onGetRelateApprove.
        sendoutInteractorI.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void getStoreTotal(String proCode) {
        // Progress is shown only for the store total and is stopped in onGetStoreTotal; the
        // agreement and approval requests show none.
        placeOrderView.showProgress();
        storeInteractorI.getStoreTotal(proCode);
    }

    @Override
    public void getCirclePriceAgreement(String circleId, String proCode) {
        storeInteractorI.getCirclePriceAgreement(circleId, proCode);
    }

    @Override
    public void getRelateApprove(String relatenum) {
        sendoutInteractorI.getRelateApprove(relatenum);
    }

    @Override
    public void onGetStoreTotal(double total) {
        sendOutView.stopProgress();
        sendOutView.onGetStoreTotal(total);
    }

    @Override
    public void onGetCirclePriceAgreement(CirclePriceAgreementModel agreementModel) {
        sendOutView.onGetPriceAgreement(agreementModel);
    }

    @Override
    public void onGetRelateApprove(RelateApproveModel relateApproveModel) {
        sendOutView.onGetRelateApprove(relateApproveModel);
    }
}
