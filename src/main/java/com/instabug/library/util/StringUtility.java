package com.instabug.library.util;

public class StringUtility {

    /**
     * The first maxLength characters of text, or text itself when it is not longer.
     */
    public static String trimString(String text, int maxLength) {
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * Compares two dotted versions part by part as numbers, a missing part counting as 0:
     * -1 when the first is lower, 1 when it is higher, 0 when they are equal.
     *
     * @throws NumberFormatException when a part is not a number
     */
    public static int compareVersion(String first, String second) {
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i]) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i]) : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
