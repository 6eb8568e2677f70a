/*
 * Sends two circle-management requests through HttpManagerS, one deleting a circle and one
 * removing a user from a circle, using the context given to the constructor. Each outcome goes to
 * one optional CircleOrgListener, tagged with a TYPE value so a single listener can tell the two
 * calls apart. A reply whose isOk() is true reaches onSucess with the model that was passed in,
 * and its info text is toasted. A reply that is not ok reaches onFiall with the info text, and a
 * transport failure reaches onError with the message.
 */
package com.quavoro.qyngcom.ui.circle;

import android.content.Context;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.Salerecord;
import com.quavoro.qyngcom.bean.SortModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

public class CircleOrgManageUtils {
    Context context;

    /**
     * Tags every listener callback with the request that produced it.
     */
    public enum TYPE {
        DELETECIRCLE,
        REMOVECIRCLEUSER
    }

    public void DeleteCircle(final CircleCommonModel data) {
        String deleteCircle = API.URL_PARANT.DELETECIRCLE();
        RequestParams params = HttpManagerS.params();
        // Body field id carries the circle's data id, converted to text.
        params.addBodyParameter("id", data.getDataId()+"");
        new HttpManagerS.Builder().setContext(context).build().send(deleteCircle, params, new RequestCallBack<NetBean<Salerecord, Salerecord>>() {
            @Override
            public void onSuccess(NetBean<Salerecord, Salerecord> result) {
                if (result.isOk()) {
                    if (circleOrgListener != null)
                        circleOrgListener.onSucess(TYPE.DELETECIRCLE, data);
                    ToastUtil.showShort(result.getInfo());
                } else {
                    if (circleOrgListener != null)
                        circleOrgListener.onFiall(TYPE.DELETECIRCLE, result.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // The base callback's handling runs before the listener is told.
                super.onFailure(e, msg);
                if (circleOrgListener != null)
                    circleOrgListener.onError(TYPE.DELETECIRCLE, msg);
            }
        });
    }

    //删除圈子用户
    public void RemoveCircleUser(final int circleId, final SortModel orgUser) {
        String reCircleUser = API.URL_PARANT.REMOVECIRCLEUSER();
        RequestParams params = HttpManagerS.params();
        // The user is identified by id and the circle by CircleId, both posted as text.
        params.addBodyParameter("id", orgUser.getUserId());
        params.addBodyParameter("CircleId", String.valueOf(circleId));
        new HttpManagerS.Builder().setContext(context).build().send(reCircleUser, params, new RequestCallBack<NetBean<Salerecord, Salerecord>>() {
            @Override
            public void onSuccess(NetBean<Salerecord, Salerecord> result) {
                if (result.isOk()) {
                    // The listener still receives orgUser as passed in, not anything taken from
                    // the reply.
                    result.getDatas();
                    if (circleOrgListener != null)
                        circleOrgListener.onSucess(TYPE.REMOVECIRCLEUSER, orgUser);
                    ToastUtil.showShort(result.getInfo());
                } else {
                    if (circleOrgListener != null)
                        circleOrgListener.onFiall(TYPE.REMOVECIRCLEUSER, result.getInfo());
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                super.onFailure(e, msg);
                if (circleOrgListener != null)
                    circleOrgListener.onError(TYPE.REMOVECIRCLEUSER, msg);
            }
        });
    }

    public CircleOrgManageUtils(Context context) {
        this.context = context;
    }

    /**
     * Read only when a reply arrives, so it can be set after a request starts; while it is null,
     * outcomes other than the success toast are dropped.
     */
    CircleOrgListener circleOrgListener;

    public void setCircleOrgListener(CircleOrgListener circleOrgListener) {
        this.circleOrgListener = circleOrgListener;
    }

    public interface CircleOrgListener {
        void onSucess(TYPE type, Object data);

        void onFiall(TYPE type,String msg);

        void onError(TYPE type, String msg);
    }
}
