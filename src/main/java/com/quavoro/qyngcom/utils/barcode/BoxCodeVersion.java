/*
 * Recognises a box code made of ConstantData.X_CODE_PREFIX followed by 23 or 24 digits, and reads
 * the product code and a seven-character sequence from fixed positions. Both reads run the pattern
 * check again before slicing.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

import com.quavoro.qyngcom.base.ConstantData;

public class BoxCodeVersion extends BarCodeBase {

    public BoxCodeVersion(String barCodeString) {
        super(barCodeString);
    }

    @Override
    public boolean isSupport() {
        if(TextUtils.isEmpty(barCodeString)){
            return false;
        }
        //对箱码的规则进行校验
        String xCodeCheckRex = "^"+ ConstantData.X_CODE_PREFIX+"\\d{23}|"+ConstantData.X_CODE_PREFIX+"\\d{24}$";
        if(barCodeString.matches(xCodeCheckRex)){
            return true;
        }
        return false;
    }

    @Override
    public String getProCode() {
        if(!isSupport()){
            return "";
        }
        // An all-digit string has no leading non-digit, so the product code is characters 0–2;
        // otherwise the first character is skipped and characters 1–3 are taken.
        return barCodeString.matches("^\\d*$")?barCodeString.substring(0,3)  : barCodeString.substring(1,4);
    }

    @Override
    public long getSequenceCode() {
        if(!isSupport()){
            return -1l;
        }
        // The seven characters after the product code: positions 3–9, or 4–10 when the string does
        // not consist only of digits.
        String sequenceCode = barCodeString.matches("^\\d*$")?barCodeString.substring(3,10)  : barCodeString.substring(4,11);
        try {
            return Long.valueOf(sequenceCode);
        }catch (Exception e){
            return -1l;
        }

    }

    @Override
    public String getStandBoxCode() {
        return barCodeString;
    }
}
