package com.instabug.featuresrequest.utils;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * Shows a count in the digits and grouping of the current locale.
 */
public class NumberFormatter {

    public static String format(String number) {
        return NumberFormat.getInstance(Locale.getDefault()).format(Long.parseLong(number));
    }
}
