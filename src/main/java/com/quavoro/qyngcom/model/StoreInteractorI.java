/*
 * Requests a circle's price agreement for a product and a product's stock total, each answered by
 * the matching method on the nested callback.
 */
package com.quavoro.qyngcom.model;

import com.quavoro.qyngcom.bean.CirclePriceAgreementModel;

public interface StoreInteractorI {
    void getCirclePriceAgreement(String circleId, String proCode);

    void getStoreTotal(String proCode);

    interface StoreCallBack {
        void onGetCirclePriceAgreement(CirclePriceAgreementModel data);

        void onGetStoreTotal(double total);
    }
}
