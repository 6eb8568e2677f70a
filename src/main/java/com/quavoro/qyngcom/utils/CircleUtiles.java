/*
 * Posts an id to a URL chosen by the caller through HttpManagerS and passes the outcome to a
 * ResultListener as a success flag and a message.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.bean.CommonMsgModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;

public class CircleUtiles {
    public Context context;
    public CircleUtiles(Context context){
        this.context=context;
    }
    /**
     * A response with isOk gives true and its info text. A response that is not ok gives false and
     * its info text. A transport failure gives false and the failure message. resultListener is
     * called without a null check, so it must be set before the response arrives.
     */
    public void setCircle(String url, String id) {

        RequestParams params=HttpManagerS.params();
        params.addBodyParameter("id",id);

        new HttpManagerS.Builder().build().send(url, params, new RequestCallBack<NetBean<CommonMsgModel,CommonMsgModel>>() {
            @Override
            public void onSuccess(NetBean<CommonMsgModel, CommonMsgModel> entityNetBean) {
                if (entityNetBean.isOk()) {
                    resultListener.result(true, entityNetBean.getInfo());
                }else{

                        resultListener.result(false, entityNetBean.getInfo());

                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                resultListener.result(false, msg);
            }
        });
    }

    public interface ResultListener {
        void result(boolean isSuccess,String msg);

    }
    public ResultListener resultListener;
    public ResultListener getResultListener() {
        return resultListener;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

}
