/*
 * Recognises 0723 box codes inside URLs that start with either of two fixed prefixes. The first
 * run of 32 consecutive digits anywhere in the string is taken as the code, and it must fit the
 * 0723 layout. Each getter checks that again and then reads product code and sequence from the
 * same offsets as the bare code.
 */
package com.quavoro.qyngcom.utils.barcode;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BagCodeVersion0723UrlDebug extends BarCodeBase {
    private static final String begin1="http://203.0.113.10:10002/qr/s/";
    private static final String begin2="http://192.168.0.220:10002/qr/s/";
    public BagCodeVersion0723UrlDebug(String barCode) {
        super(barCode);
    }

    @Override
    public boolean isSupport() {
        if (TextUtils.isEmpty(barCodeString)) {
            return false;
        }
        // Any other prefix leaves this empty, and empty text never matches the pattern, so such
        // input is rejected.
        String number="";
        //如果原码以此为开头,就提取数字
        if(barCodeString.startsWith(begin1)){
            number=getNumber();
        }else if(barCodeString.startsWith(begin2)){
            number=getNumber();
        }
        String regx="^[123]\\w{6}\\d{1}\\d{3}(0)\\d{7}\\d{3}\\d{10}";
        if (number.matches(regx)) {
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
        return getNumber().substring(8, 11);
    }

    @Override
    public long getSequenceCode() {
        if (!isSupport()) {
            return -1;
        }
        String substring = getNumber().substring(14, 32);
        try {
            return Long.valueOf(substring);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    public String getStandBoxCode() {
        // Skips the prefix check and gives empty text when no 32-digit run exists.
        return getNumber();
    }

    /**
     * The run must be all digits, so a body that uses letters where the \w{6} pattern would allow
     * them is never found; with a 40-digit run, its first 32 digits are taken.
     */
    private String getNumber(){
        String pattern="\\d{32}";
        Pattern pattern1 = Pattern.compile(pattern);
        Matcher matcher = pattern1.matcher(barCodeString);
        if(matcher.find()){
            return matcher.group(0);
        }
        return "";
    }
}
