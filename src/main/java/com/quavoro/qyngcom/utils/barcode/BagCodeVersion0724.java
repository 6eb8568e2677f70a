/*
 * Recognises a bare 32-character box code whose twelfth character is 1. That is its only
 * difference from the 0723 layout, so a bare code matches at most one of the two, and the fields
 * come from the same offsets.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

public class BagCodeVersion0724 extends BarCodeBase {
    public BagCodeVersion0724(String barCode) {
        super(barCode);
    }

    @Override
    public boolean isSupport() {
        if(TextUtils.isEmpty(barCodeString)){
            return false;
        }
        if (barCodeString.matches("^[123]\\w{6}\\d{1}\\d{3}(1)\\d{7}\\d{3}\\d{10}")) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getProCode() {
        if(!isSupport()){
            return "";
        }
        return barCodeString.substring(8,11);
    }

    @Override
    public long getSequenceCode() {
        if(!isSupport()){
            return -1;
        }
        // Indices 14 to 31 fall within digit-only groups, and 18 digits stay below Long.MAX_VALUE,
        // so parsing cannot overflow.
        String substring = barCodeString.substring(14, 32);
        try {
            return Long.valueOf(substring);
        }catch (Exception e){
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 0724箱码就是完整的原码
     */
    @Override
    public String getStandBoxCode() {
        // Returned without a support check, so unsupported input comes back unchanged.
        return barCodeString;
    }
}
