/*
 * Fills placeholders in template text. One pass puts a colour, formatted from its RGB part, in
 * place of a regex placeholder, and another swaps a literal substring for its replacement.
 */
package com.instabug.bug.strings;

import com.instabug.library.core.InstabugCore;

import strings.StringLookup;

public class StringReplacer {
    public static String replaceColorPlaceholder(String input, int color) {
        // Masking with 0xFFFFFF drops the alpha byte, so 0xFF3366CC becomes 0x3366CC before it is
        // formatted.
        int rgbColor = 0xFFFFFF & color;
        String formatPlaceHolder = StringLookup.lookup(19266);
        String replacement = String.format(formatPlaceHolder, rgbColor);
        String placeholder = StringLookup.lookup(19267);

        // replaceAll treats the placeholder as a regular expression, unlike the literal replace in
        // replaceText.
        return input.replaceAll(placeholder, replacement);
    }

    public static String replacePrimaryColor(String input, String placeholder, String replacement) {
        // The colour substitution runs first with the app's primary colour, then the literal
        // replacement runs on its result.
        input = replaceColorPlaceholder(input, InstabugCore.getPrimaryColor());
        input = replaceText(input, placeholder, replacement);

        return input;
    }

    public static String replaceText(String input, String placeholder, String replacement) {
        return input.replace(placeholder, replacement);
    }
}
