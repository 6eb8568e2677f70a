/*
 * Contract for Serializable items shown in a selectable list: each gives a title, subtitle and
 * String id, plus sort letters used to order the list.
 */
package com.quavoro.qyngcom.bean.dto;

import java.io.Serializable;

/**
 * <pre>
 *     desc   : 列表可选择的列表视图的model
 * </pre>
 */

public interface FormOptionBaseModel extends Serializable {

    String getSelectModelTitle();

    void setSelectModelTitle(String title);

    String getSelectModelSubtitle();

    void setSelectModelSubtitle(String subtitle);

    String getSelectModelId();

    void setSelectModelId(String id);

    /**
     * 获取名称中文首字母,供排序使用，可能返回null
     */
    String getSortLetters();

    /**
     * 设置名称中文首字母，供排序使用
     */
    void setSortLetters(String sortLetterString);
}
