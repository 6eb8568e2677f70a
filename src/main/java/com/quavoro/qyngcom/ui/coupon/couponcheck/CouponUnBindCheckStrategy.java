/*
 * Unbinds a scanned coupon in two requests, like the bind flow but without a circle id.
 * check(String) stores the code and fetches the unbind preview, and an OK reply reaches
 * check(model). check(model) shows a non-cancellable dialog whose unbind button sends the second
 * request with the stored code. Each ending (cancel, acknowledgement, error reply, failure or the
 * unbind reply) calls onOperateFinish, and onResult is never called.
 */
package com.quavoro.qyngcom.ui.coupon.couponcheck;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.com.google.zxing.client.android.BaseQRScanActivity;
import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.coupon.CouponStatusView;
import com.quavoro.qyngcom.ui.coupon.model.CouponCheckModel;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponUnBindCheckStrategy extends BaseCouponCheckStrategy {
    /**
     * Holds the code from the latest check(String); the unbind button uses it rather than anything
     * in the reply model.
     */
    private String couponData;

    public CouponUnBindCheckStrategy(Context context) {
        super(context);
    }

    @Override
    protected void check(CouponCheckModel model) {
        // An OK reply without data ends the run here.
        if (model != null) {
            unBindCouponConfirDialg(model);
        } else {
            onOperateFinish();
        }
    }

    @Override
    public void check(String couponData) {
        this.couponData = couponData;
        getCouponInfo(couponData);
    }

    private void unBindCouponConfirDialg(CouponCheckModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Allowed operations get Cancel and Unbind buttons; otherwise a single acknowledge button
        // ends the run.
        if (model.isCanOp()) {
            builder.setNegativeButton(R.string.main_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onOperateFinish();
                }
            }).setPositiveButton(R.string.coupon_unbind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    unBindCoupon(couponData);
                }
            });
        } else {
            builder.setPositiveButton(R.string.coupon_alter_btn_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onOperateFinish();
                }
            });
        }

        // Shows the ticket view under an empty title, or else a title chosen by isError over the
        // server tip.
        if (model.isShowTicketInfo()) {
            CouponStatusView couponStatusView = new CouponStatusView(context);
            couponStatusView.setCouponCheckModel(model);
            builder.setView(couponStatusView);
            builder.setTitle("");
        } else {
            if (model.isError()) {
                builder.setTitle("操作异常");
            } else {
                builder.setTitle("操作提示");
            }
            builder.setMessage(model.getTip());
        }

        // The context must be an Activity for this cast; on the scanner screen the preview is
        // paused after a delay.
        Activity activity = (Activity) context;
        if (activity instanceof BaseQRScanActivity) {
            ((BaseQRScanActivity) activity).pausePreviewAfterDelay();
        }
        AlertDialog dialog = builder.create();
        // Back presses and outside touches are disabled, so only the buttons close the dialog and
        // move the run on.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    private void unBindCoupon(String couponData) {
        setRefreshing(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.paramsNoVersion();
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the code is posted, with no DataId field.
            jsonObject.put("Code", couponData);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManagerS.send(API.Coupon.UnBindTicketInfo(), params, new RequestCallBack<NetBean<CouponModel, CouponModel>>() {
            @Override
            public void onSuccess(NetBean<CouponModel, CouponModel> couponModelNetBean) {

                // The server message is toasted and the run ends whether or not the reply is OK,
                // and the reply data is never read.
                ToastUtil.showShort(couponModelNetBean.getInfo());
                onOperateFinish();
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                // A failed unbind request also ends the run.
                onOperateFinish();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Turns off the indicator set at the start of unBindCoupon.
                setRefreshing(false);
            }
        });
    }

    private void getCouponInfo(String couponData) {
        setRefreshing(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.paramsNoVersion();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Code", couponData);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManagerS.send(API.Coupon.GetUnTicketBindInfo(), params, new RequestCallBack<NetBean<CouponCheckModel, CouponCheckModel>>() {
            @Override
            public void onSuccess(NetBean<CouponCheckModel, CouponCheckModel> couponCheckModelNetBean) {
                // An OK reply goes to the dialog; otherwise the server message is shown and the
                // run ends.
                if (couponCheckModelNetBean.isOk()) {
                    CouponCheckModel checkModel = couponCheckModelNetBean.getData();
                    CouponUnBindCheckStrategy.this.check(checkModel);
                } else {
                    ToastUtil.showShort(couponCheckModelNetBean.getInfo());
                    onOperateFinish();
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                // A failed lookup ends the run after the base callback's own handling.
                onOperateFinish();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the loading indicator set when the lookup started.
                setRefreshing(false);
            }
        });
    }
}
