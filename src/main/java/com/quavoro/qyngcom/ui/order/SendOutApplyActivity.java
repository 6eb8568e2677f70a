package com.quavoro.qyngcom.ui.order;

import android.os.Bundle;
import android.view.View;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.CirclePriceAgreementModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.model.entity.RelateApproveModel;
import com.quavoro.qyngcom.presenter.PlaceOrderPresenterI;
import com.quavoro.qyngcom.ui.order.presenter.SendOutPresenterI;
import com.quavoro.qyngcom.ui.order.presenter.impl.SendOutPresenterImpl;
import com.quavoro.qyngcom.ui.order.view.SendOutView;
import com.quavoro.qyngcom.widget.SendOutProLayout;

import java.util.List;

/**
 * 发货申请单：发货机构、委托机构、收货机构及收货信息、配送方式、关联审批，产品明细带库存与协议价。
 */
public class SendOutApplyActivity extends OrderApplyBaseActivity implements SendOutView {

    private SendOutProLayout proLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        proLayout().setOnProFormListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_send_out_apply;
    }

    @Override
    protected OrderType getOrderType() {
        return OrderType.发货申请单;
    }

    @Override
    protected PlaceOrderPresenterI createPresenter() {
        return new SendOutPresenterImpl(this);
    }

    @Override
    protected String[] getOrgNames() {
        return new String[]{"发货机构", "收货机构"};
    }

    private SendOutProLayout proLayout() {
        if (proLayout == null) {
            proLayout = (SendOutProLayout) findViewById(R.id.pro_layout);
        }
        return proLayout;
    }

    @Override
    protected List<ProFormDto> getProFormData() {
        return proLayout().getProFormData();
    }

    @Override
    protected boolean checkProForm() {
        return proLayout().checkForm();
    }

    @Override
    protected void initProForm(List<ProFormDto> proFormDtos) {
        proLayout().initForm(proFormDtos);
    }

    @Override
    protected void onOtherClick(View v) {
        if (v.getId() == R.id.tv_relate_approve) {
            RelateApproveModel approve = info.getRelateApproveModel();
            ((SendOutPresenterI) presenter).getRelateApprove(approve == null ? null : approve.getApproveNo());
        }
    }

    @Override
    protected void onGetReceiver(CircleCommonModel model) {
        super.onGetReceiver(model);
        // Price agreements belong to the receiving circle.
        proLayout().restAllPriceAgrement();
    }

    @Override
    protected InventoryOrderDetailModel toDetail(ProFormDto dto) {
        InventoryOrderDetailModel detail = super.toDetail(dto);
        CirclePriceAgreementModel agreement = dto.getCirclePriceAgreementModel();
        if (agreement != null) {
            detail.setAgreeId(agreement.getId());
            detail.setAgreePrice(agreement.getPrice());
            detail.setAgreeBeginTime(agreement.getBeginTime());
            detail.setAgreeEndTime(agreement.getEndTime());
            detail.setAgreeFileId(agreement.getAttachOssId());
            detail.setAgreeFileName(agreement.getAttachName());
        }
        return detail;
    }

    @Override
    public void onGetProStyle(ConfigModel proStyle) {
        proLayout().setProStyle(currentPos, proStyle);
    }

    @Override
    public void onGetProduct(InventoryProductModel product) {
        proLayout().setProduct(currentPos, product);
    }

    @Override
    public void onGetProSpecifications(InventoryProductModel spec) {
        proLayout().setProSpecifications(currentPos, spec);
        if (spec != null) {
            SendOutPresenterI sendOutPresenter = (SendOutPresenterI) presenter;
            sendOutPresenter.getStoreTotal(spec.getProCode());
            if (info.getReceiver() != null) {
                sendOutPresenter.getCirclePriceAgreement(String.valueOf(info.getReceiver().getDataId()), spec.getProCode());
            }
        }
    }

    @Override
    public void onGetStoreTotal(double total) {
        proLayout().setStoreTotal(currentPos, total);
    }

    @Override
    public void onGetPriceAgreement(CirclePriceAgreementModel priceAgreement) {
        proLayout().setPriceAgreement(currentPos, priceAgreement);
    }

    @Override
    public void onGetRelateApprove(RelateApproveModel relateApproveModel) {
        info.setRelateApproveModel(relateApproveModel);
        tvRelateApprove.setText(relateApproveModel == null ? null : relateApproveModel.getName());
    }
}
