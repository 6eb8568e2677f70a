/*
 * Base for coupon strategies that take a scanned code, look it up over the network and close each
 * run through the listener's onFinish. Subclasses implement the string check, which starts the
 * request, and the model check, which acts on the server reply. showAlertInfo and setRefreshing
 * give them an alert that finishes on dismiss and a loading indicator on the hosting activity.
 */
package com.quavoro.qyngcom.ui.coupon.couponcheck;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.RootActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponCheckModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.LssUserInfoModel;

public abstract class BaseCouponCheckStrategy {
    protected Context context;
    protected OnCouponCheckStrategyListener listener;
    protected LssUserInfoModel userInfoModel;

    public BaseCouponCheckStrategy(Context context) {
        this.context = context;
    }

    /**
     * The finishing paths in the subclasses go through here, and a null listener makes it a no-op.
     */
    protected void onOperateFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void setListener(OnCouponCheckStrategyListener listener) {
        this.listener = listener;
    }

    protected void showAlertInfo(String info) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("")
                .setMessage(info)
                .setPositiveButton(R.string.coupon_alter_btn_know, null).create();
        // Closing the dialog by any means, not only the button, ends the run.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onOperateFinish();
            }
        });
        alertDialog.show();
    }

    protected void setRefreshing(boolean refreshing) {
        if (context instanceof RootActivity) {
            ((RootActivity) context).setRefreshing(refreshing, false);
        }
    }

    /**
     * Accepts a scan result only when it contains the literal "?qyyhq=" marker, so "...?qyyhq=abc"
     * passes and "abc" fails; a null argument throws.
     */
    public boolean isSupport(String scanResult) {
        if (scanResult.contains("?qyyhq="))
            return true;
        return false;
    }

    protected abstract void check(CouponCheckModel model);

    public abstract void check(String couponData);


}
