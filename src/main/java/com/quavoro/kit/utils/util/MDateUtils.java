package com.quavoro.kit.utils.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MDateUtils {

    /**
     * The millis in the pattern, e.g. formatDate(0, "yyyy") in a UTC+8 zone is "1970".
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
