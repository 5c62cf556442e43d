/*
 * Reports whether a string fully matches a regular expression fetched from StringLookup, after
 * trimming surrounding whitespace; null input yields false.
 */
package com.instabug.bug.strings;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import strings.StringLookup;

public class PatternValidator {
    public static boolean isValid(@NonNull String input) {
        if (input == null) {
            return false;
        } else {
            String patternString = StringLookup.lookup(19305);
            Pattern pattern = Pattern.compile(patternString);
            // Trimming first means an input with leading or trailing spaces is judged on its inner
            // text alone.
            Matcher matcher = pattern.matcher(input.trim());

            // matches() needs the whole trimmed string to fit the pattern; a matching substring
            // alone is not enough.
            return matcher.matches();
        }
    }
}
