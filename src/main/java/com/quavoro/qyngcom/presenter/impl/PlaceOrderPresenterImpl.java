/*
 * Connects an order-placing view to a PlaceOrderInteractorImpl. Each request method forwards its
 * arguments to the interactor, and each callback method passes the interactor's result straight to
 * the view. The constructor casts the given Context to PlaceOrderView, so it must be built with an
 * object that implements that view, and it registers itself as the interactor's callback. Most
 * request methods call showProgress first, but the organization lookups and onActivityResult do
 * not. The view's stopProgress is called only from onFinished.
 */
package com.quavoro.qyngcom.presenter.impl;

import android.content.Context;
import android.content.Intent;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.order.CircleAddressModel;
import com.quavoro.qyngcom.model.PlaceOrderInteractorI;
import com.quavoro.qyngcom.model.imp.PlaceOrderInteractorImpl;
import com.quavoro.qyngcom.presenter.PlaceOrderPresenterI;
import com.quavoro.qyngcom.ui.order.view.PlaceOrderView;

public class PlaceOrderPresenterImpl implements PlaceOrderPresenterI, PlaceOrderInteractorI.PlaceOrderCallBack {

    /**
     * Same object as the Context passed in; it is used both for progress calls and for delivering
     * results.
     */
    protected PlaceOrderView placeOrderView;
    protected PlaceOrderInteractorI placeOrderInteractorI;

    public PlaceOrderPresenterImpl(Context context) {
        // Throws ClassCastException during construction if the Context does not implement
        // PlaceOrderView.
        this.placeOrderView = (PlaceOrderView) context;
        // Passes this as the callback, so the interactor's results come back through the on...
        // methods below.
        placeOrderInteractorI=new PlaceOrderInteractorImpl(context,this);
    }

    @Override
    public void getOrganization(int requestType, String selectedId) {
        // Starts no progress indicator, unlike most request methods, so the view shows no progress
        // while this lookup runs.
        placeOrderInteractorI.getOrganization(requestType,selectedId);
    }

    @Override
    public void getOrganization(String cirCleId) {
        // Passes the fixed request type 10001 and puts the circle id where the other overload
        // passes selectedId.
        placeOrderInteractorI.getOrganization(10001,cirCleId);
    }

    @Override
    public void getInOrganization(String selectedId, String placeUserId, int circleId) {
        placeOrderInteractorI.getInOrganization(selectedId,placeUserId,circleId);
    }

    @Override
    public void getProStyle(String selectedId, OrderType orderType) {
        // Progress is shown before the call, so the view is already busy when the interactor
        // starts its work.
        placeOrderView.showProgress();
        placeOrderInteractorI.getProStyle(selectedId,orderType);
    }

    @Override
    public void getRefundType(String selectedId) {
        placeOrderView.showProgress();
        placeOrderInteractorI.getRefundType(selectedId);
    }
    @Override
    public void getPoduct(String selectedId, String proStyle) {
        placeOrderView.showProgress();
        placeOrderInteractorI.getPoduct(selectedId,proStyle);
    }

    @Override
    public void getProSpecifications(String selectedId, String proStyle, String proCode, String circleId) {
        placeOrderView.showProgress();
        placeOrderInteractorI.getProSpecifications(selectedId,proStyle,proCode, circleId);
    }

    @Override
    public void getSendType(String selectedId) {
        placeOrderView.showProgress();
        placeOrderInteractorI.getSendType(selectedId);
    }

    @Override
    public void getAgent(String selectedId, String circleId) {
        placeOrderView.showProgress();
        placeOrderInteractorI.getAgent(selectedId,circleId);
    }

    @Override
    public void getAddress(String selectedId, String circleId) {
        placeOrderView.showProgress();
        placeOrderInteractorI.getAddress(selectedId,circleId);
    }

    @Override
    public void submitOrder(String tempOrderId, InventoryPrevSaleOrderModel model) {
        placeOrderView.showProgress();
        placeOrderInteractorI.submitOrder(tempOrderId,model);
    }

    @Override
    public void getReceiverStore(String selectedId) {
        placeOrderView.showProgress();
        placeOrderInteractorI.getReceiverStore(selectedId);
    }

    /**
     * Hands activity results to the interactor unchanged; this presenter does not inspect them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        placeOrderInteractorI.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onGetOrganization(int requestType,CircleCommonModel result) {
        placeOrderView.onGetOrganization(requestType,result);
    }

    @Override
    public void onGetInOrganization(CircleCommonModel result) {
        placeOrderView.onGetInOrganization(result);
    }

    @Override
    public void onGetProStyle(ConfigModel result) {
        placeOrderView.onGetProStyle(result);
    }

    @Override
    public void onGetProduct(InventoryProductModel result) {
        placeOrderView.onGetProduct(result);
    }

    @Override
    public void onGetProSpecifications(InventoryProductModel result) {
        placeOrderView.onGetProSpecifications(result);
    }

    @Override
    public void onGetSendType(ConfigModel result) {
        placeOrderView.onGetSendType(result);
    }

    @Override
    public void onGetAgent(CircleCommonModel result) {
        placeOrderView.onGetAgent(result);
    }

    @Override
    public void onGetReceiverStore(CircleCommonModel result) {
        placeOrderView.onGetReceiverStore(result);
    }

    /**
     * The only place this presenter stops progress, so the indicator that most request methods
     * start clears only when the interactor calls onFinished.
     */
    @Override
    public void onFinished() {
        placeOrderView.stopProgress();
    }
    @Override
    public void onGetAddress(CircleAddressModel result) {
        placeOrderView.onGetAddress(result);
    }

    @Override
    public void onGetRefundType(ConfigModel result) {
        placeOrderView.onGetRefundType(result);
    }
}
