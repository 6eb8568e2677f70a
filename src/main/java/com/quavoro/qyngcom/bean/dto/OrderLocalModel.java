package com.quavoro.qyngcom.bean.dto;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.quavoro.qyngcom.utils.GsonUtils;

import java.io.Serializable;

/**
 * A locally saved (not yet submitted) order form of one OrderType code: the form's content
 * (OrderLocalInfoModel) is kept as JSON text, since the table holds no nested models.
 */
@Table(name = "OrderLocalModel")
public class OrderLocalModel implements Serializable {

    @Id
    @NoAutoIncrement
    private String id;

    private int orderType;

    private long createTime;

    private String jsonData;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public OrderLocalInfoModel getOrderLocalInfoModel() {
        return jsonData == null ? null : GsonUtils.parseJson(jsonData, OrderLocalInfoModel.class);
    }

    public void setOrderLocalInfoModel(OrderLocalInfoModel orderLocalInfoModel) {
        this.jsonData = GsonUtils.toJSON(orderLocalInfoModel);
    }
}
