/*
 * Looks up a single-character string in a fixed five-entry table and returns its paired romanized
 * text, or null for any other input. One lazily created shared instance holds the table.
 */
package com.quavoro.qyngcom.utils;

public class CharacterParserFilter {
    private static CharacterParserFilter characterParserFilter;

    public static CharacterParserFilter getInstance() {
        if (characterParserFilter == null) {
            characterParserFilter = new CharacterParserFilter();
        }
        return characterParserFilter;
    }

    private String[][] filterDatas = {{"\u8439","bian"}, {"\u83f5","wang"}, {"\u95f5","min"},{"\u7c7c","xian"},{"\u83a0","you"}};

    public String filter(String field) {
        for (int i = 0; i < filterDatas.length; i++) {
            if (filterDatas[i][0].equals(field)) {
                return filterDatas[i][1];
            }
        }
        return null;
    }
}
