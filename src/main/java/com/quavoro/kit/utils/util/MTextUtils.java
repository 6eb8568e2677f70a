package com.quavoro.kit.utils.util;

/**
 * Text checks. isEmpty is null or ""; the text "null" is not empty.
 */
public class MTextUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean notEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Also empty when the text holds only white space.
     */
    public static boolean isAbsolutelyEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhone(String str) {
        return str != null && str.matches("^1\\d{10}$");
    }
}
