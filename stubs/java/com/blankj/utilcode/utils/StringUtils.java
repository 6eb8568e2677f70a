package com.blankj.utilcode.utils;

/**
 * Stand-in for the old Blankj utilcode StringUtils, written from the app's calls.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
