/*
 * Stores one saved receiver entry in a local table through the xUtils database annotations. @Table
 * gives the table name and @Id marks id as the key. Each row records an order kind, a data id, the
 * receiver's name, mobile and address, a user id and a long update time. Apart from the
 * annotations it is a plain holder with no checks.
 */
package com.quavoro.qyngcom.bean.trace;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "CommonReceiver")
public class CommonReceiver {
    @Id
    private int id;
    /**
     * The default 0 matches neither listed kind, so a row saved without setOrderType carries no
     * valid kind.
     */
    int OrderType;  // 1：农事通，2：种子订单
    private int DataId;
    private String LeaderUserName;//收货人姓名
    private String LeaderMobile;
    private String Address;
    private String Name;
    private int  cusDataId;//用户id
    long updateTime;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getDataId() {
        return DataId;
    }

    public void setDataId(int dataId) {
        DataId = dataId;
    }

    public String getLeaderUserName() {
        return LeaderUserName;
    }

    public void setLeaderUserName(String leaderUserName) {
        LeaderUserName = leaderUserName;
    }

    public String getLeaderMobile() {
        return LeaderMobile;
    }

    public void setLeaderMobile(String leaderMobile) {
        LeaderMobile = leaderMobile;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getCusDataId() {
        return cusDataId;
    }

    public void setCusDataId(int cusDataId) {
        this.cusDataId = cusDataId;
    }
}
