/*
 * Blank means null, empty, or made only of characters that trim removes, such as a string of two
 * spaces.
 */
package com.lornenia.nvpu.util;

public class StringUtil {
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }
}
