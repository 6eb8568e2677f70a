/*
 * Handles box codes embedded in a URL. The string must start with one of two fixed prefixes, and
 * the first run of 32 digits inside it must fit the same layout as BoxCodeVersion0808. getNumber
 * does the extraction, and the other methods read the product code and sequence from its output at
 * the same offsets as that format.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BoxCodeVersion0808UrlDebug extends BarCodeBase {
    /**
     * isSupport extracts digits only from strings that begin with one of these two prefixes.
     */
    private static final String begin1 = "http://203.0.113.10:10002/qr/s/";
    private static final String begin2 = "http://192.168.0.220:10002/qr/s/";

    public BoxCodeVersion0808UrlDebug(String barCodeString) {
        super(barCodeString);
    }

    @Override
    public boolean isSupport() {
        if (TextUtils.isEmpty(barCodeString)) {
            return false;
        }
        // Without a known prefix this stays empty, and an empty string fails the pattern, so such
        // input is rejected.
        String tempStr = "";
        if (barCodeString.startsWith(begin1) || barCodeString.startsWith(begin2)) {
            tempStr = getNumber();

        }
        //对箱码的规则进行校验
        String xCodeCheckRex = "^[123]\\w{6}\\d{1}\\d{3}(2|3)\\d{7}\\d{3}\\d{10}";
        if (tempStr.matches(xCodeCheckRex)) {
            return true;
        }
        return false;
    }

    @Override
    public String getProCode() {
        if (!isSupport()) {
            return "";
        }
        String standCode = getNumber();

        return standCode.substring(8, 11);
    }

    @Override
    public long getSequenceCode() {
        if (!isSupport()) {
            return -1l;
        }
        String standCode = getNumber();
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
        // There is no prefix or pattern check here, so any string containing 32 consecutive digits
        // yields them, and any other string yields an empty string.
        return getNumber();
    }

    private String getNumber() {
        // find returns the first 32 consecutive digits; in a longer run of digits, the digits
        // after the first 32 are ignored.
        String regex = "\\d{32}";
        Pattern doublePattern = Pattern.compile(regex);
        Matcher matcher = doublePattern.matcher(barCodeString);
        if (matcher.find()) {
            return matcher.group(0);
        } else {
            return "";
        }
    }
}
