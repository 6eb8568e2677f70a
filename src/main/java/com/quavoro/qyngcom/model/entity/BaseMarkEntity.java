/*
 * A map marker that can be placed in a marker cluster and remembers whether it is selected;
 * subclasses supply the id, and the transient isSelect is skipped by serialization.
 */
package com.quavoro.qyngcom.model.entity;

import com.baidu.mapapi.clusterutil.clustering.ClusterItem;

/**
 * 地图标记点基类：一个可放进点聚合（ClusterManager）的点，带选中状态。
 * 子类给出 Id、位置和图标；isSelect 决定图标用选中样式还是默认样式。
 */
public abstract class BaseMarkEntity implements ClusterItem {

    /**
     * 是否选中（地图上点中的标记）
     */
    public transient boolean isSelect;

    public abstract String getId();

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
