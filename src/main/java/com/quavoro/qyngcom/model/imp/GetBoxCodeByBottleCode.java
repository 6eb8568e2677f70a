/*
 * Asks the server for the box code that matches a logistics code and reports the result to a
 * listener. GetBoxCode wraps the code in a JSON object under "LogisticsCode" and posts it as the
 * form field "strJson". The data from an ok reply goes to onSuccess, while a not-ok reply or a
 * transport failure goes to onError. The callback's finished hook is relayed as onFinish. The
 * listener may be null, and every call to it is guarded.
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

public class GetBoxCodeByBottleCode implements GetBoxCode {

    @Override
    public void GetBoxCode(String strLogisticsCode, final OnGetBoxCodeListner onGetBoxCodeListner) {
        HttpManagerS mHttpManager = new HttpManagerS.Builder().build();

        RequestParams params = HttpManagerS.params();
        // If building the JSON throws, the stack trace is printed and the request is still sent,
        // but without a strJson field.
        try{
            JSONObject object = new JSONObject();
            object.put("LogisticsCode", strLogisticsCode);
            params.addBodyParameter("strJson", object.toString());
        }catch (JSONException e){
            e.printStackTrace();
        }

        mHttpManager.send(
                API.Order.GETBOXCODEBYBOTTLECODE(),
                params,
                new RequestCallBack<NetBean<String, String>>() {
                    @Override
                    public void onSuccess(NetBean<String, String> obj) {
                        // isOk separates a reply the server rejected from a transport failure,
                        // which arrives in onFailure instead.
                        if(obj.isOk()){
                            String strBoxCode = obj.getData();
                            if(onGetBoxCodeListner != null){
                                onGetBoxCodeListner.onSuccess(strBoxCode);
                            }
                        }else{
                            if(onGetBoxCodeListner != null){
                                onGetBoxCodeListner.onError();
                            }
                            // The listener hears onError before the toast shows the server's info
                            // text, so both the caller and the user learn of the rejection.
                            ToastUtil.showShort(obj.getInfo());
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String msg) {
                        // The base handling runs first, then the listener is told of the error.
                        super.onFailure(e, msg);
                        if(onGetBoxCodeListner != null){
                            onGetBoxCodeListner.onError();
                        }
                    }

                    @Override
                    public void onFinished() {
                        // The base finish handling runs before the listener's onFinish.
                        super.onFinished();
                        if(onGetBoxCodeListner != null){
                            onGetBoxCodeListner.onFinish();
                        }
                    }
                }
        );

    }
}
