/*
 * Loads pages of resistance records for a view. Each of the two request methods posts the type's
 * enum name, the page number as text and the title to its own endpoint, then hands the returned
 * list to the view's onGetResistanceModles when the response reports success. Both callbacks call
 * the view's onFinish from onFinished, after the superclass's handling, so the view can end its
 * loading state. Only the personal list also shows the server's info text as a short toast, when a
 * request fails and that text is non-empty.
 */
package com.quavoro.qyngcom.presenter.impl;

import android.text.TextUtils;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.ResistanceModel;
import com.quavoro.qyngcom.bean.ResistanceTypeEnum;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.presenter.MsgResistancePresenterI;
import com.quavoro.qyngcom.ui.view.MsgResistanceView;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

public class MsgResistancePresenterImpl implements MsgResistancePresenterI{
    /**
     * View that receives the loaded lists and the finish signal; it is set once in the constructor
     * and then used from the network callbacks.
     */
    MsgResistanceView resistanceView;

    public MsgResistancePresenterImpl(MsgResistanceView resistanceView){
        this.resistanceView =resistanceView;
    }

    @Override
    public void getMyResistance(ResistanceTypeEnum type, String title,int page) {
        String url = API.ResistanceController.MyList();
        RequestParams params = HttpManagerS.params();
        // type.name() sends the enum constant's declared name, so a null type throws before any
        // request is sent.
        params.addBodyParameter("type",type.name());
        // The page number is sent as its decimal string; for example, 2 becomes "2".
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("title",title);
        new HttpManagerS.Builder().build().send(url, params,
                new RequestCallBack<NetBean<ResistanceModel, ResistanceModel>>() {
                    @Override
                    public void onSuccess(NetBean<ResistanceModel, ResistanceModel> bean) {
                        if (bean.isOk()) {
                            resistanceView.onGetResistanceModles(bean.getDatas());
                        }else{
                            String info = bean.getInfo();
                            if (!TextUtils.isEmpty(info))
                                ToastUtil.showShort(info);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        resistanceView.onFinish();
                    }
                });
    }

    @Override
    public void getMyCircleResistance(ResistanceTypeEnum type, String title,int page) {
        // Sends the same parameters as getMyResistance, but to the circle list endpoint; a failed
        // response here is dropped without a toast.
        String url = API.ResistanceController.CircleList();
        RequestParams params = HttpManagerS.params();
        params.addBodyParameter("type",type.name());
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("title",title);
        new HttpManagerS.Builder().build().send(url, params,
                new RequestCallBack<NetBean<ResistanceModel, ResistanceModel>>() {
                    @Override
                    public void onSuccess(NetBean<ResistanceModel, ResistanceModel> bean) {
                        if (bean.isOk()) {
                            resistanceView.onGetResistanceModles(bean.getDatas());
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        resistanceView.onFinish();
                    }
                });
    }
}
