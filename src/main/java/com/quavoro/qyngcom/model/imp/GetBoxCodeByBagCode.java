/*
 * Asks the server for the box code linked to a bag code and reports the outcome through
 * OnGetBoxCodeListner. It sends the bag code as LogisticsCode inside a JSON strJson body. A
 * successful reply passes the returned box code to onSuccess. A reply that is not OK calls onError
 * and toasts the server message, a request failure calls onError alone, and onFinished calls
 * onFinish.
 */
package com.quavoro.qyngcom.model.imp;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.model.GetBoxCode;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBoxCodeByBagCode implements GetBoxCode {
    @Override
    public void GetBoxCode(String bagCode, final OnGetBoxCodeListner onGetBoxCodeListner) {
        HttpManagerS manager = new HttpManagerS.Builder().build();

        RequestParams params = HttpManagerS.params();
        try {
            // The body is a JSON object holding the bag code under LogisticsCode.
            JSONObject json = new JSONObject();
            json.put("LogisticsCode", bagCode);
            params.addBodyParameter("strJson", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        manager.send(API.Order.GETBOXCODEBYBAGCODE(), params, new RequestCallBack<NetBean<String, String>>() {
            @Override
            public void onSuccess(NetBean<String, String> netData) {
                if (netData.isOk()) {
                    // The box code is passed on as returned, which may be null or empty.
                    String boxCode = netData.getData();
                    if (onGetBoxCodeListner != null) {
                        onGetBoxCodeListner.onSuccess(boxCode);
                    }
                } else {
                    if (onGetBoxCodeListner != null) {
                        onGetBoxCodeListner.onError();
                    }
                    ToastUtil.showShort(netData.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                // A request failure reports onError without showing a toast.
                if (onGetBoxCodeListner != null) {
                    onGetBoxCodeListner.onError();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                if (onGetBoxCodeListner != null) {
                    onGetBoxCodeListner.onFinish();
                }
            }
        });
    }
}
