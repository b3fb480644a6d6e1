/*
 * Lookup tables for lunar month and day names, indexed from 1 with an empty slot 0, plus a filter
 * that strips emoji and control characters from text.
 */
package com.zenronex.days.common;

/**
 * 农历月、日的名称（下标 0 占位，月 1-12、日 1-30 直接取用），以及昵称中不能保存的字符的清理
 */
public class LunarNames {

    public static String[] monthNames = {"", "正", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "冬", "腊"};

    public static String[] dayNames = {"", "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八",
            "初九", "初十", "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};

    /**
     * 去掉表情（基本平面外的字符、杂项符号、变体选择符、零宽连接符）和控制字符，可能返回空串
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each half of a surrogate pair is dropped, so every character outside the Basic
            // Multilingual Plane is removed; the ranges cover miscellaneous symbols and dingbats,
            // variation selectors, the zero-width joiner and the combining keycap.
            if (Character.isSurrogate(c) || Character.isISOControl(c) || (c >= 0x2600 && c <= 0x27bf)
                    || (c >= 0xfe00 && c <= 0xfe0f) || c == 0x200d || c == 0x20e3) {
                continue;
            }
            builder.append(c);
        }
        // Trimming happens after filtering, so an emoji followed by a space and "abc" becomes "
        // abc" and then "abc"; text made only of removed characters gives an empty string.
        return builder.toString().trim();
    }
}
