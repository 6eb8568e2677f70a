/*
 * Runs the same scan flow as QRCouponActivity, but builds the bind target from the current circle
 * customer instead of reading an intent extra.
 */
package com.quavoro.qyngcom.ui.coupon;

import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.crm.CustomerModel;
import com.quavoro.qyngcom.ui.coupon.usercoupon.LssUserInfoModel;

/**
 * 优惠券管理(MgtCouponManageActivity)的扫码绑定/解绑。没有传入商家，绑定到当前服务的客户
 * (MApplication.getCircleUser())；没有选择客户时 DataId 为 0。
 */
public class QRMgtCouponActivity extends QRCouponActivity {

    @Override
    protected LssUserInfoModel getUserInfo() {
        LssUserInfoModel user = new LssUserInfoModel();
        CustomerModel customer = MApplication.getCircleUser();
        if (customer != null) {
            user.setCircleId(customer.getCustomerId());
            user.setName(customer.getCustomerName());
            user.setPhone(customer.getContactMobile());
            user.setAddress(customer.getCustomerAddress());
        }
        return user;
    }
}
