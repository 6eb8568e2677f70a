/*
 * Two plain constants, 测面积 (ordinal 0) and 测距离 (ordinal 1), carrying no data.
 */
package com.quavoro.qyngcom.bean;

public enum EnclosureEnum {
    测面积,测距离
}
