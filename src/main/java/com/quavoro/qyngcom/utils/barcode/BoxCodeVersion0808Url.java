/*
 * Accepts the same 32-character layout as BoxCodeVersion0808 when it is preceded by
 * ConstantData.BOTTLEBEGIN. Every read works on the text with that marker removed, so the offsets
 * match the plain format.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

import com.quavoro.qyngcom.base.ConstantData;

public class BoxCodeVersion0808Url extends BarCodeBase {

    public BoxCodeVersion0808Url(String barCodeString) {
        super(barCodeString);
    }

    @Override
    public boolean isSupport() {
        if (TextUtils.isEmpty(barCodeString)) {
            return false;
        }
        //对箱码的规则进行校验
        String xCodeCheckRex = "^" + ConstantData.BOTTLEBEGIN + "[123]\\w{6}\\d{1}\\d{3}(2|3)\\d{7}\\d{3}\\d{10}";
        if (barCodeString.matches(xCodeCheckRex)) {
            return true;
        }
        return false;
    }

    @Override
    public String getProCode() {
        if (!isSupport()) {
            return "";
        }
        // Every occurrence of the marker is removed, so offsets 8–10 fall within the 32-character
        // code itself.
        String standCode = barCodeString.replace(ConstantData.BOTTLEBEGIN, "");

        return standCode.substring(8, 11);
    }

    @Override
    public long getSequenceCode() {
        if (!isSupport()) {
            return -1l;
        }
        String standCode = barCodeString.replace(ConstantData.BOTTLEBEGIN, "");

        // Seven digits at indices 12–18 of the stripped code; a parse failure is logged and gives
        // -1.
        String sequenceCode = standCode.substring(12, 19);
        try {
            return Long.valueOf(sequenceCode);
        } catch (Exception e) {
            e.printStackTrace();
            return -1l;
        }
    }

    @Override
    public String getStandBoxCode() {
        // Returns the stripped text without checking the pattern first.
        return barCodeString.replace(ConstantData.BOTTLEBEGIN, "");
    }
}
