/*
 * Shows a customer's certificate details: the ID card number and both sides of the card, and the
 * numbers, photos and remarks of the two licences. The customer id from the arguments is posted to
 * the certificate query. A non-null reply is rendered by setData, which also fills the one-photo
 * lists used by onClick. Tapping any of the four images opens the full-screen pager on that single
 * photo.
 */
package com.quavoro.qyngcom.ui.crm;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoro.kit.net.NetBean;
import com.quavoro.kit.utils.util.MTextUtils;
import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.API;
import com.quavoro.qyngcom.bean.crm.CertModel;
import com.quavoro.qyngcom.http.HttpManagerS;
import com.quavoro.qyngcom.http.RequestCallBack;
import com.quavoro.qyngcom.photo.ScreenUtils;
import com.quavoro.qyngcom.photoutils.ImagePagerActivity;
import com.quavoro.qyngcom.utils.LoadImgUtils;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.quavoro.qyngcom.ui.com.EmptyLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 证件信息
 */
public class CertInfoFragment extends CustomInfoPageFragment implements View.OnClickListener {
    private TextView tvCertIdNumber;
    private ImageView ivCertIdPositive;
    private ImageView ivCertIdBack;
    private TextView tvCertIdRemark;
    private ImageView ivCertChartered;
    private TextView tvCertCharteredRemark;
    private ImageView ivCertLicence;
    private TextView tvCertLicenceRemark;
    private TextView tvCertCharteredNumber;
    private TextView tvCertLicenceNumber;

    /**
     * Each list holds at most one photo id, so the pager only ever shows the tapped certificate.
     */
    private ArrayList<String> cardPosPic = new ArrayList<>();
    private ArrayList<String> cardBackPic = new ArrayList<>();
    private ArrayList<String> cardCharPic = new ArrayList<>();
    private ArrayList<String> cardLicencePic = new ArrayList<>();

    int customerId;

    @Override
    protected int initViewLayoutId() {
        return R.layout.fragment_customer_info_cert;
    }

    @Override
    protected void initView() {
        if (getArguments()!=null){
            // When there are no arguments, the id stays 0 and 0 is what the query sends.
            customerId=getArguments().getInt("DATA_CUSTOMER_ID_KEY");
        }
        // The views are bound inside init before any request, so setData always has its targets.
        init();
    }

    private void init() {
        tvCertIdNumber = (TextView) findViewById(R.id.tv_cert_id_number);
        ivCertIdPositive = (ImageView) findViewById(R.id.iv_cert_id_positive);
        ivCertIdBack = (ImageView) findViewById(R.id.iv_cert_id_back);
        tvCertIdRemark = (TextView) findViewById(R.id.tv_cert_id_remark);
        ivCertChartered = (ImageView) findViewById(R.id.iv_cert_chartered);
        tvCertCharteredRemark = (TextView) findViewById(R.id.tv_cert_chartered_remark);
        ivCertLicence = (ImageView) findViewById(R.id.iv_cert_licence);
        tvCertLicenceRemark = (TextView) findViewById(R.id.tv_cert_licence_remark);

        tvCertCharteredNumber = (TextView) findViewById(R.id.tv_cert_chartered_number);
        tvCertLicenceNumber = (TextView) findViewById(R.id.tv_cert_licence_number);

        // All four images share this fragment's onClick, which tells them apart by identity.
        ivCertIdPositive.setOnClickListener(this);
        ivCertIdBack.setOnClickListener(this);
        ivCertChartered.setOnClickListener(this);
        ivCertLicence.setOnClickListener(this);

        setInitView(true);
        // Fetches immediately only if the base class reports that an initial request is due.
        if (isInitRequestData()) {
            onRefreshData();
        }
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        setRefreshing(true);
        getCertBase();
    }

