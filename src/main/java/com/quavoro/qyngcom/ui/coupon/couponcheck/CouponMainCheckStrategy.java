/*
 * Verifies a scanned coupon code and only reports the outcome. check(String) posts the code to the
 * verify endpoint, and an OK reply goes to check(model). check(model) shows a non-cancellable
 * dialog holding either the ticket view or a titled tip, with a single acknowledge button that
 * ends the run. Non-OK replies, failed requests and empty data also end the run, so each reply
 * path reaches onFinish.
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
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponMainCheckStrategy extends BaseCouponCheckStrategy {

    public CouponMainCheckStrategy(Context context) {
        super(context);
    }

    @Override
    protected void check(CouponCheckModel model) {
        if (model != null) {
            couponConfirDialg(model);
        } else {
            // An OK reply without data ends the run here.
            onOperateFinish();
        }
    }

    @Override
    public void check(String couponData) {
        getCouponInfo(couponData);
    }

    private void couponConfirDialg(CouponCheckModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // There is only one button because this strategy never binds or changes the coupon, so
        // acknowledging is the sole action.
        builder.setPositiveButton(R.string.coupon_alter_btn_know, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onOperateFinish();
            }
        });

        // Uses the same layout rule as the bind and unbind dialogs: the ticket view under an empty
        // title, or an error or notice title over the server tip.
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
        // The context must be an Activity for this cast; on the scanner screen the preview is
        // paused after a delay.
        Activity activity = (Activity) context;
        if (activity instanceof BaseQRScanActivity) {
            ((BaseQRScanActivity) activity).pausePreviewAfterDelay();
        }

        AlertDialog dialog = builder.create();
        // Back presses and outside touches are disabled, so the acknowledge button is the only way
        // to end the run.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
    }

    private void getCouponInfo(String coupondata) {
        setRefreshing(true);
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.paramsNoVersion();
        try {
            JSONObject jsonObject = new JSONObject();
            // Only the code is sent, with no DataId, unlike the bind lookup.
            jsonObject.put("Code", coupondata);
            params.addBodyParameter("data", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        httpManagerS.send(API.Coupon.VerifyCode(), params, new RequestCallBack<NetBean<CouponCheckModel, CouponCheckModel>>() {
            @Override
            public void onSuccess(NetBean<CouponCheckModel, CouponCheckModel> couponCheckModelNetBean) {
                // An OK reply goes to the dialog; otherwise the server message is toasted and the
                // run ends.
                if (couponCheckModelNetBean.isOk()) {
                    CouponCheckModel checkModel = couponCheckModelNetBean.getData();
                    CouponMainCheckStrategy.this.check(checkModel);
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
                // Turns off the indicator set at the start of getCouponInfo.
                setRefreshing(false);
            }
        });
    }
}
