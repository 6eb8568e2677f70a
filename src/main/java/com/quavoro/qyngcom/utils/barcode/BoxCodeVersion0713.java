/*
 * Handles the same box-code layout as BoxCodeVersion when it is preceded by
 * ConstantData.BOTTLEBEGIN. Each read removes that marker with replace and then slices the
 * remainder the same way as the plain format.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

import com.quavoro.qyngcom.base.ConstantData;

public class BoxCodeVersion0713 extends BarCodeBase {

    public BoxCodeVersion0713(String barCodeString) {
        super(barCodeString);
    }

    @Override
    public boolean isSupport() {
        if (TextUtils.isEmpty(barCodeString)) {
            return false;
        }
        //对箱码的规则进行校验
        String xCodeCheckRex = "^" + ConstantData.BOTTLEBEGIN + ConstantData.X_CODE_PREFIX + "\\d{23}|" + ConstantData.BOTTLEBEGIN
                + ConstantData.X_CODE_PREFIX + "\\d{24}$";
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

        // replace removes every occurrence of the marker, not just the leading one, before the
        // positions are counted.
        String standCode = barCodeString.replace(ConstantData.BOTTLEBEGIN, "");
        return standCode.matches("^\\d*$") ? standCode.substring(0, 3) : standCode.substring(1, 4);
    }

    @Override
    public long getSequenceCode() {
        if (!isSupport()) {
            return -1l;
        }
        String standCode = barCodeString.replace(ConstantData.BOTTLEBEGIN, "");
        // After the marker is removed, takes the seven characters at positions 3–9, or 4–10 when
        // the remainder does not consist only of digits.
        String sequenceCode = standCode.matches("^\\d*$") ? standCode.substring(3, 10) : standCode.substring(4, 11);
        try {
            return Long.valueOf(sequenceCode);
        } catch (Exception e) {
            e.printStackTrace();
            return -1l;
        }

    }

    @Override
    public String getStandBoxCode() {
        // There is no pattern check here: any string is returned with the marker removed.
        return barCodeString.replace(ConstantData.BOTTLEBEGIN, "");
    }
}
