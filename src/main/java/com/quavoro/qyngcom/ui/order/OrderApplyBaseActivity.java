/*
 * Drives the apply forms of the subclasses. onCreate inflates the subclass's layout, finds
 * whichever head views it has, and either restores a draft passed under ORDER_LOCAL_MODEL_KEY or
 * starts a new one with a random id and the order type's code. Picker clicks become presenter
 * requests, and the presenter answers through the PlaceOrderView callbacks, which write into info
 * and the matching view. For product rows, currentPos is recorded first so that the answer reaches
 * the right row. Submit copies the form into info, checks both organisations and the rows, and
 * builds an InventoryPrevSaleOrderModel with one detail per row; pressing back keeps a non-empty
 * form as a local draft.
 */
package com.quavoro.qyngcom.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavoro.qyngcom.R;
import com.quavoro.qyngcom.base.MApplication;
import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.InventoryOrderDetailModel;
import com.quavoro.qyngcom.bean.InventoryPrevSaleOrderModel;
import com.quavoro.qyngcom.bean.InventoryProductModel;
import com.quavoro.qyngcom.bean.OrderType;
import com.quavoro.qyngcom.bean.SendTypeEnum;
import com.quavoro.qyngcom.bean.dto.OrderLocalInfoModel;
import com.quavoro.qyngcom.bean.dto.OrderLocalModel;
import com.quavoro.qyngcom.bean.dto.ProFormDto;
import com.quavoro.qyngcom.bean.order.CircleAddressModel;
import com.quavoro.qyngcom.interfaces.OnProFormListener;
import com.quavoro.qyngcom.interfaces.SaleOrderDBI;
import com.quavoro.qyngcom.interfaces.impl.SaleOrderDBImpl;
import com.quavoro.qyngcom.presenter.PlaceOrderPresenterI;
import com.quavoro.qyngcom.ui.com.ToolBarActivity;
import com.quavoro.qyngcom.ui.order.view.PlaceOrderView;
import com.quavoro.qyngcom.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The common part of the three apply forms (发货/退货/调货申请单): the head fields kept in an
 * OrderLocalInfoModel, the product rows of the form's *ProLayout, the pickers of the presenter,
 * the local draft (OrderLocalModel, listed by HisOrderFragment) and the submit.
 * Views a form's layout leaves out are null and skipped.
 */
