/*
 * Accepts exactly sixteen digits and takes the product code from the first three; the whole string
 * serves as the standard code.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

public class BottleCodeVersion extends BarCodeBase {
    public BottleCodeVersion(String barCodeString) {
        super(barCodeString);
    }

    @Override
    public boolean isSupport() {
        if(TextUtils.isEmpty(barCodeString)){
            return false;
        }
        // matches needs the whole string to fit, so only strings of exactly 16 digits pass.
        if(barCodeString.matches("\\d{16}$")){
            return true;
        }
        return false;
    }

    @Override
    public String getProCode() {
        // Assumes isSupport has passed; a string shorter than three characters throws here.
        return barCodeString.substring(0, 3);
    }

    @Override
    public String getStandBoxCode() {
        return barCodeString;
    }

    /**
     * 袋码没有顺序码
     */
    @Override
    public long getSequenceCode() {
        return 0;
    }
}
