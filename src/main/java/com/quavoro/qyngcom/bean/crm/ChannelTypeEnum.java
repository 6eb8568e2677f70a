/*
 * Six channel-type constants, whose ordinal() values follow declaration order from 0.
 */
package com.quavoro.qyngcom.bean.crm;

public enum ChannelTypeEnum {

    全部,
    公司,
    省平台,
    县级商,
    零售商,
    散户

}