public abstract class OrderApplyBaseActivity extends ToolBarActivity implements PlaceOrderView,
        OnProFormListener, View.OnClickListener {

    /** HisOrderFragment hands a saved draft under this key. */
    public static final String ORDER_LOCAL_MODEL_KEY = "order_local_model_key";

    /** Request codes of the two organisation pickers (never 1002..1010, the interactor's own). */
    protected static final int REQUEST_MECHANISM = 10001;
    /**
     * Distinct codes let onGetOrganization tell which of the two organisation pickers answered.
     */
    protected static final int REQUEST_RECEIVER = 10002;

    protected PlaceOrderPresenterI presenter;
    /**
     * The draft record; its id is passed to submitOrder together with the order.
     */
    protected OrderLocalModel localModel;
    /**
     * Working copy of the head fields and rows; it is put into localModel only when a draft is
     * saved on back.
     */
    protected OrderLocalInfoModel info;
    protected SaleOrderDBI saleOrderDBI;
    /** The product row whose picker is open. */
    protected int currentPos;

    /**
     * Any of these fields is null when the subclass's layout lacks that view; setText, getText,
     * listen and readForm all skip nulls.
     */
    protected TextView tvMechanism, tvAgent, tvReceiver, tvInStore, tvAddress, tvDeliveryMode,
            tvSendType, tvRelateApprove;
    protected EditText etMechanismName, etMechanismPhone, etContact, etContactTel, etResume;

    protected abstract int getLayoutId();

    protected abstract OrderType getOrderType();

    protected abstract PlaceOrderPresenterI createPresenter();

    protected abstract List<ProFormDto> getProFormData();

    protected abstract boolean checkProForm();

    protected abstract void initProForm(List<ProFormDto> proFormDtos);

    /** What the form calls its mechanism and receiver, for the "请选择…" messages. */
    protected abstract String[] getOrgNames();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any view lookup, including the subclasses' lazy proLayout lookups that
        // initProForm triggers below.
        setContentView(getLayoutId());
        setTitle(getOrderType().name());
        saleOrderDBI = new SaleOrderDBImpl();
        // Created before the draft is restored, because the picker callbacks and onClick use it.
        presenter = createPresenter();
        tvMechanism = find(R.id.tv_mechanism);
        tvAgent = find(R.id.tv_agent);
        tvReceiver = find(R.id.tv_receiver);
        tvInStore = find(R.id.tv_in_store);
        tvAddress = find(R.id.tv_address);
        tvDeliveryMode = find(R.id.tv_delivery_mode);
        tvSendType = find(R.id.tv_send_type);
        tvRelateApprove = find(R.id.tv_relate_approve);
        etMechanismName = find(R.id.et_mechanism_name);
        etMechanismPhone = find(R.id.et_mechanism_phone);
        etContact = find(R.id.et_contact);
        etContactTel = find(R.id.et_contact_tel);
        etResume = find(R.id.et_resume);
        // tvSendType gets no listener because onSendTypeChange fills it; tvRelateApprove has no
        // branch in onClick, so its clicks reach onOtherClick.
        listen(tvMechanism, tvAgent, tvReceiver, tvInStore, tvAddress, tvDeliveryMode, tvRelateApprove,
                findViewById(R.id.btn_submit));

        // Present when a saved draft is reopened; with no extra, a new draft is started and its
        // random UUID becomes its id.
        localModel = (OrderLocalModel) getIntent().getSerializableExtra(ORDER_LOCAL_MODEL_KEY);
        if (localModel == null) {
            localModel = new OrderLocalModel();
            localModel.setId(UUID.randomUUID().toString());
            localModel.setOrderType(getOrderType().getCode());
        }
        info = localModel.getOrderLocalInfoModel();
        // A restored draft shows its head fields and rebuilds its rows; this runs inside the
        // subclass's super.onCreate, before the subclass attaches its row listener.
        if (info == null) {
            info = new OrderLocalInfoModel();
        } else {
            showInfo();
            initProForm(info.getDetailList());
        }
    }

    /**
     * T is inferred from the field the result is assigned to.
     */
    private <T extends View> T find(int id) {
        return (T) findViewById(id);
    }

    /** The picker fields (and the submit button) a form's layout has. */
    private void listen(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Trimmed, so a field holding only spaces gives an empty string; a missing view gives null.
     */
    private static String getText(EditText view) {
        return view == null ? null : view.getText().toString().trim();
    }

    private static String name(CircleCommonModel model) {
        return model == null ? null : model.getName();
    }

    /** Puts the head of a saved draft back on screen. */
    private void showInfo() {
        setText(tvMechanism, name(info.getMechanism()));
        setText(etMechanismName, info.getMechanismName());
        setText(etMechanismPhone, info.getMechanismPhone());
        setText(tvAgent, name(info.getAgentModel()));
        setText(tvReceiver, name(info.getReceiver()));
        setText(tvInStore, name(info.getIntStore()));
        CircleAddressModel address = info.getReceiverAddress();
        setText(tvAddress, address == null ? null : address.getAddress());
        setText(etContact, info.getContact());
        setText(etContactTel, info.getContactTel());
        setText(tvDeliveryMode, info.getDeliveryMode() == null ? null : info.getDeliveryMode().getValue());
        setText(tvRelateApprove, info.getRelateApproveModel() == null ? null : info.getRelateApproveModel().getName());
        setText(etResume, info.getResume());
    }

    /** Copies the typed fields and the product rows into info. */
    private void readForm() {
        // A view the layout lacks leaves info's saved value in place instead of clearing it.
        if (etMechanismName != null) info.setMechanismName(getText(etMechanismName));
        if (etMechanismPhone != null) info.setMechanismPhone(getText(etMechanismPhone));
        if (etContact != null) info.setContact(getText(etContact));
        if (etContactTel != null) info.setContactTel(getText(etContactTel));
        if (etResume != null) info.setResume(getText(etResume));
        // The row list is replaced on every read; both submit and back call this first.
        info.setDetailList(getProFormData());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_mechanism) {
            // Opens the mechanism picker with no preselection; the answer arrives under
            // REQUEST_MECHANISM.
            presenter.getOrganization(REQUEST_MECHANISM, null);
        } else if (id == R.id.tv_receiver) {
            selectReceiver();
        } else if (id == R.id.tv_agent) {
            // The agent list is per mechanism, so the agent picker waits until a mechanism is
            // chosen.
            if (info.getMechanism() == null) {
                ToastUtil.showShort("请选择" + getOrgNames()[0]);
                return;
            }
            // Ids are sent as strings: the current agent for preselection (or null), then the
            // mechanism.
            presenter.getAgent(info.getAgentModel() == null ? null : String.valueOf(info.getAgentModel().getDataId()),
                    String.valueOf(info.getMechanism().getDataId()));
        } else if (id == R.id.tv_in_store) {
            presenter.getReceiverStore(info.getIntStore() == null ? null : String.valueOf(info.getIntStore().getDataId()));
        } else if (id == R.id.tv_address) {
            // Addresses belong to the receiver, so none can be picked until a receiver is chosen.
            if (info.getReceiver() == null) {
                ToastUtil.showShort("请选择" + getOrgNames()[1]);
                return;
            }
            CircleAddressModel address = info.getReceiverAddress();
            presenter.getAddress(address == null ? null : String.valueOf(address.getId()),
                    String.valueOf(info.getReceiver().getDataId()));
        } else if (id == R.id.tv_delivery_mode) {
            presenter.getSendType(info.getDeliveryMode() == null ? null : info.getDeliveryMode().getKey());
        } else if (id == R.id.btn_submit) {
            submit();
        } else {
            // Views without a branch above land here; the default does nothing.
            onOtherClick(v);
        }
    }

    /**
     * Default receiver picker: the plain organisation list, answered under REQUEST_RECEIVER.
     */
    protected void selectReceiver() {
        presenter.getOrganization(REQUEST_RECEIVER, null);
    }

    protected void onOtherClick(View v) {
    }

    private void submit() {
        // Reads first, so the checks and the order see what was typed and the current rows.
        readForm();
        String[] orgNames = getOrgNames();
        // The messages use the subclass's labels, e.g. a return form without a mechanism shows
        // "请选择退货机构".
        if (info.getMechanism() == null) {
            ToastUtil.showShort("请选择" + orgNames[0]);
            return;
        }
        if (info.getReceiver() == null) {
            ToastUtil.showShort("请选择" + orgNames[1]);
            return;
        }
        // Row checks run only after both organisations are present.
        if (!checkProForm()) {
            return;
        }
        InventoryPrevSaleOrderModel order = new InventoryPrevSaleOrderModel();
        order.setOrderType(String.valueOf(getOrderType().getCode()));
        order.setMechanismId(info.getMechanism().getDataId());
        order.setMechanism(info.getMechanism().getName());
        order.setMechanismName(info.getMechanismName());
        order.setMechanismPhone(info.getMechanismPhone());
        order.setReceiverId(info.getReceiver().getDataId());
        order.setReceiver(info.getReceiver().getName());
        // Optional head choices that were never made are left unset on the order.
        if (info.getAgentModel() != null) {
            order.setAgentID(String.valueOf(info.getAgentModel().getDataId()));
            order.setAgentName(info.getAgentModel().getName());
        }
        if (info.getIntStore() != null) {
            order.setReceiverStoreName(info.getIntStore().getName());
        }
        order.setContact(info.getContact());
        order.setContactTel(info.getContactTel());
        if (info.getReceiverAddress() != null) {
            order.setReceiptAddress(info.getReceiverAddress().getAddress());
        }
        if (info.getDeliveryMode() != null) {
            order.setDeliveryMode(info.getDeliveryMode().getValue());
        }
        if (info.getRelateApproveModel() != null) {
            order.setRelatedApproval(info.getRelateApproveModel().getApproveNo());
            order.setRelatedApprovalTitle(info.getRelateApproveModel().getName());
        }
        order.setResume(info.getResume());
        List<InventoryOrderDetailModel> details = new ArrayList<>();
        // One detail per row, in row order; subclasses add their own fields in toDetail.
        for (ProFormDto dto : info.getDetailList()) {
            details.add(toDetail(dto));
        }
        order.setDetailList(details);
        // On success the interactor closes this form, opens the approval and drops the draft.
        presenter.submitOrder(localModel.getId(), order);
    }

    /**
     * Fields shared by every form; overrides call this first and then add their own. The spec's
     * product code is used when present, otherwise the product's.
     */
    protected InventoryOrderDetailModel toDetail(ProFormDto dto) {
        InventoryOrderDetailModel detail = new InventoryOrderDetailModel();
        InventoryProductModel spec = dto.getProSpecifications();
        detail.setProCode(spec.getProCode() != null ? spec.getProCode() : dto.getProduct().getProCode());
        detail.setProName(dto.getProduct().getProName());
        detail.setProSpecifications(spec.getProSpecifications());
        detail.setUnitName(spec.getUnitName());
        detail.setProStyle(dto.getProStyle().getValue());
        detail.setProType(dto.getProStyle().getProType());
        detail.setOrderType(String.valueOf(getOrderType().getCode()));
        detail.setProPrice(dto.getProPrice());
        detail.setOrderQuantity(dto.getOrderQuantity());
        detail.setTotalAmount(dto.getTotalAmount());
        return detail;
    }

    /**
     * Leaving a form that holds anything keeps it as a local draft (shown as 未提交 in the order
     * history).
     */
    @Override
    public void onBackPressed() {
        // Reads the form first, so rows added since the last read decide whether anything is
        // saved.
        readForm();
        // A draft is saved only if a mechanism, a receiver or at least one row exists; a form with
        // only typed text, e.g. a remark, is not saved.
        if (info.getMechanism() != null || info.getReceiver() != null || !info.getDetailList().isEmpty()) {
            localModel.setOrderLocalInfoModel(info);
            if (saleOrderDBI.saveOrder(localModel)) {
                ToastUtil.showShort("订单已保存到本地");
            }
        }
        // The screen closes whether or not the save succeeded.
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results go to the presenter, which answers through the onGet callbacks below.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgress() {
        setRefreshing(true);
    }

    @Override
    public void stopProgress() {
        setRefreshing(false);
    }

    @Override
    public void onGetOrganization(int requestCode, CircleCommonModel model) {
        // A new mechanism fills the leader's name and phone and clears the agent, because the
        // agent list depends on the mechanism.
        if (requestCode == REQUEST_MECHANISM) {
            info.setMechanism(model);
            setText(tvMechanism, name(model));
            // The mechanism's leader is its contact unless typed otherwise.
            setText(etMechanismName, model == null ? null : model.getLeaderUserName());
            setText(etMechanismPhone, model == null ? null : model.getLeaderMobile());
            info.setAgentModel(null);
            setText(tvAgent, null);
        } else if (requestCode == REQUEST_RECEIVER) {
            // Sent to onGetReceiver so subclasses can change what a receiver choice does.
            onGetReceiver(model);
        }
    }

    /**
     * A new receiver drops the chosen address, since the address list belongs to the receiver.
     */
    protected void onGetReceiver(CircleCommonModel model) {
        info.setReceiver(model);
        setText(tvReceiver, name(model));
        info.setReceiverAddress(null);
        setText(tvAddress, null);
    }

    @Override
    public void onGetInOrganization(CircleCommonModel model) {
        // The transfer form's in-organisation picker ends here, exactly like a receiver choice.
        onGetReceiver(model);
    }

    @Override
    public void onGetAddress(CircleAddressModel model) {
        info.setReceiverAddress(model);
        setText(tvAddress, model == null ? null : model.getAddress());
        // Picking an address also fills the contact and phone from it; a null address leaves them
        // as they are.
        if (model != null) {
            setText(etContact, model.getName());
            setText(etContactTel, model.getTel());
        }
    }

    @Override
    public void onGetReceiverStore(CircleCommonModel model) {
        info.setIntStore(model);
        setText(tvInStore, name(model));
    }

    @Override
    public void onGetAgent(CircleCommonModel model) {
        info.setAgentModel(model);
        // With no agent, info holds null while the field reads "无委托机构".
        setText(tvAgent, model == null ? "无委托机构" : model.getName());
    }

    @Override
    public void onGetSendType(ConfigModel sendType) {
        info.setDeliveryMode(sendType);
        setText(tvDeliveryMode, sendType == null ? null : sendType.getValue());
    }

    @Override
    public void onGetRefundType(ConfigModel refundType) {
    }

    /** The form's rows report the 交货方式 their totals and quantities call for. */
    @Override
    public void onSendTypeChange(SendTypeEnum type) {
        setText(tvSendType, type == null ? null : type.name());
    }

    @Override
    public void onSelectProStyle(int pos, ConfigModel model) {
        // currentPos is a single field, so only the most recently opened row's picker receives an
        // answer.
        currentPos = pos;
        presenter.getProStyle(model == null ? null : model.getKey(), getOrderType());
    }

    @Override
    public void onSelectPro(int pos, InventoryProductModel model, String proStyle) {
        currentPos = pos;
        presenter.getPoduct(model == null ? null : model.getId(), proStyle);
    }

    @Override
    public void onSelectProSpecifications(int pos, String proStyle, String proCode, InventoryProductModel model) {
        currentPos = pos;
        // The spec list is filtered by the receiver's id, or by null when no receiver is chosen
        // yet.
        presenter.getProSpecifications(model == null ? null : model.getId(), proStyle, proCode,
                info.getReceiver() == null ? null : String.valueOf(info.getReceiver().getDataId()));
    }

    @Override
    public void onTotalChange(double newTotal) {
    }

    @Override
    public void onCountChange(double count) {
    }

    protected String getLoginUserId() {
        // Null when no user model is held by the application.
        return MApplication.getUsermodel() == null ? null : MApplication.getUsermodel().getId();
    }
}
