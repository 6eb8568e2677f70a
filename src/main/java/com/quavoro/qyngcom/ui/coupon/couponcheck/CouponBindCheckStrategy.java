/*
 * Binds a scanned coupon code to the current user's circle in two requests. check(String) stores
 * the code and asks the server for a bind preview, sending the code and the circle id. A
 * successful reply goes to check(model), which shows a non-cancellable dialog whose bind button
 * sends the second request with the stored code. Each ending (cancel, acknowledgement, error
 * reply, failure or bind reply) calls onOperateFinish, and a successful bind that carries data
 * also passes the coupon to onResult.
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
import com.quavoro.qyngcom.ui.coupon.usercoupon.LssUserInfoModel;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponBindCheckStrategy extends BaseCouponCheckStrategy {
    /**
     * Holds the code from the latest check(String), and the bind button reads it, so a new check
     * before the user confirms changes what gets bound.
     */
    private String couponData;

    public CouponBindCheckStrategy(Context context) {
        super(context);
    }

    /**
     * getCouponInfo and bindCoupon both call userInfoModel.getCircleId, so the strategy needs the
     * user model this constructor sets before it can run.
     */
    public CouponBindCheckStrategy(Context context, LssUserInfoModel userInfoModel) {
        super(context);
        this.userInfoModel = userInfoModel;
    }

    @Override
    protected void check(CouponCheckModel model) {
        // An OK reply with no data still ends the run here instead of leaving it open.
        if (model != null) {
            bindCouponConfirDialg(model);
        } else {
            onOperateFinish();
        }
    }

    @Override
    public void check(String couponData) {
        this.couponData = couponData;
        getCouponInfo(couponData);
    }

    private void bindCouponConfirDialg(CouponCheckModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // When the server allows the operation, the dialog offers Cancel and Bind; otherwise it
        // offers only an acknowledge button that ends the run.
        if (model.isCanOp()) {
            builder.setNegativeButton(R.string.main_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onOperateFinish();
                }
            }).setPositiveButton(R.string.coupon_bind, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bindCoupon(couponData);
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

        // The ticket view replaces the plain message; otherwise isError picks an error title or a
        // notice title, and the server tip becomes the body.
        if (model.isShowTicketInfo()) {
            CouponStatusView couponStatusView = new CouponStatusView(context);
            couponStatusView.setCouponCheckModel(model);
            builder.setView(couponStatusView);
            builder.setTitle("");
        } else {
            if (model.isError()) {
                //错误
                builder.setTitle("操作异常");
            } else {
                builder.setTitle("操作提示");
            }
            builder.setMessage(model.getTip());
        }


        // The context must be an Activity or this cast throws; on the scanner screen the preview
        // is paused after a delay while the dialog is up.
        Activity activity = (Activity) context;
        if (activity instanceof BaseQRScanActivity) {
            ((BaseQRScanActivity) activity).pausePreviewAfterDelay();
        }
        AlertDialog dialog = builder.create();
        // With back presses and outside touches disabled, the dialog closes only through a button,
        // and each button either ends the run or starts the bind.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    protected void onResult(CouponModel couponModel) {
        if (listener != null) {
            listener.onResult(couponModel);
        }
    }

    private void bindCoupon(String couponData) {
        setRefreshing(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.paramsNoVersion();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Code", couponData);
            // The circle id is sent as a string, so 42 becomes "42".
            jsonObject.put("DataId", "" + userInfoModel.getCircleId());
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManagerS.send(API.Coupon.BindTicketInfo(), params, new RequestCallBack<NetBean<CouponModel, CouponModel>>() {
            @Override
            public void onSuccess(NetBean<CouponModel, CouponModel> couponModelNetBean) {
                // The listener gets the coupon only for an OK reply that carries data, but the run
                // is finished and the server message is toasted in every success case.
                if (couponModelNetBean.isOk()) {
                    CouponModel data = couponModelNetBean.getData();
                    if (data != null) {
                        onResult(data);
                    }
                }
                onOperateFinish();
                ToastUtil.showShort(couponModelNetBean.getInfo());

            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                // A failed request ends the run, so the caller is not left waiting.
                onOperateFinish();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the loading indicator that was turned on at the start of bindCoupon.
                setRefreshing(false);
            }
        });
    }

    private void getCouponInfo(final String couponData) {
        setRefreshing(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.paramsNoVersion();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Code", couponData);
            jsonObject.put("DataId", "" + userInfoModel.getCircleId());
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManagerS.send(API.Coupon.GetTicketBindInfo(), params, new RequestCallBack<NetBean<CouponCheckModel, CouponCheckModel>>() {
            @Override
            public void onSuccess(NetBean<CouponCheckModel, CouponCheckModel> couponCheckModelNetBean) {
                // An OK reply goes to the model check, which shows the dialog; any other reply is
                // toasted and ends the run.
                if (couponCheckModelNetBean.isOk()) {
                    CouponCheckModel checkModel = couponCheckModelNetBean.getData();
                    CouponBindCheckStrategy.this.check(checkModel);
                } else {
                    ToastUtil.showShort(couponCheckModelNetBean.getInfo());
                    onOperateFinish();
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                super.onFailure(error, msg);
                onOperateFinish();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                setRefreshing(false);
            }
        });
    }

}
