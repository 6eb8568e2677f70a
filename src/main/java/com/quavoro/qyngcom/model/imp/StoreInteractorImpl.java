/*
 * Requests store stock and circle price-agreement data for a product through HttpManagerS and
 * hands the results to the StoreCallBack given at construction. Each method builds its request
 * parameters and sends them asynchronously. An anonymous RequestCallBack handles the reply, so
 * results reach the caller only through storeCallBack and never as return values.
 */
package com.quavoro.qyngcom.model.imp;

import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CirclePriceAgreementModel;
import com.quavoro.qyngcom.bean.InventoryStoreProductModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.model.StoreInteractorI;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreInteractorImpl implements StoreInteractorI {

    /**
     * Receives each successful result. It may be null, and getStoreTotal checks for that before
     * summing.
     */
    StoreCallBack storeCallBack;

    public StoreInteractorImpl(StoreCallBack storeCallBack) {
        this.storeCallBack = storeCallBack;
    }

    @Override
    public void getStoreTotal(String productId) {
        String url = API.Order.GETSTORELIST();
        RequestParams requestParams = HttpManagerS.params();
        // The product code is the only body parameter, and the reply carries a list of
        // InventoryStoreProductModel entries.
        requestParams.addBodyParameter("proCode", productId);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(url, requestParams, new RequestCallBack<NetBean<InventoryStoreProductModel, InventoryStoreProductModel>>() {
            @Override
            public void onSuccess(NetBean<InventoryStoreProductModel, InventoryStoreProductModel> result) {
                if (result.isOk()) {
                    ArrayList<InventoryStoreProductModel> models = result.getDatas();
                    if (models != null && models.size() > 0) {
                        if (null != storeCallBack) {
                            // Adds getNum over all returned entries, so entries of 2.0, 3.5 and 0
                            // give 5.5. The callback runs once, only for a non-empty list.
                            double num = 0.0;
                            for (InventoryStoreProductModel model : models) {
                                num += model.getNum();
                            }
                            storeCallBack.onGetStoreTotal(num);
                        }
                    } else {
                        // A null or empty list shows a fixed toast instead of reporting zero, so
                        // the caller gets no callback.
                        ToastUtil.showShort("没有找到对应的仓库");
                    }
                } else {
                    // A response that is not ok shows the server's info text only when that text
                    // is non-empty, and the callback is not invoked.
                    String info = result.getInfo();
                    if (!TextUtils.isEmpty(info)) {
                        ToastUtil.showShort(info);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }


    @Override
    public void getCirclePriceAgreement(String circleId, String productCode) {
        String url = API.Order.GETBYCIRCLEANDPRODUCT();
        RequestParams requestParams = HttpManagerS.params();
        // Packs both ids into one JSON string sent as the body parameter data. If building the
        // JSON throws, the trace is printed and the request is still sent without that parameter.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("CircleId", circleId);
            jsonObject.put("ProCode", productCode);
            requestParams.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        httpManagerS.send(url, requestParams, new RequestCallBack<NetBean<CirclePriceAgreementModel, CirclePriceAgreementModel>>() {

            @Override
            public void onSuccess(NetBean<CirclePriceAgreementModel, CirclePriceAgreementModel> result) {
                // Only an ok response with a non-null single data object reaches the callback, and
                // every other outcome is silent.
                if (result.isOk()) {
                    CirclePriceAgreementModel circlePriceAgreementModel = result.getData();
                    if (circlePriceAgreementModel != null) {
                        storeCallBack.onGetCirclePriceAgreement(circlePriceAgreementModel);
                    }
                }
            }
        });
    }
}
