/*
 * Kinds of search history entry; SearchHisModel stores the chosen constant by its name.
 */
package com.quavoro.qyngcom.bean.dto;

public enum SearchHisDataType {

    圈子搜索,
    产品搜索,
    专家咨询搜索,
    杂草搜索,
    新闻搜索,
    我要圈人,
    我的采集搜索,
    圈子采集搜索,
    我的调查搜索,
    圈子调查搜索,
    我的反馈搜索,
    圈子反馈搜索,
    我的咨询搜索,
    圈子咨询搜索

}
