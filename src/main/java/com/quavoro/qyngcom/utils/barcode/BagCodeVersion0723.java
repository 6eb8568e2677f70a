/*
 * Recognises a bare 32-character box code whose twelfth character is 0, and reads its fields from
 * fixed offsets: product code from indices 8 to 10 and the sequence from index 14 to the end.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

/**
 * 0723版本的箱码,没有http什么头
 */
public class BagCodeVersion0723 extends BarCodeBase {
    public BagCodeVersion0723(String barCode) {
        super(barCode);
    }

    @Override
    public boolean isSupport() {
        if (TextUtils.isEmpty(barCodeString)) {
            return false;
        }
        // Group widths 1+6+1+3+1+7+3+10 total 32, and matches() needs the whole string, so any
        // extra character fails.
        if (barCodeString.matches("^[123]\\w{6}\\d{1}\\d{3}(0)\\d{7}\\d{3}\\d{10}")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getProCode() {
        if (!isSupport()) {
            return "";
        }
        // Indices 8 to 10 are the three-digit group right after the single digit at index 7.
        return barCodeString.substring(8, 11);
    }

    @Override
    public long getSequenceCode() {
        if (!isSupport()) {
            return -1;
        }
        // As BagCodeVersion0724: 18 digits starting at index 14, which always fit in a long.
        String substring = barCodeString.substring(14, 32);
        try {
            return Long.valueOf(substring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 0723箱码就是完整的原码
     */
    @Override
    public String getStandBoxCode() {
        // Returned without a support check, so unsupported input comes back unchanged.
        return barCodeString;
    }
}
