/*
 * One saved navigation destination, stored by xUtils DbUtils in table NavigationHis. Each field
 * maps to a column of its own name, except CreateMan, which is stored in the userId column.
 * Coordinates and creation time are plain strings, and the id has only a getter.
 */
package com.quavoro.qyngcom.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 导航历史：搜索过的目的地坐标，按用户保存在本地库 navhis.db。
 */
@Table(name = "NavigationHis")
public class NavigationHis implements Serializable {

    private static final long serialVersionUID = 4316502245896305713L;

    @Id
    private int id;
    private String lat;
    private String lot;
    /**
     * 保存记录的用户，历史按此列（userId）查询
     */
    @Column(column = "userId")
    private String CreateMan;
    /**
     * Stored as given by setCreateTime; this class neither parses nor checks its format.
     */
    private String CreateTime;

    public int getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public void setCreateMan(String createMan) {
        CreateMan = createMan;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    /**
     * Returns the same number as serialVersionUID, but as a separate string literal, so a change
     * to the constant must be repeated here.
     */
    public static String getSerialversionuid() {
        return "4316502245896305713";
    }
}
