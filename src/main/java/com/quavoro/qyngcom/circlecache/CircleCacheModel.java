package com.quavoro.qyngcom.circlecache;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 圈子缓存的一行：path is the request key (BaseCircleLoader.getPathKey), circleData the JSON of the
 * list, ChangeCode the code stored with it. DBCircleCache updates the columns "circleData" and
 * "ChangeCode" by name.
 */
@Table(name = "CircleCacheModel")
public class CircleCacheModel {

    @Id
    private int id;
    private String path;
    private String circleData;
    private String ChangeCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCircleData() {
        return circleData;
    }

    public void setCircleData(String circleData) {
        this.circleData = circleData;
    }

    public String getChangeCode() {
        return ChangeCode;
    }

    public void setChangeCode(String changeCode) {
        ChangeCode = changeCode;
    }
}
