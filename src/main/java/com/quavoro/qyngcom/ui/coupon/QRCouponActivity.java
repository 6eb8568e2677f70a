/*
 * Scans coupon codes for binding or unbinding. onCreate reads the scan type, which defaults to
 * binding, and the target merchant from getUserInfo, a hook that subclasses override. It shows the
 * merchant header only when binding to a named merchant, then builds the check. Each scanned
 * result is formatted; supported codes go to CouponScanCheck, whose onFinish resumes scanning at
 * once. Other codes get a toast and scanning resumes after 2000 ms.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.ui.com.QrScanBaseActivity;
import com.quavoro.qyngcom.ui.coupon.couponcheck.BaseCouponCheckStrategy;
import com.quavoro.qyngcom.ui.coupon.couponcheck.CouponBindCheckStrategy;
import com.quavoro.qyngcom.ui.coupon.couponcheck.CouponScanCheck;
import com.quavoro.qyngcom.ui.coupon.couponcheck.CouponUnBindCheckStrategy;
import com.quavoro.qyngcom.ui.coupon.couponcheck.OnCouponCheckStrategyListener;
import com.quavoro.qyngcom.ui.coupon.model.CouponModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.LssUserInfoModel;
import com.quavoro.qyngcom.utils.ToastUtil;

/**
 * 扫码绑定/解绑优惠券。intent_type_data 给出扫码类型；绑定时券绑定到 intent_user_data 给出的商家。
 * 扫到的优惠券码交给对应的校验流程，流程结束后继续扫码。
 */
public class QRCouponActivity extends QrScanBaseActivity implements View.OnClickListener {

    /**
     * Serializable CouponScanTypeEnum extra; when it is missing, the screen binds.
     */
    public static final String INTENT_TYPE_DATA = "intent_type_data";
    /**
     * Serializable LssUserInfoModel extra naming the merchant that scanned coupons are bound to.
     */
    public static final String INTENT_USER_DATA = "intent_user_data";

    /**
     * The constant's name() forms the title, e.g. 解绑 gives "扫码解绑优惠券".
     */
    public enum CouponScanTypeEnum {
        绑定, 解绑
    }

    protected CouponScanTypeEnum scanType;
    protected LssUserInfoModel userInfoModel;
    private CouponScanCheck couponScanCheck;
    private View ivBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_coupon);
        ivBack = findViewById(R.id.iv_qr_coupon_back);
        ivBack.setOnClickListener(this);
        // Null when the extra is absent, which the next check turns into 绑定.
        scanType = (CouponScanTypeEnum) getIntent().getSerializableExtra(INTENT_TYPE_DATA);
        if (scanType == null) {
            scanType = CouponScanTypeEnum.绑定;
        }
        // Read before initCheck, because the bind strategy is built with this model.
        userInfoModel = getUserInfo();
        ((TextView) findViewById(R.id.tv_qr_coupon_title)).setText("扫码" + scanType.name() + "优惠券");
        View llUser = findViewById(R.id.ll_qr_coupon_user);
        // A null model, or one with a null or empty name, hides the header even when binding. In
        // unbind mode the header is never shown.
        if (scanType == CouponScanTypeEnum.绑定 && userInfoModel != null && !TextUtils.isEmpty(userInfoModel.getName())) {
            llUser.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_qr_coupon_user_name)).setText(userInfoModel.getName());
            ((TextView) findViewById(R.id.tv_qr_coupon_user_phone)).setText(userInfoModel.getPhone());
            ((TextView) findViewById(R.id.tv_qr_coupon_user_address)).setText(userInfoModel.getAddress());
        } else {
            llUser.setVisibility(View.GONE);
        }
        initCheck();
    }

    /**
     * 绑定的目标商家。
     */
    protected LssUserInfoModel getUserInfo() {
        return (LssUserInfoModel) getIntent().getSerializableExtra(INTENT_USER_DATA);
    }

    private void initCheck() {
        // The check is built once per screen, and every scan reuses it.
        couponScanCheck = new CouponScanCheck(this);
        // The listener must be set before the strategy, which copies it.
        couponScanCheck.setListener(new OnCouponCheckStrategyListener() {
            @Override
            public void onFinish() {
                // A delay of 0 restarts the preview as soon as a check flow ends, so the user can
                // scan the next coupon.
                restartPreviewAfterDelay(0);
            }

            @Override
            public void onResult(CouponModel data) {
            }
        });
        BaseCouponCheckStrategy strategy;
        // Any type other than 解绑 uses the bind strategy, which gets userInfoModel as read above,
        // even when that is null.
        if (scanType == CouponScanTypeEnum.解绑) {
            strategy = new CouponUnBindCheckStrategy(this);
        } else {
            strategy = new CouponBindCheckStrategy(this, userInfoModel);
        }
        couponScanCheck.setStrategy(strategy);
    }

    @Override
    protected void openCameraAndStartScan() {
        super.openCameraAndStartScan();
        // When isPause() is true after the camera opens, the preview is paused at once and stays
        // paused until something restarts it.
        if (isPause()) {
            pausePreviewAfterDelay();
        }
    }

    @Override
    protected void handleResult(String result) {
        // The base class handles the raw result first; formatResult then gives the text that
        // isSupport and check work on.
        super.handleResult(result);
        String resultText = formatResult(result);
        if (couponScanCheck.isSupport(resultText)) {
            couponScanCheck.check(resultText);
        } else {
            ToastUtil.showShort("请扫描优惠券二维码");
            // An unsupported code leaves scanning stopped for 2000 ms before the preview restarts.
            restartPreviewAfterDelay(2000);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivBack) {
            finish();
        }
    }
}
