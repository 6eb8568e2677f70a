/*
 * Accepts the same 32-character 0723 body as BagCodeVersion0723, preceded by
 * ConstantData.BOTTLEBEGIN. Each getter checks support again, strips the prefix and then reads the
 * bare-code offsets: product code at 8 to 10, sequence at 14 to 31.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

import com.quavoro.qyngcom.base.ConstantData;

public class BagCodeVersion0723Url extends BarCodeBase {
    public BagCodeVersion0723Url(String barCode) {
        super(barCode);
    }

    @Override
    public boolean isSupport() {
        if (TextUtils.isEmpty(barCodeString)) {
            return false;
        }
        // The prefix is joined into the pattern as regex text and must be followed by exactly the
        // 32-character body.
        String regx = "^" + ConstantData.BOTTLEBEGIN + "[123]\\w{6}\\d{1}\\d{3}(0)\\d{7}\\d{3}\\d{10}";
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
        // Once the prefix is removed, the indices line up with the bare 0723 layout.
        return barCodeString.replace(ConstantData.BOTTLEBEGIN, "")
                .substring(8, 11);
    }

    @Override
    public long getSequenceCode() {
        if (!isSupport()) {
            return -1;
        }
        // As BagCodeVersion0724Url: 18 digits from index 14, always within long range.
        String substring = barCodeString.replace(ConstantData.BOTTLEBEGIN, "")
                .substring(14, 32);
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
