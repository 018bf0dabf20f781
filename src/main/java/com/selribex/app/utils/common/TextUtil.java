package com.selribex.app.utils.common;

/**
 * 文本工具类
 */
public class TextUtil {

    /**
     * True for null, "" and text of only blanks.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }
}
