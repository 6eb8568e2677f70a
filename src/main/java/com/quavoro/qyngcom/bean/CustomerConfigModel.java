/*
 * Groups three lists of fixed choices. CustomerStatus is a non-static inner class, so each of its
 * instances is tied to an enclosing CustomerConfigModel.
 */
package com.quavoro.qyngcom.bean;

import java.util.List;

/**
 * 客户配置模型（获取外联网客户填写信息固定数据）
 */
public class CustomerConfigModel {
    /**
     * 停用标志集合
     */
    public List<CustomerStatus> StopFlags;
    /**
     * 渠道类型集合
     */
    public List<String> ChannelTypes;
    /**
     * 产品名称集合
     */
    public List<String> ProNames;

    public class CustomerStatus {
        /**
         * 状态标志
         */
        public int Value;
        /**
         * 状态名称
         */
        public String Name;
    }
}
