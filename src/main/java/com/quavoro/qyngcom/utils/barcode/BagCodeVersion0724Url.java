/*
 * Accepts a 0724 box code behind ConstantData.BOTTLEBEGIN. Each getter strips the prefix with
 * replace and then reads the product code at indices 8 to 10 and the 18-digit sequence at 14 to 31
 * of the remaining 32 characters.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

import com.quavoro.qyngcom.base.ConstantData;

public class BagCodeVersion0724Url extends BarCodeBase {
    public BagCodeVersion0724Url(String barCode) {
        super(barCode);
    }

    @Override
    public boolean isSupport() {
        if (TextUtils.isEmpty(barCodeString)) {
            return false;
        }
        // Differs from the 0723 URL pattern only in requiring 1 as the twelfth character of the
        // body.
        String regx = "^" + ConstantData.BOTTLEBEGIN + "[123]\\w{6}\\d{1}\\d{3}(1)\\d{7}\\d{3}\\d{10}";
        if (barCodeString.matches(regx)) {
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
        return barCodeString.replace(ConstantData.BOTTLEBEGIN, "").substring(8, 11);
    }

    @Override
    public long getSequenceCode() {
        if (!isSupport()) {
            return -1;
        }
        // Checked support first, so the stripped body is exactly 32 characters and substring
        // cannot go out of range.
        String substring = barCodeString.replace(ConstantData.BOTTLEBEGIN, "").substring(14, 32);
        try {
            return Long.valueOf(substring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public String getStandBoxCode() {
        // No support check here, so unsupported input is returned with only the prefix removed.
        return barCodeString.replace(ConstantData.BOTTLEBEGIN, "");
    }
}
