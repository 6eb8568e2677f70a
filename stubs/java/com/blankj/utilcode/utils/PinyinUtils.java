package com.blankj.utilcode.utils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Stand-in for the old Blankj utilcode PinyinUtils, written from the app's calls; the pinyin
 * comes from pinyin4j.
 */
public class PinyinUtils {

    /**
     * The first letter of the pinyin of the text's first character, lower case (a Chinese
     * character); any other first character is returned as it is; "" for empty text.
     */
    public static String getPinyinFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        char c = text.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin == null || pinyin.length == 0 || pinyin[0].isEmpty()) {
            return String.valueOf(c);
        }
        return pinyin[0].substring(0, 1);
    }
}
