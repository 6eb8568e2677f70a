/*
 * Rounds numbers half-up to a fixed number of decimal places through BigDecimal, turns doubles
 * into display text, and builds a copy of a String array with one element put at the front.
 */
package com.quavoro.qyngcom.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {


    public static String keepPrecision(String oldValue,int precision){
        BigDecimal decimal = new BigDecimal(oldValue);
        // HALF_UP rounds a tie away from zero, so "2.345" with precision 2 gives "2.35".
        // toPlainString never uses exponent notation. Text that is not a number makes the
        // BigDecimal constructor throw NumberFormatException.
        decimal = decimal.setScale(precision,BigDecimal.ROUND_HALF_UP);
        return decimal.toPlainString();
    }

    public static String keepPrecision(Number oldValue,int precision){
        // A null Number becomes the text "null", which the String overload rejects with
        // NumberFormatException.
        return keepPrecision(String.valueOf(oldValue),precision);
    }



    public static double keepPrecision(double oldValue,int precision){
        BigDecimal decimal = new BigDecimal(oldValue);
        decimal = decimal.setScale(precision,BigDecimal.ROUND_HALF_UP);

        return decimal.doubleValue();
    }

    public static float keepPrecision(float oldValue,int precision){
        BigDecimal decimal = new BigDecimal(oldValue);
        decimal = decimal.setScale(precision,BigDecimal.ROUND_HALF_UP);


        return  decimal.floatValue();
    }

    public static String format(double oldValue) {

        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(oldValue);
    }

    public static String beautify(double oldValue){
        // mod is the fractional part, which is negative for negative values. So 3.5 gives "3.50",
        // while both 3.0 and -2.5 take the plain pattern and give "3" and "-2.5".
        double mod= oldValue- (long)oldValue;
        if(mod>0){
            return format(oldValue);
        }
        // The '#' digits drop trailing zeros and show at most eleven decimals.
        return new DecimalFormat("###################.###########").format(oldValue);
    }


    public static String[] insert(String[] arr, String str)
    {
        int size = arr.length;

        // The new array has one extra slot: str goes at index 0 and each element of arr moves up
        // one. For example, {"a","b"} with "x" gives {"x","a","b"}.
        String[] result = new String[size + 1];

        result[0] = str;

        for (int i = 1; i < result.length; i++) {
            result[i] = arr[i - 1];
        }



        return result;
    }

}
