package com.sincerly.common_util_lib.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Stand-in for the com.sincerly.common_util_lib library, which no registry serves:
 * the index letter of a name, through pinyin4j for Chinese characters.
 */
public class PinYinUtils {

    /**
     * The first letter of the name's first character ("zhang" gives "z" for 张, "Bob" gives "B");
     * "#" for an empty name or a first character that is neither a letter nor a Chinese one.
     */
    public static String getFirst(String name) {
        if (name == null || name.trim().length() == 0) {
            return "#";
        }
        char c = name.trim().charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(c);
        }
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
            return pinyin[0].substring(0, 1);
        }
        return "#";
    }
}
