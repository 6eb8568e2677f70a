/*
 * Shows a bill summary screen with salesperson, company, total sales amount and sale count,
 * fetched once from the home-data endpoint. Two image buttons lead on to the operation record list
 * (CouponBillActivity) and the transaction record list. init must look up the views before
 * getBillData runs, because the response callback writes into them.
 */
package com.quavoro.qyngcom.ui.coupon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.coupon.model.CouponBillStatisticsModel;
import com.quavoro.qyngcom.utils.StatusBarUtil;

/**
 * 账单主菜单
 */
public class CouponBillStatisticsActivity extends ToolBarActivity implements View.OnClickListener {
    private TextView tvCouponBillSalesperson;
    private TextView tvCouponBillSaleCompany;
    private TextView tvCouponBillSaleMoney;
    private TextView tvCouponBillSaleNum;
    private ImageButton ibtCouponBillOperationRecord;
    private ImageButton ibtCouponBillTransactionRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_bill_statistics);
        // Colors the status bar and toolbar red and hides the shadow view; the title color uses
        // Context.getColor, which exists only from API 23, so older devices keep the default title
        // color.
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.status_red));
        toolbar.setBackground(getDrawable(R.color.status_red));
        shadow.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= 23) {
            toolbar.setTitleTextColor(getColor(R.color.white));
        }
        toolbar.setNavigationIcon(R.drawable.ic_nav_ic_arrow_white);
        init();
        getBillData();
    }

    private void init() {
        tvCouponBillSalesperson = (TextView) findViewById(R.id.tv_coupon_bill_salesperson);
        tvCouponBillSaleCompany = (TextView) findViewById(R.id.tv_coupon_bill_sale_company);
        tvCouponBillSaleMoney = (TextView) findViewById(R.id.tv_coupon_bill_sale_money);
        tvCouponBillSaleNum = (TextView) findViewById(R.id.tv_coupon_bill_sale_num);
        ibtCouponBillOperationRecord = (ImageButton) findViewById(R.id.ibt_coupon_bill_operation_record);
        ibtCouponBillTransactionRecord = (ImageButton) findViewById(R.id.ibt_coupon_bill_transaction_record);
        // Both buttons share this activity as their listener, and onClick tells them apart by
        // reference.
        ibtCouponBillOperationRecord.setOnClickListener(this);
        ibtCouponBillTransactionRecord.setOnClickListener(this);
    }

    private void setData(CouponBillStatisticsModel couponBillStatisticsModel) {
        tvCouponBillSalesperson.setText(couponBillStatisticsModel.getUserName());
        tvCouponBillSaleCompany.setText(couponBillStatisticsModel.getCompanyName());
        tvCouponBillSaleMoney.setText(couponBillStatisticsModel.getTotalPrice());
        // Formatting with %s passes the count as text; an int handed straight to setText would be
        // read as a string resource id.
        tvCouponBillSaleNum.setText(String.format("%s", couponBillStatisticsModel.getNum()));
    }

    private void getBillData() {
        String url = API.Coupon.getHomeData();
        HttpManagerS httpManagerS = new HttpManagerS.Builder().build();
        // The request carries only what HttpManagerS.params() builds, with no data field. Only an
        // ok response updates the screen; on failure or a not-ok result the fields keep their
        // existing text.
        httpManagerS.send(url, HttpManagerS.params(), new RequestCallBack<NetBean<CouponBillStatisticsModel, CouponBillStatisticsModel>>() {
            @Override
            public void onSuccess(NetBean<CouponBillStatisticsModel, CouponBillStatisticsModel> couponBillStatisticsModelCouponBillStatisticsModelNetBean) {
                if (couponBillStatisticsModelCouponBillStatisticsModelNetBean.isOk()) {
                    setData(couponBillStatisticsModelCouponBillStatisticsModelNetBean.getData());
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The operation record button opens CouponBillActivity and the transaction record button
        // opens CouponBillTransactionActivity; any other view is ignored.
        if (v == ibtCouponBillOperationRecord) {
            startActivity(new Intent(this, CouponBillActivity.class));
        } else if (v == ibtCouponBillTransactionRecord) {
            startActivity(new Intent(this, CouponBillTransactionActivity.class));
        }
    }
}