    /**
     * 显示证件号码、图片和备注
     */
    private void setData(CertModel model) {
        // A missing number shows "未填写" in light grey; a real one is shown in normal grey. Both
        // licence numbers below follow the same rule.
        if (MTextUtils.isEmpty(model.getIDCardNo())) {
            tvCertIdNumber.setText("未填写");
            tvCertIdNumber.setTextColor(Color.parseColor("#d9d9d9"));
        } else {
            tvCertIdNumber.setText(model.getIDCardNo());
            tvCertIdNumber.setTextColor(Color.parseColor("#FF999999"));
        }
        // The two ID card sides are loaded at 40 dp, while the licence photos use the overload
        // without a size.
        LoadImgUtils.loadImg(ivCertIdPositive, model.getZIDCardPicId(), ScreenUtils.dp2px(40), ScreenUtils.dp2px(40));
        LoadImgUtils.loadImg(ivCertIdBack, model.getFIDCardPicId(), ScreenUtils.dp2px(40), ScreenUtils.dp2px(40));
        if (!TextUtils.isEmpty(model.getIDCardRemark())) {
            tvCertIdRemark.setText(model.getIDCardRemark());
        } else {
            // An empty remark falls back to "暂无备注", and the licence remarks do the same.
            tvCertIdRemark.setText("暂无备注");
        }

        if (MTextUtils.isEmpty(model.getBusinessLicenseNo())) {
            tvCertCharteredNumber.setText("未填写");
            tvCertCharteredNumber.setTextColor(Color.parseColor("#d9d9d9"));
        } else {
            tvCertCharteredNumber.setText(model.getBusinessLicenseNo());
            tvCertCharteredNumber.setTextColor(Color.parseColor("#FF999999"));
        }
        LoadImgUtils.loadImg(ivCertChartered, model.getBusinessLicensePicId());
        if (!TextUtils.isEmpty(model.getBusinessLicenseRemark())) {
            tvCertCharteredRemark.setText(model.getBusinessLicenseRemark());
        } else {
            tvCertCharteredRemark.setText("暂无备注");
        }
        if (MTextUtils.isEmpty(model.getPermitLicenseNo())) {
            tvCertLicenceNumber.setText("未填写");
            tvCertLicenceNumber.setTextColor(Color.parseColor("#d9d9d9"));
        } else {
            tvCertLicenceNumber.setText(model.getPermitLicenseNo());
            tvCertLicenceNumber.setTextColor(Color.parseColor("#FF999999"));
        }
        LoadImgUtils.loadImg(ivCertLicence, model.getPermitLicensePicId());
        if(!TextUtils.isEmpty(model.getPermitLicenseRemark()))tvCertLicenceRemark.setText(model.getPermitLicenseRemark());
        else tvCertLicenceRemark.setText("暂无备注");

        // Cleared before adding, so a refresh replaces each photo instead of growing the lists.
        cardPosPic.clear();
        cardBackPic.clear();
        cardCharPic.clear();
        cardLicencePic.clear();
        cardPosPic.add(model.getZIDCardPicId());
        cardBackPic.add(model.getFIDCardPicId());
        cardCharPic.add(model.getBusinessLicensePicId());
        cardLicencePic.add(model.getPermitLicensePicId());
    }

    /**证件信息查询
     */
    private void getCertBase() {
        String urlBase = API.Customer.certInfo();
        HttpManagerS httpManager = new HttpManagerS.Builder().build();
        RequestParams params = HttpManagerS.params();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("CustomerId", customerId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is a form field "data" holding JSON; for example, id 12 is sent as
        // {"CustomerId":12}.
        params.addBodyParameter("data", jsonObject.toString());
        httpManager.send(urlBase, params, new RequestCallBack<NetBean<CertModel, CertModel>>() {
            @Override
            public void onSuccess(NetBean<CertModel, CertModel> data) {
                if (data.isOk()) {
                    // The query returns a single object rather than a list; null shows the no-data
                    // view and leaves the earlier fields as they were.
                    if (data.getData() != null) {
                        setData(data.getData());
                        showEmptyView(EmptyLayout.TYPE_HIDE);
                    } else {
                        showEmptyView(EmptyLayout.TYPE_NO_DATA);
                    }
                } else {
                    // A non-ok reply only shows its message; the displayed fields and the empty
                    // view stay as they were.
                    ToastUtil.showShort(data.getInfo());
                }
            }

            @Override
            public void onFailure(Exception error, String msg) {
                // Unlike the list pages, a failure does not touch the empty view here.
                super.onFailure(error, msg);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the refresh indicator started in onRefreshData.
                setRefreshing(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // 图片浏览
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        // Until setData has run, these lists are empty, so the pager receives an empty list at
        // index 0.
        if (v == ivCertIdPositive) {
            intent.putExtra("image_urls", cardPosPic);
            intent.putExtra("image_index", 0);
        } else if (v == ivCertIdBack) {
            intent.putExtra("image_urls", cardBackPic);
            intent.putExtra("image_index", 0);
        } else if (v == ivCertChartered) {
            intent.putExtra("image_urls", cardCharPic);
            intent.putExtra("image_index", 0);
        } else if (v == ivCertLicence) {
            intent.putExtra("image_urls", cardLicencePic);
            intent.putExtra("image_index", 0);
        }
        startActivity(intent);
    }
}
