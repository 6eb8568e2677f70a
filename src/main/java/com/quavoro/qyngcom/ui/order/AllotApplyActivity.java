/*
 * Builds the transfer form on top of OrderApplyBaseActivity: it supplies the layout, the order
 * type, the two organisation labels and the presenter, and forwards product-row answers to an
 * AllotProLayout. The receiver picker here asks for the organisations the chosen transfer-out
 * mechanism may send to, instead of the base class's plain organisation list. Each submitted line
 * also carries the inbound price, quantity, premium quantity and amount.
 */
package com.quavoro.qyngcom.ui.order;

import android.os.Bundle;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.presenter.PlaceOrderPresenterI;
import com.quavoro.qyngcom.presenter.impl.PlaceOrderPresenterImpl;
import com.quavoro.qyngcom.utils.ToastUtil;
import com.quavoro.qyngcom.widget.AllotProLayout;

import java.util.List;

/**
 * 调货申请单：调出机构、调入机构（本机构可调入的机构）、转入仓库、收货信息，产品明细分调出、调入与赠货数量。
 */
public class AllotApplyActivity extends OrderApplyBaseActivity {

    private AllotProLayout proLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is attached only after super.onCreate, which may already have rebuilt the
        // rows of a saved draft through initProForm.
        proLayout().setOnProFormListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allot_apply;
    }

    @Override
    protected OrderType getOrderType() {
        return OrderType.调货申请单;
    }

    @Override
    protected PlaceOrderPresenterI createPresenter() {
        return new PlaceOrderPresenterImpl(this);
    }

    @Override
    protected String[] getOrgNames() {
        return new String[]{"调出机构", "调入机构"};
    }

    /**
     * Looked up lazily because the first call comes from initProForm inside super.onCreate, after
     * setContentView but before this class's own onCreate code runs.
     */
    private AllotProLayout proLayout() {
        if (proLayout == null) {
            proLayout = (AllotProLayout) findViewById(R.id.pro_layout);
        }
        return proLayout;
    }

    /** The organisations a transfer may go to depend on the transfer-out one. */
    @Override
    protected void selectReceiver() {
        // The in-organisation list depends on the mechanism, so without one there is only a toast
        // and no request.
        if (info.getMechanism() == null) {
            ToastUtil.showShort("请选择调出机构");
            return;
        }
        // Passes the current receiver's id for preselection (null if none), the login user and the
        // mechanism; the answer comes back through onGetInOrganization, which the base class
        // treats as a receiver choice.
        presenter.getInOrganization(info.getReceiver() == null ? null : String.valueOf(info.getReceiver().getDataId()),
                getLoginUserId(), info.getMechanism().getDataId());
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
    protected InventoryOrderDetailModel toDetail(ProFormDto dto) {
        InventoryOrderDetailModel detail = super.toDetail(dto);
        // Fills the inbound fields on top of the base detail, which already holds the outbound
        // price, quantity and total.
        detail.setInputPrice(dto.getInProPrice());
        detail.setProductQuantity(dto.getInQuantity());
        detail.setPremiumQuantity(dto.getPremiumQuantity());
        detail.setInputAmount(dto.getInTotalAmount());
        return detail;
    }

    @Override
    public void onGetProStyle(ConfigModel proStyle) {
        // currentPos was set by the base onSelect callback before the request, so the answer lands
        // in the row whose picker was opened.
        proLayout().setProStyle(currentPos, proStyle);
    }

    @Override
    public void onGetProduct(InventoryProductModel product) {
        proLayout().setProduct(currentPos, product);
    }

    @Override
    public void onGetProSpecifications(InventoryProductModel spec) {
        proLayout().setProSpecifications(currentPos, spec);
    }
}
