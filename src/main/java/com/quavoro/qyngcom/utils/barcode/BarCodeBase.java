/*
 * Common contract for box-code formats: each subclass judges the raw string in barCodeString and,
 * when it is supported, extracts a product code, a numeric sequence and a normalised box code.
 */
package com.quavoro.qyngcom.utils.barcode;

public abstract class BarCodeBase {
    String barCodeString;

    public BarCodeBase(String barCodeString) {
        this.barCodeString = barCodeString;
    }

    public String getBarCodeString() {
        return barCodeString;
    }

    /**
     * 返回这个码否支持.
     */
    public abstract boolean isSupport();

    /**
     * 获取产品码
     *
     * @return 标准的产品码
     */
    public abstract String getProCode();

    /**
     * 获取序列码
     *
     * @return 获取标准的序列码
     */
    public abstract long getSequenceCode();

    public abstract String getStandBoxCode();
}
