/*
 * Mutable holder for the order form: an organisation model with separate name and phone strings,
 * receiver, store, local contact, delivery mode, remarks, product rows, self-pickup contact
 * fields, an agent and a related approval. It has no logic and no validation; each setter stores
 * its argument as given, so anything never set reads back as null. The fields are grouped by the
 * section comments, but nothing here enforces which group is filled for a given delivery mode.
 */
package com.quavoro.qyngcom.bean.dto;

import com.quavoro.qyngcom.bean.CircleCommonModel;
import com.quavoro.qyngcom.bean.ConfigModel;
import com.quavoro.qyngcom.bean.order.CircleAddressModel;
import com.quavoro.qyngcom.model.entity.RelateApproveModel;

import java.util.List;

/**
 * <pre>
 *     desc   : 用于缓存添加订单页面的上端的
 * </pre>
 */
public class OrderLocalInfoModel {

    /*********其它信息***********/
    private CircleCommonModel Mechanism;//机构的model
    /**
     * Name and phone are stored separately from the Mechanism model, so setting one does not
     * update the others.
     */
    private String MechanismName;       //机构的
    private String MechanismPhone;      //机构
    /**
     * Receiver uses the same CircleCommonModel type as Mechanism, intStore and agentModel, so
     * passing one in place of another is not caught by the compiler.
     */
    private CircleCommonModel Receiver;//收货人
    private CircleCommonModel intStore;
    private String Contact; //本地交付县级联系人
    private String ContactTel; //本地交付县级： 联系电话
    private ConfigModel DeliveryMode; //交货方式
    private String Resume; //备注

    /**
     * Holds ProFormDto rows; the list itself is stored and returned, not copied, so adding or
     * removing rows through getDetailList changes this model.
     */
    private List<ProFormDto> DetailList;  //产品列表

    /********交货方式的：1、自己取货********/
    private String Client;//客户联系人
    private String ClientTel;//意向联系电话
    private CircleAddressModel receiverAddress;//印象交货地址

    /******* 代理商 ******/
    private CircleCommonModel agentModel;

    /******* 关联项目 ******/
    private RelateApproveModel relateApproveModel;

    public CircleCommonModel getMechanism() {
        return Mechanism;
    }

    public void setMechanism(CircleCommonModel mechanism) {
        Mechanism = mechanism;
    }

    public String getMechanismName() {
        return MechanismName;
    }

    public void setMechanismName(String mechanismName) {
        MechanismName = mechanismName;
    }

    public String getMechanismPhone() {
        return MechanismPhone;
    }

    public void setMechanismPhone(String mechanismPhone) {
        MechanismPhone = mechanismPhone;
    }

    public CircleCommonModel getAgentModel() {
        return agentModel;
    }

    public void setAgentModel(CircleCommonModel agentModel) {
        this.agentModel = agentModel;
    }

    public CircleCommonModel getReceiver() {
        return Receiver;
    }

    public void setReceiver(CircleCommonModel receiver) {
        Receiver = receiver;
    }

    public CircleCommonModel getIntStore() {
        return intStore;
    }

    public void setIntStore(CircleCommonModel intStore) {
        this.intStore = intStore;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getContactTel() {
        return ContactTel;
    }

    public void setContactTel(String contactTel) {
        ContactTel = contactTel;
    }

    public ConfigModel getDeliveryMode() {
        return DeliveryMode;
    }

    public void setDeliveryMode(ConfigModel deliveryMode) {
        DeliveryMode = deliveryMode;
    }

    public String getResume() {
        return Resume;
    }

    public void setResume(String resume) {
        Resume = resume;
    }

    public List<ProFormDto> getDetailList() {
        return DetailList;
    }

    public void setDetailList(List<ProFormDto> detailList) {
        DetailList = detailList;
    }

    public String getClient() {
        return Client;
    }

    public void setClient(String client) {
        Client = client;
    }

    public String getClientTel() {
        return ClientTel;
    }

    public void setClientTel(String clientTel) {
        ClientTel = clientTel;
    }

    /**
     * Address for the self-pickup section, held as a CircleAddressModel; null until set.
     */
    public CircleAddressModel getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(CircleAddressModel receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    /**
     * The related approval object is held as given; like every other field it stays null until its
     * setter runs.
     */
    public RelateApproveModel getRelateApproveModel() {
        return relateApproveModel;
    }

    public void setRelateApproveModel(RelateApproveModel relateApproveModel) {
        this.relateApproveModel = relateApproveModel;
    }
}
