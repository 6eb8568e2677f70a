/*
 * Asks the server for one ResistanceModel by id and passes the outcome to a Result listener: a
 * success flag, the server's info text or the failure message, and the model or null.
 */
package com.quavoro.qyngcom.utils;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;

public class ResistanceUtils {

    Context context;

    public ResistanceUtils(Context context){
        this.context=context;
    }

    public interface   Result {
        /**
         * bol is true only when the server reply is OK, and matModel is null whenever bol is
         * false.
         */
        void ForResult(boolean bol,String msg,ResistanceModel matModel);
    }

    Result ResultListener;

    public Result getResultListener() {
        return ResultListener;
    }

    public void setResultListener(Result resultListener) {
        this.ResultListener = resultListener;
    }

    /**
     * The listener is read when the response arrives. If none is set by then, the result is
     * dropped.
     */
    public void getById(String id){

        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("id", id);
        new HttpManagerS.Builder().build().send(API.ResistanceController.GetById(), params, new RequestCallBack<NetBean<ResistanceModel,ResistanceModel>>() {
            @Override
            public void onSuccess(NetBean<ResistanceModel,ResistanceModel> result) {
                if (result.isOk()){
                    ResistanceModel resistanceModel=result.getData();
                    if(ResultListener!=null){
                        ResultListener.ForResult(true,result.getInfo(),resistanceModel);
                    }
                }else {

                    if(ResultListener!=null){
                        ResultListener.ForResult(false,result.getInfo(),null);
                    }
                }
            }
            @Override
            public void onFailure(Exception error, String msg) {
                // On a transport failure the message comes from the HTTP layer, not from the
                // server reply.
                super.onFailure(error, msg);
                if(ResultListener!=null){
                    ResultListener.ForResult(false,msg,null);
                }
            }
        });

    }

}
