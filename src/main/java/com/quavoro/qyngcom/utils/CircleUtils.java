package com.quavoro.qyngcom.utils;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.UserModel;
import com.quavoro.qyngcom.bean.WeedCircleModel;
import com.quavoro.qyngcom.bean.WeedCircleTipModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

public class CircleUtils {
    Context context;
    CircleListener CircleListener;
    String error;
    public CircleUtils(Context context) {
        this.context=context;
    }

    public void getUnreadNum(){
        RequestParams params = HttpManagerS.params();

        new HttpManagerS.Builder().build().send(API.URL_CIRCLE.UPDATE_CLEAR_CIRCLE_UnReadMESGCount(), params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {


            @Override
            public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> entityNetBean) {

                if (entityNetBean.isOk()){
                    int NewNumber = 0;
                    try{
                        NewNumber= Integer.parseInt(entityNetBean.getInfo());
                    }catch (Exception e){}
                    if (CircleListener!=null){
                        CircleListener.OnSussess(Type.UNREADNUM,NewNumber);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (CircleListener!=null){

                    CircleListener.OnFila(Type.UNREADNUM,msg);
                }
            }
        });
    }

    public void getUnReadMsgList(String isRead,String strLastTime){
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("isRead",isRead);
        params.addBodyParameter("strLastTime",strLastTime);

        new HttpManagerS.Builder().build().send(API.URL_CIRCLE.UPDATE_CLEAR_CIRCLE_UnReadMsgList(), params, new RequestCallBack<NetBean<WeedCircleTipModel, WeedCircleTipModel>>() {


            @Override
            public void onSuccess(NetBean<WeedCircleTipModel, WeedCircleTipModel> entityNetBean) {

                if (entityNetBean.isOk()){
                   ArrayList<WeedCircleTipModel>weedCircleTipModels=entityNetBean.getDatas();

                    if (CircleListener!=null){
                        CircleListener.OnSussess(Type.UNREADMSGLIST,weedCircleTipModels);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);

            }
        });
    }
    public void ClearAllTip(){
        RequestParams params = HttpManagerS.params();

        new HttpManagerS.Builder().build().send(API.URL_CIRCLE.UPDATE_CLEAR_CIRCLE_ClearAllTip(), params, new RequestCallBack<NetBean<WeedCircleTipModel, WeedCircleTipModel>>() {


            @Override
            public void onSuccess(NetBean<WeedCircleTipModel, WeedCircleTipModel> entityNetBean) {

                if (entityNetBean.isOk()){
                    if (CircleListener!=null){
                        CircleListener.OnSussess(Type.CLEARALLTIP,null);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);

            }
        });
    }
    public void CircleData(int page, String UserId, String Url) {
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("userId",UserId);
        params.addBodyParameter("page",page+"");

        new HttpManagerS.Builder().build().send(Url, params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {

            @Override
            public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> entityNetBean) {
                if (entityNetBean.isOk()){
                    ArrayList<WeedCircleModel>parssenList=entityNetBean.getDatas();
                    if (CircleListener!=null){
                        CircleListener.OnSussess(Type.CIRCLEDATA,parssenList);
                    }

                }else{
                    if (CircleListener!=null){
                        CircleListener.OnFila(Type.CIRCLEDATA,entityNetBean.getInfo());
                    }

                }

            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (CircleListener!=null){
                    CircleListener.OnFila(Type.CIRCLEDATA,msg);
                }

            }
        });
    }

    /**
     * 加载更多圈子数据
     */

    public void CircleMoreData(int page,String CircleId,String Url){


        RequestParams params=HttpManagerS.params();
        params.addBodyParameter("userId",CircleId);
        params.addBodyParameter("page",page+"");

        new HttpManagerS.Builder().build().send(Url, params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {


            @Override
            public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> entityNetBean) {
                if (entityNetBean.isOk()){
                    ArrayList<WeedCircleModel>parssenList=entityNetBean.getDatas();
                    if (CircleListener!=null){
                        CircleListener.OnSussess(Type.CIRCLEMOREDATA,parssenList);
                    }

                }else{
                    if (CircleListener!=null){
                        CircleListener.OnFila(Type.CIRCLEMOREDATA,entityNetBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (CircleListener!=null){
                    CircleListener.OnFila(Type.CIRCLEMOREDATA,msg);
                }

            }
        });
    }

    public void getCircleModel(String Id){
        RequestParams params=HttpManagerS.params();
        params.addBodyParameter("id",Id);

        new HttpManagerS.Builder().build().send(API.URL_CIRCLE.UPDATE_CLEAR_CIRCLE_GetById(), params, new RequestCallBack<NetBean<WeedCircleModel, WeedCircleModel>>() {


            @Override
            public void onSuccess(NetBean<WeedCircleModel, WeedCircleModel> entityNetBean) {


                if (entityNetBean.isOk()){
                    WeedCircleModel weedCircleModel=entityNetBean.getData();
                    if (CircleListener!=null){
                        CircleListener.OnSussess(Type.CIRCLEMODEL,weedCircleModel);
                    }
                }else{
                    if (CircleListener!=null){
                        CircleListener.OnFila(Type.CIRCLEMODEL,entityNetBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (CircleListener!=null){
                    CircleListener.OnFila(Type.CIRCLEMODEL,msg);
                }
            }
        });
    }

    public void getUserModle(final String Id) {
        RequestParams params=HttpManagerS.params();
        params.addBodyParameter("id",Id);

        new HttpManagerS.Builder().build().send(API.UserController.GETUSERBYID(), params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> entityNetBean) {
                if (entityNetBean.isOk()){
                    UserModel user=entityNetBean.getData();
                    if (CircleListener!=null){
                        CircleListener.OnSussess(Type.USERMODLE,user);
                    }
                }else{

                    if (CircleListener!=null){
                        CircleListener.OnFila(Type.USERMODLE,entityNetBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
               if (CircleListener!=null){

                    CircleListener.OnFila(Type.USERMODLE,msg);
                }
            }
        });
    }
    public void getCircleUserModle(String Id,final String CircleId) {
        RequestParams params=HttpManagerS.params();
        params.addBodyParameter("circleId",CircleId);
        params.addBodyParameter("id",Id);

        new HttpManagerS.Builder().build().send(API.UserController.GETUSERBYID(), params, new RequestCallBack<NetBean<UserModel, UserModel>>() {
            @Override
            public void onSuccess(NetBean<UserModel, UserModel> entityNetBean) {
                if (entityNetBean.isOk()){
                    UserModel user=entityNetBean.getData();
                    if (CircleListener!=null){
                        CircleListener.OnSussess(Type.USERMODLE,user);
                    }
                }else{

                    if (CircleListener!=null){
                        CircleListener.OnFila(Type.USERMODLE,entityNetBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
               if (CircleListener!=null){

                    CircleListener.OnFila(Type.USERMODLE,msg);
                }
            }
        });
    }
    public void setCircleListener(CircleListener circleListener) {
        CircleListener = circleListener;
    }

    public interface CircleListener{
        void OnSussess(Type type, Object object);
        void OnFila(Type type,String error);
        void OnError(Type type,String error);
    }

    public enum Type{
        UNREADNUM,
        CIRCLEDATA,
        CIRCLEMOREDATA,
        CIRCLEMODEL,
        USERMODLE,
        UNREADMSGLIST,
        CLEARALLTIP
    }
}
