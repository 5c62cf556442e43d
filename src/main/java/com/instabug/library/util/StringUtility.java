package com.instabug.library.util;

public class StringUtility {

    /**
     * The first maxLength characters of text, or text itself when it is not longer.
     */
    public static String trimString(String text, int maxLength) {
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }
}
