/*
 * Recognises a fixed 32-character box code and reads the product code and sequence from set
 * offsets.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

public class BoxCodeVersion0808 extends BarCodeBase {

    public BoxCodeVersion0808(String barCodeString) {
        super(barCodeString);
    }

    @Override
    public boolean isSupport() {
        if (TextUtils.isEmpty(barCodeString)) {
            return false;
        }
        //对箱码的规则进行校验
        String xCodeCheckRex = "^[123]\\w{6}\\d{1}\\d{3}(2|3)\\d{7}\\d{3}\\d{10}";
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
        // Indices 8–10: the three-digit group after the single digit at index 7.
        return barCodeString.substring(8, 11);
    }

    @Override
    public long getSequenceCode() {
        if (!isSupport()) {
            return -1l;
        }
        // Indices 12–18: the seven digits after the 2-or-3 at index 11.
        String sd = barCodeString.substring(12, 19);
        try {
            return Long.valueOf(sd);
        } catch (Exception e) {
            e.printStackTrace();
            return -1l;
        }

    }

    @Override
    public String getStandBoxCode() {
        return barCodeString;
    }
}
