package com.quavoro.qyngcom.bean;

/**
 * 交货方式：送货、自提（order forms choose it from the order's total and quantity）
 */
public enum SendTypeEnum {
    送货, 自提
}
