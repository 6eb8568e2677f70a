/*
 * Storage for area records with DbUtils access: saves a list, finds children by id, and updates
 * area data under a parent id.
 */
package com.quavoro.qyngcom.interfaces;

import com.quavoro.qyngcom.bean.AreaModel;

import java.util.List;

public interface AreaDBI extends BaseDaoI {

    /**
     * 保存数据
     */
    boolean save(List<AreaModel> areaModels);

    /**
     * 查找所有的子数据
     */
    List<AreaModel> findChildren(String id);

    void upAreaDatas(String pid, List<AreaModel> areaModels);
}
