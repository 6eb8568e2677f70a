package com.quavoro.qyngcom.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats the times the server sends. A time text is either the "/Date(millis)/" form (an offset
 * like "+0800" after the millis is allowed), plain millis, or "yyyy-MM-dd HH:mm:ss" (also with
 * 'T', without seconds, or a date only).
 */
public class MyTimeUtils {

    private static final Pattern NET_DATE = Pattern.compile("/?Date\\((-?\\d+)([+-]\\d{4})?\\)/?");

    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    /**
     * The time text in the given pattern. Text that is not a time comes back as it is; null gives
     * "".
     */
    public static String toString(String time, String pattern) {
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        return toString(date, pattern);
    }

    public static String toString(long millis, String pattern) {
        return toString(new Date(millis), pattern);
    }

    public static String toString(Long millis, String pattern) {
        return millis == null ? "" : toString(millis.longValue(), pattern);
    }

    public static String toString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String toString(Date date, SimpleDateFormat format) {
        if (date == null) {
            return "";
        }
        return format.format(date);
    }

    /**
     * The time text as a Date, or null when it is empty or not a time.
     */
    public static Date toDate(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        if (text.length() == 0) {
            return null;
        }
        Matcher matcher = NET_DATE.matcher(text);
        if (matcher.matches()) {
            return new Date(Long.parseLong(matcher.group(1)));
        }
        if (text.matches("\\d{10,}")) {
            return new Date(Long.parseLong(text));
        }
        int dot = text.indexOf('.');
        if (dot > 0) {
            text = text.substring(0, dot);
        }
        for (String pattern : FORMATS) {
            Date date = toDate(text, pattern);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    /**
     * Parses the whole text with the pattern; null when it does not fit.
     */
    public static Date toDate(String time, String pattern) {
        if (time == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        Date date = format.parse(time, position);
        if (date == null || position.getIndex() != time.length()) {
            return null;
        }
        return date;
    }

    /**
     * Calendar days from the first date to the second: 0 the same day, 1 when the first was
     * yesterday. -1 when a date is missing.
     */
    public static int daysOfTwo(Date first, Date second) {
        if (first == null || second == null) {
            return -1;
        }
        Calendar a = startOfDay(first);
        Calendar b = startOfDay(second);
        long diff = b.getTimeInMillis() - a.getTimeInMillis();
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static Calendar startOfDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * The date part, "yyyy-MM-dd".
     */
    public static String getTime(String time) {
        return toString(time, "yyyy-MM-dd");
    }

    public static String getTime(Long millis) {
        return toString(millis, "yyyy-MM-dd");
    }

    /**
     * How long ago, for comments: "刚刚", "5分钟前", "3小时前" the same day, "昨天 HH:mm",
     * otherwise "yyyy-MM-dd HH:mm".
     */
    public static String getTime3(String time) {
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Date now = new Date();
        long minutes = (now.getTime() - date.getTime()) / (60 * 1000);
        int days = daysOfTwo(date, now);
        if (days == 0 && minutes >= 0) {
            if (minutes < 1) {
                return "刚刚";
            }
            if (minutes < 60) {
                return minutes + "分钟前";
            }
            return (minutes / 60) + "小时前";
        }
        if (days == 1) {
            return "昨天 " + toString(date, "HH:mm");
        }
        return toString(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * Date and minute, "yyyy-MM-dd HH:mm".
     */
    public static String getTime7(String time) {
        return toString(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * For message lists: "HH:mm" today, "昨天" yesterday, "MM-dd" this year, else "yyyy-MM-dd".
     */
    public static String getTime8(String time) {
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        Date now = new Date();
        int days = daysOfTwo(date, now);
        if (days == 0) {
            return toString(date, "HH:mm");
        }
        if (days == 1) {
            return "昨天";
        }
        if (toString(date, "yyyy").equals(toString(now, "yyyy"))) {
            return toString(date, "MM-dd");
        }
        return toString(date, "yyyy-MM-dd");
    }
}
