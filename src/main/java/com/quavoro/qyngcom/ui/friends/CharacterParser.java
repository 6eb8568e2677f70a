package com.quavoro.qyngcom.ui.friends;

import com.quavoro.qyngcom.utils.CharacterParserFilter;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换为拼音: each Chinese character becomes its lower-case pinyin without tone, and any
 * other character is kept as it is. For example "张三a" gives "zhangsana". The readings that
 * CharacterParserFilter lists win over the dictionary's first reading.
 */
public class CharacterParser {
    private static CharacterParser characterParser;
    private final HanyuPinyinOutputFormat format;

    private CharacterParser() {
        format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    /**
     * 词组解析. Null gives "".
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String filtered = CharacterParserFilter.getInstance().filter(String.valueOf(c));
            if (filtered != null) {
                buffer.append(filtered);
                continue;
            }
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings != null && readings.length > 0) {
                buffer.append(readings[0]);
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }
}
