/*
 * Collects the filter choices for a customer search (channel type, status, date range, product and
 * area selections, user id and info state) as a serializable bean. isEmpty reports whether all of
 * them are still at their defaults.
 */
package com.quavoro.qyngcom.bean.crm;

import android.text.TextUtils;

import com.quavoro.qyngcom.bean.AreaMultipleChoicesModel;

import java.io.Serializable;
import java.util.List;

/**
 * 客户查询的条件的model
 */

public class CustomerSearchModel implements Serializable {
    // ChannelType	String	通路编码
    private String ChannelType;
    // Status	String	状态
    private String status;
    // BeginDate	String	开始时间
    private String BeginDate;
    //  EndDate	String	结束时间
    private String EndDate;
    //  品类选择
    private List<ProChooseModel> proChooseModels;
    //  区域选择
    private List<AreaMultipleChoicesModel> areaModels;
    //  用户ID
    private String userId;
    //  异常状态
    private String infoState;
    /**
     * userId is not part of isEmpty, so setting it alone leaves the search counted as empty.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId= userId;
    }
    public String getChannelType() {
        return ChannelType;
    }

    public void setChannelType(String channelType) {
        ChannelType = channelType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBeginDate() {
        return BeginDate;
    }

    public void setBeginDate(String beginDate) {
        BeginDate = beginDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public List<ProChooseModel> getProChooseModels() {
        return proChooseModels;
    }

    public void setProChooseModels(List<ProChooseModel> proChooseModels) {
        this.proChooseModels = proChooseModels;
    }

    public List<AreaMultipleChoicesModel> getAreaModels() {
        return areaModels;
    }

    public void setAreaModels(List<AreaMultipleChoicesModel> areaModels) {
        this.areaModels = areaModels;
    }
    public String getInfoState() {
        return infoState;
    }

    public void setInfoState(String infoState) {
        this.infoState = infoState;
    }

    /**
     * All seven checks must hold for a true result. status must be empty or equal to
     * CustomerStatusEnum.全部.name(), which is "全部". ChannelType must be empty or equal to the name
     * of ChannelTypeEnum.全部. Both lists must be null or empty, both dates must be empty, and
     * infoState must be empty or the literal "全部". TextUtils.isEmpty treats null and "" alike. For
     * example, status "全部" with everything else null gives true, while adding one selected area
     * gives false.
     */
    public boolean isEmpty() {
        return (TextUtils.isEmpty(status) || status.equals(CustomerStatusEnum.全部.name())
                ) && (TextUtils.isEmpty
        (ChannelType) || ChannelType.equals(ChannelTypeEnum.全部.name())) && (proChooseModels == null || proChooseModels
                .size() <= 0) && (areaModels ==
                null || areaModels
                .size() <= 0) && (TextUtils
                .isEmpty(BeginDate)) && (TextUtils.isEmpty(EndDate)) && (TextUtils.isEmpty(infoState) || infoState.equals("全部"));
    }
}
